/*
 * Routes game lifecycle, login, payment, role reporting and exit calls to one PlatformSdk picked
 * when the object is built: either the own-channel implementation or a plugin class named in the
 * game info. The constructor registers that same instance on the event Bus, and onDestroy, or
 * onStop for a finishing activity, unregisters it. For supported channels it also drives
 * AddictionManager: stopping it on account changes, pausing it in the background and on payment,
 * and starting it on enterGame or on return to the foreground. Payment and role reporting post an
 * SdkEvent before they delegate.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bradalin.gamesdk.core.open.OpenBean;
import com.bradalin.gamesdk.core.open.event.OExitEv;
import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;
import java.util.Map;

public class SdkFacade {

  private PlatformSdk platformSdk;
  private AppContextHolder sdkConfig;
  private PayOrderHandler payOrderHandler;
  private CreateOrderHelper orderHelper;

  /**
   * Added only by init, and only for supported channels. Returning to the foreground restarts the
   * timer only while the player is in game, but going to the background always pauses it.
   */
  public AppForegroundCheck.ForegroundListener foregroundListener =
      new AppForegroundCheck.ForegroundListener() {
        @Override public void onForeground() {
          AppContextHolder.logger.info("SDK --> onBecomeForeground");
          if (AddictionManager.getInstance() != null && AppContextHolder.isInGame()) {
            AddictionManager.getInstance().startDelayed();
          }
        }

        @Override public void onBackground() {
          AppContextHolder.logger.info("SDK --> onBecameBackground");
          if (AddictionManager.getInstance() != null) {
            AddictionManager.getInstance().pause();
          }
        }
      };

  public SdkFacade(AppContextHolder config) {
    this.sdkConfig = config;
    // Supported channels get OwnChannelPlatformSdk; every other channel loads the plugin named in the
    // game info through createPlatformSdk.
    if(GameSdk.isSupportedChannel()){
      platformSdk = new OwnChannelPlatformSdk();
    }else {
      this.platformSdk = createPlatformSdk();
    }
    // Registration lets platformSdk receive events posted on the Bus, such as the exit events from
    // showExitDialog. Unregistering in onStop or onDestroy releases it.
    Bus.getDefault().register(platformSdk);
  }

  private String fetchPrePayData(Activity activity) {
    return platformSdk.prePay(activity);
  }

  public void onResume(Activity activity) {
    platformSdk.onResume(activity);
  }

  /**
   * On supported channels the addiction timer is stopped before the platform login, because the
   * account may change. logout and switchAccount follow the same order.
   */
  public void login(Activity activity) {
    if (GameSdk.isSupportedChannel()) {
      AddictionManager.getInstance().stop();
    }
    platformSdk.login(activity);
  }

  public void logout(Activity activity) {
    if (GameSdk.isSupportedChannel()) {
      AddictionManager.getInstance().stop();
    }
    platformSdk.logout(activity);
  }

  public void onDestroy(Activity activity) {
    // platformSdk.onDestroy is called before the instance is unregistered, so it can still handle
    // Bus events during its own teardown.
    platformSdk.onDestroy(activity);
    if (this.platformSdk != null) {
      Bus.getDefault().unregister(this.platformSdk);
    }
  }

  public void onCreate(Activity activity) {
    platformSdk.onCreate(activity);
  }

  public void onPause(Activity activity) {
    platformSdk.onPause(activity);
  }

  public void onRestart(Activity activity) {
    platformSdk.onRestart(activity);
  }

  public void onStart(Activity activity) {
    platformSdk.onStart(activity);
  }

  public void onStop(Activity activity) {
    platformSdk.onStop(activity);
    // Unregisters as soon as a finishing activity stops, so the instance detaches even if
    // onDestroy comes later.
    if (this.platformSdk != null && activity != null && activity.isFinishing()) {
      Bus.getDefault().unregister(this.platformSdk);
    }
  }

  public void switchAccount(Activity activity) {
    if (GameSdk.isSupportedChannel()) {
      AddictionManager.getInstance().stop();
    }
    platformSdk.switchAccount(activity);
  }

  /**
   * Must run before foreground changes matter. It gives AddictionManager its activity and attaches
   * foregroundListener, and both happen only on supported channels.
   */
  public void init(Activity activity) {
    if (GameSdk.isSupportedChannel()) {
      AddictionManager.getInstance().setActivity(activity);
      AppForegroundCheck.getInstance(activity).addListener(foregroundListener);
    }
    platformSdk.init(activity);
  }

  /**
   * Posts the start_pay event first. Supported channels then pause the timer and go straight to
   * CreateOrderHelper. Other channels first ask the platform for pre-pay data, then let
   * PayOrderHandler decide between the create-order path and the platform's own pay. The caller's
   * params map is modified and reused on both paths.
   */
  public void pay(final Activity activity, final HashMap<String, String> params) {
    Map<String, Object> parameters = new HashMap<>();
    // payMoney is parsed as a double and rounded to whole cents, so "6.00" becomes 600; a missing
    // value becomes the string "null" and parseDouble throws before any event is posted.
    parameters.put("price",
        (int) Math.round(Double.parseDouble(String.valueOf(params.get("payMoney"))) * 100));//价格，单位分。
    parameters.put("item_id", String.valueOf(params.get("payGoodsId")));//商品ID
    parameters.put("item_name", String.valueOf(params.get("payOrderName")));//商品名称
    // The quantity is fixed at 1. The price above is for the whole order.
    parameters.put("item_count", 1);//商品数量

    Bus.getDefault().post(SdkEvent.create("start_pay", parameters));

    if (GameSdk.isSupportedChannel()) {
      if (AddictionManager.getInstance() != null && AppContextHolder.isInGame()) {
        AddictionManager.getInstance().pause();
      }
      orderHelper = new CreateOrderHelper();
      orderHelper.start(activity, params);
    } else {
      payOrderHandler = new PayOrderHandler();
      // Any non-empty pre-pay string is passed along to the order request as
      // partner_order_pre_data.
      final String prePayDataStr = fetchPrePayData(activity);
      if (!TextUtils.isEmpty(prePayDataStr)) {
        params.put("partner_order_pre_data", prePayDataStr);
      }

      // payOrderHandler was assigned just above, so this branch does not run in the shown flow.
      if (payOrderHandler == null) {
        payOrderHandler = new PayOrderHandler();
      }

      payOrderHandler.start(activity, params, new PayOrderHandler.PayCallback() {
        @Override public void onResult(HashMap<String, String> result) {
          // A result containing partner_status switches to the create-order path, which gets the
          // same params; any other result hands payment to the platform SDK.
          if (result.containsKey("partner_status")) {
            orderHelper = new CreateOrderHelper();
            orderHelper.start(activity, params);
          } else {
            platformSdk.pay(activity, params);
          }
        }
      });
    }
  }

  /**
   * Copies every role field into UserSession before reporting. Then action picks an event name and
   * a numeric code for RetryRequest, for example enterGame posts enter_server and passes 1. A null
   * action makes the string switch throw a NullPointerException. An unknown action skips the event
   * and retry but still reaches submitInfo.
   */
  public void submitRoleInfo(final Activity activity, final HashMap<String, String> roleParams) {
    UserSession.setRoleId(roleParams.get("role_id"));
    UserSession.setRoleName(roleParams.get("role_name"));
    UserSession.setRoleLevel(roleParams.get("role_level"));
    UserSession.setServerId(roleParams.get("server_id"));
    UserSession.setServerName(roleParams.get("server_name"));
    UserSession.setRoleBalance(roleParams.get("role_balance"));
    UserSession.setRoleVip(roleParams.get("role_vip"));
    UserSession.setPartyName(roleParams.get("role_partyname"));
    UserSession.setRoleExtra(roleParams.get("role_extra"));
    UserSession.setRoleCreateTime(roleParams.get("role_createtime"));
    UserSession.setRoleGender(roleParams.get("role_gender"));
    UserSession.setFightValue(roleParams.get("role_fightvalue"));
    UserSession.setRoleProfession(roleParams.get("role_profession"));

    String action = roleParams.get("action");
    switch (action) {
      case "serverSelect":
        Bus.getDefault().post(SdkEvent.create("select_server", new HashMap<String, Object>()));
        RetryRequest.start(roleParams, 4);
        break;
      case "enterGame":
        // The timer starts only when the player is in game and the channel is supported. The
        // enter_server event is posted in every case.
        if (AppContextHolder.isInGame() && GameSdk.isSupportedChannel()) {
          AddictionManager.getInstance().start();
        }
        Bus.getDefault().post(SdkEvent.create("enter_server", new HashMap<String, Object>()));
        RetryRequest.start(roleParams, 1);
        break;
      case "roleCreate":
        Bus.getDefault().post(SdkEvent.create("create_role", new HashMap<String, Object>()));
        RetryRequest.start(roleParams, 2);
        break;
      case "roleUplevel":
        Bus.getDefault().post(SdkEvent.create("level_up", new HashMap<String, Object>()));
        RetryRequest.start(roleParams, 6);
        break;
      case "changeName":
        Bus.getDefault().post(SdkEvent.create("update_role", new HashMap<String, Object>()));
        RetryRequest.start(roleParams, 3);
        break;
      case "exitGame":
        Bus.getDefault().post(SdkEvent.create("exit_role", new HashMap<String, Object>()));
        RetryRequest.start(roleParams, 5);
        break;
    }
    // The platform always receives the full roleParams, whatever the action.
    platformSdk.submitInfo(activity, roleParams);
  }

  /**
   * The SDK's own confirm dialog is shown only when the game info's showExit flag is not "1" and
   * self-exit is off. Otherwise exit goes straight to the platform's exitGame.
   */
  public void exit(final Activity activity) {
    if (!GameSdk.getGameInfo().getShowExit().equals("1")
        && !AppContextHolder.isSelfExit()) {
      showExitDialog(activity);
    } else {
      platformSdk.exitGame(activity);
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    this.platformSdk.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    this.platformSdk.onNewIntent(activity, intent);
  }

  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    this.platformSdk.onConfigurationChanged(activity, newConfig);
  }

  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
    this.platformSdk.sdkOnRequestPermissionsResult(activity, requestCode, permissions,
        grantResults);
  }

  /**
   * Instantiates the class named by getAppClass, built with an OpenBean made from the SDK config
   * and game info. If the built object does not implement PlatformSdk, the cast throws a
   * ClassCastException.
   */
  private PlatformSdk createPlatformSdk() {
    return (PlatformSdk) PluginBuilder.ofClassName(GameSdk.getGameInfo().getAppClass())
        .withArgs(OpenBean.init(GameSdk.getSdkConfig(), GameSdk.getGameInfo()))
        .build();
  }

  /**
   * The dialog cannot be cancelled, so the user must press a button, and each button posts exactly
   * one exit event before it closes the dialog. Supported channels post SdkExitEvent and other
   * channels post OExitEv, which keeps the event type matched to the platform registered on the
   * Bus.
   */
  private void showExitDialog(final Context context) {
    new AlertDialog.Builder(context)
        .setMessage(ResourceUtil.getString("wd_confirm_exit_game", context))
        .setCancelable(false)
        .setPositiveButton(ResourceUtil.getString("wd_yes", context),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                if (GameSdk.isSupportedChannel()) {
                  Bus.getDefault().post(SdkExitEvent.createSuccess());
                } else {
                  Bus.getDefault().post(OExitEv.getSucc());
                }
                dialogInterface.dismiss();
              }
            })
        .setNegativeButton(ResourceUtil.getString("wd_cancel", context),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                if (GameSdk.isSupportedChannel()) {
                  // Cancelling reports failure code 105 with "user cancel.", the same on both
                  // branches.
                  Bus.getDefault().post(SdkExitEvent.createFailure(
                          105,
                          "user cancel."));
                } else {
                  Bus.getDefault().post(OExitEv.getFail(
                          105,
                          "user cancel."));
                }
                dialogInterface.dismiss();
              }
            })
        .show();
  }
}
