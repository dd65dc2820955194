/*
 * Lazily created singleton that forwards Application lifecycle calls to a per-SDK
 * IApplicationListener chosen from the config file. It also calls named methods on the
 * MSDKApplication class through WDUtil.reflectInvoke. attachBaseContext must run first: it loads
 * the config and builds the listener, which the other lifecycle methods forward to when non-null.
 * onCreate also creates the adapter through AdapterFactory and stores it on the MSDK singleton.
 */
package com.mirero.msdk.mhelper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.mirero.msdk.MSDK;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.interfaces.IApplicationListener;
import com.mirero.msdk.interfaces.IMApplication;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.Locale;

/**
 * Application 中实现方法的处理
 * 
 *
 */
public class MApplicationHelper implements IMApplication {

	private static MApplicationHelper instance;
	public static Handler FsHandler;

	/**
	 * The check-then-create is not synchronized, so a single instance is guaranteed only when
	 * every call comes from one thread.
	 */
	public static MApplicationHelper getInstance() {
		if (instance == null) {
			instance = new MApplicationHelper();
		}
		return instance;
	}

	/**
	 * Null until attachBaseContext runs. It stays null when the SDK-specific class cannot be
	 * loaded or built, and every forwarding method checks for that.
	 */
	private IApplicationListener appListener;
	@Override
	public void attachBaseContext(final Context base) {
		// The config has to be loaded before createAppListener, because that method reads the SDK
		// name from it.
		MConfigParamsHelper.getInstance().setMConfig(base);
		appListener = createAppListener();
		if(appListener != null){
			appListener.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onCreate(final Application application) {
		try{
			// A failure to create the adapter is only logged; the field keeps its old value and
			// the listener's onProxyCreate still runs.
			MSDK.getInstance()._adapter = AdapterFactory.createAdapter(application);
		}catch(Exception ex){
			WDLogUtils.e(ex.getMessage(), ex);
		}
		if(appListener != null) appListener.onProxyCreate(application);
	}

	@Override
	public void onConfigurationChanged(Context applicationContext,Configuration newConfig) {
		if(appListener!=null) appListener.onProxyConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate(Context applicationContext) {
		if(appListener!=null) appListener.onTerminate();
	}
	/**
	 * Instantiates the listener by reflection. A missing class returns null silently, while
	 * instantiation or access failures are logged and also return null. Example: with no config
	 * loaded, getSDKName yields "0", so the class looked up is SDK0Application.
	 */
	private static IApplicationListener createAppListener(){
        //init adapter
        String sdkName = MConfigParamsHelper.getInstance().getSDKName();
		if (sdkName == null || sdkName.length() < 0) {
			return null;
		}

        // Example: name "Foo" gives com.mirero.msdk.adapter.SDKfooApplication; the name is
        // lowercased with the root locale.
        String className = "com.mirero.msdk.adapter.SDK"+sdkName.toLowerCase(Locale.ROOT)+"Application";
        try {
            // Class.newInstance needs an accessible no-arg constructor, and the loaded class must
            // implement IApplicationListener for the cast to succeed.
            return (IApplicationListener)Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InstantiationException e) {
        	WDLogUtils.e(e.getMessage(), e);
			WDLogUtils.e("创建"+className+"失败");
            return null;
        } catch (IllegalAccessException e) {
        	WDLogUtils.e(e.getMessage(), e);
            return null;
        }
	}
	
	// 反射执行MSDK的onCreate方法
	public void reflectInvokeMSDKOnCreate() {
		String className = "com.mirero.msdk.MSDKApplication";
		String methodName = "msdkOnCreate";
		WDUtil.reflectInvoke(className, methodName);
	}
	
	// 反射执行MSDK的attachBaseContext方法
	public void reflectInvokeMSDKAttachBaseContext(final Application application, Context base) {
		// Both arguments are required. The application is stored in SaveLocalHelper before base is
		// passed to the reflected msdkAttachBaseContext.
		if(application == null){
			WDLogUtils.e("reflectInvokeMSDKAttachBaseContext, application is null");
			return;
		}
		if(base == null){
			WDLogUtils.e("reflectInvokeMSDKAttachBaseContext, base is null");
			return;
		}
		SaveLocalHelper.getInstance().setMSDKApplication(application);
		String className = "com.mirero.msdk.MSDKApplication";
		String methodName = "msdkAttachBaseContext";
		Object[] objects = new Object[] { base };
		WDUtil.reflectInvoke(className, methodName, objects);
	}

	// 反射执行MSDK的onConfigurationChanged方法
	public void reflectInvokeMSDKOnConfigurationChanged(Configuration newConfig) {
		// A null configuration is logged and not forwarded.
		if(newConfig == null){
			WDLogUtils.e("reflectInvokeMSDKOnConfigurationChanged, newConfig is null");
			return;
		}
		String className = "com.mirero.msdk.MSDKApplication";
		String methodName = "msdkOnConfigurationChanged";
		Object[] objects = new Object[] { newConfig };
		WDUtil.reflectInvoke(className, methodName, objects);
	}
	
	// 反射执行MSDK的onTerminate方法
	public void reflectInvokeMSDKOnTerminate() {
		String className = "com.mirero.msdk.MSDKApplication";
		String methodName = "msdkOnTerminate";
		WDUtil.reflectInvoke(className, methodName);
	}
}
