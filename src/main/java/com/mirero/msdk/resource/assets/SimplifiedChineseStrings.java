/*
 * Holds a fixed table of Simplified Chinese message texts keyed by string IDs and hands them out
 * through getString. The table is filled once, in the static initializer, when the class first
 * loads. Nothing in the class writes to it after that.
 */
package com.mirero.msdk.resource.assets;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class SimplifiedChineseStrings {
  /**
   * This is a raw HashMap, so lookups return Object and need the casts in getString. The map is
   * static state shared by every call.
   */
  private static Map strings = new HashMap();
  
  static {
      strings.put("m_init_success", "初始化成功");
      strings.put("m_init_filed", "初始化失败");
  
      strings.put("m_api_init_tip", "正在进行初始化请求，请稍候······");
      strings.put("m_api_login_tip", "正在进行登录验证，请稍候······");
      strings.put("m_api_pay_tip", "正在进行支付请求，请稍候······");
  
      strings.put("m_api_pay_notify_tip", "正在进行支付通知请求，请稍候······");
     
  
      strings.put("m_msg_request_api_failed", "API请求发生服务器错误！请联系GM解决!");
      strings.put("m_msg_request_net_failed", "发送API请求数据失败, 网络连接出错!");
      strings.put("m_msg_net_connect_failed", "网络连接失败");
      strings.put("m_msg_check_net", "请检查网络后重试");
      strings.put("m_msg_agree", "确定");
      strings.put("m_msg_cancel", "取消");
      strings.put("launch_permission_storage", "为了给您更好的体验，需要获取读写存储权限");
      strings.put("m_msg_payment_failed", "初始化支付组件失败，请联系GM解决");
  
      strings.put("game_update_err_msg", "非法的更新链接，请联系GM解决");//Update
      strings.put("game_update_downbtn_txt", "马上下载");
      strings.put("game_update_title_txt", " 有新的版本啦！");
      strings.put("game_update_version_txt", "版本：v");
      strings.put("game_update_size_txt", "大小：");
      strings.put("game_not_update_txt", "暂不更新");
      strings.put("game_update_notice_title", "更新提示");
  }

  
  /**
   * The key is looked up twice. A missing key, a null key (HashMap allows one) or an empty stored
   * text all return "" rather than null, so getString("no_such_key") gives "".
   */
  public static String getString(String key) {//通过key获取string
    if (!TextUtils.isEmpty((CharSequence)SimplifiedChineseStrings.strings.get(key))) {
      return (String)SimplifiedChineseStrings.strings.get(key);
    } else {
        return "";
    }
  }
  
}
