/*
 * Drives the MSDK from a single screen. Each tap in onClick becomes one MSDK call, and every
 * MSDKListener callback appends one line of text through show. The role name and level are kept in
 * fields and shared by pay and submit, so the two always report the same role. Every lifecycle
 * event is passed to MSDK.getInstance() after the matching super call, except back presses, which
 * reach MSDK first. init is the only call here that hands this activity to MSDK as its listener.
 */
package com.mirero.msdkdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirero.msdk.MSDK;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.listener.SimpleCallback;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

/**
 * MSDK's example game screen: each button makes one MSDK call, each MSDKListener result is written
 * to tv_show_results, and the activity's lifecycle is forwarded to MSDK.
 */
public class MainActivity extends Activity implements View.OnClickListener, MSDKListener {

    /**
     * Holds the amount for pay, which reads and trims it on each tap; the clear button empties it.
     */
    private EditText moneyText;
    /**
     * Output log: show only appends to it and nothing here clears it.
     */
    private TextView resultText;
    /**
     * Role level sent by both pay and submit. It starts at 1 and only grows, by one per level-up
     * tap.
     */
    private int roleLevel = 1;
    /**
     * Role name sent by pay and submit. Each change-role tap appends "X", so it goes "DemoHero",
     * "DemoHeroX", "DemoHeroXX".
     */
    private String roleName = "DemoHero";
    /**
     * Float view state: it starts false, so the first tap shows the view and the taps then
     * alternate.
     */
    private boolean floatShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        moneyText = (EditText) findViewById(R.id.et_money);
        resultText = (TextView) findViewById(R.id.tv_show_results);
        // Every id here is wired to onClick. An id left out of this array gets no listener, and
        // onClick ignores an id that matches no branch.
        int[] buttons = {R.id.btn_init, R.id.btn_login, R.id.btn_logout, R.id.btn_switch, R.id.btn_pay, R.id.iv_clear,
                R.id.btn_select_server, R.id.btn_create_role, R.id.btn_enter, R.id.btn_up_level, R.id.btn_change_role,
                R.id.btn_exit_role, R.id.btn_show_float, R.id.btn_exit, R.id.btn_other};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // MSDK receives onCreate once the views and click listeners exist and before the consent
        // dialog opens.
        MSDK.getInstance().onCreate(this, savedInstanceState);
        // No MSDK launcher runs before this screen: the policy consent it asks for is asked here.
        WDUtil.showPolicyAgreementDialog(this, null, new SimpleCallback() {
            @Override
            public void onComplete() {
                // WDDevice is initialised only from onComplete, so it is not initialised until the
                // consent flow completes.
                WDDevice.getInstance().init(getApplication());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_init) {
            // Passes default MInitParams and registers this activity as the listener for the
            // callbacks below.
            MSDK.getInstance().init(this, new MInitParams(), this);
        } else if (id == R.id.btn_login) {
            MSDK.getInstance().login(this);
        } else if (id == R.id.btn_logout) {
            MSDK.getInstance().logout(this);
        } else if (id == R.id.btn_switch) {
            MSDK.getInstance().switchAccount(this);
        } else if (id == R.id.btn_pay) {
            // A blank field gives 0 and "12.5" gives 12.5. "abc" throws NumberFormatException,
            // which is logged, and no pay call is made.
            String money = moneyText.getText().toString().trim();
            double amount;
            try {
                amount = money.isEmpty() ? 0d : Double.valueOf(money);
            } catch (NumberFormatException e) {
                show("pay " + e);
                return;
            }
            // The order id is "demo" plus the current milliseconds, so taps in different
            // milliseconds get different ids. The description uses the raw trimmed text, so an
            // empty field gives "Diamonds for ".
            MPayParams params = new MPayParams(amount, "Diamonds",
                    "Diamonds for " + money, "diamond_1", "demo" + System.currentTimeMillis(), "demo_ext", 10);
            // Role id, server id and server name match the values submit sends, so payments and
            // game data describe the same role.
            params.setRole_id("10001");
            params.setRole_name(roleName);
            params.setRole_level(String.valueOf(roleLevel));
            params.setServer_id("1");
            params.setServer_name("Server 1");
            params.setGame_sign("demo_sign");
            MSDK.getInstance().pay(this, params);
        } else if (id == R.id.iv_clear) {
            moneyText.setText("");
        } else if (id == R.id.btn_select_server) {
            submit("serverSelect");
        } else if (id == R.id.btn_create_role) {
            submit("roleCreate");
        } else if (id == R.id.btn_enter) {
            submit("enterGame");
        } else if (id == R.id.btn_up_level) {
            // The level is raised before submit, so the roleUplevel record already carries the new
            // value, for example 2 after the first tap.
            roleLevel++;
            submit("roleUplevel");
        } else if (id == R.id.btn_change_role) {
            // The name is changed before submit, so the changeName record carries the new name.
            roleName = roleName + "X";
            submit("changeName");
        } else if (id == R.id.btn_exit_role) {
            submit("exitGame");
        } else if (id == R.id.btn_show_float) {
            // The flag flips before the call, so the logged value is the state just requested.
            floatShown = !floatShown;
            MSDK.getInstance().showFloatView(this, floatShown);
            show("showFloatView " + floatShown);
        } else if (id == R.id.btn_exit) {
            // The result arrives in onExitSuccess, which closes this screen.
            MSDK.getInstance().exit(this);
        } else if (id == R.id.btn_other) {
            showOther();
        }
    }

    /** The role data every submitGameData call carries. */
    private void submit(String action) {
        // JSONObject.put can throw a checked JSONException. It and any exception from
        // submitGameData are caught below and logged, not rethrown.
        try {
            JSONObject role = new JSONObject();
            role.put("role_id", "10001");
            role.put("role_name", roleName);
            role.put("role_level", String.valueOf(roleLevel));
            role.put("server_id", "1");
            role.put("server_name", "Server 1");
            role.put("role_vip", "0");
            role.put("role_balance", "0");
            // The time is in seconds and recomputed on each call: 5999 ms becomes "5".
            role.put("role_createtime", String.valueOf(System.currentTimeMillis() / 1000));
            MSDK.getInstance().submitGameData(this, action, role.toString());
            // Logged only when submitGameData returns without throwing.
            show("submitGameData " + action);
        } catch (Exception e) {
            show("submitGameData " + action + " " + e);
        }
    }

    /** The ext methods and the user center, one button each. */
    private void showOther() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The dialog is final so each button's listener can dismiss it. Buttons are added to list
        // after create, and they appear because the dialog shows that same view.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Other").setView(list).create();
        for (final String name : new String[]{"scanQrCode", "privacy", "register", "userCenter"}) {
            Button button = new Button(this);
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes on every choice, before the MSDK call runs.
                    dialog.dismiss();
                    // Only userCenter goes to showUserCenter. The other three names are passed
                    // unchanged to callExtMethod.
                    if (name.equals("userCenter")) {
                        MSDK.getInstance().showUserCenter(MainActivity.this, true);
                        // Logs the flag read back right after the call.
                        show("showUserCenter " + MSDK.getInstance().isShowUserCenter());
                    } else {
                        MSDK.getInstance().callExtMethod(MainActivity.this, name);
                    }
                }
            });
            list.addView(button);
        }
        dialog.show();
    }

    private void show(String line) {
        // Appends one line per event, so results stack in call order.
        resultText.append(line + "\n");
    }

    // ---- MSDKListener ----

    @Override
    public void onInitSuccess(String msg) {
        show("onInitSuccess " + msg);
    }

    @Override
    public void onInitFailed(int code, int subCode, String msg) {
        show("onInitFailed " + code + " " + subCode + " " + msg);
    }

    @Override
    public void onLoginSuccess(String msg, LoginUserInfo userInfo) {
        show("onLoginSuccess " + msg + " uid=" + userInfo.getUid() + " name=" + userInfo.getUserNameName()
                + " p_uid=" + userInfo.getP_uid());
    }

    @Override
    public void onLoginFailed(String msg, int code, int subCode, String address) {
        show("onLoginFailed " + msg + " " + code + " " + subCode + " " + address);
    }

    @Override
    public void onLogoutSuccess() {
        show("onLogoutSuccess");
    }

    @Override
    public void onLogoutFailed(int code, int subcode, String msg) {
        show("onLogoutFailed " + code + " " + subcode + " " + msg);
    }

    @Override
    public void onExitSuccess() {
        show("onExitSuccess");
        // Closes the screen after a successful exit; onDestroy then forwards the teardown to MSDK.
        finish();
    }

    @Override
    public void onPaySuccess() {
        show("onPaySuccess");
    }

    @Override
    public void onPayFailed(int code, int subcode, String msg) {
        show("onPayFailed " + code + " " + subcode + " " + msg);
    }

    @Override
    public void onCallExtMethodResult(String methodName, boolean returnValue, Object... rest) {
        show("onCallExtMethodResult " + methodName + " " + returnValue);
    }

    @Override
    public void onExtendResult(int code, String msg) {
        show("onExtendResult " + code + " " + msg);
    }

    // ---- lifecycle, forwarded to MSDK ----

    @Override
    protected void onStart() {
        // Each lifecycle hook calls super first and then hands the same event to MSDK.
        super.onStart();
        MSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The only forward without the activity: MSDK receives just the intent.
        MSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // MSDK sees the back press before super runs, because super.onBackPressed may finish the
        // activity.
        MSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
