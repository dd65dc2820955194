/*
 * Builds a scrollable column of controls at runtime, one button for each WDSdkApi call, plus two
 * text fields whose contents feed the pay and role-report requests. Every SDK answer goes through
 * callback(name) or a dedicated receiver into show, which keeps the latest lines in the result
 * text. The event, order-status and logout receivers are registered, and sdkOnCreate is called,
 * only at the end of onCreate, after all views exist. Each lifecycle override calls its super
 * first and then the SDK's matching hook.
 */
package examples.wd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradalin.gamesdk.core.api.WDPayInfo;
import com.bradalin.gamesdk.core.api.WDSdkApi;
import com.bradalin.gamesdk.core.api.WDSubmitInfo;
import com.bradalin.gamesdk.core.api.callback.WDCallback;
import com.bradalin.gamesdk.core.api.callback.WDEventCallback;
import com.bradalin.gamesdk.core.api.callback.WDLogoutCallback;
import com.bradalin.gamesdk.core.api.callback.WDPayCallback;
import com.bradalin.gamesdk.core.own.common.WDWebActivity;
import com.bradalin.pack.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's part of a WD game: one control per WDSdkApi call, one that opens the SDK's web page
 * (WDWebActivity) on the user agreement, the lifecycle forwards, and every answer shown in the
 * "result" text (newest last). WDPrivacyActivity starts it (meta-data wd_first_act).
 */
public class WdGameActivity extends Activity {
    /**
     * One SDK instance for the activity's whole life; every button and every lifecycle hook goes
     * through it.
     */
    private final WDSdkApi sdk = WDSdkApi.getInstance();
    /**
     * Answer lines in arrival order, trimmed by show to the newest six; read and changed only
     * inside show's UI-thread runnable.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * The vertical column inside the ScrollView; field and button append to it, so the on-screen
     * order follows the order of calls in onCreate.
     */
    private LinearLayout panel;
    private TextView result;
    private EditText amount;
    private EditText roleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(panel);
        setContentView(scroll);

        // Created here but added to the panel only after all buttons, so it sits below them; the
        // tag lets a lookup by the name result find it.
        result = new TextView(this);
        result.setTag("result");
        // Both inputs are read when a button is clicked, not when they are created, so text typed
        // before a tap is what gets sent.
        amount = field("amount", "6");
        roleName = field("role_name", "勇者");
        button("init", new View.OnClickListener() {
            public void onClick(View v) {
                // The answer arrives as an "init onSuccess ..." or "init onFail ..." line.
                sdk.sdkInit(WdGameActivity.this, "wd/wd_sdk.ini", callback("init"));
            }
        });
        button("login", new View.OnClickListener() {
            public void onClick(View v) {
                sdk.sdkLogin(WdGameActivity.this, callback("login"));
            }
        });
        button("switch", new View.OnClickListener() {
            public void onClick(View v) {
                sdk.sdkSwitchAccount(WdGameActivity.this, callback("switch"));
            }
        });
        button("logout", new View.OnClickListener() {
            public void onClick(View v) {
                // Logout takes no per-call callback; its outcome can only show up through the
                // logout receiver registered further down, as "logout onLogout".
                sdk.sdkLogout(WdGameActivity.this);
            }
        });
        button("pay", new View.OnClickListener() {
            public void onClick(View v) {
                WDPayInfo info = new WDPayInfo();
                // The amount is passed as the raw text of the amount field, with no number check
                // here.
                info.setPayMoney(amount.getText().toString());
                info.setPayGoodsId("gem60");
                info.setPayOrderName("60钻石");
                info.setPayOrderDesc("60 gems");
                // Appending the millisecond clock gives each tap a different order number, so
                // repeated pays do not reuse one.
                info.setPayOrderNo("game" + System.currentTimeMillis());
                sdk.sdkPay(WdGameActivity.this, info, new WDPayCallback() {
                    public void onFinish(int code, String msg) {
                        show("pay onFinish " + code + " " + msg);
                    }
                });
            }
        });
        // One button per role-report action, labelled with the action constant itself; the loop
        // variable is final, so each listener captures and sends its own action.
        for (final String action : new String[]{WDSubmitInfo.SERVER_SELECT, WDSubmitInfo.ENTER_GAME,
                WDSubmitInfo.ROLE_CREATE, WDSubmitInfo.ROLE_UPLEVEL, WDSubmitInfo.CHANGE_NAME, WDSubmitInfo.EXIT_GAME}) {
            button(action, new View.OnClickListener() {
                public void onClick(View v) {
                    WDSubmitInfo info = new WDSubmitInfo();
                    info.setAction(action);
                    info.setRoleId("r1001");
                    info.setRoleName(roleName.getText().toString());
                    info.setRoleLevel("10");
                    info.setServerId("s1");
                    info.setServerName("一区");
                    // Creation time in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
                    info.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
                    sdk.sdkSubmitInfo(WdGameActivity.this, info, callback(action));
                }
            });
        }
        button("exit", new View.OnClickListener() {
            public void onClick(View v) {
                // Only a successful exit answer closes the activity; a failure is just shown, and
                // the game stays open.
                sdk.sdkGameExit(WdGameActivity.this, new WDCallback() {
                    public void onSuccess(String data) {
                        finish();
                    }

                    public void onFail(int code, String msg) {
                        show("exit onFail " + code + " " + msg);
                    }
                });
            }
        });
        button("config", new View.OnClickListener() {
            public void onClick(View v) {
                // sdkGetConfig returns its answer directly, so it is shown at once rather than
                // through a callback.
                show("config " + sdk.sdkGetConfig(WdGameActivity.this));
            }
        });
        button("agreement", new View.OnClickListener() {
            public void onClick(View v) {
                // The agreement address that WD init answered (the SDK's built-in page before that).
                startActivity(new Intent(WdGameActivity.this, WDWebActivity.class)
                        .putExtra(WDWebActivity.URL_KEY, UserSession.getAgreementUrl())
                        .putExtra(WDWebActivity.TITLE_PARAMS_KEY, "用户协议"));
            }
        });
        panel.addView(result);

        // Registered before sdkOnCreate, so events raised during the SDK's create hook already
        // reach show.
        sdk.registerSDKEventReceive(this, new WDEventCallback() {
            public void onReceiveEvent(String eventName, Map<String, Object> event) {
                show("event " + eventName + " " + event);
            }
        });
        // Order-status updates reuse the generic callback and appear as "order onSuccess ..." or
        // "order onFail ..." lines.
        sdk.setSdkOrderStatusCallback(this, callback("order"));
        sdk.setLogoutCallback(new WDLogoutCallback() {
            public void onLogout() {
                show("logout onLogout");
            }
        });
        sdk.sdkOnCreate(this);
    }

    /**
     * Appends a prefilled EditText to the panel and returns it, so onCreate can keep it for
     * reading later; the tag is what lookups by name match.
     */
    private EditText field(String tag, String value) {
        EditText e = new EditText(this);
        e.setTag(tag);
        e.setText(value);
        panel.addView(e);
        return e;
    }

    /**
     * The label also serves as the text a lookup by visible text can match.
     */
    private void button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        panel.addView(b);
    }

    /**
     * Folds both outcomes into one show line prefixed by name, e.g. callback("login") failing with
     * code 1 and message x shows "login onFail 1 x".
     */
    private WDCallback callback(final String name) {
        return new WDCallback() {
            public void onSuccess(String data) {
                show(name + " onSuccess " + data);
            }

            public void onFail(int code, String msg) {
                show(name + " onFail " + code + " " + msg);
            }
        };
    }

    /**
     * Posting to the UI thread lets show be called from any thread: the list and the TextView are
     * changed only inside this runnable, so a plain ArrayList is enough.
     */
    private void show(final String line) {
        runOnUiThread(new Runnable() {
            public void run() {
                lines.add(line);
                // Keeps the newest six: a seventh line drops the oldest, so the text shows at most
                // six lines, newest last.
                while (lines.size() > 6) {
                    lines.remove(0);
                }
                result.setText(android.text.TextUtils.join("\n", lines));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.sdkOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.sdkOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.sdkOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.sdkOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the SDK started from this one reach it only through this forward.
        sdk.sdkOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.sdkOnNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.sdkOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded, so requests the SDK made from this activity get their
        // result.
        sdk.sdkOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
