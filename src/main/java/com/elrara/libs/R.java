package com.elrara.libs;

public final class R {
    public static final class anim {
        public static final int popupwindow_share_enter = 2130968576;
        public static final int popupwindow_share_exit = 2130968577;
    }
    public static final class color {
        public static final int activity_bg = 2131099648;
        public static final int bg_upgrade_btn_pressed = 2131099651;
        public static final int login_bg = 2131099667;
        public static final int login_divider = 2131099668;
        public static final int login_edt = 2131099669;
        public static final int login_hint_txt = 2131099670;
        public static final int login_protocol_txt = 2131099671;
        public static final int login_txt = 2131099672;
        public static final int login_verify_disenable = 2131099673;
        public static final int login_verify_enable = 2131099674;
        public static final int market_rating_txt_normal = 2131099675;
        public static final int market_rating_txt_pressed = 2131099676;
        public static final int popwindow_share_bg = 2131099682;
        public static final int popwindow_share_cancel_normal = 2131099683;
        public static final int popwindow_share_cancle_selected = 2131099684;
        public static final int popwindow_share_txt = 2131099685;
        public static final int titlebar_bg = 2131099706;
        public static final int titlebar_button_pressed = 2131099707;
        public static final int txt_color_market_rating_selector = 2131099713;
        public static final int txt_fetch_verification_code_selector = 2131099715;
    }
    public static final class dimen {
        public static final int title_bar_height = 2131165216;
    }
    public static final class drawable {
        public static final int bg_login_verify_selector = 2130837514;
        public static final int bg_market_rating_btn_selector = 2130837515;
        public static final int bg_market_rating_button_normal = 2130837516;
        public static final int bg_market_rating_button_pressed = 2130837517;
        public static final int bg_qq_selector = 2130837520;
        public static final int bg_share_cancel_btn_selector = 2130837531;
        public static final int bg_share_cancel_button_normal = 2130837532;
        public static final int bg_share_cancel_button_pressed = 2130837533;
        public static final int bg_splash_button_shape = 2130837534;
        public static final int bg_titlebar_button_selector = 2130837535;
        public static final int bg_upgrade_btn_selector = 2130837536;
        public static final int bg_upgrade_dialog_shape = 2130837537;
        public static final int bg_verification_code_nomal = 2130837538;
        public static final int bg_verification_code_selected = 2130837539;
        public static final int bg_wx_friend_selector = 2130837540;
        public static final int bg_wx_friendster_selector = 2130837541;
        public static final int icon_default_cricle = 2130837576;
        public static final int icon_default_rectangle = 2130837577;
        public static final int icon_default_round = 2130837578;
        public static final int icon_delete_gray = 2130837581;
        public static final int icon_h5_error_normal = 2130837583;
        public static final int icon_h5_error_pressed = 2130837584;
        public static final int icon_h5_error_selector = 2130837585;
        public static final int icon_market_rating = 2130837597;
        public static final int icon_qq_normal = 2130837615;
        public static final int icon_qq_selected = 2130837616;
        public static final int icon_titlebar_back = 2130837630;
        public static final int icon_upgrade_attach_check_normal = 2130837632;
        public static final int icon_upgrade_attach_check_selected = 2130837633;
        public static final int icon_upgrade_attach_selector = 2130837634;
        public static final int icon_wx_friend_normal = 2130837636;
        public static final int icon_wx_friend_selected = 2130837637;
        public static final int icon_wx_friendster_normal = 2130837638;
        public static final int icon_wx_friendster_selected = 2130837639;
        public static final int matrix_lib_picker_bg_line = 2130837646;
        public static final int matrix_lib_wheel_val = 2130837647;
    }
    public static final class id {
        public static final int dialog_market_rating_btn_ok = 2131230791;
        public static final int dialog_market_rating_layout_refuse = 2131230792;
        public static final int dialog_market_rating_txt_refuse = 2131230793;
        public static final int dsp_activity_h5_root = 2131230745;
        public static final int dt_login_phone_edt = 2131230888;
        public static final int dt_login_protocol_txt = 2131230897;
        public static final int dt_login_submit_btn = 2131230895;
        public static final int dt_login_verify_btn = 2131230892;
        public static final int dt_login_verify_edt = 2131230893;
        public static final int h5_index_head = 2131230746;
        public static final int h5_layout_tips = 2131230751;
        public static final int h5_loading_loading_anim_txt = 2131230932;
        public static final int h5_loading_loading_desc_txt = 2131230931;
        public static final int h5_loading_loading_imageview = 2131230930;
        public static final int h5_loading_loading_layout = 2131230929;
        public static final int h5_loading_tips_imageview = 2131230927;
        public static final int h5_loading_tips_layout = 2131230926;
        public static final int h5_loading_tips_txt = 2131230928;
        public static final int h5_title_btn_back = 2131230747;
        public static final int h5_title_btn_refresh = 2131230748;
        public static final int h5_title_txt = 2131230749;
        public static final int head_title_btn_back_icon_arrow = 2131230910;
        public static final int head_title_btn_left = 2131230909;
        public static final int head_title_btn_left_txt = 2131230911;
        public static final int head_title_btn_right = 2131230913;
        public static final int head_title_txt = 2131230912;
        public static final int layout_upgrade_attach = 2131230801;
        public static final int layout_upgrade_choose = 2131230804;
        public static final int login_loginview = 2131230752;
        public static final int login_other_layout = 2131230753;
        public static final int login_phone_divider = 2131230889;
        public static final int login_phone_icon = 2131230887;
        public static final int login_phone_layout = 2131230886;
        public static final int login_tip_txt = 2131230896;
        public static final int login_verify_divider = 2131230894;
        public static final int login_verify_icon = 2131230891;
        public static final int login_verify_layout = 2131230890;
        public static final int market_rating_tips = 2131230790;
        public static final int mine_privacy_content = 2131230750;
        public static final int popwindow_share_cancel = 2131230918;
        public static final int popwindow_share_gridview = 2131230917;
        public static final int popwindow_share_title_txt = 2131230916;
        public static final int splash_advert_imageview = 2131230781;
        public static final int splash_app_name_textview = 2131230778;
        public static final int splash_default_layout = 2131230776;
        public static final int splash_environment_txt = 2131230783;
        public static final int splash_first_logo = 2131230780;
        public static final int splash_link_txt = 2131230782;
        public static final int splash_logo_imageview = 2131230777;
        public static final int splash_slogan_textview = 2131230779;
        public static final int table_screen_del_iv = 2131230798;
        public static final int table_screen_imageview = 2131230797;
        public static final int upgrade_attach_cb = 2131230802;
        public static final int upgrade_attach_tip_txt = 2131230803;
        public static final int upgrade_cancel_txt = 2131230805;
        public static final int upgrade_desc_txt = 2131230800;
        public static final int upgrade_force_txt = 2131230807;
        public static final int upgrade_ok_txt = 2131230806;
        public static final int upgrade_title_txt = 2131230799;
    }
    public static final class layout {
        public static final int activity_h5 = 2130903043;
        public static final int activity_login = 2130903044;
        public static final int activity_splash = 2130903050;
        public static final int dialog_market_rating = 2130903053;
        public static final int dialog_table_screen = 2130903055;
        public static final int dialog_upgrade = 2130903056;
        public static final int layout_dt_login = 2130903078;
        public static final int layout_include_title_bar = 2130903083;
        public static final int popwindow_share = 2130903085;
        public static final int view_h5_loading = 2130903088;
    }
    public static final class raw {
        public static final int msg_notify = 2131034112;
    }
    public static final class string {
        public static final int app_name = 2131296256;
        public static final int dt_network_exception = 2131296272;
        public static final int hint_verification_code = 2131296275;
        public static final int login_fetch_verification_code = 2131296277;
        public static final int login_input_phone_number = 2131296278;
        public static final int login_protocol = 2131296279;
        public static final int login_sure = 2131296280;
        public static final int login_tips = 2131296281;
        public static final int market_rating_btn_txt = 2131296284;
        public static final int market_rating_tips = 2131296285;
        public static final int market_rating_tips_refuse = 2131296286;
        public static final int title_activity_login = 2131296324;
    }
    public static final class style {
        public static final int AppTheme = 2131361793;
        public static final int SplashScreenTheme = 2131361798;
        public static final int market_rating_star = 2131361808;
        public static final int popupwindow_share = 2131361814;
        public static final int standard_dialog = 2131361815;
    }
}
