package com.galrelor;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131099681;

    public static final int colorAccent = 2131099700;

    public static final int colorPrimary = 2131099701;

    public static final int colorPrimaryDark = 2131099702;

    public static final int colorSecondary = 2131099703;

    public static final int grey = 2131100613;

    public static final int ic_launcher_background = 2131100616;

    public static final int purple_200 = 2131101285;

    public static final int purple_500 = 2131101286;

    public static final int purple_700 = 2131101287;

    public static final int teal_200 = 2131101301;

    public static final int teal_700 = 2131101302;

    public static final int white = 2131101307;

    public static final int appcolor = 2131101308;

    public static final int blue = 2131101309;

    public static final int line_color = 2131101310;

    public static final int red = 2131101311;

    private color() {}
  }

  public static final class dimen {
    public static final int particle_radius = 2131166665;

    private dimen() {}
  }

  public static final class drawable {
    public static final int app_icon = 2131230844;

    public static final int banner1 = 2131230847;

    public static final int bg_blur = 2131230848;

    public static final int bg_bottom_bar = 2131230849;

    public static final int bg_bottom_item = 2131230850;

    public static final int bg_chip_disable = 2131230851;

    public static final int bg_chip_enable = 2131230852;

    public static final int bg_curve_line = 2131230853;

    public static final int bg_customer_support = 2131230854;

    public static final int bg_dailog_header = 2131230855;

    public static final int bg_dailog_how_it_works = 2131230856;

    public static final int bg_deposit_image = 2131230857;

    public static final int bg_dotted_screenshot = 2131230858;

    public static final int bg_exch_games = 2131230859;

    public static final int bg_green = 2131230860;

    public static final int bg_hand_qr = 2131230861;

    public static final int bg_how_works2 = 2131230862;

    public static final int bg_icon_background = 2131230863;

    public static final int bg_image_notificaton = 2131230864;

    public static final int bg_image_placeholder = 2131230865;

    public static final int bg_instant_deposit = 2131230866;

    public static final int bg_market_header_left = 2131230867;

    public static final int bg_market_header_right = 2131230868;

    public static final int bg_match = 2131230869;

    public static final int bg_one_click_registration = 2131230870;

    public static final int bg_progress_deposit = 2131230871;

    public static final int bg_promotion = 2131230872;

    public static final int bg_red = 2131230873;

    public static final int bg_referel_banner = 2131230874;

    public static final int bg_secure_and_trusted = 2131230875;

    public static final int bg_selected_bottom_item = 2131230876;

    public static final int bg_side_border = 2131230877;

    public static final int bg_side_shadow = 2131230878;

    public static final int bg_super_fast_withdrawal = 2131230880;

    public static final int bg_timer = 2131230881;

    public static final int bg_toast_error = 2131230882;

    public static final int bg_toast_info = 2131230883;

    public static final int bg_toast_success = 2131230884;

    public static final int bg_trending = 2131230885;

    public static final int bg_vip = 2131230886;

    public static final int bg_wagger_img = 2131230887;

    public static final int btn_logout = 2131230892;

    public static final int btn_quick_bet = 2131230893;

    public static final int btn_quickbet = 2131230894;

    public static final int btn_register = 2131230899;

    public static final int btn_signin = 2131230900;

    public static final int cricket_team1 = 2131230939;

    public static final int cricket_team2 = 2131230940;

    public static final int deposit_anim = 2131231101;

    public static final int deposit_offer = 2131231102;

    public static final int down_image = 2131231108;

    public static final int game1 = 2131231109;

    public static final int header_grehoundracing = 2131231112;

    public static final int header_horse_racing = 2131231113;

    public static final int ic_account_icon = 2131231114;

    public static final int ic_account_statement = 2131231115;

    public static final int ic_add = 2131231116;

    public static final int ic_afiliate = 2131231117;

    public static final int ic_all = 2131231118;

    public static final int ic_all_games = 2131231119;

    public static final int ic_all_sports = 2131231120;

    public static final int ic_american_football = 2131231121;

    public static final int ic_arrow_design = 2131231123;

    public static final int ic_arrow_down = 2131231124;

    public static final int ic_arrow_fold_right = 2131231125;

    public static final int ic_arrow_left = 2131231126;

    public static final int ic_arrow_left_vip = 2131231127;

    public static final int ic_arrow_right = 2131231128;

    public static final int ic_arrow_right_vip = 2131231129;

    public static final int ic_arrow_top = 2131231130;

    public static final int ic_arrow_up = 2131231131;

    public static final int ic_athletics = 2131231132;

    public static final int ic_avaitor = 2131231133;

    public static final int ic_back_arrow = 2131231134;

    public static final int ic_badmintion = 2131231135;

    public static final int ic_ball = 2131231136;

    public static final int ic_bandy = 2131231137;

    public static final int ic_bank = 2131231138;

    public static final int ic_baseball = 2131231139;

    public static final int ic_basketball = 2131231140;

    public static final int ic_bell = 2131231141;

    public static final int ic_betting_pl = 2131231142;

    public static final int ic_bonus_list = 2131231143;

    public static final int ic_bonus_promo = 2131231144;

    public static final int ic_book = 2131231145;

    public static final int ic_bowling = 2131231146;

    public static final int ic_boxing = 2131231147;

    public static final int ic_burger_menu = 2131231148;

    public static final int ic_call = 2131231149;

    public static final int ic_cashout = 2131231156;

    public static final int ic_casino = 2131231157;

    public static final int ic_casino_games_icon = 2131231158;

    public static final int ic_center = 2131231159;

    public static final int ic_change_password = 2131231160;

    public static final int ic_chess = 2131231161;

    public static final int ic_chip = 2131231162;

    public static final int ic_clock = 2131231164;

    public static final int ic_close = 2131231166;

    public static final int ic_coin = 2131231167;

    public static final int ic_copy = 2131231168;

    public static final int ic_cricinfo = 2131231169;

    public static final int ic_cricket = 2131231170;

    public static final int ic_crown = 2131231171;

    public static final int ic_current_balance = 2131231172;

    public static final int ic_curve_portion = 2131231173;

    public static final int ic_cycling = 2131231174;

    public static final int ic_dart = 2131231175;

    public static final int ic_date = 2131231176;

    public static final int ic_daymode = 2131231177;

    public static final int ic_deposit = 2131231178;

    public static final int ic_down_arrow = 2131231179;

    public static final int ic_drawer_dark_mode = 2131231180;

    public static final int ic_edit = 2131231181;

    public static final int ic_email = 2131231182;

    public static final int ic_enable_score = 2131231183;

    public static final int ic_esports = 2131231184;

    public static final int ic_facebook = 2131231185;

    public static final int ic_fav = 2131231186;

    public static final int ic_fav_star = 2131231187;

    public static final int ic_favourite = 2131231188;

    public static final int ic_filter = 2131231189;

    public static final int ic_fingurprint = 2131231190;

    public static final int ic_football = 2131231191;

    public static final int ic_formula1 = 2131231192;

    public static final int ic_general_setting = 2131231193;

    public static final int ic_golf = 2131231194;

    public static final int ic_google = 2131231195;

    public static final int ic_gpay = 2131231196;

    public static final int ic_green_live = 2131231197;

    public static final int ic_greyhound_racing = 2131231198;

    public static final int ic_handball = 2131231199;

    public static final int ic_hattrickk_ssmall_dark = 2131231200;

    public static final int ic_heart = 2131231201;

    public static final int ic_heart_fill = 2131231202;

    public static final int ic_highlight_header = 2131231203;

    public static final int ic_hockey = 2131231204;

    public static final int ic_home = 2131231205;

    public static final int ic_horse_racing = 2131231206;

    public static final int ic_how_its_work = 2131231207;

    public static final int ic_how_work = 2131231208;

    public static final int ic_ice_hockey = 2131231209;

    public static final int ic_image_screenshot = 2131231210;

    public static final int ic_info = 2131231211;

    public static final int ic_inplay = 2131231212;

    public static final int ic_jetx = 2131231213;

    public static final int ic_kabaddi = 2131231214;

    public static final int ic_key = 2131231215;

    public static final int ic_launcher_background = 2131231217;

    public static final int ic_launcher_foreground = 2131231218;

    public static final int ic_live = 2131231219;

    public static final int ic_live_casino = 2131231220;

    public static final int ic_live_chat = 2131231221;

    public static final int ic_live_tv = 2131231222;

    public static final int ic_locked = 2131231223;

    public static final int ic_logo = 2131231224;

    public static final int ic_logout = 2131231225;

    public static final int ic_long_arrow_right = 2131231226;

    public static final int ic_market_live = 2131231230;

    public static final int ic_minus = 2131231231;

    public static final int ic_mixed_martial_arts = 2131231232;

    public static final int ic_mobile = 2131231233;

    public static final int ic_motor_sports = 2131231234;

    public static final int ic_mouse = 2131231235;

    public static final int ic_navigation = 2131231240;

    public static final int ic_netball = 2131231241;

    public static final int ic_new = 2131231242;

    public static final int ic_news = 2131231243;

    public static final int ic_no_internet = 2131231244;

    public static final int ic_notification = 2131231245;

    public static final int ic_notification_offline = 2131231246;

    public static final int ic_one_click_bet = 2131231247;

    public static final int ic_open_bets = 2131231248;

    public static final int ic_password_off = 2131231249;

    public static final int ic_password_visible = 2131231250;

    public static final int ic_paytm = 2131231251;

    public static final int ic_phone = 2131231252;

    public static final int ic_phonepe = 2131231253;

    public static final int ic_play = 2131231254;

    public static final int ic_plus = 2131231255;

    public static final int ic_politics = 2131231256;

    public static final int ic_popular = 2131231257;

    public static final int ic_profile = 2131231258;

    public static final int ic_promotion = 2131231259;

    public static final int ic_promotion_drawer = 2131231260;

    public static final int ic_question = 2131231261;

    public static final int ic_real_balance = 2131231262;

    public static final int ic_red_closed = 2131231263;

    public static final int ic_refer = 2131231264;

    public static final int ic_refer_earn = 2131231265;

    public static final int ic_reject = 2131231266;

    public static final int ic_rugby_union = 2131231268;

    public static final int ic_running_market_setting = 2131231269;

    public static final int ic_ruppee = 2131231270;

    public static final int ic_scoreboard = 2131231271;

    public static final int ic_search = 2131231272;

    public static final int ic_selected_eye = 2131231274;

    public static final int ic_setting_menu = 2131231275;

    public static final int ic_setting_new = 2131231276;

    public static final int ic_share = 2131231277;

    public static final int ic_snooker = 2131231278;

    public static final int ic_soccer = 2131231279;

    public static final int ic_space = 2131231280;

    public static final int ic_spin = 2131231281;

    public static final int ic_spin_color = 2131231282;

    public static final int ic_spin_crown = 2131231283;

    public static final int ic_spin_star = 2131231284;

    public static final int ic_sport = 2131231285;

    public static final int ic_sport_drawer = 2131231286;

    public static final int ic_squash = 2131231287;

    public static final int ic_star = 2131231288;

    public static final int ic_star_fill = 2131231289;

    public static final int ic_star_score = 2131231290;

    public static final int ic_star_unfill = 2131231291;

    public static final int ic_statement = 2131231292;

    public static final int ic_statistics = 2131231293;

    public static final int ic_tabble_tennis = 2131231294;

    public static final int ic_team1 = 2131231295;

    public static final int ic_team2 = 2131231296;

    public static final int ic_telegram = 2131231297;

    public static final int ic_tennis = 2131231298;

    public static final int ic_terms = 2131231299;

    public static final int ic_timer = 2131231300;

    public static final int ic_timer_background = 2131231301;

    public static final int ic_toolbar_end = 2131231302;

    public static final int ic_toolbar_start = 2131231303;

    public static final int ic_tournament = 2131231304;

    public static final int ic_transaction = 2131231305;

    public static final int ic_trend = 2131231306;

    public static final int ic_tv = 2131231307;

    public static final int ic_unlock = 2131231308;

    public static final int ic_upcoming_drawer = 2131231309;

    public static final int ic_upi = 2131231310;

    public static final int ic_upload = 2131231311;

    public static final int ic_user_profile = 2131231312;

    public static final int ic_username = 2131231313;

    public static final int ic_utr_transaction = 2131231314;

    public static final int ic_verified = 2131231315;

    public static final int ic_video_new = 2131231316;

    public static final int ic_vip_bonus = 2131231317;

    public static final int ic_vip_casino = 2131231318;

    public static final int ic_vip_cup = 2131231319;

    public static final int ic_vip_reward = 2131231320;

    public static final int ic_vip_sports = 2131231321;

    public static final int ic_virtual = 2131231322;

    public static final int ic_virtual_cricket = 2131231323;

    public static final int ic_virtual_sport = 2131231324;

    public static final int ic_volleyball = 2131231325;

    public static final int ic_volume_off = 2131231326;

    public static final int ic_volume_up = 2131231327;

    public static final int ic_vs = 2131231328;

    public static final int ic_vs_dark = 2131231329;

    public static final int ic_wallet = 2131231330;

    public static final int ic_wallets = 2131231331;

    public static final int ic_whatsapp = 2131231332;

    public static final int ic_withdraw_balance = 2131231333;

    public static final int icon_cashout = 2131231334;

    public static final int icon_casino = 2131231335;

    public static final int icon_sport = 2131231336;

    public static final int icon_tournament = 2131231337;

    public static final int img = 2131231338;

    public static final int img_1 = 2131231339;

    public static final int img_secure_payment = 2131231340;

    public static final int img_users = 2131231341;

    public static final int list_shimmer = 2131231343;

    public static final int live = 2131231344;

    public static final int loader_button = 2131231345;

    public static final int notification_error_icon = 2131231412;

    public static final int notification_success_icon = 2131231415;

    public static final int open_bet_icon = 2131231420;

    public static final int payment_qr_code = 2131231423;

    public static final int placebet_loader = 2131231424;

    public static final int played_title_bg = 2131231425;

    public static final int profile_image = 2131231426;

    public static final int register_bg = 2131231427;

    public static final int register_girl = 2131231428;

    public static final int shimmer_loader = 2131231429;

    public static final int spin_wheel_background = 2131231430;

    public static final int spin_wheel_center = 2131231431;

    public static final int spin_wheel_tick = 2131231432;

    public static final int top_casino_text = 2131231436;

    public static final int top_section_text = 2131231437;

    public static final int up_image = 2131231438;

    public static final int upi_background = 2131231439;

    public static final int upi_phone_background = 2131231440;

    public static final int back_icon = 2131231441;

    public static final int ic_bet_slip = 2131231442;

    public static final int ic_close_cancel = 2131231443;

    public static final int ic_codes = 2131231444;

    public static final int ic_heart_bold = 2131231445;

    public static final int ic_none_bet = 2131231446;

    public static final int ic_register_pw = 2131231447;

    public static final int ic_search_bar = 2131231448;

    public static final int ic_trending_arrow = 2131231449;

    public static final int ic_tv_show = 2131231450;

    public static final int ic_user_one = 2131231451;

    public static final int play_button = 2131231452;

    public static final int poster = 2131231453;

    private drawable() {}
  }

  public static final class font {
    public static final int opensansbolditalic = 2131296256;

    private font() {}
  }

  public static final class id {
    public static final int cb_agree = 2131361792;

    public static final int btn_accept = 2131361793;

    private id() {}
  }

  public static final class layout {
    public static final int activity_terms_condition = 2131492892;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131623936;

    public static final int ic_launcher_foreground = 2131623937;

    public static final int ic_launcher_round = 2131623938;

    private mipmap() {}
  }

  public static final class raw {
    public static final int cracker = 2131755008;

    public static final int fail = 2131755009;

    public static final int fast_spin = 2131755010;

    public static final int medium_spin = 2131755012;

    public static final int no_internet = 2131755013;

    public static final int notification = 2131755014;

    public static final int notification_sound = 2131755015;

    public static final int party = 2131755016;

    public static final int save_and_checkout = 2131755017;

    public static final int shimmer = 2131755018;

    public static final int slow_spin = 2131755019;

    public static final int spin_collect = 2131755020;

    public static final int spin_sound = 2131755021;

    public static final int success_result = 2131755022;

    public static final int update = 2131755023;

    private raw() {}
  }

  public static final class string {
    public static final int ac_to_pattern = 2131820571;

    public static final int app_name = 2131820573;

    public static final int cancel_small = 2131820589;

    public static final int custom_time_to_match_date = 2131820809;

    public static final int default_notification_channel_id = 2131820811;

    public static final int error_field_same_password = 2131820816;

    public static final int error_msg_multi_login = 2131820818;

    public static final int error_no_internet_connection = 2131820819;

    public static final int error_server_error = 2131820820;

    public static final int exposure = 2131820831;

    public static final int from_match_date = 2131820838;

    public static final int from_pattern = 2131820839;

    public static final int from_pattern_liability = 2131820840;

    public static final int from_pattern_statement = 2131820841;

    public static final int gcm_defaultSenderId = 2131820842;

    public static final int google_api_key = 2131820843;

    public static final int google_app_id = 2131820844;

    public static final int google_crash_reporting_api_key = 2131820845;

    public static final int google_storage_bucket = 2131820846;

    public static final int iagree = 2131820848;

    public static final int lbl_ball_started = 2131820853;

    public static final int lbl_market_closed = 2131820854;

    public static final int lbl_market_inactive = 2131820855;

    public static final int lbl_market_suspended = 2131820856;

    public static final int lbl_no_limit = 2131820857;

    public static final int lbl_please_wait = 2131820858;

    public static final int lbl_setting = 2131820859;

    public static final int lbl_today = 2131820860;

    public static final int lbl_tomorrow = 2131820861;

    public static final int lbl_withdrawable = 2131820862;

    public static final int menu_account_statement = 2131820966;

    public static final int menu_open_bets = 2131820967;

    public static final int menu_transaction_history = 2131820968;

    public static final int menu_user_profile = 2131820969;

    public static final int menu_wallets = 2131820970;

    public static final int msg_cannot_add_game_to_favourite = 2131820971;

    public static final int msg_cannot_remove_game_from_favourite = 2131820972;

    public static final int msg_please_click_on_agree_button_first = 2131820973;

    public static final int msg_pls_chooose_image_to_continue = 2131820974;

    public static final int no_internet_connection = 2131821038;

    public static final int no_playable_video = 2131821039;

    public static final int password_validation_msg = 2131821046;

    public static final int permission_denied_message = 2131821051;

    public static final int permission_required = 2131821052;

    public static final int pl_cash = 2131821053;

    public static final int pl_market = 2131821054;

    public static final int pl_point = 2131821055;

    public static final int project_id = 2131821056;

    public static final int ruppee_symbol = 2131821059;

    public static final int ruppee_symbol_0 = 2131821060;

    public static final int send_to = 2131821066;

    public static final int to_pattern_liability = 2131821073;

    public static final int to_pattern_with_second = 2131821074;

    public static final int toast_added = 2131821075;

    public static final int toast_closed = 2131821076;

    public static final int toast_odd_must_be_between = 2131821077;

    public static final int toast_odd_must_be_higher = 2131821078;

    public static final int toast_odd_must_be_lower = 2131821079;

    public static final int toast_something_went_wrong = 2131821080;

    public static final int toast_stack_must_be_between = 2131821081;

    public static final int toast_stack_must_be_greater = 2131821082;

    public static final int toast_stack_must_be_greater_than_max_stake = 2131821083;

    public static final int toast_stack_required = 2131821084;

    public static final int update_app_name = 2131821087;

    public static final int website_url = 2131821088;

    public static final int whatsapp_deposit = 2131821089;

    public static final int active_wager = 2131821090;

    public static final int bonus = 2131821091;

    public static final int demo_bonus = 2131821092;

    public static final int inactive_wager = 2131821093;

    public static final int main_wallet = 2131821094;

    public static final int no_bonus_found = 2131821095;

    public static final int password = 2131821096;

    public static final int restore_galrelor = 2131821097;

    public static final int telegram = 2131821098;

    public static final int terms_and_conditions = 2131821099;

    public static final int whatsapp = 2131821100;

    private string() {}
  }

  public static final class style {
    public static final int Theme_ComposeDemoApp = 2131886659;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 2132082688;

    public static final int data_extraction_rules = 2132082690;

    public static final int file_paths = 2132082691;

    public static final int network_security_config = 2132082693;

    public static final int provider_paths = 2132082694;

    private xml() {}
  }
}
