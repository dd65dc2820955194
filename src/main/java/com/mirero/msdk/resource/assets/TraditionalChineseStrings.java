/*
 * Maps the same 21 message keys as the Simplified Chinese table to this class's own texts. Its
 * static initializer fills a private map once at class load, and getString only reads from it, so
 * the two tables stay independent.
 */
package com.mirero.msdk.resource.assets;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class TraditionalChineseStrings {
  /**
   * This is a raw map, so getString casts both to CharSequence and to String. Its contents never
   * change after the static block runs.
   */
  private static Map strings = new HashMap();
  
  static {
      strings.put("m_init_success", "初始化成功");
      strings.put("m_init_filed", "初始化失败");
  
      strings.put("m_api_init_tip", "正在進行初始化請求，請稍候....");
      strings.put("m_api_login_tip", "正在進行登陸驗證，請稍候....");
      strings.put("m_api_pay_tip", "正在進行支付請求，請稍候....");
  
      strings.put("m_api_pay_notify_tip", "正在進行支付通知請求，請稍候....");
     
  
      strings.put("m_msg_request_api_failed", "API請求發送服務器錯誤！請聯繫GM解決！");
      strings.put("m_msg_request_net_failed", "發送API請求數據失敗，網絡連接錯誤!");
      strings.put("m_msg_net_connect_failed", "網絡連接失敗");
      strings.put("m_msg_check_net", "請檢查網絡后重試");
      strings.put("m_msg_agree", "確定");
      strings.put("m_msg_cancel", "取消");
      strings.put("launch_permission_storage", "為了給您更好的體驗，需要獲取讀寫權限");
      strings.put("m_msg_payment_failed", "初始化支付組件失敗，請聯繫GM解決");
  
      strings.put("game_update_err_msg", "非法的更新鏈接，請聯繫GM解決");//Update
      strings.put("game_update_downbtn_txt", "下載");
      strings.put("game_update_title_txt", " 有新的版本啦！");
      strings.put("game_update_version_txt", "版本：v");
      strings.put("game_update_size_txt", "大小：");
      strings.put("game_not_update_txt", "暫不更新");
      strings.put("game_update_notice_title", "更新提示");
  }

  
  /**
   * Returns "" instead of null when the key is absent or maps to an empty text, so callers can
   * concatenate the result without a null check.
   */
  public static String getString(String key) {//通过key获取string
    if (!TextUtils.isEmpty((CharSequence)TraditionalChineseStrings.strings.get(key))) {
      return (String)TraditionalChineseStrings.strings.get(key);
    } else {
        return "";
    }
  }
  
}
