/*
 * Shows one modal progress dialog at a time through a lazily created shared instance. Each show
 * first dismisses the previous dialog. The activity passed in is remembered, so dismissal is
 * skipped once that activity is finishing.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingProgressDialog {

	private ProgressDialog progressDialog = null;
	// 避免dialog.show()时Activity未显示，或已destroy
	private Activity activity;
	private static LoadingProgressDialog instance = null;

	public LoadingProgressDialog() {

	}

	public static LoadingProgressDialog getInstance() {
		if (instance == null) {
			instance = new LoadingProgressDialog();
		}
		return instance;
	}

	public void showProgressDialog(Context context, String msg) {

		// The context must be an Activity. This cast runs outside any try, so another Context type
		// throws ClassCastException to the caller.
		activity = (Activity) context;
		disProgressDialog();
		showDialog(context, msg);

	}

	public void showProgressDialog(Context context) {

		activity = (Activity) context;
		disProgressDialog();
		showDialog(context, "页面加载中，请稍后······");


	}

	private void showDialog(Context context, String msg){

		try {

			activity = (Activity) context;
			if (activity != null && !activity.isFinishing()) {
				disProgressDialog();
				progressDialog = ProgressDialog.show(context, null, msg);
			}

		} catch (Exception e) {
			WDLogUtils.e(e.getMessage(), e);
		}
	}
	
	public void disProgressDialog() {

		try {
			if (activity != null && !activity.isFinishing()) {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

				}
			}

		} catch (IllegalArgumentException e) {

		} catch (Exception e) {

		} finally {
			// The reference is dropped in every case, including when the activity is finishing and
			// the dialog was left showing, so later calls can no longer reach that dialog.
			progressDialog = null;
		}

	}

}
