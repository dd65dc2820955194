/*
 * Connects the aggregate SDK's adapter calls to the channel's TheeOperate library. initSDK must
 * succeed first, because only its success callback registers the user listener that turns a
 * channel logout into afterLogoutSDK. Login, pay, role reporting and exit each call the matching
 * TheeOperate API and report back through the base adapter's after* callbacks. Order and role
 * fields for a payment come from the spayextra JSON rather than from the order and role objects.
 */
package com.mirero.msdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.thee.operate.api.TheeDataListener;
import com.thee.operate.api.TheeListener;
import com.thee.operate.api.TheeOperate;
import com.thee.operate.api.TheeOptions;
import com.thee.operate.api.TheeOrder;
import com.thee.operate.api.TheeRoleInfo;
import com.thee.operate.api.TheeUser;
import com.thee.operate.api.TheeUserListener;
import com.mirero.msdk.baseadapter.BaseAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.type.MSDKStateCode;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SDK3387Adapter extends BaseAdapter {
  private GameRoleInfo mRoleInfo = null;

  @Override
  public void initSDK(final Activity activity) {
    // gameId and orientation are read from the SDK parameters; a missing or non-numeric
    // orientation makes Integer.parseInt throw before init starts.
    TheeOperate
        .init(activity, new TheeOptions.Builder(activity).setGameId(getSdkParam("gameId")) //分配的游戏ID
            .setOrientation(
                Integer.parseInt(getSdkParam("orientation"))) // 设置支持的屏幕方向
            .build(), new TheeListener() {
          @Override public void onResult(boolean isSuccess, int code, String message) {
            if (isSuccess) {
              afterInitSDK();
              // The logout listener is set only after a successful init, so a channel logout is
              // reported to the base adapter through afterLogoutSDK.
              TheeOperate.setUserListener(new TheeUserListener() {
                @Override
                public void onLogout() {
                  afterLogoutSDK();
                }
              });
            } else {
              afterInitSDKFailed(MSDKStateCode.MSDK_CHANNEL_INIT_FAILED, message);
            }
          }
        });
  }
  private boolean isLogining=false;
  @Override
  public void login(Activity activity, String loginType) {
      // If the channel already has a logged-in user, its account and token are reused without
      // showing login again. Both paths pass the same account/token map through getApiLoginAccount
      // to afterLoginSDK.
      if (!TheeOperate.isLogin()) {
        TheeOperate.login(activity, new TheeDataListener<TheeUser>() {
          @Override public void onResult(boolean isSuccess,int code,  String message, TheeUser data) {
            if (isSuccess) {
              HashMap<String, String> loginParams = new HashMap<String, String>();
              loginParams.put("account", data.getAccount());
              loginParams.put("token", data.getToken());
              afterLoginSDK(getApiLoginAccount(loginParams));
            } else {
              afterLoginSDKFailed(MSDKStateCode.MSDK_CHANNEL_LOGIN_FAILED, message);
            }
          }
        });
      }else{
        TheeUser data =TheeOperate.getUser();
          HashMap<String, String> loginParams = new HashMap<String, String>();
          loginParams.put("account", data.getAccount());
          loginParams.put("token", data.getToken());
          afterLoginSDK(getApiLoginAccount(loginParams));
      }
  }

  @Override
  public void logout(Activity activity) {
    // This method does not call afterLogoutSDK itself; that happens in the onLogout listener
    // registered in initSDK.
    TheeOperate.logout();
  }

  @Override
  public void pay(Activity activity, MOrderInfo orderinfo, GameRoleInfo gameRoleInfo, JSONObject spayextra) {
    // Price stays 0 when "money" is missing or empty; otherwise it is parsed, e.g. "6.00" gives
    // 6.0, and a non-numeric value makes parseDouble throw.
    double price = 0;
    if (!TextUtils.isEmpty(spayextra.optString("money"))) {
      price = Double.parseDouble(spayextra.optString("money"));
    }
    // Every order and role field sent to the channel comes from spayextra keys, so an absent key
    // is sent as optString's empty string.
    TheeOperate.recharge(activity, new TheeOrder(price, spayextra.optString("mark"),
        spayextra.optString("commodity")).serverId(spayextra.optString("serverId"))
        .serverName(spayextra.optString("serverName"))
        .roleId(spayextra.optString("roleId"))
        .roleName(spayextra.optString("roleName"))
        .roleLevel(spayextra.optString("roleLevel")), new TheeListener() {
      @Override
      public void onResult(boolean isSuccess, int code, String message) {
        if (isSuccess) {
          afterPaySDK();
        } else {
          afterPaySDKFailed(MSDKStateCode.MSDK_CHANNEL_PAY_FAILED, message);
        }
      }
    });
  }

  @Override
  public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
    // Every data type goes to the base adapter, but only enterGame, roleCreate and roleUplevel are
    // also sent to the channel. getDataType() must not be null, or equals throws.
    super.submitGameRoleInfo(activity, gameRoleInfo);
    mRoleInfo = gameRoleInfo;
    if (gameRoleInfo.getDataType().equals("enterGame") ||
        gameRoleInfo.getDataType().equals("roleCreate") ||
        gameRoleInfo.getDataType().equals("roleUplevel")) {
      TheeRoleInfo roleInfo = new TheeRoleInfo();
      roleInfo.setServerId(gameRoleInfo.getServer_id());
      roleInfo.setServerName(gameRoleInfo.getServer_name());
      roleInfo.setRoleId(gameRoleInfo.getRole_id());
      roleInfo.setRoleName(gameRoleInfo.getRole_name());
      roleInfo.setRoleLevel(gameRoleInfo.getRole_level()+"");
      // An empty fight value or category id is sent as "-1", and stage and recharge amount are
      // always "-1".
      roleInfo.setRoleCE(TextUtils.isEmpty(gameRoleInfo.getRole_fightvalue()) ? "-1" : gameRoleInfo.getRole_fightvalue());
      roleInfo.setRoleStage("-1");
      roleInfo.setRoleRechargeAmount("-1");
      roleInfo.setRoleGuild(TextUtils.isEmpty(gameRoleInfo.getRoleCategoryId()) ? "-1" :gameRoleInfo.getRoleCategoryId());
      // The report result is only logged and is not passed on to the game.
      TheeOperate.sendRoleInfo(roleInfo, new TheeListener() {
        @Override
        public void onResult(boolean isSuccess, int code, String message) {
          if (isSuccess) {
            WDLogUtils.d("角色上报成功");
          } else {
            WDLogUtils.d("角色上报失败: " + message);
          }
        }
      });
    }
  }

  @Override
  public void exit(final Activity activity) {
    TheeOperate.shouldQuitGame(activity, new TheeOperate.OnQuitGameListener() {
      @Override
      public void onQuitGame(boolean shouldQuit) {
        // When the channel answers false, nothing happens and the game keeps running; destroy and
        // afterExitSDK run only when quitting is confirmed.
        if (shouldQuit) {
          TheeOperate.destroy(activity);
          afterExitSDK();
        }
      }
    });
  }

  /**
   * These lifecycle overrides only delegate to the base adapter, except onCreate and onDestroy,
   * which also call the channel library.
   */
  @Override
  public void onPause(Activity activity) {
    super.onPause(activity);
  }

  @Override
  public void onStop(Activity activity) {
    super.onStop(activity);
  }

  @Override
  public void onResume(Activity activity) {
    super.onResume(activity);
  }

  @Override
  public void onStart(Activity activity) {
    super.onStart(activity);
  }

  @Override
  public void onCreate(Activity activity, Bundle bundle) {
    super.onCreate(activity, bundle);
     // Runs after the base adapter's onCreate, so the base class sees the activity first.
     TheeOperate.onGameStart(activity);
  }

  @Override
  public void onRestart(Activity activity) {
    super.onRestart(activity);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onDestroy(Activity activity) {
    super.onDestroy(activity);
    TheeOperate.destroy(activity);
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(activity, requestCode, resultCode, intent);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public Context attachBaseContext(Context newBase) {
    return super.attachBaseContext(newBase);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }


  @Override
  public boolean isHandlePermission(Activity activity) {
    return true;
  }

  @Override
  public boolean isShowExitDialog() {
    return true;
  }

}
