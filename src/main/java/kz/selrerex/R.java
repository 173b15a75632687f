package kz.selrerex;

public final class R {
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int[] ButtonBarContainerTheme = {
            0x7f010003, 0x7f010004
        };
        public static final int[] LoadingImageView = {
            0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int[] SignInButton = {
            0x7f010008, 0x7f010009, 0x7f01000a
        };
    }
    public static final class xml {
        public static final int mpref_general = 0x7f050000;
        public static final int pref_general = 0x7f050001;
        public static final int pref_headers = 0x7f050002;
        public static final int pref_notification = 0x7f050003;
    }
    public static final class style {
        public static final int FullscreenActionBarStyle = 0x7f090000;
        public static final int FullscreenTheme = 0x7f090001;
        public static final int AppTheme = 0x7f090002;
        public static final int ButtonBar = 0x7f090003;
        public static final int ButtonBarButton = 0x7f090004;
        public static final int Theme_IAPTheme = 0x7f090005;
    }
    public static final class string {
        public static final int accept = 0x7f070000;
        public static final int common_google_play_services_enable_button = 0x7f070001;
        public static final int common_google_play_services_enable_text = 0x7f070002;
        public static final int common_google_play_services_enable_title = 0x7f070003;
        public static final int common_google_play_services_install_button = 0x7f070004;
        public static final int common_google_play_services_install_text = 0x7f070005;
        public static final int common_google_play_services_install_title = 0x7f070006;
        public static final int common_google_play_services_notification_ticker = 0x7f070007;
        public static final int common_google_play_services_unknown_issue = 0x7f070008;
        public static final int common_google_play_services_unsupported_text = 0x7f070009;
        public static final int common_google_play_services_update_button = 0x7f07000a;
        public static final int common_google_play_services_update_text = 0x7f07000b;
        public static final int common_google_play_services_update_title = 0x7f07000c;
        public static final int common_google_play_services_updating_text = 0x7f07000d;
        public static final int common_google_play_services_wear_update_text = 0x7f07000e;
        public static final int common_open_on_phone = 0x7f07000f;
        public static final int common_signin_button_text = 0x7f070010;
        public static final int common_signin_button_text_long = 0x7f070011;
        public static final int create_calendar_message = 0x7f070012;
        public static final int create_calendar_title = 0x7f070013;
        public static final int debug_menu_ad_information = 0x7f070014;
        public static final int debug_menu_creative_preview = 0x7f070015;
        public static final int debug_menu_title = 0x7f070016;
        public static final int debug_menu_troubleshooting = 0x7f070017;
        public static final int decline = 0x7f070018;
        public static final int store_picture_message = 0x7f070019;
        public static final int store_picture_title = 0x7f07001a;
        public static final int app_id = 0x7f07001b;
        public static final int app_name = 0x7f07001c;
        public static final int back = 0x7f07001d;
        public static final int banner_id = 0x7f07001e;
        public static final int bishop = 0x7f07001f;
        public static final int black_move = 0x7f070020;
        public static final int clear = 0x7f070021;
        public static final int errors = 0x7f070022;
        public static final int hints = 0x7f070023;
        public static final int knight = 0x7f070024;
        public static final int m_all = 0x7f070025;
        public static final int m_notshown = 0x7f070026;
        public static final int m_unsolved = 0x7f070027;
        public static final int next = 0x7f070028;
        public static final int play_button = 0x7f070029;
        public static final int points = 0x7f07002a;
        public static final int points_shown = 0x7f07002b;
        public static final int points_solved = 0x7f07002c;
        public static final int pref_boardstyle = 0x7f07002d;
        public static final int pref_header_general = 0x7f07002e;
        public static final int pref_piecesize = 0x7f07002f;
        public static final int pref_piecestyle = 0x7f070030;
        public static final int pref_seconds = 0x7f070031;
        public static final int pref_show_tasks = 0x7f070032;
        public static final int pref_title_enable_hints = 0x7f070033;
        public static final int pref_title_rotate_board = 0x7f070034;
        public static final int pref_title_sync_frequency = 0x7f070035;
        public static final int problem_solved = 0x7f070036;
        public static final int promotion = 0x7f070037;
        public static final int puzzle_button = 0x7f070038;
        public static final int queen = 0x7f070039;
        public static final int repeat = 0x7f07003a;
        public static final int rook = 0x7f07003b;
        public static final int settings = 0x7f07003c;
        public static final int shown_tasks = 0x7f07003d;
        public static final int solved_tasks = 0x7f07003e;
        public static final int title_activity_results = 0x7f07003f;
        public static final int title_activity_settings = 0x7f070040;
        public static final int title_activity_splash = 0x7f070041;
        public static final int white_move = 0x7f070042;
        public static final int wrong_move = 0x7f070043;
    }
    public static final class raw {
        public static final int book = 0x7f060000;
        public static final int taskbook = 0x7f060001;
    }
    public static final class menu {
        public static final int results = 0x7f0e0000;
    }
    public static final class layout {
        public static final int activity_fullscreen = 0x7f030000;
        public static final int activity_results = 0x7f030001;
        public static final int activity_splash = 0x7f030002;
        public static final int item_results = 0x7f030003;
        public static final int my_toast = 0x7f030004;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0d0000;
    }
    public static final class id {
        public static final int action_settings = 0x7f0b001d;
        public static final int adjust_height = 0x7f0b0002;
        public static final int adjust_width = 0x7f0b0001;
        public static final int auto = 0x7f0b0008;
        public static final int btn4Id = 0x7f0b0009;
        public static final int buttonClear = 0x7f0b0014;
        public static final int custom_toast_layout_id = 0x7f0b001b;
        public static final int dark = 0x7f0b0006;
        public static final int dummy_button = 0x7f0b0012;
        public static final int dummy_button2 = 0x7f0b0015;
        public static final int fullscreen_content = 0x7f0b0010;
        public static final int fullscreen_content_controls = 0x7f0b0011;
        public static final int icon_only = 0x7f0b0005;
        public static final int light = 0x7f0b0007;
        public static final int linearLayout1 = 0x7f0b0016;
        public static final int list = 0x7f0b0013;
        public static final int none = 0x7f0b0000;
        public static final int standard = 0x7f0b0003;
        public static final int tViewId = 0x7f0b000a;
        public static final int tvErrors = 0x7f0b0019;
        public static final int tvHints = 0x7f0b001a;
        public static final int tvPoints = 0x7f0b0018;
        public static final int tvText = 0x7f0b0017;
        public static final int text = 0x7f0b001c;
        public static final int text2Id = 0x7f0b000b;
        public static final int text3Id = 0x7f0b000c;
        public static final int txt1Id = 0x7f0b000d;
        public static final int txt2Id = 0x7f0b000e;
        public static final int txt3Id = 0x7f0b000f;
        public static final int wide = 0x7f0b0004;
    }
    public static final class drawable {
        public static final int bishop_b1 = 0x7f020000;
        public static final int bishop_b2 = 0x7f020001;
        public static final int bishop_w1 = 0x7f020002;
        public static final int bishop_w2 = 0x7f020003;
        public static final int selrerex_2 = 0x7f020004;
        public static final int common_full_open_on_phone = 0x7f020005;
        public static final int common_google_signin_btn_icon_dark = 0x7f020006;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020007;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020008;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020009;
        public static final int common_google_signin_btn_icon_disabled = 0x7f02000a;
        public static final int common_google_signin_btn_icon_light = 0x7f02000b;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000c;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000d;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f02000e;
        public static final int common_google_signin_btn_text_dark = 0x7f02000f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020010;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020011;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020012;
        public static final int common_google_signin_btn_text_disabled = 0x7f020013;
        public static final int common_google_signin_btn_text_light = 0x7f020014;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020015;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020016;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f020017;
        public static final int googleg_disabled_color_18 = 0x7f020018;
        public static final int googleg_standard_color_18 = 0x7f020019;
        public static final int ic_launcher = 0x7f02001a;
        public static final int ic_launcher2 = 0x7f02001b;
        public static final int king_b1 = 0x7f02001c;
        public static final int king_b2 = 0x7f02001d;
        public static final int king_w1 = 0x7f02001e;
        public static final int king_w2 = 0x7f02001f;
        public static final int knight_b1 = 0x7f020020;
        public static final int knight_b2 = 0x7f020021;
        public static final int knight_w1 = 0x7f020022;
        public static final int knight_w2 = 0x7f020023;
        public static final int pawn_b1 = 0x7f020024;
        public static final int pawn_b2 = 0x7f020025;
        public static final int pawn_w1 = 0x7f020026;
        public static final int pawn_w2 = 0x7f020027;
        public static final int qq = 0x7f020028;
        public static final int queen_b1 = 0x7f020029;
        public static final int queen_b2 = 0x7f02002a;
        public static final int queen_w1 = 0x7f02002b;
        public static final int queen_w2 = 0x7f02002c;
        public static final int rook_b1 = 0x7f02002d;
        public static final int rook_b2 = 0x7f02002e;
        public static final int rook_w1 = 0x7f02002f;
        public static final int rook_w2 = 0x7f020030;
        public static final int square = 0x7f020031;
        public static final int square_b2 = 0x7f020032;
        public static final int square_b3 = 0x7f020033;
        public static final int square_w2 = 0x7f020034;
        public static final int square_w3 = 0x7f020035;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0c0000;
        public static final int activity_vertical_margin = 0x7f0c0001;
    }
    public static final class color {
        public static final int black_overlay = 0x7f0a0000;
        public static final int common_google_signin_btn_text_dark = 0x7f0a0009;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0a0001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0a0002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0a0003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0a0004;
        public static final int common_google_signin_btn_text_light = 0x7f0a000a;
        public static final int common_google_signin_btn_text_light_default = 0x7f0a0005;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0a0006;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0a0007;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0a0008;
        public static final int common_google_signin_btn_tint = 0x7f0a000b;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int metaButtonBarButtonStyle = 0x7f010004;
        public static final int metaButtonBarStyle = 0x7f010003;
        public static final int imageAspectRatioAdjust = 0x7f010005;
        public static final int imageAspectRatio = 0x7f010006;
        public static final int circleCrop = 0x7f010007;
        public static final int buttonSize = 0x7f010008;
        public static final int colorScheme = 0x7f010009;
        public static final int scopeUris = 0x7f01000a;
    }
    public static final class array {
        public static final int boardstyle_options = 0x7f080000;
        public static final int boardstyle_values = 0x7f080001;
        public static final int piecesize_options = 0x7f080002;
        public static final int piecesize_values = 0x7f080003;
        public static final int piecestyle_options = 0x7f080004;
        public static final int piecestyle_values = 0x7f080005;
        public static final int pref_sync_frequency_titles = 0x7f080006;
        public static final int pref_sync_frequency_values = 0x7f080007;
        public static final int seconds_options = 0x7f080008;
        public static final int seconds_values = 0x7f080009;
        public static final int tasks_options = 0x7f08000a;
        public static final int tasks_options_values = 0x7f08000b;
    }
    public static final class anim {
        public static final int fade_in = 0x7f040000;
        public static final int fade_out = 0x7f040001;
        public static final int move_right_to_left = 0x7f040002;
        public static final int zoom_in = 0x7f040003;
    }
}
