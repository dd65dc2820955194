package com.cyroza.engine.pingback;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.Manager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.network.PTNetworkClient;
import com.cyroza.network.PTNetworkClientFactory;
import com.cyroza.network.PTRequest;
import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.peltetra.Util.PTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for PingBackConnect thread
 *
 */
public final class StatisticManager implements Manager {

  /**
   * Log tag for this manager.
   */
  private static final String TAG = "StatisticManager";
  /**
   * Request url for Statistic
   */
  private static final String[] requestURLArr = {"/api/pingback/open", "/api/pingback/set_game_info",
          "/v1/user/tutorial", "/v1/user/heartbeat", "/v1/user/game_client_log_report"};

  /*
   * Action id for sendActionInfo() method.
   */
  public static final int OPEN = 0;
  /**
   * Action ids are used as indexes into requestURLArr and actionTypeInfoFlag, so they must stay
   * 0-4 and keep the same order as those arrays.
   */
  public static final int SET_GAME_INFO = 1;
  public static final int TUTORIAL = 2;
  public static final int HEARTBEAT = 3;
  public static final int GAME_CLIENT_LOG_REPORT = 4;

  private PingBackEventCache pingbackCache;


  private SendActionThread sendActionThread;
  /**
   * Guards waits and notifies between producers and the send thread.
   */
  private Object sendActionLock = new Object(); // Lock for SendActionThread
  /**
   * This field is not read anywhere in the code shown.
   */
  private boolean firstConnect = true;

  private PTNetworkClient client;

  /**
   * Use flag to indicate this action need packet with basic system info by
   * isSendActionInfo(innitial action)
   */
  private static final boolean[] actionTypeInfoFlag = {true, false, false, false, false};

  /**
   * Index 0 is the URL path used for game events, index 1 is the action key, and index 2 is the
   * value key.
   */
  private static final String[] extraActionStrArr = {"/event", "event_name",
          "event_value"};

  /*
   * Distribute PingBackEvent to PingBackConnect thread and send to server.
   */
  private class SendActionThread extends Thread {

    // Initial wait time between polls.
    private static final long DEFAULT_WAIT_TIME = 15 * 60 * 1000;
    /**
     * Backoff time for server codes 1 and 2: 3 * 60 * 1000 = 180000 ms.
     */
    private static final long DEFAULT_RETRY_INTERVAL = 3 * 60 * 1000;
    private long waitTime = DEFAULT_WAIT_TIME;
    private volatile boolean loop = true;

    @Override
    public void run() {
      // Each pass sends at most one event. A waitTime of 0 loops immediately, a positive value
      // waits with a timeout, and -1 (empty cache) waits until notified. The default of 15 minutes
      // applies only until the first event is handled.
      while (loop) {
        try {
          final PingBackEvent event = pingbackCache.pollEvent();
          if (event != null) {
            PTRequest request = new PTRequest();
            request.setRequestAddress(event.getRequestURL());
            request.addParam("a", event.getDataString());
			PTLog.tag("StatisticManager").w("a---------" + request.getParamMap().get("a"));
            request.setResponse(new PTResponse() {
              @Override
              public void onResponse(PTResult ret) {
                switch (ret.getCode()) {
                  case 0:
                    // Remove the event from DB when response code is success.
                    pingbackCache.removeEvent(event);
                    // Reset wait time.
                    waitTime = 0L;
                    break;
                  case 1:
                  case 2:
                    // Wait for 3 minites to retry
                    waitTime = DEFAULT_RETRY_INTERVAL;
                    break;
                  default:
                    // Remove this event from DB when response error code is
                    // fail.
                    pingbackCache.removeEvent(event);
                    // Reset falg wait time
                    waitTime = 0L;
                    PTDebug.log_warning("Send Pingback get response : "
                            + ret.getCode() + " from server , remove it from DB.");
                    break;
                }
              }
            });
            // The client is synchronous, set up in the constructor, so onResponse has already set
            // waitTime before the finally block reads it.
            client.connect(request);
          } else {// DB don't have any event.
            // An empty cache parks the thread until notifySendAction or interrupt wakes it.
            waitTime = -1L;
          }

        } catch (RuntimeException e) {
          PTDebug.log_warning(e);
          waitTime = DEFAULT_RETRY_INTERVAL;
        } finally {
          // The wait is inside finally, so a failed send still pauses before the next poll instead
          // of spinning.
          synchronized (sendActionLock) {
            try {
              if (waitTime > 0)
                sendActionLock.wait(waitTime);
              else if (waitTime < 0 && pingbackCache.pollEvent() == null) // re-checked under the lock: an offer made since the poll is not missed
                sendActionLock.wait();
            } catch (InterruptedException e) {
            }

          }
        }
      }

    }

    /**
     * Interrupting wakes the thread from wait; the loop flag then ends it. The join waits at most
     * 5 s, and the cache is released even if the thread is still running.
     */
    protected void requestStop() {
      loop = false;
      interrupt();
      try {
        join(5000L);
      } catch (InterruptedException e) {
        PTDebug.log_warning(e);
      } finally {
        pingbackCache.release();
      }
    }

  }

  /**
   * The thread is created here but not started until init, after pingbackCache exists.
   */
  public StatisticManager() {
    client = PTNetworkClientFactory.newClient();
    // Synchronous mode is needed so the send loop sees each response before it decides how long to
    // wait.
    client.setAsync(false);
    sendActionThread = new SendActionThread();
  }

  /*
   * Start up statistic thread
   */
  @Override
  public void init(PTRunConfig config) {
    // Initialize StatisticDB
    pingbackCache = new PingBackEventCacheDBImpl(config.getContext());

    sendActionThread.start();
  }

  /*
   * Exit statistic thread
   */
  @Override
  public void release() {
    // Stopping runs on a separate thread because requestStop can block for up to 5 s in join.
    new Thread(new Runnable() {

      @Override
      public void run() {
        sendActionThread.requestStop();
      }
    }).start();

  }

  /**
   * Return current cache
   *
   * @return current event cache
   */
  public PingBackEventCache getPingBackCache() {
    return pingbackCache;
  }

  /**
   * Send action to notify PingBack.
   *
   * @param actionType
   */
  public void sendActionInfo(int actionType) {
    sendActionInfo(actionType, null);
  }

  /**
   * Send action and extra info to notify PingBack.
   *
   * @param actionType
   * @param dataMapAddition
   */
  public void sendActionInfo(int actionType,
                             Map<String, String> dataMapAddition) {
    // An actionType outside 0-4 throws ArrayIndexOutOfBoundsException here, outside the try below.
    sendActionInfo(requestURLArr[actionType], dataMapAddition,
            actionTypeInfoFlag[actionType]);
  }

  /**
   * Send action to notify PingBack.
   *
   * @param requestURL    URL request for this action.
   * @param dataMap       Data set of this action infomation.
   * @param toBuildInfo   If need system info or not.
   */
  public void sendActionInfo(String requestURL,
                             Map<String, String> dataMap, boolean toBuildInfo) {
    // Any failure while queuing is only logged. The thread is still notified, so it polls and
    // finds nothing new.
    try {
      pingbackCache
              .offerEvent(new PingBackEvent(makeRequestURL(requestURL),
                      makeDataString(dataMap, toBuildInfo)));
    } catch (Exception e) {
      PTDebug.log_warning("sendActionInfo Failed:" + e.getLocalizedMessage());
    }
    notifySendAction();
  }

  /**
   * Send action and extra action and info to notify PingBack
   *
   * @param gameAction      game action
   * @param eventValue      action value (result of event)
   * @param dataMapAddition
   */
  public void sendActionInfo(String gameAction, String eventValue,
                             Map<String, String> dataMapAddition) {

    try {
      Map<String, String> dataMap = dataMapAddition;
      if (dataMap == null)
        dataMap = new HashMap<String, String>();

      dataMap.put(extraActionStrArr[1], gameAction); // action
      // Values that are null or only whitespace are left out.
      if (eventValue != null && !eventValue.trim().equals("")) {
        dataMap.put(extraActionStrArr[2], eventValue); // value
      }

      pingbackCache.offerEvent(new PingBackEvent(makeRequestURL(extraActionStrArr[0]), makeDataString(dataMap, false)));

    } catch (Exception e) {
      PTDebug.log_warning("sendActionInfo Failed:" + e.getLocalizedMessage());
    }
    notifySendAction();
  }

  /**
   * Notify sendActionThread to read action cache and send data to server.
   */
  public void notifySendAction() {

    synchronized (sendActionLock) {
      sendActionLock.notify();
    }
  }

  /**
   * Merge request address with statistic address.
   *
   * @param address Concrete request address of in statistic server.
   * @return Full url of request server.
   */
  public static String makeRequestURL(String address) {
    return NetworkUtil.getStatisticHostAddress() + address;
  }

  /**
   * Make request data string
   *
   * @param map              data for add
   * @param isSendActionInfo if need system info or not.
   * @return encoded data string
   */
  public static String makeDataString(Map<String, String> map,
                                      boolean isSendActionInfo) {
    // The caller's map is changed in place: defaults are added only for keys it does not already
    // have.
    if (map == null)
      map = new HashMap<String, String>();

    if (!map.containsKey("sdk_version"))
      map.put("sdk_version", PTController.SDK_VERSION);
    if (!map.containsKey("app_lang"))
      map.put("app_lang", PTController.getInstance().getAppLanguage());
    if (!map.containsKey("channel_id"))
      map.put("channel_id", PTController.getInstance().getChannelId());
    if (!map.containsKey("timestamp")) {
      String utcTime = getUTCTime();
      map.put("timestamp", utcTime);
    }

    // System info is added with putAll after the defaults, so its keys replace any same-named keys
    // already in the map.
    if (isSendActionInfo) {
      map.putAll(PTController.getInstance().getSystemInfo().getTotalSystemInfo());
    }

    return NetworkUtil.makeDataString(map);
  }

  //获取UTC时间(标准时间)
  private static String getUTCTime() {

    // Unix epoch seconds, which are the same in every time zone.
    long currentTime = System.currentTimeMillis() / 1000;
    return currentTime + "";//转为字符串类型
  }
}
