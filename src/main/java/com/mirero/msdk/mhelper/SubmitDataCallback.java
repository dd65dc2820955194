/*
 * Reports the outcome of a role-data upload. Both branches log the data type, status and message,
 * then show a tip dialog. On status 200 the dialog shows the role's JSON summary; otherwise it
 * shows the status and message.
 */
package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

final class SubmitDataCallback implements IMRequestCallback {
	
	final GameRoleInfo roleInfo;
	final Activity activity;
	
	SubmitDataCallback(GameRoleInfo gameRoleInfo, Activity activity){
		roleInfo = gameRoleInfo;
		this.activity = activity;
	}
	
	@Override
	public final void onMSDKRequestCallback(int status, String msg, JSONObject data) {

		final String dataTypeStr = roleInfo.getDataTypeStr();
		
		if (status == 200) {
			WDLogUtils.d("调用聚合数据报送接口, isSuccess=" + true + ", metric=" + dataTypeStr + ", code=" + status + ", msg=" + msg);
			// The "M" tag and the boolean success flag are passed unchanged to
			// WDUtil.showSubmitDataTipDialog, which presents the result.
			WDUtil.showSubmitDataTipDialog(activity,"M",dataTypeStr,WDUtil.getSubmitDataTipContent(roleInfo.getJsonData()),true);
		}else{
			WDLogUtils.d("调用聚合数据报送接口, isSuccess=" + false + ", metric=" + dataTypeStr + ", code=" + status + ", msg=" + msg);
			WDUtil.showSubmitDataTipDialog(activity,"M",dataTypeStr,"code:" + status + ", msg：" + msg,false);
		}
		return;
	}
}
