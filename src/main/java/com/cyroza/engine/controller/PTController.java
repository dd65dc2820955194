/*
 * Holds the process-wide SDK state and entry point: init builds the single PTController from a
 * PTRunConfig, copies its settings into static and instance fields, creates the network client,
 * statistic, third-platform and track managers, then initializes each Manager-typed field by
 * reflection and sends the OPEN action unless the config is foreign. Other code reaches the
 * controller through getInstance, which throws until init has run and again after release. A
 * main-looper Handler carries delayed work and the foreign open message, and release clears its
 * queue before releasing managers and dropping the instance.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;
import com.cyroza.engine.pingback.StatisticManager;
import com.cyroza.engine.thirdplatform.ThirdPlatformManager;
import com.cyroza.engine.track.TrackManagerImpl;
import com.cyroza.manager.TrackManager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.network.PTNetworkClient;
import com.cyroza.network.PTNetworkClientFactory;
import com.cyroza.service.CyroZaService;
import com.cyroza.utils.PTDebug;
import com.peltetra.Util.PTLog;
import com.peltetra.Util.devicehelper.DeviceHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class PTController
{
    private static final String TAG = "PTController";

    private static final int HIDE = 0;
    private static final int READY_SHOW = 1;
    private static final int SHOW = 2;
    private static final int READY_HIDDEN = 3;

    /**
     * Created in the constructor on the main looper; being static, it outlives release and is
     * replaced by the next init.
     */
    public static Handler mainThreadHandler;

    /**
     * Message code that makes mainThreadHandler call sendOpenAction, the path for the open action
     * when foreign is true and init skipped it.
     */
    public static final int HANDLER_MSG_COD_FOREIGN_OPEN = 0x01;
    public static boolean foreign;

    public static final String SDK_VERSION = "1.0.19";

    public static String appId;
    public static String appKey;
    /**
     * Strong static copy of the config context, used by static helpers such as getDivicesId and
     * crashReport, separate from the soft reference behind getContext.
     */
    public static Context context;
    public static boolean GAME_DEBUG;

    public static String crashSightAppId = "";
    public static String crashSightServerUrl = "";

    /**
     * Assigned by init and cleared by release; getInstance reads it inside a synchronized block on
     * the class.
     */
    private static PTController instance;

    private static SystemInfo systemInfo;

    private SoftReference<Context> contextReference;

    private String appLanguage;
    private String secretKey;
    private String channelId;
    private Map<String, String> extraAttrMap;

    private Toast commonToast;

    private PTNetworkClient defaultClient;
    private StatisticManager statisticManager;
    private ThirdPlatformManager thirdPlatformManager;
    private TrackManager trackManager;

    public static String getDivicesId()
    {
        return DeviceHelper.getAndroidId(context);
    }

    /**
     * Device identifiers captured in the constructor and sent with the OPEN action and crash
     * report data; udidAdid changes only when DeviceHelper's callback delivers an advertising id.
     */
    public static String udidAndroidIdRaw;
    public static String udidAndroidIdTurned;
    public static String udidUuid = "";
    public static String udidAdid = "";

    /**
     * Writes instance fields and also the static fields context, GAME_DEBUG, appId, appKey,
     * foreign and systemInfo, so a later init overwrites values that other code reads statically.
     */
    private PTController(PTRunConfig config)
    {
        this.contextReference = new SoftReference<Context>(config.getContext());
        this.context = config.getContext();
        NetworkUtil.setHostAddress(config);
        this.GAME_DEBUG = config.isDebug();
        this.appId = config.getAppId();
        this.appKey = config.getAppKey();
        this.secretKey = config.getSecretKey();
        this.channelId = config.getChannelId();
        this.screenOrientation = config.getScreenOrientation();
        this.foreign = config.isForeign();
        this.extraAttrMap = config.getExtraAttributeMap();
        // Uses the config locale if set, else the device locale; for example, a null config locale
        // on a device set to en_US yields "en".
        this.appLanguage = config.getLocale() == null ? config.getContext().getResources().getConfiguration().locale.getLanguage() : config.getLocale().getLanguage();

        crashSightAppId = config.getCrashSightAppId();
        crashSightServerUrl = config.getCrashSightServerUrl();

        mainThreadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                PTDebug.log_operation("------------> msg.what = " + msg.what);
                // Any other message code is only logged.
                if (msg.what == HANDLER_MSG_COD_FOREIGN_OPEN) {
                    getInstance().sendOpenAction();
                }
            }
        };

        defaultClient = PTNetworkClientFactory.newClient();
        this.thirdPlatformManager = new ThirdPlatformManager();
        this.statisticManager = new StatisticManager();
        this.trackManager = new TrackManagerImpl();
        this.systemInfo = new SystemInfo(config);

        udidAndroidIdRaw = DeviceHelper.getAndroidId(context);
        udidAndroidIdTurned = DeviceHelper.getAndroidIDTurned(context);
        // Until ok() runs, udidAdid keeps its initial empty value, so an OPEN action sent earlier
        // carries that value.
        DeviceHelper.accessAdId(context, new DeviceHelper.AccessDataCallback() {
            @Override
            public void ok(String adid) {
                udidAdid = adid;
            }
        });

        // Static path under the app's internal files directory, rebuilt on each init.
        fileDir = context.getFilesDir().getAbsolutePath() + "/gameclientlogreport/";
        executorService = new ScheduledThreadPoolExecutor(1);

    }

    /**
     * Throws rather than returning null, so callers fail fast when used before init or after
     * release.
     */
    public static PTController getInstance()
    {
        synchronized (PTController.class) {
            if (instance == null) {
                throw new RuntimeException("Cannot get PTController instance.");
            }
            return instance;
        }
    }

    public static void init(PTRunConfig config)
    {
        PTLog.tag(TAG).i("SDK version : " + SDK_VERSION);
        // The constructor runs before instance is set, so nothing inside it may call getInstance
        // directly; the handler's getInstance call runs later, on message delivery.
        instance = new PTController(config);
        if (instance == null) {
            PTLog.tag(TAG).e("PTController instance is null");
        }
        // initManager reads manager fields from the static instance, not from this, so this call
        // must come after the assignment above.
        instance.initManager(config);
        // Foreign configs defer the open action to a HANDLER_MSG_COD_FOREIGN_OPEN message on
        // mainThreadHandler.
        if (foreign == false) {
            instance.sendOpenAction();
        }
        if (Constants.DEBUG) {
            instance.getContext().startService(new Intent(instance.getContext(), CyroZaService.class));
        }
        DataHandle.getInstance(context);
    }

    /**
     * Clears pending handler work first, which drops a delayed OPEN track that has not fired yet,
     * then releases managers while instance is still set, since releaseManager reads fields from
     * it.
     */
    public static void release()
    {
        if (instance != null) {
            mainThreadHandler.removeCallbacksAndMessages(null);
            instance.releaseManager();
            instance = null;
        }
    }

    /**
     * Walks every declared field, including static ones; asSubclass throws ClassCastException for
     * any type that is not a Manager (String, Map, primitives), so those fields are skipped. A
     * Manager-typed field that is null or whose init throws is logged and the loop continues with
     * the next field.
     */
    private void initManager(PTRunConfig config)
    {
        /* try to init each manager. */
        for (Field field : PTController.class.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Class<? extends Manager> clazz = field.getType().asSubclass(Manager.class);
            }
            catch (ClassCastException e) {
                continue;
            }
            try {
                Manager item = (Manager) field.get(instance);
                item.init(config);
            }
            catch (Exception e) {
                PTDebug.log_warning("Init Manager Failed : " + field.getName());
                PTDebug.log_warning(e);
            }
        }
    }

    /**
     * Mirrors initManager: same reflection filter, calling release on each Manager-typed field and
     * logging rather than propagating failures.
     */
    private void releaseManager()
    {
        /* try to release each manager. */
        for (Field field : PTController.class.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Class<? extends Manager> clazz = field.getType().asSubclass(Manager.class);
            }
            catch (ClassCastException e) {
                continue;
            }
            try {
                Manager item = (Manager) field.get(instance);
                item.release();
            }
            catch (Exception e) {
                PTDebug.log_warning("Release Manager Failed : " + field.getName());
                PTDebug.log_warning(e);
            }
        }
    }

    /**
     * Runs the task on the main thread through the shared handler; release removes anything still
     * queued.
     */
    public void post2MainThread(Runnable runnable)
    {
        mainThreadHandler.post(runnable);
    }

    public void post2MainThreadDelayed(Runnable runnable, long delayMillis)
    {
        mainThreadHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Reuses one Toast created lazily on the main thread; later calls only replace its text and
     * duration, so the centered gravity set at creation is kept.
     */
    public void showToast(final String message)
    {
        post2MainThread(new Runnable() {
            @Override
            public void run()
            {
                if (commonToast == null) {
                    commonToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(message);
                commonToast.show();
            }
        });
    }

    /**
     * Starts a fresh OPEN trace id, sends the OPEN statistic with optional referrer data, copies
     * device ids into crash report data, then schedules the OPEN track event.
     */
    public void sendOpenAction()
    {
        PTLog.cleanTraceId();
        PTLog.createTraceId("OPEN");
        String referrer = readReferrer();
        Map<String, String> params = null;
        // getString is called with an empty-string default, so a missing key yields "" rather than
        // null.
        if (referrer != null) {
            params = new HashMap<String, String>();
            params.put("android_referrer", referrer);
            // Removing the stored referrer keeps it from being attached to a later open action.
            removeReferrer();

            try {
                params.put("udid_android_id_raw", PTController.udidAndroidIdRaw);
                params.put("udid_android_id_turned", PTController.udidAndroidIdTurned);
                params.put("udid_uuid", PTController.udidUuid);
                params.put("udid_adid", PTController.udidAdid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // params stays null when no referrer was read, so the statistic is sent without extra
        // fields.
        this.statisticManager.sendActionInfo(StatisticManager.OPEN, params);
        crashReport();

        // The OPEN track event fires 2000 ms later on the main thread. It goes through
        // getInstance(), and release() removes it if it has not run yet.
        getInstance().post2MainThreadDelayed(new Runnable() {
            @Override
            public void run()
            {
                getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("OPEN"));
            }
        }, 2000);
    }

    /**
     * Attaches the four device identifiers as crash report user data, using their values at the
     * time of the call.
     */
    public void crashReport()
    {
        CrashReport.putUserData(context, "udid_android_id_raw", udidAndroidIdRaw);
        CrashReport.putUserData(context, "udid_android_id_turned", udidAndroidIdTurned);
        CrashReport.putUserData(context, "udid_adid", udidAdid);
        CrashReport.putUserData(context, "udid_uuid", udidUuid);
    }

    private void removeReferrer()
    {
        SharedPreferences.Editor edit = getInstance().getContext().getSharedPreferences("CyroZaReferrer", Context.MODE_PRIVATE).edit();
        edit.remove("Referrer");
        // commit writes synchronously, so the removal is on disk before sendOpenAction continues.
        edit.commit();
    }

    private String readReferrer()
    {
        Context context = getInstance().getContext();
        // Prefers the application context when available; both reader and remover use the same
        // "CyroZaReferrer" file.
        context = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
        SharedPreferences sp = context.getSharedPreferences("CyroZaReferrer", Context.MODE_PRIVATE);
        return sp.getString("Referrer", "");
    }

    public String getAdjustAdidData()
    {
        Log.d(TAG, "getAdjustAdidData");
        // Reads from the preferences file named after the package, not from "CyroZaReferrer".
        // The value is also copied into crash report user data on every call.
        String adjustAdid = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("AdjustAdId", "");
        CrashReport.putUserData(context, "udid_adjust_adid", adjustAdid);
        return adjustAdid;
    }

    /**
     * Throws on a missing reference or one the garbage collector has cleared, instead of returning
     * null.
     */
    public Context getContext()
    {
        if (contextReference == null) {
            throw new RuntimeException("ContextReference is null.");
        }
        if (contextReference.get() == null) {
            throw new RuntimeException("Cannot get context from reference.");
        }
        return contextReference.get();
    }

    public String getAppId()
    {
        Log.d(TAG, "getAppId => " + appId);
        return appId;
    }

    /**
     * appId is static, so this changes the value seen through every access path, including code
     * reading PTController.appId directly.
     */
    public void setAppId(String appId)
    {
        Log.d(TAG, "setAppId => " + appId);
        this.appId = appId;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public String getSecretKey()
    {
        return secretKey;
    }

    public String getAppLanguage()
    {
        return appLanguage;
    }

    public String getChannelId()
    {
        return channelId;
    }

    /**
     * Looks the key up in the map taken from the config at construction; an absent key returns
     * null.
     */
    public String getExtraAttribute(String key)
    {
        return extraAttrMap.get(key);
    }

    public Map<String, String> getExtraAttributeMap()
    {
        return extraAttrMap;
    }

    public TrackManager getTrackManager()
    {
        return trackManager;
    }

    public SystemInfo getSystemInfo()
    {
        return systemInfo;
    }

    public StatisticManager getStatisticManager()
    {
        return statisticManager;
    }

    public ThirdPlatformManager getThirdPlatformManager()
    {
        return thirdPlatformManager;
    }

    public PTNetworkClient getClient()
    {
        return defaultClient;
    }

    public int getScreenOrientation()
    {
        return screenOrientation;
    }

    /**
     * Set once in the constructor from the config.
     */
    private int screenOrientation;

    public static String fileDir;
    public static String fileName = "/log_content";

    /**
     * Single-thread scheduler created in the constructor; static, so each init replaces it.
     */
    private static ScheduledThreadPoolExecutor executorService;

}
