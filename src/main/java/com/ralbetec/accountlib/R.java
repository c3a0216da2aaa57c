package com.ralbetec.accountlib;

public final class R {

  private R() {}

  public static final class anim {
    public static final int anim_login_in = 2130771980;

    public static final int anim_login_out = 2130771981;

    private anim() {}
  }

  public static final class attr {
    public static final int gravity = 2130903429;

    public static final int img = 2130903460;

    private attr() {}
  }

  public static final class color {
    public static final int app_background = 2131034141;

    public static final int black = 2131034146;

    public static final int colorPrimary = 2131034160;

    public static final int colorPrimaryDark = 2131034161;

    public static final int color_222222 = 2131034162;

    public static final int color_626262 = 2131034163;

    public static final int color_6adeff = 2131034164;

    public static final int color_cacaca = 2131034165;

    public static final int color_dbe7fd = 2131034166;

    public static final int color_fefefe = 2131034167;

    public static final int color_ffcd91 = 2131034168;

    public static final int color_fffefe = 2131034169;

    public static final int color_ffffff = 2131034170;

    public static final int lightgray = 2131034219;

    public static final int purple_200 = 2131034315;

    public static final int purple_500 = 2131034316;

    public static final int purple_700 = 2131034317;

    public static final int teal_200 = 2131034331;

    public static final int teal_700 = 2131034332;

    public static final int text_light = 2131034335;

    public static final int transparent = 2131034338;

    public static final int white = 2131034339;

    private color() {}
  }

  public static final class dimen {
    public static final int agebtn_x = 2131099730;

    public static final int agebtn_y = 2131099731;

    public static final int fab_margin = 2131099795;

    public static final int i_have_read = 2131099806;

    public static final int input_textview1_size = 2131099807;

    public static final int input_textview2_size = 2131099808;

    public static final int input_title_size = 2131099809;

    public static final int login_button_text_size = 2131099813;

    public static final int login_button_x = 2131099814;

    public static final int login_button_y = 2131099815;

    public static final int logo_x = 2131099816;

    public static final int logo_y = 2131099817;

    public static final int notice_bt_x = 2131100048;

    public static final int notice_x = 2131100049;

    public static final int notice_y = 2131100050;

    public static final int tipword_as_button_size = 2131100078;

    public static final int tipword_size = 2131100079;

    private dimen() {}
  }

  public static final class drawable {
    public static final int drawable_login_checkbox = 2131165287;

    public static final int drawable_login_content = 2131165288;

    public static final int drawable_progressbar_style = 2131165289;

    public static final int drawable_toast_bg = 2131165290;

    private drawable() {}
  }

  public static final class id {
    public static final int FirstFragment = 2131230725;

    public static final int SecondFragment = 2131230733;

    public static final int action_FirstFragment_to_SecondFragment = 2131230770;

    public static final int action_SecondFragment_to_FirstFragment = 2131230771;

    public static final int age_tips = 2131230792;

    public static final int area_1 = 2131230800;

    public static final int area_2 = 2131230801;

    public static final int area_3 = 2131230802;

    public static final int area_3_2 = 2131230803;

    public static final int area_4 = 2131230804;

    public static final int area_4_2 = 2131230805;

    public static final int area_5 = 2131230806;

    public static final int area_indentify = 2131230807;

    public static final int btn_goto_create = 2131230823;

    public static final int btn_show_pwd = 2131230824;

    public static final int btn_show_pwd_repeat = 2131230825;

    public static final int center = 2131230829;

    public static final int check_1 = 2131230834;

    public static final int check_2 = 2131230835;

    public static final int check_3 = 2131230836;

    public static final int check_4 = 2131230837;

    public static final int checkbox_read = 2131230839;

    public static final int checks_line = 2131230841;

    public static final int create_account_account = 2131230863;

    public static final int create_account_pwd = 2131230864;

    public static final int create_account_pwd_repeat = 2131230865;

    public static final int goto_create_pwd = 2131230922;

    public static final int goto_phone_login = 2131230923;

    public static final int goto_pwd_login = 2131230924;

    public static final int goto_why_login_error = 2131230925;

    public static final int img_indentify = 2131230943;

    public static final int img_phone_small = 2131230944;

    public static final int img_phone_small_2 = 2131230945;

    public static final int img_phone_small_phone = 2131230946;

    public static final int img_phone_split = 2131230947;

    public static final int layout_bg = 2131230959;

    public static final int left = 2131230960;

    public static final int login_indentify_id = 2131230967;

    public static final int login_indentify_name = 2131230968;

    public static final int login_phoneNumber = 2131230969;

    public static final int login_phoneNumber_pre = 2131230970;

    public static final int login_pwd_phone = 2131230971;

    public static final int login_pwd_pwd = 2131230972;

    public static final int nav_graph = 2131231028;

    public static final int notice_read = 2131231039;

    public static final int pb = 2131231056;

    public static final int phone_code_btn = 2131231059;

    public static final int phone_code_btn2 = 2131231060;

    public static final int phone_identify_btn = 2131231061;

    public static final int phone_login_btn = 2131231062;

    public static final int right = 2131231076;

    public static final int show_phone = 2131231111;

    public static final int text_read_1 = 2131231171;

    public static final int text_read_2 = 2131231172;

    public static final int tv1 = 2131231201;

    public static final int tv2 = 2131231202;

    public static final int zt_logo = 2131231228;

    private id() {}
  }

  public static final class layout {
    public static final int activity_lib_notice = 2131427356;

    public static final int activity_lib_zt_create_account = 2131427357;

    public static final int activity_lib_zt_phone_login = 2131427358;

    public static final int activity_lib_zt_phone_login_code = 2131427359;

    public static final int view_lib_toast = 2131427455;

    private layout() {}
  }

  public static final class mipmap {
    public static final int agetips = 2131492864;

    public static final int btn_biyan = 2131492867;

    public static final int btn_denglu = 2131492868;

    public static final int btn_denglu02 = 2131492869;

    public static final int btn_fanhui = 2131492870;

    public static final int btn_zhengyan = 2131492871;

    public static final int checked_false = 2131492872;

    public static final int checked_true = 2131492873;

    public static final int ic_launcher = 2131492874;

    public static final int ic_launcher_round = 2131492875;

    public static final int img_01 = 2131492876;

    public static final int img_02 = 2131492877;

    public static final int img_04 = 2131492878;

    public static final int img_05 = 2131492879;

    public static final int img_fengexian = 2131492880;

    public static final int img_logo = 2131492881;

    public static final int img_yanzhengma = 2131492882;

    public static final int notice_bg = 2131492883;

    public static final int notice_btn = 2131492884;

    private mipmap() {}
  }

  public static final class navigation {
    public static final int nav_graph = 2131558400;

    private navigation() {}
  }

  public static final class string {
    public static final int app_name = 2131689510;

    public static final int first_fragment_label = 2131689523;

    public static final int hello_first_fragment = 2131689525;

    public static final int hello_second_fragment = 2131689526;

    public static final int next = 2131689587;

    public static final int previous = 2131689593;

    public static final int second_fragment_label = 2131689595;

    public static final int title_activity_base = 2131689597;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 2131755016;

    public static final int AppTheme_FullScreen = 2131755017;

    public static final int AppTheme_NoActionBar = 2131755018;

    public static final int AppTheme_SPLASH = 2131755019;

    public static final int Theme_RalbetecPlatLib = 2131755479;

    private style() {}
  }

  public static final class styleable {
    public static final int[] FastSlideBar = {
      2130903429, 2130903460
    };

    public static final int FastSlideBar_gravity = 0;

    public static final int FastSlideBar_img = 1;

    private styleable() {}
  }
}
