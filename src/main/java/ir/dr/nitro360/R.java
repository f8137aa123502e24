package ir.dr.nitro360;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int anim_dialog = 2130771980;

        public static int slide_in = 2130771994;

        public static int slide_out = 2130771995;
    }

    public static final class attr {
        private attr() {}

        public static int colorAccent = 2130903167;

        public static int colorControlNormal = 2130903172;

        public static int ms_alignLabels = 2130903436;

        public static int ms_arrowColor = 2130903437;

        public static int ms_arrowSize = 2130903438;

        public static int ms_baseColor = 2130903439;

        public static int ms_enableErrorLabel = 2130903440;


        public static int ms_enableFloatingLabel = 2130903441;

        public static int ms_error = 2130903442;

        public static int ms_errorColor = 2130903443;

        public static int ms_floatingLabelColor = 2130903444;

        public static int ms_floatingLabelText = 2130903445;

        public static int ms_highlightColor = 2130903446;

        public static int ms_hint = 2130903447;

        public static int ms_hintColor = 2130903448;

        public static int ms_hintTextSize = 2130903449;

        public static int ms_isRtl = 2130903450;

        public static int ms_nbErrorLines = 2130903451;

        public static int ms_thickness = 2130903452;

        public static int ms_thickness_error = 2130903453;

        public static int ms_typeface = 2130903454;
    }

    public static final class color {
        private color() {}

        public static int Red = 2131034112;

        public static int bg_green_border = 2131034146;

        public static int bg_green_light = 2131034147;

        public static int black = 2131034148;

        public static int black_mod = 2131034149;

        public static int colorAccent = 2131034164;

        public static int colorBlack = 2131034165;

        public static int colorButtonLearn = 2131034166;

        public static int colorDialogBotSetting = 2131034167;

        public static int colorPrimary = 2131034168;

        public static int colorPrimaryDark = 2131034169;

        public static int colorTextButtonLearn = 2131034170;

        public static int colorToolbar1 = 2131034171;

        public static int colorToolbar2 = 2131034172;

        public static int colorWhite = 2131034173;

        public static int color_bg_Toast = 2131034174;

        public static int color_bg_main = 2131034175;

        public static int color_bg_nvtb = 2131034176;

        public static int color_bg_nvtb_active = 2131034177;

        public static int color_bg_nvtb_inactive = 2131034178;

        public static int customColor = 2131034179;

        public static int disabled_color = 2131034184;

        public static int error_color = 2131034185;

        public static int ic_launcher_background = 2131034192;

        public static int main_bg = 2131034193;

        public static int orange = 2131034208;

        public static int widgetBackground = 2131034231;
    }

    public static final class dimen {
        private dimen() {}

        public static int badge_left_margin = 2131099729;

        public static int centre_content_width = 2131099733;

        public static int default_badge_corner_radii = 2131099741;

        public static int default_corner_radii = 2131099742;

        public static int default_icon_size = 2131099743;

        public static int default_nav_item_badge_padding = 2131099744;

        public static int default_nav_item_badge_text_size = 2131099745;

        public static int default_nav_item_padding = 2131099746;

        public static int default_nav_item_text_padding = 2131099747;

        public static int default_nav_item_text_size = 2131099748;

        public static int default_nav_item_title_max_width = 2131099749;

        public static int error_label_spacing = 2131099752;

        public static int floating_label_bottom_spacing = 2131099756;

        public static int floating_label_inside_spacing = 2131099757;

        public static int floating_label_top_spacing = 2131099758;

        public static int label_text_size = 2131099769;

        public static int main_content_height = 2131099770;

        public static int min_content_height = 2131099771;

        public static int right_left_spinner_padding = 2131099787;

        public static int space_centre_button_default_size = 2131099788;

        public static int space_centre_button_margin = 2131099789;

        public static int space_item_icon_default_size = 2131099790;

        public static int space_item_icon_only_size = 2131099791;

        public static int space_item_text_default_size = 2131099792;

        public static int space_navigation_height = 2131099793;

        public static int underline_bottom_spacing = 2131099802;

        public static int underline_top_spacing = 2131099803;

        public static int view_bottom_margin = 2131099804;
    }

    public static final class drawable {
        private drawable() {}

        public static int account = 2131165263;

        public static int account_circle_outline = 2131165264;

        public static int bg_clicked_1 = 2131165265;

        public static int bg_clicked_2 = 2131165266;

        public static int bg_coin_name = 2131165267;

        public static int bg_floating_box = 2131165268;

        public static int btn_exite = 2131165273;

        public static int btn_normal = 2131165274;

        public static int btn_pyment = 2131165275;

        public static int btn_selected = 2131165280;

        public static int btn_stop = 2131165281;

        public static int btn_stop_normal = 2131165282;

        public static int btn_stop_selected = 2131165283;

        public static int btn_uto = 2131165284;

        public static int button_bg = 2131165285;

        public static int button_bg_green = 2131165286;

        public static int button_normal = 2131165287;

        public static int button_selected = 2131165288;

        public static int button_selected_green = 2131165289;

        public static int card_foreground_selector = 2131165290;

        public static int chat_outline = 2131165291;

        public static int circle = 2131165292;

        public static int circle_bg = 2131165293;

        public static int click_selector = 2131165294;

        public static int clicked = 2131165295;

        public static int close = 2131165296;

        public static int close_circle_outline = 2131165297;

        public static int color_cursor = 2131165298;

        public static int diaolog_pay_bg = 2131165299;

        public static int edit_text_background = 2131165300;

        public static int gradient_toast = 2131165301;

        public static int help_circle_outline = 2131165302;

        public static int ic_add = 2131165303;

        public static int ic_back = 2131165304;

        public static int ic_clicker = 2131165311;

        public static int ic_launcher_background = 2131165312;

        public static int ic_launcher_foreground = 2131165313;

        public static int ic_play = 2131165314;

        public static int ic_setting = 2131165315;

        public static int ic_settings = 2131165316;

        public static int icon_bot = 2131165317;

        public static int icon_close = 2131165318;

        public static int icon_marked = 2131165319;

        public static int instagram = 2131165320;

        public static int magnify = 2131165321;

        public static int my_background = 2131165322;

        public static int notification = 2131165323;

        public static int pause_circle_outline = 2131165337;

        public static int play_circle_outline = 2131165338;

        public static int plus_circle_outline = 2131165339;

        public static int pyment_bg = 2131165340;

        public static int pyment_edit_text_bg = 2131165341;

        public static int ripple_effect = 2131165342;

        public static int robot_happy_outline = 2131165343;

        public static int search_box = 2131165344;

        public static int widget_background = 2131165348;
    }

    public static final class font {
        private font() {}

        public static int regular = 2131230720;

        public static int sans = 2131230721;

        public static int zero = 2131230722;
    }

    public static final class id {
        private id() {}

        public static int VideoView = 2131296279;

        public static int bac = 2131296354;

        public static int bottom_navigation = 2131296362;

        public static int btn = 2131296367;

        public static int btn_account = 2131296368;

        public static int btn_add_sub_account = 2131296686;

        public static int btn_back = 2131296369;

        public static int btn_buy = 2131296370;

        public static int btn_cancel = 2131296371;

        public static int btn_chat = 2131296372;

        public static int btn_chat_bale = 2131296373;

        public static int btn_clicker = 2131296374;

        public static int btn_delete_acc = 2131296687;

        public static int btn_dialog_note = 2131296375;

        public static int btn_dont_show = 2131296376;

        public static int btn_exit = 2131296377;

        public static int btn_expand = 2131296688;

        public static int btn_extend = 2131296378;

        public static int btn_go_to_settings = 2131296379;

        public static int btn_gone = 2131296380;

        public static int btn_insta = 2131296381;

        public static int btn_login_acc = 2131296689;

        public static int btn_pay = 2131296382;

        public static int btn_pay_2 = 2131296383;

        public static int btn_play = 2131296384;

        public static int btn_plus = 2131296385;

        public static int btn_reload = 2131296386;

        public static int btn_save = 2131296387;

        public static int btn_search = 2131296388;

        public static int btn_send = 2131296389;

        public static int btn_setting = 2131296390;

        public static int btn_show_bot = 2131296391;

        public static int btn_site = 2131296392;

        public static int btn_telgram = 2131296393;

        public static int btn_uto = 2131296394;

        public static int btn_video = 2131296395;

        public static int button = 2131296396;

        public static int chk_mobile = 2131296409;

        public static int chk_panel = 2131296410;

        public static int chk_time_start = 2131296411;

        public static int container_brokers = 2131296690;

        public static int container_sub_accounts = 2131296691;

        public static int crd_dialog = 2131296423;

        public static int developer = 2131296433;

        public static int edit_between = 2131296453;

        public static int edit_h = 2131296454;

        public static int edit_m = 2131296455;

        public static int edit_s = 2131296457;

        public static int edt_acc_name = 2131296692;

        public static int edt_discount = 2131296459;

        public static int edt_h = 2131296460;

        public static int edt_m = 2131296461;

        public static int edt_mail = 2131296462;

        public static int edt_ms = 2131296463;

        public static int edt_password = 2131296693;

        public static int edt_phone = 2131296464;

        public static int edt_s = 2131296465;

        public static int edt_search = 2131296466;

        public static int edt_time_between = 2131296467;

        public static int edt_time_end = 2131296468;

        public static int edt_username = 2131296694;

        public static int imageView6 = 2131296496;

        public static int imageView7 = 2131296497;

        public static int inner_layout = 2131296501;

        public static int layoutRoot = 2131296509;

        public static int lit = 2131296517;

        public static int lit_device = 2131296518;

        public static int lit_main = 2131296519;

        public static int lit_pay = 2131296520;

        public static int lit_result = 2131296521;

        public static int lit_row = 2131296522;

        public static int lit_serial = 2131296523;

        public static int lit_show_time = 2131296524;

        public static int lit_toolbar = 2131296525;

        public static int loading_container = 2131296526;

        public static int main_actionbar_txt = 2131296527;

        public static int order_buy = 2131296547;

        public static int order_sell = 2131296548;

        public static int payment = 2131296556;

        public static int prg_result = 2131296561;

        public static int progress = 2131296562;

        public static int progressBar = 2131296563;

        public static int recycler_view = 2131296569;

        public static int rlt_clicked = 2131296575;

        public static int scrollView = 2131296580;

        public static int spin_kit = 2131296603;

        public static int spn_price = 2131296606;

        public static int status_bar = 2131296620;

        public static int title_bot = 2131296648;

        public static int toast_text = 2131296650;

        public static int toolbar = 2131296652;

        public static int txt_account_count = 2131296695;

        public static int txt_broker_counter = 2131296696;

        public static int txt_broker_name = 2131296697;

        public static int txt_custom_rows = 2131296658;

        public static int txt_device = 2131296659;

        public static int txt_email = 2131296660;

        public static int txt_expire_d = 2131296661;

        public static int txt_name = 2131296662;

        public static int txt_pay_2 = 2131296663;

        public static int txt_phone = 2131296664;

        public static int txt_result = 2131296665;

        public static int txt_serial = 2131296666;

        public static int txt_splash = 2131296667;

        public static int txt_status = 2131296668;

        public static int txt_sub_name = 2131296698;

        public static int txt_sub_status = 2131296699;

        public static int txt_time = 2131296669;

        public static int txt_title = 2131296670;

        public static int txt_title_pay = 2131296671;

        public static int web = 2131296685;
    }

    public static final class layout {
        private layout() {}

        public static int activity_agah = 2131492892;

        public static int activity_amin = 2131492893;

        public static int activity_broker = 2131492894;

        public static int activity_broker_accounts = 2131492935;

        public static int activity_exir = 2131492895;

        public static int activity_help = 2131492896;

        public static int activity_payment = 2131492897;

        public static int activity_plus = 2131492898;

        public static int activity_plus_m = 2131492899;

        public static int activity_splash = 2131492900;

        public static int activity_user = 2131492901;

        public static int activity_video = 2131492902;

        public static int adapter_broker = 2131492903;

        public static int agah_bot_setting = 2131492904;

        public static int btn_clicked = 2131492905;

        public static int custom_row_search = 2131492907;

        public static int custom_toast = 2131492908;

        public static int dialog_access_permission = 2131492909;

        public static int dialog_add_account = 2131492936;

        public static int dialog_error = 2131492910;

        public static int dialog_exit = 2131492911;

        public static int dialog_loading = 2131492912;

        public static int dialog_loading_pay = 2131492913;

        public static int dialog_note = 2131492914;

        public static int dialog_overlay_permission = 2131492915;

        public static int dialog_setting = 2131492916;

        public static int dialog_update_app = 2131492917;

        public static int dialog_warning = 2131492918;

        public static int exir_bot_setting = 2131492919;

        public static int item_broker_card = 2131492937;

        public static int item_spiner = 2131492922;

        public static int item_sub_account_row = 2131492938;

        public static int plus_bot_setting = 2131492929;

        public static int widget = 2131492934;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;

        public static int ic_launcher_foreground = 2131558401;

        public static int ic_launcher_round = 2131558402;
    }

    public static final class string {
        private string() {}

        public static int accessibility_service_description = 2131623963;

        public static int accessibility_service_id = 2131623964;

        public static int accessibility_service_name = 2131623965;

        public static int app_name = 2131623967;

        public static int point = 2131623975;

        public static int search = 2131623976;

        public static int version_app = 2131623979;

        public static int warning = 2131623980;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131689477;

        public static int LywActionMode = 2131689638;

        public static int PauseDialog = 2131689639;

        public static int PauseDialogAnimation = 2131689640;

        public static int SwitchButton = 2131689716;

        public static int Theme = 2131689773;

        public static int Theme_Transparent = 2131689796;

        public static int checkbox = 2131689882;

        public static int my_checkbox_style = 2131689883;

        public static int splashTheme = 2131689884;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] RtlMaterialSpinner = {2130903167, 2130903172, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454};

        public static int RtlMaterialSpinner_colorAccent = 0;

        public static int RtlMaterialSpinner_colorControlNormal = 1;

        public static int RtlMaterialSpinner_ms_alignLabels = 2;

        public static int RtlMaterialSpinner_ms_arrowColor = 3;

        public static int RtlMaterialSpinner_ms_arrowSize = 4;

        public static int RtlMaterialSpinner_ms_baseColor = 5;

        public static int RtlMaterialSpinner_ms_enableErrorLabel = 6;

        public static int RtlMaterialSpinner_ms_enableFloatingLabel = 7;

        public static int RtlMaterialSpinner_ms_error = 8;

        public static int RtlMaterialSpinner_ms_errorColor = 9;

        public static int RtlMaterialSpinner_ms_floatingLabelColor = 10;

        public static int RtlMaterialSpinner_ms_floatingLabelText = 11;

        public static int RtlMaterialSpinner_ms_highlightColor = 12;

        public static int RtlMaterialSpinner_ms_hint = 13;

        public static int RtlMaterialSpinner_ms_hintColor = 14;

        public static int RtlMaterialSpinner_ms_hintTextSize = 15;

        public static int RtlMaterialSpinner_ms_isRtl = 16;

        public static int RtlMaterialSpinner_ms_nbErrorLines = 17;

        public static int RtlMaterialSpinner_ms_thickness = 18;

        public static int RtlMaterialSpinner_ms_thickness_error = 19;

        public static int RtlMaterialSpinner_ms_typeface = 20;
    }

    public static final class xml {
        private xml() {}

        public static int config = 2131820544;
    }
}
