/*
 * Holds a fixed table from string keys to display text, filled once by a static initializer when
 * the class loads, and answers lookups from it. The values are written as Unicode escape
 * sequences. getString never returns null: a key that is missing or maps to empty text gives an
 * empty string, so callers can use the result directly. The map is raw-typed, so each value is
 * cast to String when read.
 */
package com.mirero.msdk.resource.assets;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class KoreanStrings {
    /**
     * Written only in the static block. After the class loads the table is only read.
     */
    private static Map strings = new HashMap();

    static {
        // A repeated key would replace the earlier text, because HashMap keeps the last value put.
        strings.put("m_init_success", "\ucd08\uae30\ud654 \uc131\uacf5");
        strings.put("m_init_filed", "\ucd08\uae30\ud654 \uc2e4\ud328");
        strings.put("m_api_init_tip", "\ucd08\uae30\ud654 \uc911\uc785\ub2c8\ub2e4, \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.");
        strings.put("m_api_login_tip", "\uc811\uc18d\uc911\uc785\ub2c8\ub2e4. \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.");
        strings.put("m_api_pay_tip", "\uacb0\uc81c\uc911\uc785\ub2c8\ub2e4. \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.");
        strings.put("m_api_pay_notify_tip", "\uc9c0\ubd88 \uc54c\ub9bc \uc694\uccad\uc774 \uc9c4\ud589 \uc911\uc785\ub2c8\ub2e4. \uc7a0\uc2dc \uae30\ub2e4\ub824\uc8fc\uc2ed\uc2dc\uc624 .");
        strings.put("m_msg_request_api_failed", "API \uc694\uccad\uc5d0 \uc11c\ubc84 \uc624\ub958\uac00 \uc788\uc2b5\ub2c8\ub2e4! \ud574\uacb0\ud558\ub824\uba74 GM\uc5d0 \ubb38\uc758\ud558\uc2ed\uc2dc\uc624.");
        strings.put("m_msg_request_net_failed", "API \uc694\uccad \ub370\uc774\ud130\ub97c \ubcf4\ub0b4\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \uc624\ub958!");
        strings.put("m_msg_net_connect_failed", "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \uc2e4\ud328");
        strings.put("m_msg_check_net", "\ub124\ud2b8\uc6cc\ud06c\ub97c \ud655\uc778\ud55c \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2ed\uc2dc\uc624.");
        strings.put("m_msg_agree", "\uacb0\uc815");
        strings.put("m_msg_cancel", "\ucde8\uc18c");
        strings.put("launch_permission_storage", "\ub354 \ub098\uc740 \ud658\uacbd\uc744 \uc81c\uacf5\ud558\ub824\uba74 \uc800\uc7a5 \uc6a9\ub7c9 \uad8c\ud55c\uc744 \uc77d\uace0 \uc4f0\uac8c\ud574\uc57c\ud569\ub2c8\ub2e4.");
        strings.put("m_msg_payment_failed", "\uc9c0\ubd88 \uad6c\uc131 \uc694\uc18c \ucd08\uae30\ud654\uac00 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. GM\uc5d0\uac8c \uc5f0\ub77d\ud558\uc5ec \ud574\uacb0\ud558\uc2ed\uc2dc\uc624.");
        strings.put("game_update_err_msg", "\ube44\uacf5\uc2dd \uac31\uc2e0 \uc5f0\uacb0, GM\uc5d0 \ubb38\uc758");
        strings.put("game_update_downbtn_txt", "\ub2e4\uc6b4\ub85c\ub4dc");
        // The leading space is part of the stored value and is returned unchanged.
        strings.put("game_update_title_txt", " \uc0c8 \ubc84\uc804\uc774 \uc788\uc2b5\ub2c8\ub2e4.");
        strings.put("game_update_version_txt", "\ubc84\uc804:v");
        strings.put("game_update_size_txt", "\ud30c\uc77c \ud06c\uae30:");
        strings.put("game_not_update_txt", "\uc5c5\ub370\uc774\ud2b8\ub418\uc9c0 \uc54a\uc74c");
        strings.put("game_update_notice_title", "\uc5c5\ub370\uc774\ud2b8 \ud504\ub86c\ud504\ud2b8");
    }

    public static String getString(String str) {
        // The map is read twice. For example, "m_msg_cancel" returns its stored text, while an
        // unknown key gets null from the map, which TextUtils.isEmpty treats as empty, so "" is
        // returned.
        return !TextUtils.isEmpty((CharSequence) strings.get(str)) ? (String) strings.get(str) : "";
    }
}
