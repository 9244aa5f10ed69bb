package com.game.sdk.lib;

public final class R {
    private R() {}

    public static final class color {
        public static final int st_primary_color = 2131034339;
        public static final int st_text_normal = 2131034343;
        public static final int st_text_highlight = 2131034340;
        public static final int st_text_input = 2131034342;
        public static final int st_text_hint = 2131034341;
        public static final int st_text_order_price = 2131034345;
        public static final int st_text_order_info = 2131034344;
        public static final int st_edittext_divider = 2131034338;

        public static final int white = 2131034356;
        public static final int black_4d0c0c = 2131034153;
        public static final int yellow_ffe889 = 2131034357;
        public static final int yellow_fff5e8 = 2131034358;

        private color() {}

        public static final int color_333333 = 2131034180;
        public static final int color_404040 = 2131034181;
        public static final int color_777777 = 2131034182;
        public static final int color_d9a45c = 2131034183;
        public static final int color_fbfbfb = 2131034184;
        public static final int color_fd9029 = 2131034185;
    }

    public static final class dimen {
        public static final int fab_margin = 2131099789;
        public static final int st_margin_default = 2131100053;
        public static final int st_margin_min = 2131100054;
        public static final int st_btn_height = 2131100050;
        public static final int st_back_arrow_size = 2131100049;
        public static final int st_closed_arrow_size = 2131100051;
        public static final int st_logo_size = 2131100052;
        public static final int st_title_text = 2131100057;
        public static final int st_normal_text = 2131100055;
        public static final int st_small_text = 2131100056;

        private dimen() {}
    }

    public static final class drawable {
        public static final int st_color_clickable_text = 2131165362;
        public static final int st_bg_auth_login = 2131165356;
        public static final int st_ic_back = 2131165365;
        public static final int st_ic_auth_login_logo = 2131165363;
        public static final int st_bg_dialog = 2131165360;
        public static final int st_ic_checkbox_checked = 2131165366;
        public static final int st_ic_checkbox_normal = 2131165367;
        public static final int st_bg_button_default = 2131165357;
        public static final int st_bg_button_enable = 2131165359;
        public static final int st_ic_close = 2131165368;
        public static final int st_bg_button_disable = 2131165358;
        public static final int st_bg_input_text = 2131165361;
        public static final int st_ic_auth_login_submit = 2131165364;
        public static final int st_ic_et_mobile = 2131165369;
        public static final int st_ic_et_username = 2131165371;
        public static final int st_ic_et_password = 2131165370;
        public static final int st_ic_pay_wechat = 2131165376;
        public static final int st_ic_pay_alipay = 2131165375;
        public static final int st_ic_floating_sdk = 2131165372;

        public static final int st_ic_password_hidden = 2131165373;
        public static final int st_ic_password_shown = 2131165374;

        public static final int st_shape_white_corner = 2131165377;
        public static final int ic_login_back_white = 2131165310;
        public static final int login_normal_icon = 2131165317;
        public static final int login_select_icon = 2131165318;
        public static final int umbg_login_bottom = 2131165383;

        private drawable() {}
    }

    public static final class id {
        public static final int iv_sdk_back = 2131230982;
        public static final int iv_sdk_close = 2131230983;
        public static final int tv_sdk_title = 2131231258;
        public static final int et_sdk_login_mobile = 2131230923;
        public static final int gp_sdk_login_by_password = 2131230955;
        public static final int gp_sdk_login_by_mobile = 2131230954;
        public static final int et_sdk_login_user_name = 2131230925;
        public static final int ll_sdk_login_password_layout = 2131231008;
        public static final int et_sdk_login_password = 2131230924;
        public static final int iv_sdk_login_password_hidden = 2131230986;
        public static final int ll_sdk_login_captcha_layout = 2131231007;
        public static final int et_sdk_login_captcha = 2131230922;
        public static final int tv_sdk_login_get_captcha = 2131231247;
        public static final int tv_sdk_login_by_mobile = 2131231245;
        public static final int tv_sdk_login_register = 2131231248;
        public static final int tv_sdk_login_forget_password = 2131231246;
        public static final int tv_sdk_login_auth = 2131231244;
        public static final int btn_sdk_login_submit = 2131230833;
        public static final int ll_sdk_forget_password_mobile_layout = 2131231006;
        public static final int et_sdk_forget_password_mobile = 2131230921;
        public static final int ll_sdk_forget_password_captcha_layout = 2131231003;
        public static final int et_sdk_forget_password_captcha = 2131230919;
        public static final int tv_sdk_forget_password_get_captcha = 2131231242;
        public static final int ll_sdk_forget_password_layout = 2131231005;
        public static final int et_sdk_forget_password = 2131230918;
        public static final int iv_sdk_forget_password_hidden = 2131230985;
        public static final int ll_sdk_register_password_confirm_layout = 2131231011;
        public static final int et_sdk_forget_password_confirm = 2131230920;
        public static final int iv_sdk_forget_password_confirm_hidden = 2131230984;
        public static final int btn_sdk_forget_password_submit = 2131230832;
        public static final int ll_sdk_register_user_name_layout = 2131231013;
        public static final int et_sdk_register_user_name = 2131230930;
        public static final int tv_sdk_register_random_account = 2131231256;
        public static final int ll_sdk_register_password_layout = 2131231012;
        public static final int et_sdk_register_password = 2131230928;
        public static final int iv_sdk_register_password_shown = 2131230990;
        public static final int et_sdk_register_password_confirm = 2131230929;
        public static final int iv_sdk_register_password_confirm_shown = 2131230989;
        public static final int btn_sdk_register_submit = 2131230836;
        public static final int tv_sdk_register_random_hint = 2131231257;
        public static final int et_sdk_verify_mobile_mobile = 2131230932;
        public static final int et_sdk_verify_mobile_captcha = 2131230931;
        public static final int tv_sdk_verify_mobile_get_captcha = 2131231260;
        public static final int btn_sdk_verify_mobile_submit = 2131230841;
        public static final int et_sdk_check_account_exists_username = 2131230917;
        public static final int btn_sdk_check_account_exists_submit = 2131230831;
        public static final int tv_sdk_user_name = 2131231259;
        public static final int btn_sdk_user_profile_center_modify_password = 2131230839;
        public static final int btn_sdk_user_profile_center_change_phone = 2131230837;
        public static final int btn_sdk_user_profile_center_real_name_auth = 2131230840;
        public static final int btn_sdk_user_profile_center_logout = 2131230838;
        public static final int cl_sdk_real_name_auth_success_layout = 2131230862;
        public static final int tv_sdk_real_name = 2131231254;
        public static final int tv_sdk_real_code = 2131231253;
        public static final int ll_sdk_real_name_layout = 2131231010;
        public static final int cl_sdk_real_name_layout = 2131230863;
        public static final int tv_sdk_real_name_auth_desc = 2131231255;
        public static final int et_sdk_real_name_auth_name = 2131230927;
        public static final int ll_sdk_real_code_layout = 2131231009;
        public static final int et_sdk_real_name_auth_id_card = 2131230926;
        public static final int btn_sdk_real_name_auth_submit = 2131230835;
        public static final int tv_sdk_confirm = 2131231241;
        public static final int btn_sdk_real_name_auth_back = 2131230834;
        public static final int tv_order_pay_alipay_title = 2131231234;
        public static final int tv_order_pay_wechat_title = 2131231235;
        public static final int gp_order_pay_type_wechat = 2131230953;
        public static final int iv_sdk_order_pay_wechat = 2131230988;
        public static final int gp_order_pay_type_alipay = 2131230952;
        public static final int iv_sdk_order_pay_alipay = 2131230987;
        public static final int tv_sdk_order_pay_server_info = 2131231251;
        public static final int tv_sdk_order_pay_goods_name = 2131231249;
        public static final int tv_sdk_order_pay_price = 2131231250;
        public static final int tv_sdk_agreement_title = 2131231240;
        public static final int tv_sdk_agreement_content = 2131231239;
        public static final int cb_sdk_confirm = 2131230845;
        public static final int btn_sdk_agreement_cancel = 2131230829;
        public static final int btn_sdk_agreement_confirm = 2131230830;
        public static final int ll_sdk_web_view_layout = 2131231014;
        public static final int tb_sdk_web_title = 2131231193;
        public static final int iv_st_sdk_floating = 2131230991;

        private id() {}

        public static final int ll_sdk_forget_password_confirm_layout = 2131231004;
        public static final int tv_sdk_head_txt = 2131231243;
        public static final int iv_dialog_root_content = 2131230980;
        public static final int tv_sdk_order_pay_type_title = 2131231252;
        public static final int gp_sdk_login_content = 2131230956;
        public static final int gp_sdk_register_content = 2131230957;
        public static final int gp_sdk_verify_mobile_content = 2131230958;
        public static final int shape = 2131231147;
    }

    public static final class layout {
        public static final int st_view_dialog_login = 2131427454;
        public static final int st_view_dialog_check_account_exists = 2131427453;
        public static final int st_view_dialog_verify_mobile = 2131427461;
        public static final int st_view_dialog_user_profile_center = 2131427460;
        public static final int st_view_dialog_register = 2131427459;
        public static final int st_view_dialog_modify_password = 2131427455;
        public static final int st_view_dialog_real_name_auth_success = 2131427458;
        public static final int st_view_dialog_real_name_auth = 2131427457;
        public static final int st_view_dialog_order_pay = 2131427456;
        public static final int st_view_dialog_agreement = 2131427452;
        public static final int st_activity_web_view = 2131427450;
        public static final int st_view_sdk_floating = 2131427462;
        public static final int st_dialog_global_data =  2131427451;

        private layout() {}

    }

    public static final class string {
        public static final int privacy_text = 2131558532;
        public static final int protocol_text = 2131558533;
        public static final int st_agreement_content = 2131558535;
        public static final int login_confirm_text = 2131558471;
        public static final int third_sdk_text = 2131558538;
        public static final int st_permission_content = 2131558536;

        private string() {}
    }

    public static final class style {
        public static final int SDK = 2131624210;
        public static final int SDK_Button = 2131624211;
        public static final int SDK_Image = 2131624212;
        public static final int SDK_Image_Back = 2131624213;
        public static final int SDK_Image_Closed = 2131624214;
        public static final int SDK_Text = 2131624215;
        public static final int SDK_Text_Input = 2131624218;
        public static final int SDK_Text_DialogTitle = 2131624217;
        public static final int SDK_Text_CaptchaGet = 2131624216;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131755009;

        private xml() {}
    }
}
