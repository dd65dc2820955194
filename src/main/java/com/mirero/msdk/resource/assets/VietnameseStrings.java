/*
 * Vietnamese counterpart of the two Chinese tables, with the same 21 keys. A private static map is
 * filled in the static initializer when the class loads and is then only read by getString. A key
 * not listed here resolves to "" rather than to another language's text.
 */
package com.mirero.msdk.resource.assets;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class VietnameseStrings {
  /**
   * Raw map shared by all callers. Because only the static block writes to it, reads after class
   * loading see a fixed set of entries.
   */
  private static Map strings = new HashMap();
    
  static {
      strings.put("m_init_success", "Khởi tạo thành công");
      strings.put("m_init_filed", "Khởi tạo thất bại");
  
      strings.put("m_api_init_tip", "Đang tiến hành khởi tạo, hãy đợi …");
      strings.put("m_api_login_tip", "Đang kiểm chứng đăng nhập, hãy đợi …");
      strings.put("m_api_pay_tip", "Đang đăng ký thanh toán, hãy đợi …");
  
      strings.put("m_api_pay_notify_tip", "Đang đăng ký thông báo thanh toán, hãy đợi …");
     
  
      strings.put("m_msg_request_api_failed", "Server bị lỗi! Hãy liên hệ AD");
      strings.put("m_msg_request_net_failed", "Số liệu API bị lỗi, đường truyền bị lỗi!");
      strings.put("m_msg_net_connect_failed", "Kết nối đường truyền bị lỗi");
      strings.put("m_msg_check_net", "Hãy kiểm tra đường truyền rồi thử lại");
      strings.put("m_msg_agree", "Xác nhận");
      strings.put("m_msg_cancel", "Hủy");
      strings.put("launch_permission_storage", "Để có trải nghiệm tốt hơn, hãy đọc bản quyền lưu trữ");
      strings.put("m_msg_payment_failed", "Khởi tạo file thanh toán thất bại, hãy liên hệ AD");
  
      strings.put("game_update_err_msg", "Cập nhật không hợp lệ, hãy liên hệ AD");//Update
      strings.put("game_update_downbtn_txt", "Tải ngay");
      strings.put("game_update_title_txt", " Có phiên bản mới rồi!");
      // Unlike the Chinese tables, this value does not end in "v", so text appended to it follows
      // the colon directly.
      strings.put("game_update_version_txt", "Phiên bản:");
      strings.put("game_update_size_txt", "Size:");
      strings.put("game_not_update_txt", "Chưa update");
      strings.put("game_update_notice_title", "Cập nhật Mẹo");
  }

  
  /**
   * The value is fetched twice. TextUtils.isEmpty treats null and "" alike, so an unknown key such
   * as "x" returns "" rather than null.
   */
  public static String getString(String key){//通过key获取string
      if (!TextUtils.isEmpty((CharSequence)VietnameseStrings.strings.get(key))) {
        return (String)VietnameseStrings.strings.get(key);
      } else {
          return "";
      }
  }
    
}
