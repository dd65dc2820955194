/*
 * Parses an order JSON string into an MOrderInfo and reports it to the third-party plugins as a
 * successful payment. A JSON or number parse error is only logged, and then no plugin call is
 * made.
 */
package com.mirero.msdk.baseadapter;

import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单task
 * 
 *
 */
final class PayOrderTask implements Runnable {
	final BaseAdapter adapter;
	final String json;
	
	PayOrderTask(BaseAdapter adapter, String json) {
		this.adapter = adapter;
		this.json = json;
	}
	
	@Override
	public final void run() {
		MOrderInfo orderInfo = null;
		// 获取json数据
		JSONObject jsonOrder;
		try {
			jsonOrder = new JSONObject(json);
			double itemMoney;
			// price is read as a string and then parsed, so a missing key gives "", which makes
			// Double.parseDouble throw the NumberFormatException caught below; "6.00" parses to
			// 6.0.
			itemMoney = Double.parseDouble(jsonOrder
					.optString("price"));
			String orderNo = jsonOrder
					.optString("orderNo");
			String itemName = jsonOrder
					.optString("goodsName");
			String itemCode = jsonOrder
					.optString("goodsId");
			String itemExtra = jsonOrder
					.optString("goodsDesc");
			// A missing count becomes 0 through optInt, and the other missing fields become empty
			// strings through optString.
			int buyAmounts = jsonOrder
					.optInt("count");
			orderInfo = new MOrderInfo(
					itemMoney,
					itemName, // 道具名称
					itemExtra, // 道具描述
					itemCode, // 道具代号
					buyAmounts, orderNo,// 订单流水号
					"", "", 0, 10, "", 0, "");
			// 第三方统计插件支付事件
			WDThirdPluginsUtil.getInstance()
					.onPaySuccess(
							adapter.appActivity,
							orderInfo);
		} catch (JSONException e) {
			WDLogUtils.e(e.getMessage(),e );
		} catch (NumberFormatException e) {
			WDLogUtils.e(e.getMessage(),e );
		}
	}
}
