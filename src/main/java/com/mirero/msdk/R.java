package com.mirero.msdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2130968576;
        public static final int colorPrimary = 2130968577;
        public static final int colorPrimaryDark = 2130968578;
        public static final int contents_text = 2130968579;
        public static final int defaultColor = 2130968582;
        public static final int encode_view = 2130968583;
        public static final int possible_result_points = 2130968587;
        public static final int react = 2130968589;
        public static final int result_minor_text = 2130968590;
        public static final int result_points = 2130968591;
        public static final int result_text = 2130968592;
        public static final int result_view = 2130968593;
        public static final int scanLineColor = 2130968595;
        public static final int status_text = 2130968598;
        public static final int viewfinder_mask = 2130968660;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
        public static final int toolBarHeight = 2131034231;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int wdmsdk_back = 2131099922;
        public static final int wdmsdk_close = 2131099923;
        public static final int wdmsdk_common_btn_bg_tran = 2131099924;
        public static final int wdmsdk_common_btn_dark_bg = 2131099925;
        public static final int wdmsdk_common_btn_gray_bg = 2131099926;
        public static final int wdmsdk_common_btn_real_bg = 2131099927;
        public static final int wdmsdk_common_btn_real_n_bg = 2131099928;
        public static final int wdmsdk_common_dialog_white_bg = 2131099929;
        public static final int wdmsdk_common_et_bg = 2131099930;
        public static final int wdmsdk_common_white_bg = 2131099931;
        public static final int wdmsdk_ic_back = 2131099932;
        public static final int wdmsdk_ic_close = 2131099933;
        public static final int wdmsdk_ic_open = 2131099934;
        public static final int wdmsdk_ic_photo = 2131099935;
        public static final int wdmsdk_pay_normal = 2131099936;
        public static final int wdmsdk_pay_select = 2131099937;
        public static final int wdmsdk_pay_wx = 2131099938;
        public static final int wdmsdk_pay_zfb = 2131099939;
        public static final int wdmsdk_upadte_dialog_bg = 2131099940;
        public static final int wdmsdk_update_dialog_btn_bg = 2131099941;

        private drawable() {
        }
    }

    public static final class id {
        public static final int albumIv = 2131165190;
        public static final int albumLayout = 2131165191;
        public static final int backIv = 2131165194;
        public static final int bottomLayout = 2131165197;
        public static final int close_rl = 2131165219;
        public static final int content_ll = 2131165220;
        public static final int flashLightIv = 2131165249;
        public static final int flashLightLayout = 2131165250;
        public static final int flashLightTv = 2131165251;
        public static final int galleryTv = 2131165253;
        public static final int goods_name_tv = 2131165254;
        public static final int headerLayout = 2131165255;
        public static final int image_view_loading = 2131165258;
        public static final int image_view_splash = 2131165259;
        public static final int money_tv = 2131165270;
        public static final int pay_btn = 2131165276;
        public static final int preview_view = 2131165277;
        public static final int real_name_dialog_cancel_btn = 2131165278;
        public static final int real_name_dialog_certified_btn = 2131165279;
        public static final int real_name_dialog_head_rl = 2131165280;
        public static final int real_name_dialog_msg_tv = 2131165281;
        public static final int real_name_dialog_name_et = 2131165282;
        public static final int real_name_dialog_name_ly = 2131165283;
        public static final int real_name_dialog_name_sl = 2131165284;
        public static final int real_name_dialog_num_et = 2131165285;
        public static final int real_name_dialog_num_ly = 2131165286;
        public static final int title_rl = 2131165677;
        public static final int uni_splash_layout = 2131165680;
        public static final int viewfinder_view = 2131165681;
        public static final int way_ll = 2131165682;
        public static final int wx_img = 2131165683;
        public static final int wx_pay_rl = 2131165684;
        public static final int wx_select_img = 2131165685;
        public static final int zfb_img = 2131165686;
        public static final int zfb_pay_rl = 2131165687;
        public static final int zfb_select_img = 2131165688;
        public static final int zfb_wv = 2131165689;

        private id() {
        }
    }

    public static final class layout {
        public static final int wdmsdk_activity_capture = 2131296357;
        public static final int wdmsdk_pay_dialog = 2131296358;
        public static final int wdmsdk_policy_dialog_layout = 2131296359;
        public static final int wdmsdk_realname_dialog_layout = 2131296360;
        public static final int wdmsdk_showprivacy_dialog_layout = 2131296361;
        public static final int wdmsdk_splash_layout = 2131296362;
        public static final int wdmsdk_tip_dialog_layout = 2131296363;
        public static final int wdmsdk_update_dialog_layout = 2131296364;
        public static final int wdmsdk_web_dialog_layout = 2131296365;

        private layout() {
        }
    }

    public static final class raw {
        public static final int beep = 2131361792;

        private raw() {
        }
    }

    public static final class string {
        public static final int button_ok = 2131427329;
        public static final int close_flash = 2131427330;
        public static final int gallery = 2131427346;
        public static final int msg_camera_framework_bug = 2131427347;
        public static final int open_flash = 2131427348;
        public static final int scan_code = 2131427349;
        public static final int scan_failed_tip = 2131427350;
        public static final int zxing_app_name = 2131427889;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131623936;

        private xml() {
        }
    }
}
