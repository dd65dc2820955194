/*
 * Wraps InputMethodManager calls that hide, show or toggle the soft keyboard. toggleKeyboard and
 * showKeyboard take no context and look the service up through SdkBootstrap.getContext(), so that
 * call must return a usable context before they run. Every method returns quietly when the service
 * lookup yields null.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    /**
     * Throwing here blocks creating an instance even through reflection, so the class stays a
     * holder of static methods.
     */
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View is used only so that there is some view to read a
        // window token from.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) SdkBootstrap.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // This toggles visibility instead of setting it, so the result depends on whether the
        // keyboard is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboardForView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    public static void showKeyboard(EditText et) {
        // The field is made focusable and given focus before showSoftInput is called, because that
        // call targets this view.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) SdkBootstrap.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(et, 0);
    }

    public static void printCopyHint() {
        Log.d("tips", "U should copy the following code.");
    }

}
