package jp.ne.calmebex.widgets;

public final class R {

    public static final class anim {
        public static final int actionbar_menu_in_anime = 0x7f040000;
        public static final int actionbar_menu_out_anime = 0x7f040001;
        public static final int purupuru = 0x7f040002;
        public static final int swap_drawer_in_anime = 0x7f040003;
        public static final int swap_drawer_out_anime = 0x7f040004;
        public static final int swap_trushbox_close_in_anime = 0x7f040005;
        public static final int swap_trushbox_close_out_anime = 0x7f040006;
        public static final int swap_trushbox_open_in_anime = 0x7f040007;
        public static final int swap_trushbox_open_out_anime = 0x7f040008;
        public static final int swap_workspace_in_anime = 0x7f040009;
        public static final int swap_workspace_out_anime = 0x7f04000a;
        public static final int widget_setting_shake = 0x7f04000b;
        public static final int widget_setting_shake_cycle = 0x7f04000c;
    }

    public static final class attr {
        public static final int anotherMonthColor = 0x7f010041;
        public static final int anotherMonthFontSize = 0x7f010054;
        public static final int anotherMonthViewStyle = 0x7f010042;
        public static final int anotherMonthViewStylePosition = 0x7f010043;
        public static final int autoScale = 0x7f010009;
        public static final int autoScaleDay = 0x7f010051;
        public static final int barNumber = 0x7f01003a;
        public static final int borderDirection = 0x7f010022;
        public static final int cellHeight = 0x7f010004;
        public static final int cellWidth = 0x7f010003;
        public static final int centerDotColor = 0x7f010038;
        public static final int centerDotRadius = 0x7f010039;
        public static final int centerPoint = 0x7f01002c;
        public static final int centerPointColor = 0x7f01002d;
        public static final int charPadding = 0x7f010013;
        public static final int col = 0x7f010067;
        public static final int courseJustification = 0x7f01000f;
        public static final int dateFormat = 0x7f010053;
        public static final int dayColor = 0x7f01003f;
        public static final int dayFontSize = 0x7f010047;
        public static final int dayHeight = 0x7f010057;
        public static final int dayJustification = 0x7f010049;
        public static final int dayKerning = 0x7f010048;
        public static final int dayNoVerticalSpace = 0x7f01004a;
        public static final int dayOfWeekBackground = 0x7f01005a;
        public static final int dayOfWeekBackgroundToday = 0x7f01005b;
        public static final int dayOfWeekColor = 0x7f01005c;
        public static final int dayOfWeekColorToday = 0x7f01005e;
        public static final int dayOfWeekFontSize = 0x7f010055;
        public static final int dayOfWeekHeight = 0x7f010058;
        public static final int dayOfWeekPadding = 0x7f01005f;
        public static final int dayOfWeekWidth = 0x7f010059;
        public static final int dayShowCurrent = 0x7f01004b;
        public static final int dayShowCurrentPadding = 0x7f01004e;
        public static final int dayShowCurrentPosition = 0x7f01004c;
        public static final int dayShowCurrentSize = 0x7f01004d;
        public static final int dayTypeface = 0x7f010046;
        public static final int dayWidth = 0x7f010056;
        public static final int divisionsColor = 0x7f010025;
        public static final int divisionsNumber = 0x7f01002a;
        public static final int drawDivisions = 0x7f010024;
        public static final int drawLevelLine = 0x7f010027;
        public static final int enableAnotherMonthWeekendColor = 0x7f01005d;
        public static final int expandLastWeek = 0x7f010052;
        public static final int fillColor = 0x7f010029;
        public static final int fixedRatioScale = 0x7f01001f;
        public static final int format = 0x7f01001c;
        public static final int groupTypeface = 0x7f010008;
        public static final int holidayColor = 0x7f010040;
        public static final int hourHandColor = 0x7f010030;
        public static final int hourHandLength = 0x7f01002e;
        public static final int hourHandPadding = 0x7f010031;
        public static final int hourHandScale = 0x7f010032;
        public static final int hourHandWidth = 0x7f01002f;
        public static final int iconAdd = 0x7f010064;
        public static final int iconAlign = 0x7f010063;
        public static final int iconScale = 0x7f010065;
        public static final int iconSize = 0x7f010062;
        public static final int imageMode = 0x7f010001;
        public static final int invisibleAtSinglePage = 0x7f010021;
        public static final int itemAutoRotate = 0x7f010070;
        public static final int itemBattery = 0x7f010071;
        public static final int itemBluetooth = 0x7f01006c;
        public static final int itemBrightness = 0x7f01006e;
        public static final int itemGPS = 0x7f01006d;
        public static final int itemMobileNetwork = 0x7f010072;
        public static final int itemSound = 0x7f01006f;
        public static final int itemWifi = 0x7f01006b;
        public static final int justification = 0x7f01000c;
        public static final int kerning = 0x7f01000b;
        public static final int levelLineColor = 0x7f010028;
        public static final int lock = 0x7f010014;
        public static final int marginScale = 0x7f010069;
        public static final int matchDirection = 0x7f010018;
        public static final int minuteHandColor = 0x7f010035;
        public static final int minuteHandLength = 0x7f010033;
        public static final int minuteHandPadding = 0x7f010036;
        public static final int minuteHandScale = 0x7f010037;
        public static final int minuteHandWidth = 0x7f010034;
        public static final int musicTimeFormat = 0x7f010073;
        public static final int noHorizontalSpace = 0x7f01006a;
        public static final int noPercent = 0x7f010023;
        public static final int noVerticalSpace = 0x7f01000a;
        public static final int orientation = 0x7f01001b;
        public static final int outlineColor = 0x7f010026;
        public static final int paddingScale = 0x7f010068;
        public static final int preferenceTitleText = 0x7f010006;
        public static final int ratioLeft = 0x7f010019;
        public static final int ratioRight = 0x7f01001a;
        public static final int ratioX = 0x7f010016;
        public static final int ratioY = 0x7f010017;
        public static final int reSize = 0x7f01001e;
        public static final int removeSpace = 0x7f010011;
        public static final int reverseSweep = 0x7f01003e;
        public static final int row = 0x7f010066;
        public static final int saturdayColor = 0x7f010044;
        public static final int scaleMode = 0x7f010000;
        public static final int scaleToFit = 0x7f01000e;
        public static final int screen = 0x7f010002;
        public static final int semiCircle = 0x7f01002b;
        public static final int showDayOfWeek = 0x7f01004f;
        public static final int showOtherMonth = 0x7f010050;
        public static final int spacing = 0x7f010012;
        public static final int startAngle = 0x7f01003d;
        public static final int stateLink = 0x7f010005;
        public static final int statusJustification = 0x7f01003b;
        public static final int themeName = 0x7f010010;
        public static final int timeFormat = 0x7f01003c;
        public static final int todayColor = 0x7f010045;
        public static final int type = 0x7f010020;
        public static final int typeface = 0x7f010007;
        public static final int underConstruction = 0x7f01000d;
        public static final int upperCase = 0x7f01001d;
        public static final int weekLines = 0x7f010060;
        public static final int weekOrientation = 0x7f010061;
        public static final int wordwrap = 0x7f010015;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f0b0000;
        public static final int ga_reportUncaughtExceptions = 0x7f0b0001;
    }

    public static final class color {
        public static final int boston_background_black = 0x7f090023;
        public static final int boston_background_white = 0x7f090024;
        public static final int boston_calendar_4th_today = 0x7f090030;
        public static final int boston_calendar_limited_today = 0x7f09002f;
        public static final int boston_calendar_n_today = 0x7f09002e;
        public static final int boston_calendar_p_today = 0x7f09002d;
        public static final int boston_graph_4th_gold = 0x7f090022;
        public static final int boston_graph_4th_pink = 0x7f090021;
        public static final int boston_graph_black = 0x7f09001c;
        public static final int boston_graph_gray = 0x7f09001b;
        public static final int boston_graph_limited_green = 0x7f090020;
        public static final int boston_graph_limited_pink = 0x7f09001f;
        public static final int boston_graph_orange = 0x7f09001e;
        public static final int boston_graph_white = 0x7f09001d;
        public static final int boston_more_background_4th_pink = 0x7f09002b;
        public static final int boston_more_background_4th_pink_pressed = 0x7f09002c;
        public static final int boston_more_background_limited_pink = 0x7f090029;
        public static final int boston_more_background_limited_pink_pressed = 0x7f09002a;
        public static final int boston_more_background_orange = 0x7f090025;
        public static final int boston_more_background_orange_pressed = 0x7f090026;
        public static final int boston_more_background_white = 0x7f090027;
        public static final int boston_more_background_white_pressed = 0x7f090028;
        public static final int boston_text_4th_gold = 0x7f090019;
        public static final int boston_text_4th_gray = 0x7f09001a;
        public static final int boston_text_black = 0x7f090012;
        public static final int boston_text_gray = 0x7f090015;
        public static final int boston_text_lightgray = 0x7f090014;
        public static final int boston_text_limited_green = 0x7f090017;
        public static final int boston_text_limited_lightgreen = 0x7f090018;
        public static final int boston_text_pink = 0x7f090016;
        public static final int boston_text_white = 0x7f090013;
        public static final int brussels_battery_2_background = 0x7f090034;
        public static final int brussels_black = 0x7f090037;
        public static final int brussels_calendar_2_background = 0x7f090033;
        public static final int brussels_clock_2_background = 0x7f090032;
        public static final int brussels_common_1_background = 0x7f090031;
        public static final int brussels_common_3_background = 0x7f090038;
        public static final int brussels_common_4_background = 0x7f09003b;
        public static final int brussels_musicplayer_2_background = 0x7f09003a;
        public static final int brussels_process_2_background = 0x7f090035;
        public static final int brussels_switch_2_background = 0x7f090036;
        public static final int brussels_white = 0x7f090039;
        public static final int dragdrop_trushbox = 0x7f09000d;
        public static final int dragdrop_trushbox_on = 0x7f09000e;
        public static final int leftnavi_button_colors = 0x7f090066;
        public static final int madrid_4th_black = 0x7f090060;
        public static final int madrid_4th_darkgray = 0x7f090063;
        public static final int madrid_4th_gray = 0x7f090062;
        public static final int madrid_4th_today = 0x7f090064;
        public static final int madrid_4th_white = 0x7f090061;
        public static final int madrid_black = 0x7f09004a;
        public static final int madrid_blue = 0x7f09003c;
        public static final int madrid_blueorient = 0x7f090048;
        public static final int madrid_calendar_n_sunday = 0x7f09004e;
        public static final int madrid_calendar_n_today = 0x7f09004f;
        public static final int madrid_calendar_p_sunday = 0x7f09004c;
        public static final int madrid_calendar_p_today = 0x7f09004d;
        public static final int madrid_darkgreen = 0x7f090043;
        public static final int madrid_darkpink = 0x7f090047;
        public static final int madrid_darkred = 0x7f09004b;
        public static final int madrid_darkred2 = 0x7f09003d;
        public static final int madrid_launcher_pink = 0x7f090055;
        public static final int madrid_launcher_yellow = 0x7f090054;
        public static final int madrid_lightblue = 0x7f090046;
        public static final int madrid_lightgreen = 0x7f090044;
        public static final int madrid_lightpurple = 0x7f090049;
        public static final int madrid_limited_background = 0x7f090056;
        public static final int madrid_limited_battery = 0x7f090058;
        public static final int madrid_limited_calendar_normal = 0x7f09005c;
        public static final int madrid_limited_calendar_other = 0x7f09005b;
        public static final int madrid_limited_calendar_sunday = 0x7f09005a;
        public static final int madrid_limited_calendar_today = 0x7f09005d;
        public static final int madrid_limited_clock = 0x7f090057;
        public static final int madrid_limited_launcher = 0x7f090059;
        public static final int madrid_limited_resource = 0x7f09005e;
        public static final int madrid_limited_switch = 0x7f09005f;
        public static final int madrid_more_background_darkred = 0x7f090052;
        public static final int madrid_more_background_darkred_pressed = 0x7f090053;
        public static final int madrid_more_background_yellow = 0x7f090050;
        public static final int madrid_more_background_yellow_pressed = 0x7f090051;
        public static final int madrid_ocher = 0x7f090041;
        public static final int madrid_orange = 0x7f090045;
        public static final int madrid_peach = 0x7f09003f;
        public static final int madrid_red = 0x7f09003e;
        public static final int madrid_vermilion = 0x7f090040;
        public static final int madrid_yellow = 0x7f090042;
        public static final int remove_ads_color_red = 0x7f090065;
        public static final int select_application_background_colors = 0x7f090067;
        public static final int select_application_text_colors = 0x7f090068;
        public static final int theme_launcher_2_text_colors = 0x7f090069;
        public static final int theme_launcher_3_text_colors = 0x7f09006a;
        public static final int widget_menu_text_colors = 0x7f09006b;
        public static final int widgets_black = 0x7f090000;
        public static final int widgets_blue = 0x7f090002;
        public static final int widgets_button_black_colors = 0x7f09006c;
        public static final int widgets_button_colors = 0x7f09006d;
        public static final int widgets_button_white_colors = 0x7f09006e;
        public static final int widgets_clear = 0x7f09000a;
        public static final int widgets_dialog_background_gray = 0x7f09000f;
        public static final int widgets_dialog_button_pressed = 0x7f09000b;
        public static final int widgets_dialog_title_button_colors = 0x7f09006f;
        public static final int widgets_gray = 0x7f090005;
        public static final int widgets_hilight = 0x7f090006;
        public static final int widgets_orange = 0x7f090003;
        public static final int widgets_pressed_black = 0x7f090009;
        public static final int widgets_pressed_gray = 0x7f090007;
        public static final int widgets_pressed_white = 0x7f090008;
        public static final int widgets_red = 0x7f090004;
        public static final int widgets_skyblue = 0x7f09000c;
        public static final int widgets_tranceparent_gray = 0x7f090011;
        public static final int widgets_tranceparent_white = 0x7f090010;
        public static final int widgets_white = 0x7f090001;
    }

    public static final class dimen {
        public static final int activity_caption_text_size = 0x7f0a0006;
        public static final int activity_horizontal_margin = 0x7f0a0000;
        public static final int activity_vertical_margin = 0x7f0a0001;
        public static final int adddesign_button_frame_width = 0x7f0a0009;
        public static final int dockbar_application_manu_height = 0x7f0a0003;
        public static final int dockbar_application_manu_icon_height = 0x7f0a0004;
        public static final int dockbar_application_manu_icon_width = 0x7f0a0005;
        public static final int dockbar_height = 0x7f0a0002;
        public static final int madrid_progressbar_frame = 0x7f0a0008;
        public static final int tutorial_header_text_size = 0x7f0a0007;
        public static final int widgets_layout_style_grid_frame_width = 0x7f0a000e;
        public static final int widgets_layout_style_grid_height = 0x7f0a000b;
        public static final int widgets_layout_style_grid_saver_height = 0x7f0a000d;
        public static final int widgets_layout_style_grid_saver_width = 0x7f0a000c;
        public static final int widgets_layout_style_grid_width = 0x7f0a000a;
        public static final int workspace_frame_width = 0x7f0a000f;
    }

    public static final class drawable {
        public static final int adddesign_blackbutton_background = 0x7f020000;
        public static final int adddesign_whitebutton_background = 0x7f020001;
        public static final int adddesign_whitebutton_background_normal = 0x7f020002;
        public static final int adddesign_whitebutton_background_pressed = 0x7f020003;
        public static final int amazonappstore_hdpi = 0x7f020004;
        public static final int bos_green = 0x7f020005;
        public static final int bru_black = 0x7f020006;
        public static final int brussels_battery_bar = 0x7f020007;
        public static final int brussels_battery_bar_2x1 = 0x7f020008;
        public static final int brussels_battery_bar_limited = 0x7f020009;
        public static final int brussels_battery_bar_limited_2x1 = 0x7f02000a;
        public static final int brussels_resource_bar = 0x7f02000b;
        public static final int brussels_resource_bar_limited = 0x7f02000c;
        public static final int capture_screen_image = 0x7f02000d;
        public static final int dbox = 0x7f02000e;
        public static final int dock_icon_nega_add = 0x7f02000f;
        public static final int dock_icon_nega_drawer_gray = 0x7f020010;
        public static final int dock_icon_nege_add_button = 0x7f020011;
        public static final int dock_icon_nege_drawer_button = 0x7f020012;
        public static final int dock_icon_posi_add = 0x7f020013;
        public static final int dock_icon_posi_add_button = 0x7f020014;
        public static final int dock_icon_posi_drawer = 0x7f020015;
        public static final int dock_icon_posi_drawer_button = 0x7f020016;
        public static final int dockbar_menu_button = 0x7f020017;
        public static final int dockbar_menu_pressed = 0x7f020018;
        public static final int drawer_icon_background = 0x7f020019;
        public static final int drawer_icon_background_pressed = 0x7f02001a;
        public static final int fbicon = 0x7f02001b;
        public static final int folder_item_background = 0x7f02001c;
        public static final int folder_item_background_pressed = 0x7f02001d;
        public static final int foldericon = 0x7f02001e;
        public static final int googleplay_hdpi = 0x7f02001f;
        public static final int gridlayout_gray_xh = 0x7f020020;
        public static final int gridlayout_gridframe_xh = 0x7f020021;
        public static final int helsinki_pr2 = 0x7f020022;
        public static final int ic_5_content_discard = 0x7f020023;
        public static final int ic_action_alarms = 0x7f020024;
        public static final int ic_action_brightness_auto = 0x7f020025;
        public static final int ic_action_brightness_high = 0x7f020026;
        public static final int ic_action_overflow = 0x7f020027;
        public static final int ic_action_ring_volume = 0x7f020028;
        public static final int ic_action_share = 0x7f020029;
        public static final int ic_action_tweet_xxhdpi = 0x7f02002a;
        public static final int ic_action_volume_on = 0x7f02002b;
        public static final int ic_change = 0x7f02002c;
        public static final int ic_content_new = 0x7f02002d;
        public static final int ic_edit = 0x7f02002e;
        public static final int ic_hideapp_chk_off = 0x7f02002f;
        public static final int ic_hideapp_chk_on = 0x7f020030;
        public static final int ic_launcher = 0x7f020031;
        public static final int ic_launcher_gray = 0x7f020032;
        public static final int ic_launcher_green = 0x7f020033;
        public static final int icon_adddesign = 0x7f020034;
        public static final int icon_addscreen = 0x7f020035;
        public static final int icon_editscreen = 0x7f020036;
        public static final int icon_helsinki_72 = 0x7f020037;
        public static final int icon_launcher_72 = 0x7f020038;
        public static final int icon_madrid_72 = 0x7f020039;
        public static final int icon_montreal_72 = 0x7f02003a;
        public static final int icon_paris_72 = 0x7f02003b;
        public static final int icon_wallpaper = 0x7f02003c;
        public static final int layout_edit_close_gray = 0x7f02003d;
        public static final int layout_grid_image_2_1 = 0x7f02003e;
        public static final int layout_grid_image_2_2 = 0x7f02003f;
        public static final int layout_grid_image_2_3 = 0x7f020040;
        public static final int layout_grid_image_2_4 = 0x7f020041;
        public static final int layout_grid_image_3_1 = 0x7f020042;
        public static final int layout_grid_image_3_2 = 0x7f020043;
        public static final int layout_grid_image_3_3 = 0x7f020044;
        public static final int layout_grid_image_3_4 = 0x7f020045;
        public static final int layout_grid_image_4_1 = 0x7f020046;
        public static final int layout_grid_image_4_2 = 0x7f020047;
        public static final int layout_grid_image_4_3 = 0x7f020048;
        public static final int layout_grid_image_4_4 = 0x7f020049;
        public static final int layout_grid_image_5_1 = 0x7f02004a;
        public static final int layout_grid_image_5_2 = 0x7f02004b;
        public static final int layout_grid_image_5_3 = 0x7f02004c;
        public static final int layout_grid_image_5_4 = 0x7f02004d;
        public static final int layout_selector = 0x7f02004e;
        public static final int layout_selector_normal = 0x7f02004f;
        public static final int leftnavi_button = 0x7f020050;
        public static final int leftnavi_button_normal = 0x7f020051;
        public static final int leftnavi_button_pressed = 0x7f020052;
        public static final int leftnavi_fbpage = 0x7f020053;
        public static final int leftnavi_lockscreen = 0x7f020054;
        public static final int leftnavi_rmads = 0x7f020055;
        public static final int leftnavi_setting = 0x7f020056;
        public static final int leftnavi_unlockscreen = 0x7f020057;
        public static final int logo = 0x7f020058;
        public static final int mad_white = 0x7f020059;
        public static final int mark = 0x7f02005a;
        public static final int montreal_pr2 = 0x7f02005b;
        public static final int mp_noimage = 0x7f02005c;
        public static final int paris_pr2 = 0x7f02005d;
        public static final int remove_ads_evu_button = 0x7f02005e;
        public static final int remove_ads_post_button = 0x7f02005f;
        public static final int remove_ads_post_button_disabled = 0x7f020060;
        public static final int remove_ads_post_button_normal = 0x7f020061;
        public static final int remove_ads_post_button_pressed = 0x7f020062;
        public static final int rmads_4betatester_normal = 0x7f020063;
        public static final int rmads_4betatester_pressed = 0x7f020064;
        public static final int shape_actionselector = 0x7f020065;
        public static final int shape_actionselector_pressed = 0x7f020066;
        public static final int shape_application_menu_bottom = 0x7f020067;
        public static final int shape_application_menu_bottom_normal = 0x7f020068;
        public static final int shape_application_menu_bottom_pressed = 0x7f020069;
        public static final int shape_application_menu_middle = 0x7f02006a;
        public static final int shape_application_menu_middle_normal = 0x7f02006b;
        public static final int shape_application_menu_middle_pressed = 0x7f02006c;
        public static final int shape_application_menu_top = 0x7f02006d;
        public static final int shape_application_menu_top_normal = 0x7f02006e;
        public static final int shape_application_menu_top_pressed = 0x7f02006f;
        public static final int shape_back_graph = 0x7f020070;
        public static final int shape_balloon = 0x7f020071;
        public static final int shape_boston_4th_back_graph = 0x7f020072;
        public static final int shape_boston_4th_front_graph = 0x7f020073;
        public static final int shape_boston_limited_back_graph = 0x7f020074;
        public static final int shape_boston_limited_front_graph = 0x7f020075;
        public static final int shape_boston_nega_back_graph = 0x7f020076;
        public static final int shape_boston_nega_front_graph = 0x7f020077;
        public static final int shape_boston_posi_back_graph = 0x7f020078;
        public static final int shape_boston_posi_front_graph = 0x7f020079;
        public static final int shape_button_dark = 0x7f02007a;
        public static final int shape_button_dark_normal = 0x7f02007b;
        public static final int shape_button_dark_pressed = 0x7f02007c;
        public static final int shape_button_darkframe = 0x7f02007d;
        public static final int shape_button_darkframe_normal = 0x7f02007e;
        public static final int shape_button_darkframe_pressed = 0x7f02007f;
        public static final int shape_calendar_circle = 0x7f020080;
        public static final int shape_calendar_circle_4th = 0x7f020081;
        public static final int shape_calendar_circle_limited = 0x7f020082;
        public static final int shape_calendar_dot=0x7f020083;
        public static final int shape_calendar_dot_white=0x7f020084;
        public static final int shape_calendar_roundrect=0x7f020085;
        public static final int shape_calendar_underline=0x7f020086;
        public static final int shape_dialog_button_center=0x7f020087;
        public static final int shape_dialog_button_center_normal=0x7f020088;
        public static final int shape_dialog_button_center_pressed=0x7f020089;
        public static final int shape_dialog_button_left=0x7f02008a;
        public static final int shape_dialog_button_left_normal=0x7f02008b;
        public static final int shape_dialog_button_left_pressed=0x7f02008c;
        public static final int shape_dialog_button_right=0x7f02008d;
        public static final int shape_dialog_button_right_normal=0x7f02008e;
        public static final int shape_dialog_button_right_pressed=0x7f02008f;
        public static final int shape_dialog_button_single=0x7f020090;
        public static final int shape_dialog_button_single_normal=0x7f020091;
        public static final int shape_dialog_button_single_pressed=0x7f020092;
        public static final int shape_dialog_gray_button_center=0x7f020093;
        public static final int shape_dialog_gray_button_center_normal=0x7f020094;
        public static final int shape_dialog_gray_button_center_pressed=0x7f020095;
        public static final int shape_dialog_gray_button_left=0x7f020096;
        public static final int shape_dialog_gray_button_left_normal=0x7f020097;
        public static final int shape_dialog_gray_button_left_pressed=0x7f020098;
        public static final int shape_dialog_gray_button_right=0x7f020099;
        public static final int shape_dialog_gray_button_right_normal=0x7f02009a;
        public static final int shape_dialog_gray_button_right_pressed=0x7f02009b;
        public static final int shape_dialog_gray_button_single=0x7f02009c;
        public static final int shape_dialog_gray_button_single_normal=0x7f02009d;
        public static final int shape_dialog_gray_button_single_pressed=0x7f02009e;
        public static final int shape_dialog_nobotton=0x7f02009f;
        public static final int shape_dialog_notitle=0x7f0200a0;
        public static final int shape_dialog_notitle_gray=0x7f0200a1;
        public static final int shape_dialog_selector=0x7f0200a2;
        public static final int shape_dialog_selector_normal=0x7f0200a3;
        public static final int shape_dialog_selector_pressed=0x7f0200a4;
        public static final int shape_dialog_title=0x7f0200a5;
        public static final int shape_dialog_title_center=0x7f0200a6;
        public static final int shape_dialog_title_center_normal=0x7f0200a7;
        public static final int shape_dialog_title_center_pressed=0x7f0200a8;
        public static final int shape_dialog_title_left=0x7f0200a9;
        public static final int shape_dialog_title_left_normal=0x7f0200aa;
        public static final int shape_dialog_title_left_pressed=0x7f0200ab;
        public static final int shape_dialog_title_right=0x7f0200ac;
        public static final int shape_dialog_title_right_normal=0x7f0200ad;
        public static final int shape_dialog_title_right_pressed=0x7f0200ae;
        public static final int shape_drawer_ads_background=0x7f0200af;
        public static final int shape_drawer_textfadeout=0x7f0200b0;
        public static final int shape_drawer_textfadeout_ads=0x7f0200b1;
        public static final int shape_edittext_cursor=0x7f0200b2;
        public static final int shape_folder_container=0x7f0200b3;
        public static final int shape_folder_title=0x7f0200b4;
        public static final int shape_indicator_check=0x7f0200b5;
        public static final int shape_indicator_empty=0x7f0200b6;
        public static final int shape_remove_ads_evu_frame=0x7f0200b7;
        public static final int shape_resource_madrid_back_graph=0x7f0200b8;
        public static final int shape_resource_madrid_back_graph_4th=0x7f0200b9;
        public static final int shape_resource_madrid_back_graph_limited=0x7f0200ba;
        public static final int shape_resource_madrid_front_graph=0x7f0200bb;
        public static final int shape_resource_madrid_front_graph_4th=0x7f0200bc;
        public static final int shape_resource_madrid_front_graph_limited=0x7f0200bd;
        public static final int shape_tutorial_button=0x7f0200be;
        public static final int shape_tutorial_button_normal=0x7f0200bf;
        public static final int shape_tutorial_button_pressed=0x7f0200c0;
        public static final int shape_twitterpost_button=0x7f0200c1;
        public static final int shape_twitterpost_button_normal=0x7f0200c2;
        public static final int shape_twitterpost_button_pressed=0x7f0200c3;
        public static final int switch_add_icon_boston_4th=0x7f0200c4;
        public static final int switch_add_icon_boston_limited=0x7f0200c5;
        public static final int switch_add_icon_boston_posi=0x7f0200c6;
        public static final int switch_add_icon_brussels=0x7f0200c7;
        public static final int switch_add_icon_brussels_limited=0x7f0200c8;
        public static final int switch_add_icon_madrid_limited=0x7f0200c9;
        public static final int theme_launcher_10_background=0x7f0200ca;
        public static final int theme_launcher_10_background_pressed=0x7f0200cb;
        public static final int theme_launcher_2_background=0x7f0200cc;
        public static final int theme_launcher_2_background_pressed=0x7f0200cd;
        public static final int theme_launcher_3_background=0x7f0200ce;
        public static final int theme_launcher_3_background_pressed=0x7f0200cf;
        public static final int theme_launcher_4_background=0x7f0200d0;
        public static final int theme_launcher_4_background_pressed=0x7f0200d1;
        public static final int theme_launcher_5_background=0x7f0200d2;
        public static final int theme_launcher_5_background_pressed=0x7f0200d3;
        public static final int theme_launcher_6_background=0x7f0200d4;
        public static final int theme_launcher_6_background_pressed=0x7f0200d5;
        public static final int theme_launcher_7_background=0x7f0200d6;
        public static final int theme_launcher_7_background_pressed=0x7f0200d7;
        public static final int theme_launcher_8_background=0x7f0200d8;
        public static final int theme_launcher_8_background_pressed=0x7f0200d9;
        public static final int theme_launcher_9_background=0x7f0200da;
        public static final int theme_launcher_9_background_pressed=0x7f0200db;
        public static final int theme_launcher_background=0x7f0200dc;
        public static final int theme_launcher_background_pressed=0x7f0200dd;
        public static final int theme_musicplayer_boston_4th_background=0x7f0200de;
        public static final int theme_musicplayer_boston_4th_background_pressed=0x7f0200df;
        public static final int theme_musicplayer_boston_4th_playpause_image=0x7f0200e0;
        public static final int theme_musicplayer_boston_4th_progressbar=0x7f0200e1;
        public static final int theme_musicplayer_boston_limited_background=0x7f0200e2;
        public static final int theme_musicplayer_boston_limited_background_pressed=0x7f0200e3;
        public static final int theme_musicplayer_boston_limited_playpause_image=0x7f0200e4;
        public static final int theme_musicplayer_boston_limited_progressbar=0x7f0200e5;
        public static final int theme_musicplayer_boston_nega_background=0x7f0200e6;
        public static final int theme_musicplayer_boston_nega_background_pressed=0x7f0200e7;
        public static final int theme_musicplayer_boston_nega_playpause_image=0x7f0200e8;
        public static final int theme_musicplayer_boston_nega_progressbar=0x7f0200e9;
        public static final int theme_musicplayer_boston_posi_background=0x7f0200ea;
        public static final int theme_musicplayer_boston_posi_background_pressed=0x7f0200eb;
        public static final int theme_musicplayer_boston_posi_playpause_image=0x7f0200ec;
        public static final int theme_musicplayer_boston_posi_progressbar=0x7f0200ed;
        public static final int theme_musicplayer_brussels_background=0x7f0200ee;
        public static final int theme_musicplayer_brussels_background_pressed=0x7f0200ef;
        public static final int theme_musicplayer_brussels_limited_background=0x7f0200f0;
        public static final int theme_musicplayer_brussels_limited_background_pressed=0x7f0200f1;
        public static final int theme_musicplayer_brussels_limited_playpause_image=0x7f0200f2;
        public static final int theme_musicplayer_brussels_limited_progressbar=0x7f0200f3;
        public static final int theme_musicplayer_brussels_limited_progressbar_thumb=0x7f0200f4;
        public static final int theme_musicplayer_brussels_playpause_image=0x7f0200f5;
        public static final int theme_musicplayer_brussels_progressbar=0x7f0200f6;
        public static final int theme_musicplayer_brussels_progressbar_thumb=0x7f0200f7;
        public static final int theme_musicplayer_madrid_4th_background=0x7f0200f8;
        public static final int theme_musicplayer_madrid_4th_background_pressed=0x7f0200f9;
        public static final int theme_musicplayer_madrid_4th_playpause2_image=0x7f0200fa;
        public static final int theme_musicplayer_madrid_4th_playpause_image=0x7f0200fb;
        public static final int theme_musicplayer_madrid_4th_progressbar=0x7f0200fc;
        public static final int theme_musicplayer_madrid_4th_progressbar_frame=0x7f0200fd;
        public static final int theme_musicplayer_madrid_background=0x7f0200fe;
        public static final int theme_musicplayer_madrid_background_pressed=0x7f0200ff;
        public static final int theme_musicplayer_madrid_limited_playpause2_image=0x7f020100;
        public static final int theme_musicplayer_madrid_limited_playpause_image=0x7f020101;
        public static final int theme_musicplayer_madrid_limited_progressbar=0x7f020102;
        public static final int theme_musicplayer_madrid_limited_progressbar_frame=0x7f020103;
        public static final int theme_musicplayer_madrid_playpause2_image=0x7f020104;
        public static final int theme_musicplayer_madrid_playpause_image=0x7f020105;
        public static final int theme_musicplayer_madrid_progressbar=0x7f020106;
        public static final int theme_musicplayer_madrid_progressbar_frame=0x7f020107;
        public static final int theme_switch_10_autorotate_image=0x7f020108;
        public static final int theme_switch_10_background=0x7f020109;
        public static final int theme_switch_10_background_more=0x7f02010a;
        public static final int theme_switch_10_background_pressed=0x7f02010b;
        public static final int theme_switch_10_bluetooth_image=0x7f02010c;
        public static final int theme_switch_10_wifi_image=0x7f02010d;
        public static final int theme_switch_11_autorotate_image=0x7f02010e;
        public static final int theme_switch_11_background=0x7f02010f;
        public static final int theme_switch_11_background_more=0x7f020110;
        public static final int theme_switch_11_background_pressed=0x7f020111;
        public static final int theme_switch_11_battery_image=0x7f020112;
        public static final int theme_switch_11_bluetooth_image=0x7f020113;
        public static final int theme_switch_11_wifi_image=0x7f020114;
        public static final int theme_switch_1_autorotate_image=0x7f020115;
        public static final int theme_switch_1_background=0x7f020116;
        public static final int theme_switch_1_background_more=0x7f020117;
        public static final int theme_switch_1_background_pressed=0x7f020118;
        public static final int theme_switch_1_bluetooth_image=0x7f020119;
        public static final int theme_switch_1_wifi_image=0x7f02011a;
        public static final int theme_switch_2_autorotate_image=0x7f02011b;
        public static final int theme_switch_2_background=0x7f02011c;
        public static final int theme_switch_2_background_more=0x7f02011d;
        public static final int theme_switch_2_background_pressed=0x7f02011e;
        public static final int theme_switch_2_bluetooth_image=0x7f02011f;
        public static final int theme_switch_2_wifi_image=0x7f020120;
        public static final int theme_switch_3_autorotate_image=0x7f020121;
        public static final int theme_switch_3_background=0x7f020122;
        public static final int theme_switch_3_background_more=0x7f020123;
        public static final int theme_switch_3_background_pressed=0x7f020124;
        public static final int theme_switch_3_bluetooth_image=0x7f020125;
        public static final int theme_switch_3_wifi_image=0x7f020126;
        public static final int theme_switch_4_autorotate_image=0x7f020127;
        public static final int theme_switch_4_background=0x7f020128;
        public static final int theme_switch_4_background_more=0x7f020129;
        public static final int theme_switch_4_background_pressed=0x7f02012a;
        public static final int theme_switch_4_bluetooth_image=0x7f02012b;
        public static final int theme_switch_4_wifi_image=0x7f02012c;
        public static final int theme_switch_5_autorotate_image=0x7f02012d;
        public static final int theme_switch_5_background=0x7f02012e;
        public static final int theme_switch_5_background_pressed=0x7f02012f;
        public static final int theme_switch_5_bluetooth_image=0x7f020130;
        public static final int theme_switch_5_wifi_image=0x7f020131;
        public static final int theme_switch_6_autorotate_image=0x7f020132;
        public static final int theme_switch_6_background=0x7f020133;
        public static final int theme_switch_6_background_pressed=0x7f020134;
        public static final int theme_switch_6_bluetooth_image=0x7f020135;
        public static final int theme_switch_6_wifi_image=0x7f020136;
        public static final int theme_switch_7_autorotate_image=0x7f020137;
        public static final int theme_switch_7_background=0x7f020138;
        public static final int theme_switch_7_background_more=0x7f020139;
        public static final int theme_switch_7_background_pressed=0x7f02013a;
        public static final int theme_switch_7_bluetooth_image=0x7f02013b;
        public static final int theme_switch_7_wifi_image=0x7f02013c;
        public static final int theme_switch_8_autorotate_image=0x7f02013d;
        public static final int theme_switch_8_background=0x7f02013e;
        public static final int theme_switch_8_background_pressed=0x7f02013f;
        public static final int theme_switch_8_battery_image=0x7f020140;
        public static final int theme_switch_8_bluetooth_image=0x7f020141;
        public static final int theme_switch_8_brightness_image=0x7f020142;
        public static final int theme_switch_8_gps_image=0x7f020143;
        public static final int theme_switch_8_mobilenetwork_image=0x7f020144;
        public static final int theme_switch_8_ringer_image=0x7f020145;
        public static final int theme_switch_8_wifi_image=0x7f020146;
        public static final int theme_switch_9_autorotate_image=0x7f020147;
        public static final int theme_switch_9_background=0x7f020148;
        public static final int theme_switch_9_background_more=0x7f020149;
        public static final int theme_switch_9_background_pressed=0x7f02014a;
        public static final int theme_switch_9_battery_image=0x7f02014b;
        public static final int theme_switch_9_bluetooth_image=0x7f02014c;
        public static final int theme_switch_9_wifi_image=0x7f02014d;
        public static final int tri_down=0x7f02014e;
        public static final int tri_left=0x7f02014f;
        public static final int tri_right=0x7f020150;
        public static final int tri_up=0x7f020151;
        public static final int tuto1=0x7f020152;
        public static final int tuto3=0x7f020153;
        public static final int tuto_overlay_flick_h=0x7f020154;
        public static final int tuto_overlay_flick_v=0x7f020155;
        public static final int tuto_overlay_leftnavi=0x7f020156;
        public static final int tuto_overlay_longtap=0x7f020157;
        public static final int tutorial_5_welcome=0x7f020158;
        public static final int tw_icon=0x7f020159;
        public static final int wh_promopic1=0x7f02015a;
        public static final int wh_promopic2=0x7f02015b;
        public static final int wh_promopic3=0x7f02015c;
        public static final int widget_actionbar_menu_background=0x7f02015d;
        public static final int widget_actionbar_menu_background_normal=0x7f02015e;
        public static final int widget_actionbar_menu_background_pressed=0x7f02015f;
        public static final int widget_actionbar_menu_bottom_background=0x7f020160;
        public static final int widget_actionbar_menu_bottom_background_normal=0x7f020161;
        public static final int widget_actionbar_menu_bottom_background_pressed=0x7f020162;
        public static final int widget_menu_background=0x7f020163;
        public static final int widget_menu_background_normal=0x7f020164;
        public static final int widget_menu_background_pressed=0x7f020165;
        public static final int widget_menu_bottom_background=0x7f020166;
        public static final int widget_menu_bottom_background_normal=0x7f020167;
        public static final int widget_menu_bottom_background_pressed=0x7f020168;
        public static final int widget_menu_item=0x7f020169;
        public static final int widget_menu_item_pressed=0x7f02016a;
        public static final int widget_musicplayer_boston_4th_pause=0x7f02016b;
        public static final int widget_musicplayer_boston_4th_play=0x7f02016c;
        public static final int widget_musicplayer_boston_4th_previous=0x7f02016d;
        public static final int widget_musicplayer_boston_4th_skip=0x7f02016e;
        public static final int widget_musicplayer_boston_limited_pause=0x7f02016f;
        public static final int widget_musicplayer_boston_limited_play=0x7f020170;
        public static final int widget_musicplayer_boston_limited_previous=0x7f020171;
        public static final int widget_musicplayer_boston_limited_skip=0x7f020172;
        public static final int widget_musicplayer_boston_nega_pause=0x7f020173;
        public static final int widget_musicplayer_boston_nega_play=0x7f020174;
        public static final int widget_musicplayer_boston_nega_previous=0x7f020175;
        public static final int widget_musicplayer_boston_nega_skip=0x7f020176;
        public static final int widget_musicplayer_boston_posi_pause=0x7f020177;
        public static final int widget_musicplayer_boston_posi_play=0x7f020178;
        public static final int widget_musicplayer_boston_posi_previous=0x7f020179;
        public static final int widget_musicplayer_boston_posi_skip=0x7f02017a;
        public static final int widget_musicplayer_brussels_limited_pause=0x7f02017b;
        public static final int widget_musicplayer_brussels_limited_play=0x7f02017c;
        public static final int widget_musicplayer_brussels_limited_previous=0x7f02017d;
        public static final int widget_musicplayer_brussels_limited_skip=0x7f02017e;
        public static final int widget_musicplayer_brussels_pause=0x7f02017f;
        public static final int widget_musicplayer_brussels_play=0x7f020180;
        public static final int widget_musicplayer_brussels_previous=0x7f020181;
        public static final int widget_musicplayer_brussels_skip=0x7f020182;
        public static final int widget_musicplayer_madrid_4th_pause=0x7f020183;
        public static final int widget_musicplayer_madrid_4th_pause2=0x7f020184;
        public static final int widget_musicplayer_madrid_4th_play=0x7f020185;
        public static final int widget_musicplayer_madrid_4th_play2=0x7f020186;
        public static final int widget_musicplayer_madrid_4th_previous=0x7f020187;
        public static final int widget_musicplayer_madrid_4th_skip=0x7f020188;
        public static final int widget_musicplayer_madrid_limited_pause=0x7f020189;
        public static final int widget_musicplayer_madrid_limited_pause2=0x7f02018a;
        public static final int widget_musicplayer_madrid_limited_play=0x7f02018b;
        public static final int widget_musicplayer_madrid_limited_play2=0x7f02018c;
        public static final int widget_musicplayer_madrid_limited_previous=0x7f02018d;
        public static final int widget_musicplayer_madrid_limited_skip=0x7f02018e;
        public static final int widget_musicplayer_madrid_pause=0x7f02018f;
        public static final int widget_musicplayer_madrid_pause2=0x7f020190;
        public static final int widget_musicplayer_madrid_play=0x7f020191;
        public static final int widget_musicplayer_madrid_play2=0x7f020192;
        public static final int widget_musicplayer_madrid_previous=0x7f020193;
        public static final int widget_musicplayer_madrid_skip=0x7f020194;
        public static final int widget_switch_boston_4th_autorotate_on=0x7f020195;
        public static final int widget_switch_boston_4th_battery_on=0x7f020196;
        public static final int widget_switch_boston_4th_bluetooth_on=0x7f020197;
        public static final int widget_switch_boston_4th_brightness_on=0x7f020198;
        public static final int widget_switch_boston_4th_gps_on=0x7f020199;
        public static final int widget_switch_boston_4th_mobilenetwork_on=0x7f02019a;
        public static final int widget_switch_boston_4th_ringer_on=0x7f02019b;
        public static final int widget_switch_boston_4th_wifi_on=0x7f02019c;
        public static final int widget_switch_boston_limited_airplanemode_on=0x7f02019d;
        public static final int widget_switch_boston_limited_autorotate_on=0x7f02019e;
        public static final int widget_switch_boston_limited_battery_on=0x7f02019f;
        public static final int widget_switch_boston_limited_bluetooth_on=0x7f0201a0;
        public static final int widget_switch_boston_limited_brightness_on=0x7f0201a1;
        public static final int widget_switch_boston_limited_flashlight_on=0x7f0201a2;
        public static final int widget_switch_boston_limited_gps_on=0x7f0201a3;
        public static final int widget_switch_boston_limited_lockscreen_on=0x7f0201a4;
        public static final int widget_switch_boston_limited_mobilenetwork_on=0x7f0201a5;
        public static final int widget_switch_boston_limited_ringer_on=0x7f0201a6;
        public static final int widget_switch_boston_limited_vibrate_on=0x7f0201a7;
        public static final int widget_switch_boston_limited_wifi_on=0x7f0201a8;
        public static final int widget_switch_boston_nega_autorotate_off=0x7f0201a9;
        public static final int widget_switch_boston_nega_autorotate_on=0x7f0201aa;
        public static final int widget_switch_boston_nega_battery_off=0x7f0201ab;
        public static final int widget_switch_boston_nega_battery_on=0x7f0201ac;
        public static final int widget_switch_boston_nega_bluetooth_off=0x7f0201ad;
        public static final int widget_switch_boston_nega_bluetooth_on=0x7f0201ae;
        public static final int widget_switch_boston_nega_brightness_off=0x7f0201af;
        public static final int widget_switch_boston_nega_brightness_on=0x7f0201b0;
        public static final int widget_switch_boston_nega_gps_off=0x7f0201b1;
        public static final int widget_switch_boston_nega_gps_on=0x7f0201b2;
        public static final int widget_switch_boston_nega_mobilenetwork_off=0x7f0201b3;
        public static final int widget_switch_boston_nega_mobilenetwork_on=0x7f0201b4;
        public static final int widget_switch_boston_nega_ringer_off=0x7f0201b5;
        public static final int widget_switch_boston_nega_ringer_on=0x7f0201b6;
        public static final int widget_switch_boston_nega_wifi_off=0x7f0201b7;
        public static final int widget_switch_boston_nega_wifi_on=0x7f0201b8;
        public static final int widget_switch_boston_posi_autorotate_off=0x7f0201b9;
        public static final int widget_switch_boston_posi_autorotate_on=0x7f0201ba;
		public static final int widget_switch_boston_posi_battery_off=0x7f0201bb;
		public static final int widget_switch_boston_posi_battery_on=0x7f0201bc;
		public static final int widget_switch_boston_posi_bluetooth_off=0x7f0201bd;
		public static final int widget_switch_boston_posi_bluetooth_on=0x7f0201be;
		public static final int widget_switch_boston_posi_brightness_off=0x7f0201bf;
		public static final int widget_switch_boston_posi_brightness_on=0x7f0201c0;
		public static final int widget_switch_boston_posi_gps_off=0x7f0201c1;
		public static final int widget_switch_boston_posi_gps_on=0x7f0201c2;
		public static final int widget_switch_boston_posi_mobilenetwork_off=0x7f0201c3;
		public static final int widget_switch_boston_posi_mobilenetwork_on=0x7f0201c4;
		public static final int widget_switch_boston_posi_ringer_off=0x7f0201c5;
		public static final int widget_switch_boston_posi_ringer_on=0x7f0201c6;
		public static final int widget_switch_boston_posi_wifi_off=0x7f0201c7;
		public static final int widget_switch_boston_posi_wifi_on=0x7f0201c8;
		public static final int widget_switch_brussels_autorotate_off=0x7f0201c9;
		public static final int widget_switch_brussels_autorotate_on=0x7f0201ca;
		public static final int widget_switch_brussels_battery_off=0x7f0201cb;
		public static final int widget_switch_brussels_battery_on=0x7f0201cc;
		public static final int widget_switch_brussels_bluetooth_off=0x7f0201cd;
		public static final int widget_switch_brussels_bluetooth_on=0x7f0201ce;
		public static final int widget_switch_brussels_brightness_off=0x7f0201cf;
		public static final int widget_switch_brussels_brightness_on=0x7f0201d0;
		public static final int widget_switch_brussels_gps_off=0x7f0201d1;
		public static final int widget_switch_brussels_gps_on=0x7f0201d2;
		public static final int widget_switch_brussels_limited_autorotate_off=0x7f0201d3;
		public static final int widget_switch_brussels_limited_autorotate_on=0x7f0201d4;
		public static final int widget_switch_brussels_limited_battery_off=0x7f0201d5;
		public static final int widget_switch_brussels_limited_battery_on=0x7f0201d6;
		public static final int widget_switch_brussels_limited_bluetooth_off=0x7f0201d7;
		public static final int widget_switch_brussels_limited_bluetooth_on=0x7f0201d8;
		public static final int widget_switch_brussels_limited_brightness_off=0x7f0201d9;
		public static final int widget_switch_brussels_limited_brightness_on=0x7f0201da;
		public static final int widget_switch_brussels_limited_gps_off=0x7f0201db;
		public static final int widget_switch_brussels_limited_gps_on=0x7f0201dc;
		public static final int widget_switch_brussels_limited_mobilenetwork_off=0x7f0201dd;
		public static final int widget_switch_brussels_limited_mobilenetwork_on=0x7f0201de;
		public static final int widget_switch_brussels_limited_ringer_off=0x7f0201df;
		public static final int widget_switch_brussels_limited_ringer_on=0x7f0201e0;
		public static final int widget_switch_brussels_limited_wifi_off=0x7f0201e1;
		public static final int widget_switch_brussels_limited_wifi_on=0x7f0201e2;
		public static final int widget_switch_brussels_mobilenetwork_off=0x7f0201e3;
		public static final int widget_switch_brussels_mobilenetwork_on=0x7f0201e4;
		public static final int widget_switch_brussels_ringer_off=0x7f0201e5;
		public static final int widget_switch_brussels_ringer_on=0x7f0201e6;
		public static final int widget_switch_brussels_wifi_off=0x7f0201e7;
		public static final int widget_switch_brussels_wifi_on=0x7f0201e8;
		public static final int widget_switch_madrid_autorotate_off=0x7f0201e9;
		public static final int widget_switch_madrid_autorotate_on=0x7f0201ea;
		public static final int widget_switch_madrid_battery_off=0x7f0201eb;
		public static final int widget_switch_madrid_battery_on=0x7f0201ec;
		public static final int widget_switch_madrid_bluetooth_off=0x7f0201ed;
		public static final int widget_switch_madrid_bluetooth_on=0x7f0201ee;
		public static final int widget_switch_madrid_brightness_off=0x7f0201ef;
		public static final int widget_switch_madrid_brightness_on=0x7f0201f0;
		public static final int widget_switch_madrid_gps_off=0x7f0201f1;
		public static final int widget_switch_madrid_gps_on=0x7f0201f2;
		public static final int widget_switch_madrid_limited_autorotate_off=0x7f0201f3;
		public static final int widget_switch_madrid_limited_autorotate_on=0x7f0201f4;
		public static final int widget_switch_madrid_limited_battery_off=0x7f0201f5;
		public static final int widget_switch_madrid_limited_battery_on=0x7f0201f6;
		public static final int widget_switch_madrid_limited_bluetooth_off=0x7f0201f7;
		public static final int widget_switch_madrid_limited_bluetooth_on=0x7f0201f8;
		public static final int widget_switch_madrid_limited_brightness_off=0x7f0201f9;
		public static final int widget_switch_madrid_limited_brightness_on=0x7f0201fa;
		public static final int widget_switch_madrid_limited_gps_off=0x7f0201fb;
		public static final int widget_switch_madrid_limited_gps_on=0x7f0201fc;
		public static final int widget_switch_madrid_limited_mobilenetwork_off=0x7f0201fd;
		public static final int widget_switch_madrid_limited_mobilenetwork_on=0x7f0201fe;
		public static final int widget_switch_madrid_limited_ringer_off=0x7f0201ff;
		public static final int widget_switch_madrid_limited_ringer_on=0x7f020200;
		public static final int widget_switch_madrid_limited_wifi_off=0x7f020201;
		public static final int widget_switch_madrid_limited_wifi_on=0x7f020202;
		public static final int widget_switch_madrid_mobilenetwork_off=0x7f020203;
		public static final int widget_switch_madrid_mobilenetwork_on=0x7f020204;
		public static final int widget_switch_madrid_ringer_off=0x7f020205;
		public static final int widget_switch_madrid_ringer_on=0x7f020206;
		public static final int widget_switch_madrid_wifi_off=0x7f020207;
		public static final int widget_switch_madrid_wifi_on=0x7f020208;
		public static final int widgets_button=0x7f020209;
		public static final int widgets_button_application=0x7f02020a;
		public static final int widgets_button_black=0x7f02020b;
		public static final int widgets_button_normal=0x7f02020c;
		public static final int widgets_button_normal_black=0x7f02020d;
		public static final int widgets_button_normal_white=0x7f02020e;
		public static final int widgets_button_pressed=0x7f02020f;
		public static final int widgets_button_pressed_application=0x7f020210;
		public static final int widgets_button_pressed_black=0x7f020211;
		public static final int widgets_button_pressed_white=0x7f020212;
		public static final int widgets_button_white=0x7f020213;
		public static final int workspace_menu_background=0x7f020214;
		public static final int workspace_menu_background_normal=0x7f020215;
		public static final int workspace_menu_background_pressed=0x7f020216;
    }

    public static final class id {
		public static final int HM=0x7f0c0008;
		public static final int HOURMIN=0x7f0c0009;
		public static final int HourMin=0x7f0c000a;
		public static final int MMSS=0x7f0c0013;
		public static final int MSS=0x7f0c0014;
		public static final int View1=0x7f0c01ef;
		public static final int about=0x7f0c0073;
		public static final int accept=0x7f0c0024;
		public static final int action_settings=0x7f0c01fb;
		public static final int actionbar_menu_hideapps=0x7f0c0018;
		public static final int actionbar_menu_remove_ads=0x7f0c0016;
		public static final int actionbar_menu_showappsettings=0x7f0c0019;
		public static final int actionbar_separator_1=0x7f0c0017;
		public static final int adddesign_added_button=0x7f0c001e;
		public static final int adddesign_not_added_layout=0x7f0c001c;
		public static final int aim_of_beta=0x7f0c0045;
		public static final int all=0x7f0c0003;
		public static final int belt=0x7f0c0079;
		public static final int border=0x7f0c01aa;
		public static final int boston=0x7f0c007d;
		public static final int boston_freedownload=0x7f0c001d;
		public static final int bottom=0x7f0c0002;
		public static final int brussels=0x7f0c007f;
		public static final int brussels_freedownload=0x7f0c001f;
		public static final int button=0x7f0c0086;
		public static final int cancel=0x7f0c0056;
		public static final int cencel=0x7f0c0025;
		public static final int center=0x7f0c0064;
		public static final int centerline=0x7f0c01a1;
		public static final int centerline2=0x7f0c01a0;
		public static final int check=0x7f0c0077;
		public static final int click=0x7f0c0058;
		public static final int close=0x7f0c005a;
		public static final int colon=0x7f0c01ab;
		public static final int color=0x7f0c0010;
		public static final int container=0x7f0c0027;
		public static final int content_container=0x7f0c0083;
		public static final int count=0x7f0c004f;
		public static final int custom_button_container=0x7f0c008d;
		public static final int custom_title_container=0x7f0c0081;
		public static final int date=0x7f0c007b;
		public static final int docbar_application_group=0x7f0c0033;
		public static final int docbar_image=0x7f0c002a;
		public static final int docbar_widgeteditmenu_group=0x7f0c0035;
		public static final int docbar_widgetmenu_group=0x7f0c0034;
		public static final int dockbar_menu=0x7f0c00a3;
		public static final int done=0x7f0c004e;
		public static final int dot=0x7f0c0011;
		public static final int dots=0x7f0c000b;
		public static final int drawer_layout=0x7f0c002e;
		public static final int drawer_title=0x7f0c00a1;
		public static final int drawer_title_image=0x7f0c00a2;
		public static final int dropper=0x7f0c0055;
		public static final int edit_screen_disabler=0x7f0c0053;
		public static final int exchange=0x7f0c005c;
		public static final int fb_icon_beta=0x7f0c004a;
		public static final int fb_url_beta=0x7f0c0049;
		public static final int flipper=0x7f0c0030;
		public static final int folder_menu=0x7f0c00a5;
		public static final int frame=0x7f0c0057;
		public static final int freegrid=0x7f0c005e;
		public static final int gotogp=0x7f0c0074;
		public static final int grid=0x7f0c005f;
		public static final int gridLayout=0x7f0c01f5;
		public static final int gridView=0x7f0c00a7;
		public static final int grid_1x1=0x7f0c0060;
		public static final int grid_1x2=0x7f0c0061;
		public static final int grid_2x1=0x7f0c0062;
		public static final int grid_2x2=0x7f0c0063;
		public static final int gridname_1=0x7f0c0067;
		public static final int gridname_2=0x7f0c006a;
		public static final int gridname_3=0x7f0c006d;
		public static final int gridname_4=0x7f0c0070;
		public static final int header=0x7f0c004c;
		public static final int helsinki_googleplay=0x7f0c0020;
		public static final int home_drawer=0x7f0c00a4;
		public static final int home_drawer_container=0x7f0c00a0;
		public static final int home_workspace=0x7f0c0031;
		public static final int horizontal=0x7f0c0004;
		public static final int icon=0x7f0c0006;
		public static final int imageView=0x7f0c009e;
		public static final int indicator=0x7f0c001b;
		public static final int kerning_checker_bodoni_poster=0x7f0c003b;
		public static final int kerning_checker_didot=0x7f0c003c;
		public static final int kerning_checker_egyptienne=0x7f0c003d;
		public static final int kerning_checker_helvetica=0x7f0c003e;
		public static final int kerning_checker_lubalin_graph=0x7f0c003f;
		public static final int kerning_checker_officina_sans=0x7f0c0040;
		public static final int launcher_1=0x7f0c01ad;
		public static final int launcher_10=0x7f0c01b6;
		public static final int launcher_11=0x7f0c01b7;
		public static final int launcher_12=0x7f0c01b8;
		public static final int launcher_13=0x7f0c01b9;
		public static final int launcher_14=0x7f0c01ba;
		public static final int launcher_15=0x7f0c01bb;
		public static final int launcher_16=0x7f0c01bc;
		public static final int launcher_2=0x7f0c01ae;
		public static final int launcher_3=0x7f0c01af;
		public static final int launcher_4=0x7f0c01b0;
		public static final int launcher_5=0x7f0c01b1;
		public static final int launcher_6=0x7f0c01b2;
		public static final int launcher_7=0x7f0c01b3;
		public static final int launcher_8=0x7f0c01b4;
		public static final int launcher_9=0x7f0c01b5;
		public static final int launcher_appName=0x7f0c008f;
		public static final int launcher_revert=0x7f0c0090;
		public static final int layout=0x7f0c001a;
		public static final int layout_1=0x7f0c0066;
		public static final int layout_2=0x7f0c0069;
		public static final int layout_3=0x7f0c006c;
		public static final int layout_4=0x7f0c006f;
		public static final int left=0x7f0c000c;
		public static final int leftCursor=0x7f0c002c;
		public static final int left_drawer=0x7f0c0037;
		public static final int madrid=0x7f0c007e;
		public static final int madrid_freedownload=0x7f0c0021;
		public static final int message=0x7f0c0084;
		public static final int montreal_googleplay=0x7f0c0022;
		public static final int name=0x7f0c0076;
		public static final int navigationbar_background=0x7f0c0036;
		public static final int navigationbar_space=0x7f0c002b;
		public static final int negative=0x7f0c0087;
		public static final int neutral=0x7f0c0089;
		public static final int next_function=0x7f0c01f4;
		public static final int none=0x7f0c0000;
		public static final int notificationbar_background=0x7f0c002f;
		public static final int notificationbar_space=0x7f0c0028;
		public static final int num_text=0x7f0c008e;
		public static final int pager=0x7f0c0029;
		public static final int pager_container=0x7f0c0054;
		public static final int paris_googleplay=0x7f0c0023;
		public static final int perfectcircle=0x7f0c0012;
		public static final int please_idea_beta=0x7f0c0046;
		public static final int positive=0x7f0c008b;
		public static final int post_image=0x7f0c0052;
		public static final int prev_function=0x7f0c01f3;
		public static final int remove_ads_evu_button=0x7f0c0043;
		public static final int right=0x7f0c000d;
		public static final int rightCursor=0x7f0c002d;
		public static final int root=0x7f0c0080;
		public static final int roundrect=0x7f0c000e;
		public static final int save=0x7f0c005d;
		public static final int screen_capture_image=0x7f0c0041;
		public static final int screen_no=0x7f0c0059;
		public static final int seekbar_root=0x7f0c0093;
		public static final int selector_1_frame=0x7f0c0065;
		public static final int selector_2_frame=0x7f0c0068;
		public static final int selector_3_frame=0x7f0c006b;
		public static final int selector_4_frame=0x7f0c006e;
		public static final int separator_1=0x7f0c0088;
		public static final int separator_2=0x7f0c008a;
		public static final int separator_button=0x7f0c0085;
		public static final int separator_content=0x7f0c0072;
		public static final int separator_notitle=0x7f0c0082;
		public static final int settingsSummaryText=0x7f0c0180;
		public static final int settingsTitleText=0x7f0c017f;
		public static final int settings_au_auth=0x7f0c016e;
		public static final int settings_clockhour_format=0x7f0c0170;
		public static final int settings_dockcolor=0x7f0c016f;
		public static final int settings_facebook_page=0x7f0c016b;
		public static final int settings_google_play=0x7f0c016c;
		public static final int settings_homescreen=0x7f0c0173;
		public static final int settings_itemgroup_au=0x7f0c016d;
		public static final int settings_itemgroup_kk_notfullscreen=0x7f0c0171;
		public static final int settings_itemgroup_wallpaper=0x7f0c0178;
		public static final int settings_kk_notfullscreenornot=0x7f0c0172;
		public static final int settings_tapaction_battery=0x7f0c0176;
		public static final int settings_tapaction_calendar=0x7f0c0175;
		public static final int settings_tapaction_clock=0x7f0c0174;
		public static final int settings_tapaction_resource=0x7f0c0177;
		public static final int settings_wallpaper_dockbar=0x7f0c017c;
		public static final int settings_wallpaper_navigation=0x7f0c017e;
		public static final int settings_wallpaper_navigation_spacer=0x7f0c017d;
		public static final int settings_wallpaper_notification=0x7f0c0179;
		public static final int settings_wallpaper_notification_spacer=0x7f0c017a;
		public static final int settings_wallpaper_widgetblack=0x7f0c017b;
		public static final int single=0x7f0c008c;
		public static final int start_frame=0x7f0c0044;
		public static final int strip=0x7f0c0075;
		public static final int switch_0=0x7f0c0162;
		public static final int switch_1=0x7f0c0163;
		public static final int switch_2=0x7f0c0164;
		public static final int switch_3=0x7f0c0165;
		public static final int switch_4=0x7f0c0166;
		public static final int switch_5=0x7f0c0167;
		public static final int switch_6=0x7f0c0168;
		public static final int switch_7=0x7f0c0169;
		public static final int tap_start_beta=0x7f0c004b;
		public static final int text=0x7f0c0007;
		public static final int textView=0x7f0c009f;
		public static final int textView1=0x7f0c01c5;
		public static final int thanks_use_beta=0x7f0c0047;
		public static final int theme=0x7f0c007c;
		public static final int time=0x7f0c0078;
		public static final int title=0x7f0c0015;
		public static final int top=0x7f0c0001;
		public static final int top_arrow=0x7f0c01f2;
		public static final int tweet=0x7f0c005b;
		public static final int twitter_message=0x7f0c0051;
		public static final int twitter_post=0x7f0c0050;
		public static final int underline=0x7f0c000f;
		public static final int uninstall=0x7f0c0071;
		public static final int unlock_twitterpost=0x7f0c0042;
		public static final int vertical=0x7f0c0005;
		public static final int video=0x7f0c004d;
		public static final int viewPager=0x7f0c00a6;
		public static final int week=0x7f0c007a;
		public static final int widget_appwidget_select_image=0x7f0c0181;
		public static final int widget_battery_back_bar_image=0x7f0c018b;
		public static final int widget_battery_back_icon_image=0x7f0c0186;
		public static final int widget_battery_front_bar_image=0x7f0c0188;
		public static final int widget_battery_front_icon_image=0x7f0c0187;
		public static final int widget_battery_level_text=0x7f0c0182;
		public static final int widget_battery_status_and_detail=0x7f0c0183;
		public static final int widget_battery_status_detail_text=0x7f0c0185;
		public static final int widget_battery_status_text=0x7f0c0184;
		public static final int widget_battery_temperature_text=0x7f0c018a;
		public static final int widget_battery_temperature_title=0x7f0c0189;
		public static final int widget_calenadr_circleframe=0x7f0c0192;
		public static final int widget_calenadr_weeklayout=0x7f0c0197;
		public static final int widget_calendar_day_compact_layout=0x7f0c0190;
		public static final int widget_calendar_day_layout=0x7f0c0191;
		public static final int widget_calendar_day_of_week_full_text=0x7f0c0196;
		public static final int widget_calendar_day_of_week_text=0x7f0c018e;
		public static final int widget_calendar_day_text=0x7f0c018d;
		public static final int widget_calendar_friday_text=0x7f0c019d;
		public static final int widget_calendar_layout=0x7f0c0194;
		public static final int widget_calendar_monday_text=0x7f0c0199;
		public static final int widget_calendar_month_day_text=0x7f0c018f;
		public static final int widget_calendar_month_full_text=0x7f0c019f;
		public static final int widget_calendar_month_text=0x7f0c018c;
		public static final int widget_calendar_saturday_text=0x7f0c019e;
		public static final int widget_calendar_separator=0x7f0c0193;
		public static final int widget_calendar_sunday_text=0x7f0c0198;
		public static final int widget_calendar_thursday_text=0x7f0c019c;
		public static final int widget_calendar_tuesday_text=0x7f0c019a;
		public static final int widget_calendar_wednesday_text=0x7f0c019b;
		public static final int widget_calendar_year_text=0x7f0c0195;
		public static final int widget_caption=0x7f0c0026;
		public static final int widget_clock_colon=0x7f0c01a2;
		public static final int widget_clock_date_text=0x7f0c01a6;
		public static final int widget_clock_format_text=0x7f0c01a9;
		public static final int widget_clock_hour_text=0x7f0c01a3;
		public static final int widget_clock_minute_text=0x7f0c01a4;
		public static final int widget_clock_month_text=0x7f0c01a7;
		public static final int widget_clock_text_hour=0x7f0c01a8;
		public static final int widget_clock_week_text=0x7f0c01a5;
		public static final int widget_clock_year_text=0x7f0c01ac;
		public static final int widget_container_id_0_0=0x7f0c00a8;
		public static final int widget_container_id_0_1=0x7f0c00a9;
		public static final int widget_container_id_0_2=0x7f0c00aa;
		public static final int widget_container_id_0_3=0x7f0c00ab;
		public static final int widget_container_id_0_4=0x7f0c00ac;
		public static final int widget_container_id_0_5=0x7f0c00ad;
		public static final int widget_container_id_0_6=0x7f0c00ae;
		public static final int widget_container_id_0_7=0x7f0c00af;
		public static final int widget_container_id_10_0=0x7f0c00f8;
		public static final int widget_container_id_10_1=0x7f0c00f9;
		public static final int widget_container_id_10_2=0x7f0c00fa;
		public static final int widget_container_id_10_3=0x7f0c00fb;
		public static final int widget_container_id_10_4=0x7f0c00fc;
		public static final int widget_container_id_10_5=0x7f0c00fd;
		public static final int widget_container_id_10_6=0x7f0c00fe;
		public static final int widget_container_id_10_7=0x7f0c00ff;
		public static final int widget_container_id_11_0=0x7f0c0100;
		public static final int widget_container_id_11_1=0x7f0c0101;
		public static final int widget_container_id_11_2=0x7f0c0102;
		public static final int widget_container_id_11_3=0x7f0c0103;
		public static final int widget_container_id_11_4=0x7f0c0104;
		public static final int widget_container_id_11_5=0x7f0c0105;
		public static final int widget_container_id_11_6=0x7f0c0106;
		public static final int widget_container_id_11_7=0x7f0c0107;
		public static final int widget_container_id_12_0=0x7f0c0108;
		public static final int widget_container_id_12_1=0x7f0c0109;
		public static final int widget_container_id_12_2=0x7f0c010a;
		public static final int widget_container_id_12_3=0x7f0c010b;
		public static final int widget_container_id_12_4=0x7f0c010c;
		public static final int widget_container_id_12_5=0x7f0c010d;
		public static final int widget_container_id_12_6=0x7f0c010e;
		public static final int widget_container_id_12_7=0x7f0c010f;
		public static final int widget_container_id_13_0=0x7f0c0110;
		public static final int widget_container_id_13_1=0x7f0c0111;
		public static final int widget_container_id_13_2=0x7f0c0112;
		public static final int widget_container_id_13_3=0x7f0c0113;
		public static final int widget_container_id_13_4=0x7f0c0114;
		public static final int widget_container_id_13_5=0x7f0c0115;
		public static final int widget_container_id_13_6=0x7f0c0116;
		public static final int widget_container_id_13_7=0x7f0c0117;
		public static final int widget_container_id_14_0=0x7f0c0118;
		public static final int widget_container_id_14_1=0x7f0c0119;
		public static final int widget_container_id_14_2=0x7f0c011a;
		public static final int widget_container_id_14_3=0x7f0c011b;
		public static final int widget_container_id_14_4=0x7f0c011c;

        public static final int workspace_background = 2131492920;

        public static final int workspace_menu_edit_screens = 2131492922;

        // ---------------------
        // Widgets containers
        // ---------------------
        public static final int widgets_layout_container_0 = 2131493200;

        public static final int widgets_folder_item_0 = 2131493208;

        public static final int widget_container_id_18_2 = 2131493178;

        public static final int widget_container_id_18_3 = 2131493179;

        public static final int widget_container_id_18_4 = 2131493180;

        public static final int widget_container_id_18_5 = 2131493181;

        public static final int widget_container_id_18_6 = 2131493182;

        public static final int widget_container_id_18_7 = 2131493183;

        public static final int widget_container_id_19_0 = 2131493184;

        public static final int widget_container_id_19_1 = 2131493185;

        public static final int widget_container_id_19_2 = 2131493186;

        public static final int widget_container_id_19_3 = 2131493187;

        public static final int widget_container_id_19_4 = 2131493188;

        public static final int widget_container_id_19_5 = 2131493189;

        public static final int widget_container_id_19_6 = 2131493190;

        public static final int widget_container_id_19_7 = 2131493191;

        public static final int widget_container_id_1_0 = 2131493040;

        public static final int widget_container_id_1_1 = 2131493041;

        public static final int widget_container_id_1_2 = 2131493042;

        public static final int widget_container_id_1_3 = 2131493043;

        public static final int widget_container_id_1_4 = 2131493044;

        public static final int widget_container_id_1_5 = 2131493045;

        public static final int widget_container_id_1_6 = 2131493046;

        public static final int widget_container_id_1_7 = 2131493047;

        public static final int widget_container_id_2_0 = 2131493048;

        public static final int widget_container_id_2_1 = 2131493049;

        public static final int widget_container_id_2_2 = 2131493050;

        public static final int widget_container_id_2_3 = 2131493051;

        public static final int widget_container_id_2_4 = 2131493052;

        public static final int widget_container_id_2_5 = 2131493053;

        public static final int widget_container_id_2_6 = 2131493054;

        public static final int widget_container_id_2_7 = 2131493055;

        public static final int widget_container_id_3_0 = 2131493056;

        public static final int widget_container_id_3_1 = 2131493057;

        public static final int widget_container_id_3_2 = 2131493058;

        public static final int widget_container_id_3_3 = 2131493059;

        public static final int widget_container_id_3_4 = 2131493060;

        public static final int widget_container_id_3_5 = 2131493061;

        public static final int widget_container_id_3_6 = 2131493062;

        public static final int widget_container_id_3_7 = 2131493063;

        public static final int widget_container_id_4_0 = 2131493064;

        public static final int widget_container_id_4_1 = 2131493065;

        public static final int widget_container_id_4_2 = 2131493066;

        public static final int widget_container_id_4_3 = 2131493067;

        public static final int widget_container_id_4_4 = 2131493068;

        public static final int widget_container_id_4_5 = 2131493069;

        public static final int widget_container_id_4_6 = 2131493070;

        public static final int widget_container_id_14_5 = 2131493149;

        public static final int widget_container_id_4_7 = 2131493071;

        public static final int widget_container_id_14_6 = 2131493150;

        public static final int widget_container_id_5_0 = 2131493072;

        public static final int widget_container_id_14_7 = 2131493151;

        public static final int widget_container_id_5_1 = 2131493073;

        public static final int widget_container_id_15_0 = 2131493152;

        public static final int widget_container_id_5_2 = 2131493074;

        public static final int widget_container_id_15_1 = 2131493153;

        public static final int widget_container_id_5_3 = 2131493075;

        public static final int widget_container_id_15_2 = 2131493154;

        public static final int widget_container_id_5_4 = 2131493076;

        public static final int widget_container_id_15_3 = 2131493155;

        public static final int widget_container_id_5_5 = 2131493077;

        public static final int widget_container_id_15_4 = 2131493156;

        public static final int widget_container_id_5_6 = 2131493078;

        public static final int widget_container_id_15_5 = 2131493157;

        public static final int widget_container_id_5_7 = 2131493079;

        public static final int widget_container_id_15_6 = 2131493158;

        public static final int widget_container_id_6_0 = 2131493080;

        public static final int widget_container_id_15_7 = 2131493159;

        public static final int widget_container_id_6_1 = 2131493081;

        public static final int widget_container_id_16_0 = 2131493160;

        public static final int widget_container_id_6_2 = 2131493082;

        public static final int widget_container_id_16_1 = 2131493161;

        public static final int widget_container_id_6_3 = 2131493083;

        public static final int widget_container_id_16_2 = 2131493162;

        public static final int widget_container_id_6_4 = 2131493084;

        public static final int widget_container_id_16_3 = 2131493163;

        public static final int widget_container_id_6_5 = 2131493085;

        public static final int widget_container_id_16_4 = 2131493164;

        public static final int widget_container_id_6_6 = 2131493086;

        public static final int widget_container_id_16_5 = 2131493165;

        public static final int widget_container_id_6_7 = 2131493087;

        public static final int widget_container_id_16_6 = 2131493166;

        public static final int widget_container_id_7_0 = 2131493088;

        public static final int widget_container_id_16_7 = 2131493167;

        public static final int widget_container_id_7_1 = 2131493089;

        public static final int widget_container_id_17_0 = 2131493168;

        public static final int widget_container_id_7_2 = 2131493090;

        public static final int widget_container_id_17_1 = 2131493169;

        public static final int widget_container_id_7_3 = 2131493091;

        public static final int widget_container_id_17_2 = 2131493170;

        public static final int widget_container_id_7_4 = 2131493092;

        public static final int widget_container_id_17_3 = 2131493171;

        public static final int widget_container_id_7_5 = 2131493093;

        public static final int widget_container_id_17_4 = 2131493172;

        public static final int widget_container_id_7_6 = 2131493094;

        public static final int widget_container_id_17_5 = 2131493173;

        public static final int widget_container_id_7_7 = 2131493095;

        public static final int widget_container_id_17_6 = 2131493174;

        public static final int widget_container_id_8_0 = 2131493096;

        public static final int widget_container_id_17_7 = 2131493175;

        public static final int widget_container_id_8_1 = 2131493097;

        public static final int widget_container_id_18_0 = 2131493176;

        public static final int widget_container_id_8_2 = 2131493098;

        public static final int widget_container_id_18_1 = 2131493177;

        public static final int widget_container_id_8_3 = 2131493099;

        public static final int widget_container_id_20_0 = 2131493192;

        public static final int widget_container_id_8_4 = 2131493100;

        public static final int widget_container_id_20_1 = 2131493193;

        public static final int widget_container_id_8_5 = 2131493101;

        public static final int widget_container_id_20_2 = 2131493194;

        public static final int widget_container_id_8_6 = 2131493102;

        public static final int widget_container_id_20_3 = 2131493195;

        public static final int widget_container_id_8_7 = 2131493103;

        public static final int widget_container_id_20_4 = 2131493196;

        public static final int widget_container_id_9_0 = 2131493104;

        public static final int widget_container_id_20_5 = 2131493197;

        public static final int widget_container_id_9_1 = 2131493105;

        public static final int widget_container_id_20_6 = 2131493198;

        public static final int widget_container_id_9_2 = 2131493106;

        public static final int widget_container_id_20_7 = 2131493199;

        public static final int widget_container_id_9_3 = 2131493107;

        public static final int widget_container_id_9_4 = 2131493108;

        public static final int widget_container_id_9_5 = 2131493109;

        public static final int widget_switch_empty_button = 2131493226;

        public static final int widget_container_id_9_6 = 2131493110;

        public static final int widget_container_id_9_7 = 2131493111;

        // ---------------------
        // Widgets
        // ---------------------
        // News Widget
        public static final int widget_news_1_text = 2131493319;

        public static final int widget_news_2_text = 2131493320;

        public static final int widget_news_3_text = 2131493321;

        // System Resource Widget
        public static final int widget_resource_battery_back_icon_image = 2131493328;

        public static final int widget_resource_battery_front_bar_image = 2131493340;

        public static final int widget_resource_battery_front_icon_image = 2131493329;

        public static final int widget_resource_battery_level_text = 2131493330;

        public static final int widget_resource_battery_status_detail_text = 2131493336;

        public static final int widget_resource_battery_status_text = 2131493335;

        public static final int widget_resource_battery_temperature_text = 2131493337;

        public static final int widget_resource_cpu_back_icon_image = 2131493325;

        public static final int widget_resource_cpu_front_bar_image = 2131493339;

        public static final int widget_resource_cpu_front_icon_image = 2131493326;

        public static final int widget_resource_cpu_level_text = 2131493327;

        public static final int widget_resource_cpu_max_freq_text = 2131493333;

        public static final int widget_resource_cpu_min_freq_text = 2131493334;

        public static final int widget_resource_memory_back_icon_image = 2131493322;

        public static final int widget_resource_memory_front_bar_image = 2131493338;

        public static final int widget_resource_memory_front_icon_image = 2131493323;

        public static final int widget_resource_memory_level_text = 2131493324;

        public static final int widget_resource_memory_size_rest_text = 2131493331;

        public static final int widget_resource_memory_size_use_text = 2131493332;

        // Music Player Widget
        public static final int widget_musicplayer_artist_text = 2131493310;

        public static final int widget_musicplayer_cover_image = 2131493318;

        public static final int widget_musicplayer_duration_text = 2131493316;

        public static final int widget_musicplayer_playingtime_text = 2131493315;

        public static final int widget_musicplayer_playpause_image = 2131493312;

        public static final int widget_musicplayer_previous_image = 2131493311;

        public static final int widget_musicplayer_progress_progressbar = 2131493314;

        public static final int widget_musicplayer_skip_image = 2131493313;

        public static final int widget_musicplayer_title_text = 2131493309;

        public static final int widget_setting_menu = 2131492914;

        // Switch Widget
        public static final int widget_swith_autorotate_text = 2131493361;

        public static final int widget_swith_battery_text = 2131493355;

        public static final int widget_swith_brightness_text = 2131493360;

        public static final int widget_swith_mobilenetwork_text = 2131493357;

        public static final int widget_switch_autorotate_button = 2131493352;

        public static final int widget_switch_autorotate_text = 2131493353;

        public static final int widget_switch_battery_button = 2131493354;

        public static final int widget_switch_bluetooth_button = 2131493344;

        public static final int widget_switch_bluetooth_text = 2131493345;

        public static final int widget_switch_brightness_button = 2131493348;

        public static final int widget_switch_brightness_dialog = 2131493009;

        public static final int widget_switch_brightness_dialog_auto_image = 2131493010;

        public static final int widget_switch_brightness_dialog_seekbar = 2131493012;

        public static final int widget_switch_brightness_text = 2131493349;

        public static final int widget_switch_gps_button = 2131493346;

        public static final int widget_switch_gps_text = 2131493347;

        public static final int widget_switch_mobilenetwork_button = 2131493356;

        public static final int widget_switch_more_button = 2131493358;

        public static final int widget_switch_ringer_button = 2131493350;

        public static final int widget_switch_ringer_text = 2131493351;

        public static final int widget_switch_title_button = 2131493341;

        public static final int widget_switch_volume_dialog_alarm_image = 2131493020;

        public static final int widget_switch_volume_dialog_alarm_seekbar = 2131493021;

        public static final int widget_switch_volume_dialog_alarm_text = 2131493019;

        public static final int widget_switch_volume_dialog_media_image = 2131493014;

        public static final int widget_switch_volume_dialog_media_seekbar = 2131493015;

        public static final int widget_switch_volume_dialog_media_text = 2131493013;

        public static final int widget_switch_volume_dialog_ring_image = 2131493017;

        public static final int widget_switch_volume_dialog_ring_seekbar = 2131493018;

        public static final int widget_switch_volume_dialog_ring_text = 2131493016;

        // Wifi
        public static final int widget_switch_wifi_button = 2131493342;

        public static final int widget_switch_wifi_text = 2131493343;

        // Widget Selector Containers
        public static final int widget_selector_container_current = 2131493370;

        public static final int widget_selector_container_next_theme = 2131493367;

        public static final int widget_selector_container_next_widget = 2131493369;

        public static final int widget_selector_container_prev_theme = 2131493366;

        public static final int widget_selector_container_prev_widget = 2131493368;

        public static final int widgets_folder_item_1 = 2131493209;

        public static final int widgets_folder_item_2 = 2131493210;

        public static final int widgets_folder_item_3 = 2131493211;

        public static final int widgets_folder_item_4 = 2131493212;

        public static final int widgets_folder_item_5 = 2131493213;

        public static final int widgets_folder_item_6 = 2131493214;

        public static final int widgets_folder_item_7 = 2131493215;

        public static final int widgets_folder_item_8 = 2131493216;

        public static final int widgets_folder_item_9 = 2131493217;

        public static final int widgets_layout_container_1 = 2131493201;

        public static final int widgets_layout_container_2 = 2131493202;

        public static final int widgets_layout_container_3 = 2131493203;

        public static final int widgets_layout_container_4 = 2131493204;

        public static final int widgets_layout_container_5 = 2131493205;

        public static final int widgets_layout_container_6 = 2131493206;

        public static final int widgets_layout_container_7 = 2131493207;

        public static final int widgets_logo_beta = 2131492936;

        public static final int workspace_menu_add_screen = 2131492921;
    }

    public static final class layout {
        public static final int action_selector_item = 2130903040;

        public static final int action_selector_menu_item = 2130903041;

        public static final int actionbar_menu = 2130903042;

        public static final int activity_adddesign = 2130903043;

        public static final int activity_adddesign_boston = 2130903044;

        public static final int activity_adddesign_brussels = 2130903045;

        public static final int activity_adddesign_helsinki = 2130903046;

        public static final int activity_adddesign_helsinki_amazon = 2130903047;

        public static final int activity_adddesign_madrid = 2130903048;

        public static final int activity_adddesign_montreal = 2130903049;

        public static final int activity_adddesign_montreal_amazon = 2130903050;

        public static final int activity_adddesign_paris = 2130903051;

        public static final int activity_adddesign_paris_amazon = 2130903052;

        public static final int activity_agreement = 2130903053;

        public static final int activity_caption = 2130903054;

        public static final int activity_capture = 2130903055;

        public static final int activity_editwidget_docbar_menu_item_black = 2130903056;

        public static final int activity_editwidget_docbar_menu_item_white = 2130903057;

        public static final int activity_home = 2130903058;

        public static final int activity_home_application_docbar_menu_item = 2130903059;

        public static final int activity_home_docbar_menu_item = 2130903060;

        public static final int activity_home_layout_menu = 2130903061;

        public static final int activity_home_trushbox = 2130903062;

        public static final int activity_kerningchecker = 2130903063;

        public static final int activity_remove_ads = 2130903064;

        public static final int activity_remove_ads_for_beta_testers = 2130903065;

        public static final int activity_scalefittext = 2130903066;

        public static final int activity_settings = 2130903067;

        public static final int activity_start = 2130903068;

        public static final int activity_tutorial = 2130903069;

        public static final int activity_tutorial_01_welcome_home_application = 2130903070;

        public static final int activity_tutorial_02_app_drawer = 2130903071;

        public static final int activity_tutorial_03_app_shortcut = 2130903072;

        public static final int activity_tutorial_04_add_screen = 2130903073;

        public static final int activity_tutorial_05_change_design = 2130903074;

        public static final int activity_tutorial_06_change_home = 2130903075;

        public static final int activity_tutorial_gotit = 2130903076;

        public static final int activity_tutorial_header = 2130903077;

        public static final int activity_tutorial_limited_header = 2130903078;

        public static final int activity_tutorial_urge_header = 2130903079;

        public static final int activity_twitterupload = 2130903080;

        public static final int activity_widgetslayoutedit = 2130903081;

        public static final int activity_widgetslayoutedit_item = 2130903082;

        public static final int activity_widgetslayoutsaver_item = 2130903083;

        public static final int activity_widgetslayoutselector = 2130903084;

        public static final int activity_widgetslayoutselector_freegrid = 2130903085;

        public static final int activity_widgetslayoutselector_freegrid_1x1 = 2130903086;

        public static final int activity_widgetslayoutselector_freegrid_1x2 = 2130903087;

        public static final int activity_widgetslayoutselector_freegrid_2x1 = 2130903088;

        public static final int activity_widgetslayoutselector_freegrid_2x2 = 2130903089;

        public static final int activity_widgetslayoutselector_item = 2130903090;

        public static final int application_menu = 2130903091;

        public static final int application_menu_amazon = 2130903092;

        public static final int application_menu_au = 2130903093;

        public static final int application_selector_container = 2130903094;

        public static final int application_selector_item = 2130903095;

        public static final int application_simple_selector_item = 2130903096;

        public static final int appwidget_clock_boston_2x2 = 2130903097;

        public static final int appwidget_clock_brussels_2x2 = 2130903098;

        public static final int appwidget_clock_madrid_2x2 = 2130903099;

        public static final int appwidget_clock_settings = 2130903100;

        public static final int appwidget_frame = 2130903101;

        public static final int dialog_custom = 2130903102;

        public static final int dialog_custom_button = 2130903103;

        public static final int dialog_custom_notitle = 2130903104;

        public static final int dialog_default_screen_select_raw = 2130903105;

        public static final int dialog_dock_color_select_raw = 2130903106;

        public static final int dialog_edit_launcher_application_name = 2130903107;

        public static final int dialog_hour_format_select_raw = 2130903108;

        public static final int dialog_kk_notfullscreen_select_raw = 2130903109;

        public static final int dialog_musicplayer_playlist_title = 2130903110;

        public static final int dialog_switch_brightness = 2130903111;

        public static final int dialog_switch_volume = 2130903112;

        public static final int dialog_transparent_select_raw = 2130903113;

        public static final int dialog_widget_select_raw = 2130903114;

        public static final int drawer_container = 2130903115;

        public static final int folder_container = 2130903116;

        public static final int folder_selector_item = 2130903117;

        public static final int fragment_applicationlist = 2130903118;

        public static final int guide_widget_change = 2130903119;

        public static final int hideapps_item = 2130903120;

        public static final int item_application = 2130903121;

        public static final int launchhome_application_selector_container = 2130903122;

        public static final int launchhome_application_selector_item = 2130903123;

        public static final int leftnavi_menu_header = 2130903124;

        public static final int leftnavi_menu_item = 2130903125;

        public static final int listitem_process = 2130903126;

        public static final int reserved_ids = 2130903127;

        public static final int settings_itemgroup_about = 2130903128;

        public static final int settings_itemgroup_au = 2130903129;

        public static final int settings_itemgroup_dockbar = 2130903130;

        public static final int settings_itemgroup_hourformat = 2130903131;

        public static final int settings_itemgroup_kk_notfullscreen = 2130903132;

        public static final int settings_itemgroup_screen = 2130903133;

        public static final int settings_itemgroup_tapaction = 2130903134;

        public static final int settings_itemgroup_wallpaper = 2130903135;

        public static final int settings_menu_item = 2130903136;

        public static final int switch_selector_item = 2130903137;

        // ----------------
        // Widgets
        // ----------------
        public static final int theme_appwidget_1_1x1 = 2130903138;

        public static final int theme_appwidget_1_1x2 = 2130903139;

        public static final int theme_appwidget_1_2x1 = 2130903140;

        public static final int theme_appwidget_1_2x2 = 2130903141;

        public static final int theme_appwidget_2_1x1 = 2130903142;

        public static final int theme_appwidget_2_1x2 = 2130903143;

        public static final int theme_appwidget_2_2x1 = 2130903144;

        public static final int theme_appwidget_2_2x2 = 2130903145;

        public static final int theme_appwidget_3_1x1 = 2130903146;

        public static final int theme_appwidget_3_1x2 = 2130903147;

        public static final int theme_appwidget_3_2x1 = 2130903148;

        public static final int theme_appwidget_3_2x2 = 2130903149;

        public static final int theme_appwidget_4_1x1 = 2130903150;

        public static final int theme_appwidget_4_1x2 = 2130903151;

        public static final int theme_appwidget_4_2x1 = 2130903152;

        public static final int theme_appwidget_4_2x2 = 2130903153;

        public static final int theme_appwidget_5_1x1 = 2130903154;

        public static final int theme_appwidget_5_1x2 = 2130903155;

        public static final int theme_appwidget_5_2x1 = 2130903156;

        public static final int theme_appwidget_5_2x2 = 2130903157;

        public static final int theme_appwidget_6_1x1 = 2130903158;

        public static final int theme_appwidget_6_1x2 = 2130903159;

        public static final int theme_appwidget_6_2x1 = 2130903160;

        public static final int theme_appwidget_6_2x2 = 2130903161;

        public static final int theme_appwidget_7_1x1 = 2130903162;

        public static final int theme_appwidget_7_1x2 = 2130903163;

        public static final int theme_appwidget_7_2x1 = 2130903164;

        public static final int theme_appwidget_7_2x2 = 2130903165;

        public static final int theme_appwidget_message_1_1x1 = 2130903166;

        public static final int theme_appwidget_message_1_1x2 = 2130903167;

        public static final int theme_appwidget_message_1_2x2 = 2130903168;

        public static final int theme_appwidget_message_2_1x1 = 2130903169;

        public static final int theme_appwidget_message_2_1x2 = 2130903170;
        public static final int theme_appwidget_message_2_2x2=0x7f030083;
        public static final int theme_appwidget_message_3_1x1=0x7f030084;
        public static final int theme_appwidget_message_3_1x2=0x7f030085;
        public static final int theme_appwidget_message_3_2x2=0x7f030086;
        public static final int theme_appwidget_message_4_1x1=0x7f030087;
        public static final int theme_appwidget_message_4_1x2=0x7f030088;
        public static final int theme_appwidget_message_4_2x2=0x7f030089;
        public static final int theme_appwidget_message_5_1x1=0x7f03008a;
        public static final int theme_appwidget_message_5_1x2=0x7f03008b;
        public static final int theme_appwidget_message_5_2x2=0x7f03008c;
        public static final int theme_appwidget_message_6_1x1=0x7f03008d;
        public static final int theme_appwidget_message_6_1x2=0x7f03008e;
        public static final int theme_appwidget_message_6_2x2=0x7f03008f;
        public static final int theme_appwidget_message_7_1x1=0x7f030090;
        public static final int theme_appwidget_message_7_1x2=0x7f030091;
        public static final int theme_appwidget_message_7_2x2=0x7f030092;
        public static final int theme_battery_10_1x1=0x7f030093;
        public static final int theme_battery_10_1x2=0x7f030094;
        public static final int theme_battery_10_2x1=0x7f030095;
        public static final int theme_battery_10_2x2=0x7f030096;
        public static final int theme_battery_11_1x1=0x7f030097;
        public static final int theme_battery_11_1x2=0x7f030098;
        public static final int theme_battery_11_2x1=0x7f030099;
        public static final int theme_battery_11_2x2=0x7f03009a;
        public static final int theme_battery_12_1x1=0x7f03009b;
        public static final int theme_battery_12_1x2=0x7f03009c;
        public static final int theme_battery_12_2x1=0x7f03009d;
        public static final int theme_battery_12_2x2=0x7f03009e;
        public static final int theme_battery_1_1x1=0x7f03009f;
        public static final int theme_battery_1_1x2=0x7f0300a0;
        public static final int theme_battery_1_2x1=0x7f0300a1;
        public static final int theme_battery_1_2x2=0x7f0300a2;
        public static final int theme_battery_2_1x1=0x7f0300a3;
        public static final int theme_battery_2_1x2=0x7f0300a4;
        public static final int theme_battery_2_2x1=0x7f0300a5;
        public static final int theme_battery_2_2x2=0x7f0300a6;
        public static final int theme_battery_3_1x1=0x7f0300a7;
        public static final int theme_battery_3_1x2=0x7f0300a8;
        public static final int theme_battery_3_2x1=0x7f0300a9;
        public static final int theme_battery_3_2x2=0x7f0300aa;
        public static final int theme_battery_4_1x1=0x7f0300ab;
        public static final int theme_battery_4_1x2=0x7f0300ac;
        public static final int theme_battery_4_2x1=0x7f0300ad;
        public static final int theme_battery_4_2x2=0x7f0300ae;
        public static final int theme_battery_5_1x1=0x7f0300af;
        public static final int theme_battery_5_1x2=0x7f0300b0;
        public static final int theme_battery_5_2x1=0x7f0300b1;
        public static final int theme_battery_5_2x2=0x7f0300b2;
        public static final int theme_battery_6_1x1=0x7f0300b3;
        public static final int theme_battery_6_1x2=0x7f0300b4;
        public static final int theme_battery_6_2x1=0x7f0300b5;
        public static final int theme_battery_6_2x2=0x7f0300b6;
        public static final int theme_battery_7_1x1=0x7f0300b7;
        public static final int theme_battery_7_1x2=0x7f0300b8;
        public static final int theme_battery_7_2x1=0x7f0300b9;
        public static final int theme_battery_7_2x2=0x7f0300ba;
        public static final int theme_battery_8_1x1=0x7f0300bb;
        public static final int theme_battery_8_1x2=0x7f0300bc;
        public static final int theme_battery_8_2x1=0x7f0300bd;
        public static final int theme_battery_8_2x2=0x7f0300be;
        public static final int theme_battery_9_1x1=0x7f0300bf;
        public static final int theme_battery_9_1x2=0x7f0300c0;
        public static final int theme_battery_9_2x1=0x7f0300c1;
        public static final int theme_battery_9_2x2=0x7f0300c2;
        public static final int theme_calendar_10_1x1=0x7f0300c3;
        public static final int theme_calendar_10_1x2=0x7f0300c4;
        public static final int theme_calendar_10_2x1=0x7f0300c5;
        public static final int theme_calendar_10_2x2=0x7f0300c6;
        public static final int theme_calendar_11_1x1=0x7f0300c7;
        public static final int theme_calendar_11_1x2=0x7f0300c8;
        public static final int theme_calendar_11_2x1=0x7f0300c9;
        public static final int theme_calendar_11_2x2=0x7f0300ca;
        public static final int theme_calendar_12_1x1=0x7f0300cb;
        public static final int theme_calendar_12_1x2=0x7f0300cc;
        public static final int theme_calendar_12_2x1=0x7f0300cd;
        public static final int theme_calendar_12_2x2=0x7f0300ce;
        public static final int theme_calendar_1_1x1=0x7f0300cf;
        public static final int theme_calendar_1_1x2=0x7f0300d0;
        public static final int theme_calendar_1_2x1=0x7f0300d1;
        public static final int theme_calendar_1_2x2=0x7f0300d2;
        public static final int theme_calendar_2_1x1=0x7f0300d3;
        public static final int theme_calendar_2_1x2=0x7f0300d4;
        public static final int theme_calendar_2_2x1=0x7f0300d5;
        public static final int theme_calendar_2_2x2=0x7f0300d6;
        public static final int theme_calendar_3_1x1=0x7f0300d7;
        public static final int theme_calendar_3_1x2=0x7f0300d8;
        public static final int theme_calendar_3_2x1=0x7f0300d9;
        public static final int theme_calendar_3_2x2=0x7f0300da;
        public static final int theme_calendar_4_1x1=0x7f0300db;
        public static final int theme_calendar_4_1x2=0x7f0300dc;
        public static final int theme_calendar_4_2x1=0x7f0300dd;
        public static final int theme_calendar_4_2x2=0x7f0300de;
        public static final int theme_calendar_5_1x1=0x7f0300df;
        public static final int theme_calendar_5_1x2=0x7f0300e0;
        public static final int theme_calendar_5_2x1=0x7f0300e1;
        public static final int theme_calendar_5_2x2=0x7f0300e2;
        public static final int theme_calendar_6_1x1=0x7f0300e3;
        public static final int theme_calendar_6_1x2=0x7f0300e4;
        public static final int theme_calendar_6_2x1=0x7f0300e5;
        public static final int theme_calendar_6_2x2=0x7f0300e6;
        public static final int theme_calendar_7_1x1=0x7f0300e7;
        public static final int theme_calendar_7_1x2=0x7f0300e8;
        public static final int theme_calendar_7_2x1=0x7f0300e9;
        public static final int theme_calendar_7_2x2=0x7f0300ea;
        public static final int theme_calendar_8_1x1=0x7f0300eb;
        public static final int theme_calendar_8_1x2=0x7f0300ec;
        public static final int theme_calendar_8_2x1=0x7f0300ed;
        public static final int theme_calendar_8_2x2=0x7f0300ee;
        public static final int theme_calendar_9_1x1=0x7f0300ef;
        public static final int theme_calendar_9_1x2=0x7f0300f0;
        public static final int theme_calendar_9_2x1=0x7f0300f1;
        public static final int theme_calendar_9_2x2=0x7f0300f2;
        public static final int theme_clock_10_1x1=0x7f0300f3;
        public static final int theme_clock_10_1x2=0x7f0300f4;
        public static final int theme_clock_10_2x1=0x7f0300f5;
        public static final int theme_clock_10_2x2=0x7f0300f6;
        public static final int theme_clock_11_1x1=0x7f0300f7;
        public static final int theme_clock_11_1x2=0x7f0300f8;
        public static final int theme_clock_11_2x1=0x7f0300f9;
        public static final int theme_clock_11_2x2=0x7f0300fa;
        public static final int theme_clock_12_1x1=0x7f0300fb;
        public static final int theme_clock_12_1x2=0x7f0300fc;
        public static final int theme_clock_12_2x1=0x7f0300fd;
        public static final int theme_clock_12_2x2=0x7f0300fe;
        public static final int theme_clock_1_1x1=0x7f0300ff;
        public static final int theme_clock_1_1x2=0x7f030100;
        public static final int theme_clock_1_2x1=0x7f030101;
        public static final int theme_clock_1_2x2=0x7f030102;
        public static final int theme_clock_2_1x1=0x7f030103;
        public static final int theme_clock_2_1x2=0x7f030104;
        public static final int theme_clock_2_2x1=0x7f030105;
        public static final int theme_clock_2_2x2=0x7f030106;
        public static final int theme_clock_3_1x1=0x7f030107;
        public static final int theme_clock_3_1x2=0x7f030108;
        public static final int theme_clock_3_2x1=0x7f030109;
        public static final int theme_clock_3_2x2=0x7f03010a;
        public static final int theme_clock_4_1x1=0x7f03010b;
        public static final int theme_clock_4_1x2=0x7f03010c;
        public static final int theme_clock_4_2x1=0x7f03010d;
        public static final int theme_clock_4_2x2=0x7f03010e;
        public static final int theme_clock_5_1x1=0x7f03010f;
        public static final int theme_clock_5_1x2=0x7f030110;
        public static final int theme_clock_5_2x1=0x7f030111;
        public static final int theme_clock_5_2x2=0x7f030112;
        public static final int theme_clock_6_1x1=0x7f030113;
        public static final int theme_clock_6_1x2=0x7f030114;
        public static final int theme_clock_6_2x1=0x7f030115;
        public static final int theme_clock_6_2x2=0x7f030116;
        public static final int theme_clock_7_1x1=0x7f030117;
        public static final int theme_clock_7_1x2=0x7f030118;
        public static final int theme_clock_7_2x1=0x7f030119;
        public static final int theme_clock_7_2x2=0x7f03011a;
        public static final int theme_clock_8_1x1=0x7f03011b;
        public static final int theme_clock_8_1x2=0x7f03011c;
        public static final int theme_clock_8_2x1=0x7f03011d;
        public static final int theme_clock_8_2x2=0x7f03011e;
        public static final int theme_clock_9_1x1=0x7f03011f;
        public static final int theme_clock_9_1x2=0x7f030120;
        public static final int theme_clock_9_2x1=0x7f030121;
        public static final int theme_clock_9_2x2=0x7f030122;
        public static final int theme_launcher_10_1x1=0x7f030123;
        public static final int theme_launcher_10_1x2=0x7f030124;
        public static final int theme_launcher_10_2x1=0x7f030125;
        public static final int theme_launcher_10_2x2=0x7f030126;
        public static final int theme_launcher_11_1x1=0x7f030127;
        public static final int theme_launcher_11_1x2=0x7f030128;
        public static final int theme_launcher_11_2x1=0x7f030129;
        public static final int theme_launcher_11_2x2=0x7f03012a;
        public static final int theme_launcher_12_1x1=0x7f03012b;
        public static final int theme_launcher_12_1x2=0x7f03012c;
        public static final int theme_launcher_12_2x1=0x7f03012d;
        public static final int theme_launcher_12_2x2=0x7f03012e;
        public static final int theme_launcher_1_1x1=0x7f03012f;
        public static final int theme_launcher_1_1x2=0x7f030130;
        public static final int theme_launcher_1_2x1=0x7f030131;
        public static final int theme_launcher_1_2x2=0x7f030132;
        public static final int theme_launcher_2_1x1=0x7f030133;
        public static final int theme_launcher_2_1x2=0x7f030134;
        public static final int theme_launcher_2_2x1=0x7f030135;
        public static final int theme_launcher_2_2x2=0x7f030136;
        public static final int theme_launcher_3_1x1=0x7f030137;
        public static final int theme_launcher_3_1x2=0x7f030138;
        public static final int theme_launcher_3_2x1=0x7f030139;
        public static final int theme_launcher_3_2x2=0x7f03013a;
        public static final int theme_launcher_4_1x1=0x7f03013b;
        public static final int theme_launcher_4_1x2=0x7f03013c;
        public static final int theme_launcher_4_2x1=0x7f03013d;
        public static final int theme_launcher_4_2x2=0x7f03013e;
        public static final int theme_launcher_5_1x1=0x7f03013f;
        public static final int theme_launcher_5_1x2=0x7f030140;
        public static final int theme_launcher_5_2x1=0x7f030141;
        public static final int theme_launcher_5_2x2=0x7f030142;
        public static final int theme_launcher_6_1x1=0x7f030143;
        public static final int theme_launcher_6_1x2=0x7f030144;
        public static final int theme_launcher_6_2x1=0x7f030145;
        public static final int theme_launcher_6_2x2=0x7f030146;
        public static final int theme_launcher_7_1x1=0x7f030147;
        public static final int theme_launcher_7_1x2=0x7f030148;
        public static final int theme_launcher_7_2x1=0x7f030149;
        public static final int theme_launcher_7_2x2=0x7f03014a;
        public static final int theme_launcher_8_1x1=0x7f03014b;
        public static final int theme_launcher_8_1x2=0x7f03014c;
        public static final int theme_launcher_8_2x1=0x7f03014d;
        public static final int theme_launcher_8_2x2=0x7f03014e;
        public static final int theme_launcher_9_1x1=0x7f03014f;
        public static final int theme_launcher_9_1x2=0x7f030150;
        public static final int theme_launcher_9_2x1=0x7f030151;
        public static final int theme_launcher_9_2x2=0x7f030152;
        public static final int theme_musicplayer_10_1x1=0x7f030153;
        public static final int theme_musicplayer_10_1x2=0x7f030154;
        public static final int theme_musicplayer_10_2x1=0x7f030155;
        public static final int theme_musicplayer_10_2x2=0x7f030156;
        public static final int theme_musicplayer_11_1x1=0x7f030157;
        public static final int theme_musicplayer_11_1x2=0x7f030158;
        public static final int theme_musicplayer_11_2x1=0x7f030159;
        public static final int theme_musicplayer_11_2x2=0x7f03015a;
        public static final int theme_musicplayer_12_1x1=0x7f03015b;
        public static final int theme_musicplayer_12_1x2=0x7f03015c;
        public static final int theme_musicplayer_12_2x1=0x7f03015d;
        public static final int theme_musicplayer_12_2x2=0x7f03015e;
        public static final int theme_musicplayer_1_1x1=0x7f03015f;
        public static final int theme_musicplayer_1_1x2=0x7f030160;
        public static final int theme_musicplayer_1_2x1=0x7f030161;
        public static final int theme_musicplayer_1_2x2=0x7f030162;
        public static final int theme_musicplayer_2_1x1=0x7f030163;
        public static final int theme_musicplayer_2_1x2=0x7f030164;
        public static final int theme_musicplayer_2_2x1=0x7f030165;
        public static final int theme_musicplayer_2_2x2=0x7f030166;
        public static final int theme_musicplayer_3_1x1=0x7f030167;
        public static final int theme_musicplayer_3_1x2=0x7f030168;
        public static final int theme_musicplayer_3_2x1=0x7f030169;
        public static final int theme_musicplayer_3_2x2=0x7f03016a;
        public static final int theme_musicplayer_4_1x1=0x7f03016b;
        public static final int theme_musicplayer_4_1x2=0x7f03016c;
        public static final int theme_musicplayer_4_2x1=0x7f03016d;
        public static final int theme_musicplayer_4_2x2=0x7f03016e;
        public static final int theme_musicplayer_5_1x1=0x7f03016f;
        public static final int theme_musicplayer_5_1x2=0x7f030170;
        public static final int theme_musicplayer_5_2x1=0x7f030171;
        public static final int theme_musicplayer_5_2x2=0x7f030172;
        public static final int theme_musicplayer_6_1x1=0x7f030173;
        public static final int theme_musicplayer_6_1x2=0x7f030174;
        public static final int theme_musicplayer_6_2x1=0x7f030175;
        public static final int theme_musicplayer_6_2x2=0x7f030176;
        public static final int theme_musicplayer_7_1x1=0x7f030177;
        public static final int theme_musicplayer_7_1x2=0x7f030178;
        public static final int theme_musicplayer_7_2x1=0x7f030179;
        public static final int theme_musicplayer_7_2x2=0x7f03017a;
        public static final int theme_musicplayer_8_1x1=0x7f03017b;
        public static final int theme_musicplayer_8_1x2=0x7f03017c;
        public static final int theme_musicplayer_8_2x1=0x7f03017d;
        public static final int theme_musicplayer_8_2x2=0x7f03017e;
        public static final int theme_musicplayer_9_1x1=0x7f03017f;
        public static final int theme_musicplayer_9_1x2=0x7f030180;
        public static final int theme_musicplayer_9_2x1=0x7f030181;
        public static final int theme_musicplayer_9_2x2=0x7f030182;
        public static final int theme_news_1_1x1=0x7f030183;
        public static final int theme_news_1_1x2=0x7f030184;
        public static final int theme_news_1_2x2=0x7f030185;
        public static final int theme_resource_10_1x1=0x7f030186;
        public static final int theme_resource_10_1x2=0x7f030187;
        public static final int theme_resource_10_2x1=0x7f030188;
        public static final int theme_resource_10_2x2=0x7f030189;
        public static final int theme_resource_11_1x1=0x7f03018a;
        public static final int theme_resource_11_1x2=0x7f03018b;
        public static final int theme_resource_11_2x1=0x7f03018c;
        public static final int theme_resource_11_2x2=0x7f03018d;
        public static final int theme_resource_12_1x1=0x7f03018e;
        public static final int theme_resource_12_1x2=0x7f03018f;
        public static final int theme_resource_12_2x1=0x7f030190;
        public static final int theme_resource_12_2x2=0x7f030191;
        public static final int theme_resource_1_1x1=0x7f030192;
        public static final int theme_resource_1_1x2=0x7f030193;
        public static final int theme_resource_1_2x1=0x7f030194;
        public static final int theme_resource_1_2x2=0x7f030195;
        public static final int theme_resource_2_1x1=0x7f030196;
        public static final int theme_resource_2_1x2=0x7f030197;
        public static final int theme_resource_2_2x1=0x7f030198;
        public static final int theme_resource_2_2x2=0x7f030199;
        public static final int theme_resource_3_1x1=0x7f03019a;
        public static final int theme_resource_3_1x2=0x7f03019b;
        public static final int theme_resource_3_2x1=0x7f03019c;
        public static final int theme_resource_3_2x2=0x7f03019d;
        public static final int theme_resource_4_1x1=0x7f03019e;
        public static final int theme_resource_4_1x2=0x7f03019f;
        public static final int theme_resource_4_2x1=0x7f0301a0;
        public static final int theme_resource_4_2x2=0x7f0301a1;
        public static final int theme_resource_5_1x1=0x7f0301a2;
        public static final int theme_resource_5_1x2=0x7f0301a3;
        public static final int theme_resource_5_2x1=0x7f0301a4;
        public static final int theme_resource_5_2x2=0x7f0301a5;
        public static final int theme_resource_6_1x1=0x7f0301a6;
        public static final int theme_resource_6_1x2=0x7f0301a7;
        public static final int theme_resource_6_2x1=0x7f0301a8;
        public static final int theme_resource_6_2x2=0x7f0301a9;
        public static final int theme_resource_7_1x1=0x7f0301aa;
        public static final int theme_resource_7_1x2=0x7f0301ab;
        public static final int theme_resource_7_2x1=0x7f0301ac;
        public static final int theme_resource_7_2x2=0x7f0301ad;
        public static final int theme_resource_8_1x1=0x7f0301ae;
        public static final int theme_resource_8_1x2=0x7f0301af;
        public static final int theme_resource_8_2x1=0x7f0301b0;
        public static final int theme_resource_8_2x2=0x7f0301b1;
        public static final int theme_resource_9_1x1=0x7f0301b2;
        public static final int theme_resource_9_1x2=0x7f0301b3;
        public static final int theme_resource_9_2x1=0x7f0301b4;
        public static final int theme_resource_9_2x2=0x7f0301b5;
        public static final int theme_switch_10_1x1=0x7f0301b6;
        public static final int theme_switch_10_1x2=0x7f0301b7;
        public static final int theme_switch_10_2x1=0x7f0301b8;
        public static final int theme_switch_10_2x2=0x7f0301b9;
        public static final int theme_switch_11_1x1=0x7f0301ba;
        public static final int theme_switch_11_1x2=0x7f0301bb;
        public static final int theme_switch_11_2x1=0x7f0301bc;
        public static final int theme_switch_11_2x2=0x7f0301bd;
        public static final int theme_switch_12_1x1=0x7f0301be;
        public static final int theme_switch_12_1x2=0x7f0301bf;
        public static final int theme_switch_12_2x1=0x7f0301c0;
        public static final int theme_switch_12_2x2=0x7f0301c1;
        public static final int theme_switch_1_1x1=0x7f0301c2;
        public static final int theme_switch_1_1x2=0x7f0301c3;
        public static final int theme_switch_1_2x1=0x7f0301c4;
        public static final int theme_switch_1_2x2=0x7f0301c5;
        public static final int theme_switch_2_1x1=0x7f0301c6;
        public static final int theme_switch_2_1x2=0x7f0301c7;
        public static final int theme_switch_2_2x1=0x7f0301c8;
        public static final int theme_switch_2_2x2=0x7f0301c9;
        public static final int theme_switch_3_1x1=0x7f0301ca;
        public static final int theme_switch_3_1x2=0x7f0301cb;
        public static final int theme_switch_3_2x1=0x7f0301cc;
        public static final int theme_switch_3_2x2=0x7f0301cd;
        public static final int theme_switch_4_1x1=0x7f0301ce;
        public static final int theme_switch_4_1x2=0x7f0301cf;
        public static final int theme_switch_4_2x1=0x7f0301d0;
        public static final int theme_switch_4_2x2=0x7f0301d1;
        public static final int theme_switch_5_1x1=0x7f0301d2;
        public static final int theme_switch_5_1x2=0x7f0301d3;
        public static final int theme_switch_5_2x1=0x7f0301d4;
        public static final int theme_switch_5_2x2=0x7f0301d5;
        public static final int theme_switch_6_1x1=0x7f0301d6;
        public static final int theme_switch_6_1x2=0x7f0301d7;
        public static final int theme_switch_6_2x1=0x7f0301d8;
        public static final int theme_switch_6_2x2=0x7f0301d9;
        public static final int theme_switch_7_1x1=0x7f0301da;
        public static final int theme_switch_7_1x2=0x7f0301db;
        public static final int theme_switch_7_2x1=0x7f0301dc;
        public static final int theme_switch_7_2x2=0x7f0301dd;
        public static final int theme_switch_8_1x1=0x7f0301de;
        public static final int theme_switch_8_1x2=0x7f0301df;
        public static final int theme_switch_8_2x1=0x7f0301e0;
        public static final int theme_switch_8_2x2=0x7f0301e1;
        public static final int theme_switch_9_1x1=0x7f0301e2;
        public static final int theme_switch_9_1x2=0x7f0301e3;
        public static final int theme_switch_9_2x1=0x7f0301e4;
        public static final int theme_switch_9_2x2=0x7f0301e5;
        public static final int tutorial_changedesign=0x7f0301e6;
        public static final int tutorial_changedesign_guide=0x7f0301e7;
        public static final int tutorial_changefunction=0x7f0301e8;
        public static final int tutorial_homeexchange=0x7f0301e9;
        public static final int tutorial_longtap=0x7f0301ea;
        public static final int underconstruction=0x7f0301eb;
        public static final int view_application=0x7f0301ec;
        public static final int widget_menu_item=0x7f0301ed;
        public static final int widget_selector=0x7f0301ee;
    }

    public static final class menu {
        public static final int home=0x7f0d0000;
    }

    public static final class raw {
        public static final int tutorial_10_addscreen=0x7f060000;
        public static final int tutorial_11_launchhome=0x7f060001;
        public static final int tutorial_6_drawer=0x7f060002;
        public static final int tutorial_7_addapp=0x7f060003;
        public static final int tutorial_8_editmode=0x7f060004;
    }

    public static final class string {
        public static final int about=0x7f070013;
        public static final int action_settings=0x7f070006;
        public static final int activity_launch_failed=0x7f070031;
        public static final int add=0x7f070089;
        public static final int add_folder_failed=0x7f07007f;
        public static final int add_screen_failed=0x7f070038;
        public static final int adddesign=0x7f070082;
        public static final int adddesign_amazonappstore_download=0x7f070068;
        public static final int adddesign_caption_theme_boston=0x7f07008f;
        public static final int adddesign_caption_theme_brussels=0x7f070066;
        public static final int adddesign_caption_theme_helsinki=0x7f070063;
        public static final int adddesign_caption_theme_madrid=0x7f07008e;
        public static final int adddesign_caption_theme_montreal=0x7f070064;
        public static final int adddesign_caption_theme_paris=0x7f070065;
        public static final int adddesign_explanation_include_2colors=0x7f07006a;
        public static final int adddesign_feb2014_only=0x7f070069;
        public static final int adddesign_free_download=0x7f07006c;
        public static final int adddesign_googleplay_download=0x7f070067;
        public static final int adddesign_installed=0x7f07006b;
        public static final int adddesign_jun2014_only=0x7f070091;
        public static final int adddesign_mar2014_only=0x7f070090;
        public static final int ads=0x7f070014;
        public static final int ads_drawer=0x7f070016;
        public static final int ads_drawer_error=0x7f070017;
        public static final int ads_leftnavi_error=0x7f070018;
        public static final int ads_loading=0x7f070015;
        public static final int agreement_accept=0x7f07009b;
        public static final int agreement_cencel=0x7f07009c;
        public static final int agreement_message=0x7f07009a;
        public static final int agreement_subject=0x7f070099;
        public static final int aim_of_beta=0x7f07003a;
        public static final int app_gotoamazon=0x7f07001c;
        public static final int app_gotogp=0x7f07001b;
        public static final int app_id=0x7f070046;
        public static final int app_infomation=0x7f07001a;
        public static final int app_name=0x7f070000;
        public static final int app_uninstall=0x7f070019;
        public static final int apps=0x7f070007;
        public static final int auto_playlists=0x7f07007d;
        public static final int back=0x7f070034;
        public static final int bostom_limit_expired=0x7f070053;
        public static final int boston_green=0x7f07008b;
        public static final int brussels_black=0x7f07008d;
        public static final int cancel=0x7f070035;
        public static final int caption_remove_ads=0x7f070058;
        public static final int capture_caption=0x7f07004e;
        public static final int capture_faild=0x7f07004f;
        public static final int changewallpaper=0x7f07000e;
        public static final int choose_application=0x7f070049;
        public static final int choose_folder=0x7f07004b;
        public static final int choose_playlist=0x7f07007c;
        public static final int choose_shortcut=0x7f07004a;
        public static final int chooser_wallpaper=0x7f070080;
        public static final int data_clear_message=0x7f070042;
        public static final int data_clear_title=0x7f070041;
        public static final int default_home_change=0x7f070057;
        public static final int delete=0x7f070081;
        public static final int delete_confirm_title=0x7f070036;
        public static final int dock_back=0x7f07001f;
        public static final int dock_delete_confirm_title=0x7f070037;
        public static final int dock_done=0x7f07001d;
        public static final int dock_select_application_title=0x7f07003e;
        public static final int dock_select_shortcut_title=0x7f07003f;
        public static final int dock_settings=0x7f07001e;
        public static final int done=0x7f070033;
        public static final int drawer_title=0x7f070040;
        public static final int edit_playlist=0x7f070086;
        public static final int empty_block=0x7f070096;
        public static final int explanation_screen_capture=0x7f070059;
        public static final int explanation_share=0x7f07005a;
        public static final int facebook_loginfailed=0x7f070052;
        public static final int facebook_page=0x7f07000c;
        public static final int foldername_append_default=0x7f07007e;
        public static final int ga_trackingId=0x7f070001;
        public static final int googleplus_communitie=0x7f07000d;
        public static final int helsinki=0x7f070083;
        public static final int hide_application=0x7f070047;
        public static final int icon_description=0x7f070009;
        public static final int illegalword=0x7f070098;
        public static final int invisiblewallpaper=0x7f070010;
        public static final int keys=0x7f070070;
        public static final int launchhome_app_name=0x7f070002;
        public static final int launchhome_dialog_title=0x7f070003;
        public static final int launchhome_failed=0x7f070005;
        public static final int lockscreen=0x7f070087;
        public static final int madrid_white=0x7f07008c;
        public static final int montreal=0x7f070084;
        public static final int notification_message_dldesign=0x7f070056;
        public static final int notification_message_urge=0x7f070055;
        public static final int notification_title_urge=0x7f070054;
        public static final int paris=0x7f070085;
        public static final int please_idea_beta=0x7f07003b;
        public static final int postscreen_twitterpost=0x7f07005b;
        public static final int recent_apps=0x7f07000b;
        public static final int remove_ads=0x7f070012;
        public static final int remove_ads_evu_button_text=0x7f0700a3;
        public static final int remove_ads_evu_choose_action=0x7f07009e;
        public static final int remove_ads_evu_completely=0x7f0700a0;
        public static final int remove_ads_evu_only_for_2=0x7f0700a2;
        public static final int remove_ads_evu_push_this=0x7f0700a1;
        public static final int remove_ads_evu_remove_ads=0x7f07009d;
        public static final int remove_ads_evu_to_remove_ads=0x7f07009f;
        public static final int remove_ads_evu_yen=0x7f0700a4;
        public static final int running=0x7f070008;
        public static final int select_switch_title=0x7f070095;
        public static final int settings=0x7f070011;
        public static final int settings_dockbar_description=0x7f0700b3;
        public static final int settings_homescreen_0=0x7f0700b7;
        public static final int settings_hourformat_description=0x7f0700b4;
        public static final int settings_item_dockbar_dialog_title=0x7f0700a9;
        public static final int settings_item_homescreen_dialog_title=0x7f0700a7;
        public static final int settings_item_homescreen_off=0x7f0700a6;
        public static final int settings_item_hourformat_dialog_title=0x7f0700ac;
        public static final int settings_item_kk_notfullscreen_title=0x7f0700ad;
        public static final int settings_item_tapaction_no_appname=0x7f0700b0;
        public static final int settings_item_tapaction_removeapp_dialog_title=0x7f0700af;
        public static final int settings_item_title_amazonappstore=0x7f0700d0;
        public static final int settings_item_title_batterywidget=0x7f0700cc;
        public static final int settings_item_title_calendarwidget=0x7f0700cb;
        public static final int settings_item_title_clockwidget=0x7f0700ca;
        public static final int settings_item_title_dockbartp=0x7f0700c6;
        public static final int settings_item_title_dockcolortype=0x7f0700c3;
        public static final int settings_item_title_facebook=0x7f0700ce;
        public static final int settings_item_title_formattype=0x7f0700c8;
        public static final int settings_item_title_googleplay=0x7f0700cf;
        public static final int settings_item_title_homescreen=0x7f0700c2;
        public static final int settings_item_title_kk_notfullscreen=0x7f0700c9;
        public static final int settings_item_title_navigationbar=0x7f0700c7;
        public static final int settings_item_title_statusbar=0x7f0700c4;
        public static final int settings_item_title_systemwidget=0x7f0700cd;
        public static final int settings_item_title_widgetblack=0x7f0700c5;
        public static final int settings_item_w_dialog_title=0x7f0700ba;
        public static final int settings_itemgroup_about=0x7f0700b1;
        public static final int settings_itemgroup_dockbar=0x7f0700a8;
        public static final int settings_itemgroup_hourformat=0x7f0700aa;
        public static final int settings_itemgroup_kk_notfullscreen=0x7f0700ab;
        public static final int settings_itemgroup_screen=0x7f0700a5;
        public static final int settings_itemgroup_tapaction=0x7f0700ae;
        public static final int settings_itemgroup_wallpaper=0x7f0700b8;
        public static final int settings_kk_fullscreen=0x7f0700c1;
        public static final int settings_kk_notfullscreen=0x7f0700c0;
        public static final int settings_kk_notfullscreen_description=0x7f0700b5;
        public static final int settings_launch_description=0x7f0700b6;
        public static final int settings_screen_description=0x7f0700b2;
        public static final int settings_w_opaque=0x7f0700be;
        public static final int settings_w_statushide=0x7f0700bd;
        public static final int settings_w_translucent=0x7f0700bc;
        public static final int settings_w_transparent=0x7f0700bb;
        public static final int settings_w_transparent_onlyblack=0x7f0700bf;
        public static final int settings_wallpaper_description=0x7f0700b9;
        public static final int show_appsettings=0x7f070048;
        public static final int showwallpaper=0x7f07000f;
        public static final int suggest_doya=0x7f070092;
        public static final int suggest_doya_no=0x7f070094;
        public static final int suggest_doya_yes=0x7f070093;
        public static final int tap_start_beta=0x7f07003d;
        public static final int thanks_use_beta=0x7f070039;
        public static final int toast_message_authentication_failed=0x7f070074;
        public static final int toast_message_twitterpost=0x7f070072;
        public static final int toast_message_twitterpost_failed=0x7f070073;
        public static final int toast_message_unable_load_image=0x7f070075;
        public static final int tutorial=0x7f070043;
        public static final int tutorial_01_welcome=0x7f07005d;
        public static final int tutorial_02_app_drawer=0x7f07005e;
        public static final int tutorial_03_app_shortcut=0x7f07005f;
        public static final int tutorial_04_add_screen=0x7f070060;
        public static final int tutorial_05_change_design=0x7f070061;
        public static final int tutorial_06_change_home=0x7f070062;
        public static final int tutorial_arrange=0x7f07004d;
        public static final int tutorial_caption=0x7f07004c;
        public static final int tutorial_change_design=0x7f070078;
        public static final int tutorial_change_function=0x7f070079;
        public static final int tutorial_close=0x7f070044;
        public static final int tutorial_docktap=0x7f07007a;
        public static final int tutorial_gotit_description=0x7f07005c;
        public static final int tutorial_leftnavi=0x7f070076;
        public static final int tutorial_limited_unlock_header=0x7f07006d;
        public static final int tutorial_longtap=0x7f070077;
        public static final int tutorial_not_appear=0x7f070045;
        public static final int tutorial_ok=0x7f070050;
        public static final int tutorial_yes=0x7f070051;
        public static final int tweet=0x7f07008a;
        public static final int twitter_post=0x7f07006e;
        public static final int twitter_post_hint=0x7f070071;
        public static final int twitter_title=0x7f07006f;
        public static final int unlockscreen=0x7f070088;
        public static final int url_fb_beta=0x7f07003c;
        public static final int widget_appwidget_bind_failed=0x7f0700df;
        public static final int widget_appwidget_change=0x7f0700d9;
        public static final int widget_appwidget_choose_cancel=0x7f0700d5;
        public static final int widget_appwidget_choose_widget=0x7f0700d4;
        public static final int widget_appwidget_delete_title=0x7f0700da;
        public static final int widget_appwidget_edit=0x7f0700d8;
        public static final int widget_appwidget_message=0x7f0700d6;
        public static final int widget_appwidget_remove=0x7f0700d7;
        public static final int widget_appwidget_select_message_1x1=0x7f0700dc;
        public static final int widget_appwidget_select_message_1x2=0x7f0700dd;
        public static final int widget_appwidget_select_message_2x2=0x7f0700de;
        public static final int widget_appwidget_select_message_plus=0x7f0700db;
        public static final int widget_battery_health_cold=0x7f0700e7;
        public static final int widget_battery_health_dead=0x7f0700e9;
        public static final int widget_battery_health_good=0x7f0700e6;
        public static final int widget_battery_health_over_voltage=0x7f0700ea;
        public static final int widget_battery_health_overheat=0x7f0700e8;
        public static final int widget_battery_health_unknown=0x7f0700e5;
        public static final int widget_battery_health_unspecified_failure=0x7f0700eb;
        public static final int widget_battery_level_format=0x7f0700f0;
        public static final int widget_battery_plugged_ac=0x7f0700ec;
        public static final int widget_battery_plugged_usb=0x7f0700ed;
        public static final int widget_battery_plugged_wireless=0x7f0700ee;
        public static final int widget_battery_status_charged=0x7f0700f3;
        public static final int widget_battery_status_charging=0x7f0700e1;
        public static final int widget_battery_status_detail_remaintime_H_format=0x7f0700f7;
        public static final int widget_battery_status_detail_remaintime_M_format=0x7f0700f8;
        public static final int widget_battery_status_detail_remaintime_hour=0x7f0700f5;
        public static final int widget_battery_status_detail_remaintime_hours_format=0x7f0700f4;
        public static final int widget_battery_status_detail_remaintime_min_format=0x7f0700f6;
        public static final int widget_battery_status_discharging=0x7f0700e2;
        public static final int widget_battery_status_empty_in=0x7f0700f2;
        public static final int widget_battery_status_full=0x7f0700e4;
        public static final int widget_battery_status_notcharging=0x7f0700e3;
        public static final int widget_battery_status_unknown=0x7f0700e0;
        public static final int widget_battery_temperature_format=0x7f0700f1;
        public static final int widget_battery_text_health=0x7f0700fa;
        public static final int widget_battery_text_level=0x7f0700fc;
        public static final int widget_battery_text_plugged=0x7f0700fd;
        public static final int widget_battery_text_present=0x7f0700fb;
        public static final int widget_battery_text_status=0x7f0700f9;
        public static final int widget_battery_text_technology=0x7f070100;
        public static final int widget_battery_text_temperature=0x7f0700ff;
        public static final int widget_battery_text_voltage=0x7f0700fe;
        public static final int widget_battery_voltage_format=0x7f0700ef;
        public static final int widget_edit_caption=0x7f070032;
        public static final int widget_launcherwidget_choose_app=0x7f070101;
        public static final int widget_launcherwidget_choose_cancel=0x7f070104;
        public static final int widget_launcherwidget_choose_folder=0x7f070103;
        public static final int widget_launcherwidget_choose_shortcut=0x7f070102;
        public static final int widget_launcherwidget_delete_title=0x7f07010a;
        public static final int widget_launcherwidget_edit=0x7f070106;
        public static final int widget_launcherwidget_edit_appname_title=0x7f07010b;
        public static final int widget_launcherwidget_no_appname=0x7f070109;
        public static final int widget_launcherwidget_remove=0x7f070105;
        public static final int widget_launcherwidget_rename=0x7f070107;
        public static final int widget_launcherwidget_rename_short=0x7f070108;
        public static final int widget_layout=0x7f07000a;
        public static final int widget_layout_freegrid_caption=0x7f070097;
        public static final int widget_layout_saver_caption=0x7f07007b;
        public static final int widget_resource_battery_health_cold=0x7f070113;
        public static final int widget_resource_battery_health_dead=0x7f070115;
        public static final int widget_resource_battery_health_good=0x7f070112;
        public static final int widget_resource_battery_health_over_voltage=0x7f070116;
        public static final int widget_resource_battery_health_overheat=0x7f070114;
        public static final int widget_resource_battery_health_unknown=0x7f070111;
        public static final int widget_resource_battery_health_unspecified_failure=0x7f070117;
        public static final int widget_resource_battery_level_format=0x7f07011c;
        public static final int widget_resource_battery_plugged_ac=0x7f070118;
        public static final int widget_resource_battery_plugged_usb=0x7f070119;
        public static final int widget_resource_battery_plugged_wireless=0x7f07011a;
        public static final int widget_resource_battery_status_charged=0x7f07011f;
        public static final int widget_resource_battery_status_charging=0x7f07010d;
        public static final int widget_resource_battery_status_detail_remaintime_H_format=0x7f070123;
        public static final int widget_resource_battery_status_detail_remaintime_M_format=0x7f070124;
        public static final int widget_resource_battery_status_detail_remaintime_hour=0x7f070121;
        public static final int widget_resource_battery_status_detail_remaintime_hours_format=0x7f070120;
        public static final int widget_resource_battery_status_detail_remaintime_min_format=0x7f070122;
        public static final int widget_resource_battery_status_discharging=0x7f07010e;
        public static final int widget_resource_battery_status_empty_in=0x7f07011e;
        public static final int widget_resource_battery_status_full=0x7f070110;
        public static final int widget_resource_battery_status_notcharging=0x7f07010f;
        public static final int widget_resource_battery_status_unknown=0x7f07010c;
        public static final int widget_resource_battery_temperature_format=0x7f07011d;
        public static final int widget_resource_battery_text_health=0x7f070126;
        public static final int widget_resource_battery_text_level=0x7f070128;
        public static final int widget_resource_battery_text_plugged=0x7f070129;
        public static final int widget_resource_battery_text_present=0x7f070127;
        public static final int widget_resource_battery_text_status=0x7f070125;
        public static final int widget_resource_battery_text_technology=0x7f07012c;
        public static final int widget_resource_battery_text_temperature=0x7f07012b;
        public static final int widget_resource_battery_text_voltage=0x7f07012a;
        public static final int widget_resource_battery_voltage_format=0x7f07011b;
        public static final int widget_resource_cpu_level_format=0x7f07012d;
        public static final int widget_resource_memory_level_format=0x7f07012e;
        public static final int widget_resource_percent_format=0x7f070130;
        public static final int widget_resource_vertical_percent_format=0x7f07012f;
        public static final int widget_selector_caption=0x7f070020;
        public static final int widget_selector_grid_name_2_1=0x7f070021;
        public static final int widget_selector_grid_name_2_2=0x7f070022;
        public static final int widget_selector_grid_name_2_3=0x7f070023;
        public static final int widget_selector_grid_name_2_4=0x7f070024;
        public static final int widget_selector_grid_name_3_1=0x7f070025;
        public static final int widget_selector_grid_name_3_2=0x7f070026;
        public static final int widget_selector_grid_name_3_3=0x7f070027;
        public static final int widget_selector_grid_name_3_4=0x7f070028;
        public static final int widget_selector_grid_name_4_1=0x7f070029;
        public static final int widget_selector_grid_name_4_2=0x7f07002a;
        public static final int widget_selector_grid_name_4_3=0x7f07002b;
        public static final int widget_selector_grid_name_4_4=0x7f07002c;
        public static final int widget_selector_grid_name_5_1=0x7f07002d;
        public static final int widget_selector_grid_name_5_2=0x7f07002e;
        public static final int widget_selector_grid_name_5_3=0x7f07002f;
        public static final int widget_selector_grid_name_5_4=0x7f070030;
        public static final int widget_switchwidget_activity_launch_failed=0x7f070144;
        public static final int widget_switchwidget_airplanemode=0x7f070135;
        public static final int widget_switchwidget_autorotate=0x7f070138;
        public static final int widget_switchwidget_battery=0x7f070139;
        public static final int widget_switchwidget_bluetooth=0x7f070133;
        public static final int widget_switchwidget_brightness=0x7f070136;
        public static final int widget_switchwidget_brightness_ok=0x7f070142;
        public static final int widget_switchwidget_brightness_title=0x7f070141;
        public static final int widget_switchwidget_flashlight=0x7f07013b;
        public static final int widget_switchwidget_gps=0x7f070134;
        public static final int widget_switchwidget_mobilenetwork=0x7f07013a;
        public static final int widget_switchwidget_more=0x7f070131;
        public static final int widget_switchwidget_not_support=0x7f070143;
        public static final int widget_switchwidget_sound=0x7f070137;
        public static final int widget_switchwidget_volume_alarm=0x7f070140;
        public static final int widget_switchwidget_volume_media=0x7f07013e;
        public static final int widget_switchwidget_volume_ok=0x7f07013d;
        public static final int widget_switchwidget_volume_ring=0x7f07013f;
        public static final int widget_switchwidget_volume_title=0x7f07013c;
        public static final int widget_switchwidget_wifi=0x7f070132;
        public static final int widgethome_app_name=0x7f070004;
        public static final int workspace_add_design=0x7f0700d3;
        public static final int workspace_add_screen=0x7f0700d1;
        public static final int workspace_edit_screens=0x7f0700d2;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int launchhome_AppTheme = 2131230722;
        public static final int WidgetsAppTheme_NoActionBar = 2131230723;
        public static final int WidgetsAppTheme_NoActionBar_Home = 2131230724;
        public static final int WidgetsAppTheme_NoTitleBar = 2131230725;
        public static final int WidgetsAppTheme_Translucent_NoTitleBar = 2131230726;
        public static final int WidgetsAppTheme_Dialog = 2131230727;
        public static final int Theme_Balloon = 2131230728;
        public static final int Theme_OverlayTutorial = 2131230729;
        public static final int Theme_TransparentView = 2131230730;
        public static final int Theme_Progress = 2131230735;
        public static final int action_selector_title_text = 2131230739;
        public static final int actionbar_menu_animation = 2131230740;
        public static final int tutorial_text = 2131230741;
        public static final int overlaytutorial_text = 2131230742;
        public static final int WidgetsAppTheme_NoActionBar_NotFullScreen = 2131230743;
        public static final int WidgetsAppTheme_NoActionBar_Home_NotFullScreen = 2131230744;
        public static final int activity_caption_text = 2131230745;
        public static final int adddesign_style_button_text = 2131230746;
        public static final int adddesign_style_button = 2131230747;
        public static final int adddesign_style_whitebutton_text = 2131230748;
        public static final int adddesign_style_whitebutton = 2131230749;
        public static final int adddesign_style_blackbutton_text = 2131230750;
        public static final int adddesign_style_blackbutton = 2131230751;
        public static final int remove_ads_style_fontmiddle = 2131230752;
        public static final int settings_header_text = 2131230753;
        public static final int settings_caption_text = 2131230754;
        public static final int settings_item_layout = 2131230755;
        public static final int settings_item_title_text = 2131230756;
        public static final int settings_item_summary_text = 2131230757;
        public static final int tutorial_header_text = 2131230758;
        public static final int tutorial_overlay_text = 2131230759;
        public static final int tutorial_overlay_function_text = 2131230760;
        public static final int tutorial_overlay_theme_text = 2131230761;
        public static final int widget_battery_1_text = 2131230767;
        public static final int widget_battery_1_2x2_text_large = 2131230768;
        public static final int widget_battery_1_2x2_text_middle = 2131230769;
        public static final int widget_battery_1_2x1_text_large = 2131230770;
        public static final int widget_battery_1_2x1_text_middle = 2131230771;
        public static final int widget_battery_1_1x2_text_large = 2131230772;
        public static final int widget_battery_1_1x2_text_middle = 2131230773;
        public static final int widget_battery_1_1x2_text_small = 2131230774;
        public static final int widget_battery_1_1x1_text_large = 2131230775;
        public static final int widget_battery_1_1x1_text_middle = 2131230776;
        public static final int widget_battery_1_1x1_text_small = 2131230777;
        public static final int widget_battery_2_text = 2131230778;
        public static final int widget_battery_2_2x2_text_large = 2131230779;
        public static final int widget_battery_2_2x2_text_middle = 2131230780;
        public static final int widget_battery_2_2x1_text_large = 2131230781;
        public static final int widget_battery_2_2x1_text_middle = 2131230782;
        public static final int widget_battery_2_1x2_text_large = 2131230783;
        public static final int widget_battery_2_1x2_text_middle = 2131230784;
        public static final int widget_battery_2_1x2_text_small = 2131230785;
        public static final int widget_battery_2_1x1_text_large = 2131230786;
        public static final int widget_battery_2_1x1_text_middle = 2131230787;
        public static final int widget_battery_2_1x1_text_small = 2131230788;
        public static final int widget_battery_3_text = 2131230789;
        public static final int widget_battery_3_2x2_text_large = 2131230790;
        public static final int widget_battery_3_2x2_text_middle = 2131230791;
        public static final int widget_battery_3_2x1_text_large = 2131230792;
        public static final int widget_battery_3_2x1_text_middle = 2131230793;
        public static final int widget_battery_3_1x2_text_large = 2131230794;
        public static final int widget_battery_3_1x2_text_middle = 2131230795;
        public static final int widget_battery_3_1x2_text_small = 2131230796;
        public static final int widget_battery_3_1x1_text_large = 2131230797;
        public static final int widget_battery_3_1x1_text_middle = 2131230798;
        public static final int widget_battery_3_1x1_text_small = 2131230799;
        public static final int widget_battery_4_text = 2131230800;
        public static final int widget_battery_4_2x2_text_large = 2131230801;
        public static final int widget_battery_4_2x2_text_middle = 2131230802;
        public static final int widget_battery_4_2x1_text_large = 2131230803;
        public static final int widget_battery_4_2x1_text_middle = 2131230804;
        public static final int widget_battery_4_1x2_text_large = 2131230805;
        public static final int widget_battery_4_1x2_text_middle = 2131230806;
        public static final int widget_battery_4_1x2_text_small = 2131230807;
        public static final int widget_battery_4_1x1_text_large = 2131230808;
        public static final int widget_battery_4_1x1_text_middle = 2131230809;
        public static final int widget_battery_4_1x1_text_small = 2131230810;
        public static final int widget_battery_madrid_text = 2131230811;
        public static final int widget_battery_madrid_2x2_text_large = 2131230812;
        public static final int widget_battery_madrid_2x2_text_middle = 2131230813;
        public static final int widget_battery_madrid_2x2_text_small = 2131230814;
        public static final int widget_battery_madrid_2x1_text_large = 2131230815;
        public static final int widget_battery_madrid_2x1_text_middle = 2131230816;
        public static final int widget_battery_madrid_1x2_text_large = 2131230817;
        public static final int widget_battery_madrid_1x2_text_middle_large = 2131230818;
        public static final int widget_battery_madrid_1x2_text_middle = 2131230819;
        public static final int widget_battery_madrid_1x2_text_small = 2131230820;
        public static final int widget_battery_madrid_1x1_text_large = 2131230821;
        public static final int widget_battery_madrid_1x1_text_middle = 2131230822;
        public static final int widget_battery_madrid_1x1_text_small = 2131230823;
        public static final int widget_battery_madrid_2x2_text_middle_limited = 2131230824;
        public static final int widget_battery_madrid_2x2_text_large_limited = 2131230825;
        public static final int widget_battery_madrid_2x2_text_small_limited = 2131230826;
        public static final int widget_battery_madrid_2x1_text_large_limited = 2131230827;
        public static final int widget_battery_madrid_2x1_text_middle_limited = 2131230828;
        public static final int widget_battery_madrid_1x2_text_middle_limited = 2131230829;
        public static final int widget_battery_madrid_1x2_text_large_limited = 2131230830;
        public static final int widget_battery_madrid_1x1_text_middle_limited = 2131230831;
        public static final int widget_battery_madrid_1x1_text_large_limited = 2131230832;
        public static final int widget_battery_madrid_2x2_text_middle_4th = 2131230833;
        public static final int widget_battery_madrid_2x2_text_large_4th = 2131230834;
        public static final int widget_battery_madrid_2x2_text_small_4th = 2131230835;
        public static final int widget_battery_madrid_2x1_text_large_4th = 2131230836;
        public static final int widget_battery_madrid_2x1_text_middle_4th = 2131230837;
        public static final int widget_battery_madrid_1x2_text_middle_4th = 2131230838;
        public static final int widget_battery_madrid_1x2_text_large_4th = 2131230839;
        public static final int widget_battery_madrid_1x1_text_middle_4th = 2131230840;
        public static final int widget_battery_madrid_1x1_text_large_4th = 2131230841;
        public static final int widget_brussels_text = 2131230842;
        public static final int widget_brussels_text_white = 2131230843;
        public static final int widget_clock_1_text = 2131230844;
        public static final int widget_clock_1_2x2_text_large = 2131230845;
        public static final int widget_clock_1_2x2_text_middle = 2131230846;
        public static final int widget_clock_1_2x1_text_large = 2131230847;
        public static final int widget_clock_1_2x1_text_middle = 2131230848;
        public static final int widget_clock_1_1x2_text_large = 2131230849;
        public static final int widget_clock_1_1x2_text_middle = 2131230850;
        public static final int widget_clock_1_1x2_text_small = 2131230851;
        public static final int widget_clock_1_1x1_text_large = 2131230852;
        public static final int widget_clock_1_1x1_text_middle = 2131230853;
        public static final int widget_clock_1_1x1_text_small = 2131230854;
        public static final int widget_clock_2_text = 2131230855;
        public static final int widget_clock_2_2x2_text_large = 2131230856;
        public static final int widget_clock_2_2x2_text_middle = 2131230857;
        public static final int widget_clock_2_2x1_text_large = 2131230858;
        public static final int widget_clock_2_2x1_text_middle = 2131230859;
        public static final int widget_clock_2_1x2_text_large = 2131230860;
        public static final int widget_clock_2_1x2_text_middle = 2131230861;
        public static final int widget_clock_2_1x2_text_small = 2131230862;
        public static final int widget_clock_2_1x1_text_large = 2131230863;
        public static final int widget_clock_2_1x1_text_middle = 2131230864;
        public static final int widget_clock_2_1x1_text_small = 2131230865;
        public static final int widget_clock_3_text = 2131230866;
        public static final int widget_clock_3_2x2_text_large = 2131230867;
        public static final int widget_clock_3_2x2_text_middle = 2131230868;
        public static final int widget_clock_3_2x1_text_large = 2131230869;
        public static final int widget_clock_3_2x1_text_middle = 2131230870;
        public static final int widget_clock_3_1x2_text_large = 2131230871;
        public static final int widget_clock_3_1x2_text_middle = 2131230872;
        public static final int widget_clock_3_1x2_text_small = 2131230873;
        public static final int widget_clock_3_1x1_text_large = 2131230874;
        public static final int widget_clock_3_1x1_text_middle = 2131230875;
        public static final int widget_clock_3_1x1_text_small = 2131230876;
        public static final int widget_clock_4_text = 2131230877;
        public static final int widget_clock_4_2x2_text_large = 2131230878;
        public static final int widget_clock_4_2x2_text_middle = 2131230879;
        public static final int widget_clock_4_2x1_text_large = 2131230880;
        public static final int widget_clock_4_2x1_text_middle = 2131230881;
        public static final int widget_clock_4_1x2_text_large = 2131230882;
        public static final int widget_clock_4_1x2_text_middle = 2131230883;
        public static final int widget_clock_4_1x2_text_small = 2131230884;
        public static final int widget_clock_4_1x1_text_large = 2131230885;
        public static final int widget_clock_4_1x1_text_middle = 2131230886;
        public static final int widget_clock_4_1x1_text_small = 2131230887;
        public static final int widget_clock_madrid_text = 2131230888;
        public static final int widget_clock_madrid_2x2_text_large = 2131230889;
        public static final int widget_clock_madrid_2x2_text_middle = 2131230890;
        public static final int widget_clock_madrid_2x2_text_small = 2131230891;
        public static final int widget_clock_madrid_2x1_text_large = 2131230892;
        public static final int widget_clock_madrid_1x2_text_large = 2131230893;
        public static final int widget_clock_madrid_1x2_text_middle = 2131230894;
        public static final int widget_clock_madrid_1x2_text_small = 2131230895;
        public static final int widget_clock_madrid_1x1_text_large = 2131230896;
        public static final int widget_clock_madrid_1x1_text_middle = 2131230897;
        public static final int widget_clock_madrid_1x1_text_small = 2131230898;
        public static final int widget_clock_madrid_1x1_text_middle_limited = 2131230899;
        public static final int widget_clock_madrid_1x1_text_small_limited = 2131230900;
        public static final int widget_clock_madrid_2x1_text_large_limited = 2131230901;
        public static final int widget_clock_madrid_2x2_text_large_limited = 2131230902;
        public static final int widget_clock_madrid_2x2_text_middle_limited = 2131230903;
        public static final int widget_clock_madrid_1x2_text_middle_limited = 2131230904;
        public static final int widget_clock_madrid_1x2_text_small_limited = 2131230905;
        public static final int widget_clock_madrid_1x1_text_middle_4th = 2131230906;
        public static final int widget_clock_madrid_1x1_text_small_4th = 2131230907;
        public static final int widget_clock_madrid_2x1_text_large_4th = 2131230908;
        public static final int widget_clock_madrid_2x2_text_large_4th = 2131230909;
        public static final int widget_clock_madrid_2x2_text_middle_4th = 2131230910;
        public static final int widget_clock_madrid_1x2_text_middle_4th = 2131230911;
        public static final int widget_clock_madrid_1x2_text_small_4th = 2131230912;
        public static final int widget_launcher_1x2_text = 2131230913;
        public static final int widget_launcher_2x2_text = 2131230914;
        public static final int widget_launcher_2_1x2_text = 2131230915;
        public static final int widget_launcher_2_2x2_text = 2131230916;
        public static final int widget_launcher_3_1x2_text = 2131230917;
        public static final int widget_launcher_3_2x2_text = 2131230918;
        public static final int widget_launcher_text_boston = 2131230919;
        public static final int widget_launcher_1x1_text_boston_posi = 2131230921;
        public static final int widget_launcher_1x2_text_boston_posi = 2131230922;
        public static final int widget_launcher_2x2_text_boston_posi = 2131230923;
        public static final int widget_launcher_text_boston_posi = 2131230920;
        public static final int widget_launcher_text_boston_nega = 2131230924;
        public static final int widget_launcher_1x1_text_boston_nega = 2131230925;
        public static final int widget_launcher_1x2_text_boston_nega = 2131230926;
        public static final int widget_launcher_2x2_text_boston_nega = 2131230927;
        public static final int widget_launcher_text_boston_3rd = 2131230928;
        public static final int widget_launcher_1x1_text_boston_3rd = 2131230929;
        public static final int widget_launcher_1x2_text_boston_3rd = 2131230930;
        public static final int widget_launcher_2x2_text_boston_3rd = 2131230931;
        public static final int widget_launcher_text_brussels = 2131230932;
        public static final int widget_launcher_1x1_text_brussels_posi = 2131230934;
        public static final int widget_launcher_1x2_text_brussels_posi = 2131230935;
        public static final int widget_launcher_2x2_text_brussels_posi = 2131230936;
        public static final int widget_launcher_text_brussels_posi = 2131230933;
        public static final int widget_launcher_text_brussels_nega = 2131230937;
        public static final int widget_launcher_1x1_text_brussels_nega = 2131230938;
        public static final int widget_launcher_1x2_text_brussels_nega = 2131230939;
        public static final int widget_launcher_2x2_text_brussels_nega = 2131230940;
        public static final int widget_launcher_text_madrid = 2131230941;
        public static final int widget_launcher_1x1_text_madrid_posi = 2131230943;
        public static final int widget_launcher_1x2_text_madrid_posi = 2131230944;
        public static final int widget_launcher_2x2_text_madrid_posi = 2131230945;
        public static final int widget_launcher_text_madrid_posi = 2131230942;
        public static final int widget_launcher_text_madrid_nega = 2131230946;
        public static final int widget_launcher_1x1_text_madrid_nega = 2131230947;
        public static final int widget_launcher_1x2_text_madrid_nega = 2131230948;
        public static final int widget_launcher_2x2_text_madrid_nega = 2131230949;
        public static final int widget_musicplayer_1_text = 2131230950;
        public static final int widget_musicplayer_1_2x2_text_large = 2131230951;
        public static final int widget_musicplayer_1_2x2_text_middle = 2131230952;
        public static final int widget_musicplayer_1_2x2_text_small = 2131230953;
        public static final int widget_musicplayer_1_2x1_text_middle = 2131230954;
        public static final int widget_musicplayer_1_2x1_text_small = 2131230955;
        public static final int widget_musicplayer_1_1x2_text_large = 2131230956;
        public static final int widget_musicplayer_1_1x2_text_middle = 2131230957;
        public static final int widget_musicplayer_1_1x1_text_middle = 2131230958;
        public static final int widget_musicplayer_boston_posi_progressbar = 2131230959;
        public static final int widget_musicplayer_2_text = 2131230960;
        public static final int widget_musicplayer_2_2x2_text_large = 2131230961;
        public static final int widget_musicplayer_2_2x2_text_middle = 2131230962;
        public static final int widget_musicplayer_2_2x2_text_small = 2131230963;
        public static final int widget_musicplayer_2_2x1_text_middle = 2131230964;
        public static final int widget_musicplayer_2_2x1_text_small = 2131230965;
        public static final int widget_musicplayer_2_1x2_text_large = 2131230966;
        public static final int widget_musicplayer_2_1x2_text_middle = 2131230967;
        public static final int widget_musicplayer_2_1x1_text_middle = 2131230968;
        public static final int widget_musicplayer_boston_nega_progressbar = 2131230969;
        public static final int widget_musicplayer_3_text = 2131230970;
        public static final int widget_musicplayer_3_2x2_text_large = 2131230971;
        public static final int widget_musicplayer_3_2x2_text_middle = 2131230972;
        public static final int widget_musicplayer_3_2x2_text_small = 2131230973;
        public static final int widget_musicplayer_3_2x1_text_middle = 2131230974;
        public static final int widget_musicplayer_3_2x1_text_small = 2131230975;
        public static final int widget_musicplayer_3_1x2_text_large = 2131230976;
        public static final int widget_musicplayer_3_1x2_text_middle = 2131230977;
        public static final int widget_musicplayer_3_1x1_text_middle = 2131230978;
        public static final int widget_musicplayer_boston_limited_progressbar = 2131230979;
        public static final int widget_musicplayer_4_text = 2131230980;
        public static final int widget_musicplayer_4_2x2_text_large = 2131230981;
        public static final int widget_musicplayer_4_2x2_text_middle = 2131230982;
        public static final int widget_musicplayer_4_2x2_text_small = 2131230983;
        public static final int widget_musicplayer_4_2x1_text_middle = 2131230984;
        public static final int widget_musicplayer_4_2x1_text_small = 2131230985;
        public static final int widget_musicplayer_4_1x2_text_large = 2131230986;
        public static final int widget_musicplayer_4_1x2_text_middle = 2131230987;
        public static final int widget_musicplayer_4_1x1_text_middle = 2131230988;
        public static final int widget_musicplayer_boston_4th_progressbar = 2131230989;
        public static final int widget_musicplayer_brussels_text = 2131230990;
        public static final int widget_musicplayer_brussels_text_white = 2131230991;
        public static final int widget_musicplayer_brussels_progressbar = 2131230992;
        public static final int widget_musicplayer_brussels_limited_progressbar = 2131230993;
        public static final int widget_musicplayer_madrid_1x2_text = 2131230998;
        public static final int widget_musicplayer_madrid_1x1_text = 2131230999;
        public static final int widget_musicplayer_madrid_1x2_text_4th = 2131231010;
        public static final int widget_musicplayer_madrid_1x1_text_4th = 2131231011;
        public static final int widget_musicplayer_madrid_1x1_text_limited = 2131231005;
        public static final int boston_switch_button = 2131231088;
        public static final int boston_switch_n_button = 2131231090;
        public static final int boston_switch_p_button = 2131231089;
        public static final int boston_switch_l_button = 2131231091;
        public static final int boston_switch_4th_button = 2131231092;
        public static final int boston_switch_p_button_2x1 = 2131231094;
        public static final int boston_switch_n_button_2x1 = 2131231095;
        public static final int boston_switch_l_button_2x1 = 2131231096;
        public static final int boston_switch_button_2x1 = 2131231093;
        public static final int boston_switch_4th_button_2x1 = 2131231097;
        public static final int boston_switch_p_button_more = 2131231099;
        public static final int boston_switch_n_button_more = 2131231100;
        public static final int boston_switch_l_button_more = 2131231101;
        public static final int boston_switch_button_more = 2131231098;
        public static final int boston_switch_4th_button_more = 2131231102;
        public static final int boston_switch_text = 2131231103;
        public static final int boston_switch_text_white = 2131231104;
        public static final int boston_switch_text_limited_green = 2131231105;
        public static final int boston_switch_text_4th_gold = 2131231106;
        public static final int brussels_switch_button = 2131231107;
        public static final int brussels_switch_p_button = 2131231108;
        public static final int brussels_switch_n_button = 2131231109;
        public static final int brussels_switch_limited_button = 2131231110;
        public static final int madrid_switch_button = 2131231111;
        public static final int madrid_switch_p_button = 2131231112;
        public static final int madrid_switch_n_button = 2131231113;
        public static final int madrid_switch_4th_button = 2131231114;
        public static final int madrid_switch_p_button_more = 2131231116;
        public static final int madrid_switch_n_button_more = 2131231117;
        public static final int madrid_switch_button_more = 2131231115;
        public static final int madrid_switch_4th_button_more = 2131231118;
        public static final int madrid_switch_text = 2131231119;
        public static final int madrid_switch_text_limited = 2131231120;
        public static final int madrid_switch_text_4th = 2131231121;
		public static final int widget_musicplayer_madrid_1x2_text_limited = 0x7f08011c;
		public static final int widget_musicplayer_madrid_2x1_text = 0x7f080115;
		public static final int widget_musicplayer_madrid_2x1_text_4th = 0x7f080121;
		public static final int widget_musicplayer_madrid_2x1_text_limited = 0x7f08011b;
		public static final int widget_musicplayer_madrid_2x2_text_middle = 0x7f080113;
		public static final int widget_musicplayer_madrid_2x2_text_middle_4th = 0x7f08011f;
		public static final int widget_musicplayer_madrid_2x2_text_middle_limited = 0x7f080119;
		public static final int widget_musicplayer_madrid_2x2_text_small = 0x7f080114;
		public static final int widget_musicplayer_madrid_2x2_text_small_4th = 0x7f080120;
		public static final int widget_musicplayer_madrid_2x2_text_small_limited = 0x7f08011a;
		public static final int widget_musicplayer_madrid_4th_progressbar = 0x7f080126;
		public static final int widget_musicplayer_madrid_limited_progressbar = 0x7f080125;
		public static final int widget_musicplayer_madrid_progressbar = 0x7f080124;
		public static final int widget_musicplayer_madrid_text = 0x7f080112;
		public static final int widget_musicplayer_madrid_text_4th = 0x7f08011e;
		public static final int widget_musicplayer_madrid_text_limited = 0x7f080118;
		public static final int widget_resource_1_1x1_text_middle = 0x7f080131;
		public static final int widget_resource_1_1x1_text_small = 0x7f080132;
		public static final int widget_resource_1_1x2_text_large = 0x7f08012e;
		public static final int widget_resource_1_1x2_text_middle = 0x7f08012f;
		public static final int widget_resource_1_1x2_text_small = 0x7f080130;
		public static final int widget_resource_1_2x1_text_large = 0x7f08012b;
		public static final int widget_resource_1_2x1_text_middle = 0x7f08012c;
		public static final int widget_resource_1_2x1_text_small = 0x7f08012d;
		public static final int widget_resource_1_2x2_text_large = 0x7f080128;
		public static final int widget_resource_1_2x2_text_middle = 0x7f080129;
		public static final int widget_resource_1_2x2_text_small = 0x7f08012a;
		public static final int widget_resource_1_text = 0x7f080127;
		public static final int widget_resource_2_1x1_text_middle = 0x7f08013d;
		public static final int widget_resource_2_1x1_text_small = 0x7f08013e;
		public static final int widget_resource_2_1x2_text_large = 0x7f08013a;
		public static final int widget_resource_2_1x2_text_middle = 0x7f08013b;
		public static final int widget_resource_2_1x2_text_small = 0x7f08013c;
		public static final int widget_resource_2_2x1_text_large = 0x7f080137;
		public static final int widget_resource_2_2x1_text_middle = 0x7f080138;
		public static final int widget_resource_2_2x1_text_small = 0x7f080139;
		public static final int widget_resource_2_2x2_text_large = 0x7f080134;
		public static final int widget_resource_2_2x2_text_middle = 0x7f080135;
		public static final int widget_resource_2_2x2_text_small = 0x7f080136;
		public static final int widget_resource_2_text = 0x7f080133;
		public static final int widget_resource_3_1x1_text_middle = 0x7f080149;
		public static final int widget_resource_3_1x1_text_small = 0x7f08014a;
		public static final int widget_resource_3_1x2_text_large = 0x7f080146;
		public static final int widget_resource_3_1x2_text_middle = 0x7f080147;
		public static final int widget_resource_3_1x2_text_small = 0x7f080148;
		public static final int widget_resource_3_2x1_text_large = 0x7f080143;
		public static final int widget_resource_3_2x1_text_middle = 0x7f080144;
		public static final int widget_resource_3_2x1_text_small = 0x7f080145;
		public static final int widget_resource_3_2x2_text_large = 0x7f080140;
		public static final int widget_resource_3_2x2_text_middle = 0x7f080141;
		public static final int widget_resource_3_2x2_text_small = 0x7f080142;
		public static final int widget_resource_3_text = 0x7f08013f;
		public static final int widget_resource_4_1x1_text_middle = 0x7f080155;
		public static final int widget_resource_4_1x1_text_small = 0x7f080156;
		public static final int widget_resource_4_1x2_text_large = 0x7f080152;
		public static final int widget_resource_4_1x2_text_middle = 0x7f080153;
		public static final int widget_resource_4_1x2_text_small = 0x7f080154;
		public static final int widget_resource_4_2x1_text_large = 0x7f08014f;
		public static final int widget_resource_4_2x1_text_middle = 0x7f080150;
		public static final int widget_resource_4_2x1_text_small = 0x7f080151;
		public static final int widget_resource_4_2x2_text_large = 0x7f08014c;
		public static final int widget_resource_4_2x2_text_middle = 0x7f08014d;
		public static final int widget_resource_4_2x2_text_small = 0x7f08014e;
		public static final int widget_resource_4_text = 0x7f08014b;
		public static final int widget_resource_madrid_1x1_text_middle = 0x7f08015e;
		public static final int widget_resource_madrid_1x1_text_middle_4th = 0x7f08016f;
		public static final int widget_resource_madrid_1x1_text_middle_limited = 0x7f080167;
		public static final int widget_resource_madrid_1x1_text_small = 0x7f08015f;
		public static final int widget_resource_madrid_1x1_text_small_4th = 0x7f08016e;
		public static final int widget_resource_madrid_1x1_text_small_limited = 0x7f080166;
		public static final int widget_resource_madrid_1x2_text_large = 0x7f08015b;
		public static final int widget_resource_madrid_1x2_text_large_4th = 0x7f08016c;
		public static final int widget_resource_madrid_1x2_text_large_limited = 0x7f080164;
		public static final int widget_resource_madrid_1x2_text_middle = 0x7f08015c;
		public static final int widget_resource_madrid_1x2_text_middle_4th = 0x7f08016b;
		public static final int widget_resource_madrid_1x2_text_middle_limited = 0x7f080163;
		public static final int widget_resource_madrid_1x2_text_small = 0x7f08015d;
		public static final int widget_resource_madrid_1x2_text_small_4th = 0x7f08016d;
		public static final int widget_resource_madrid_1x2_text_small_limited = 0x7f080165;
		public static final int widget_resource_madrid_2x2_text_large = 0x7f080158;
		public static final int widget_resource_madrid_2x2_text_large_4th = 0x7f080169;
		public static final int widget_resource_madrid_2x2_text_large_limited = 0x7f080161;
		public static final int widget_resource_madrid_2x2_text_middle = 0x7f080159;
		public static final int widget_resource_madrid_2x2_text_middle_4th = 0x7f080168;
		public static final int widget_resource_madrid_2x2_text_middle_limited = 0x7f080160;
		public static final int widget_resource_madrid_2x2_text_small = 0x7f08015a;
		public static final int widget_resource_madrid_2x2_text_small_4th = 0x7f08016a;
		public static final int widget_resource_madrid_2x2_text_small_limited = 0x7f080162;
		public static final int widget_resource_madrid_text = 0x7f080157;
		public static final int widgets_button_black = 0x7f08000c;
		public static final int widgets_button_white = 0x7f08000b;
		public static final int widgets_dialog = 0x7f080011;
		public static final int widgets_dialog_text = 0x7f080012;
		public static final int widgets_dockbar_item_application = 0x7f080010;
		public static final int widgets_dockbar_item_black = 0x7f08000e;
		public static final int widgets_dockbar_item_white = 0x7f08000d;
		public static final int widgets_layout_style_grid = 0x7f08002c;
		public static final int widgets_layout_style_gridname = 0x7f08002a;
		public static final int widgets_layout_style_menu = 0x7f08002b;
		public static final int workspace_style_menu_button = 0x7f08002e;
		public static final int workspace_style_menu_name = 0x7f08002d;
    }

    public static final class styleable {
		public static final int[] Battery = { 0x7f01003a, 0x7f01003b, 0x7f01003c,
				0x7f01003d, 0x7f01003e };
		/**
		 * <p>This symbol is the offset where the {@code barNumber}
		 * attribute's value can be found in the {@link #Battery} array.
		 */
		public static final int Battery_barNumber = 0;
		/**
		 * <p>This symbol is the offset where the {@code reverseSweep}
		 * attribute's value can be found in the {@link #Battery} array.
		 */
		public static final int Battery_reverseSweep = 4;
		/**
		 * <p>This symbol is the offset where the {@code startAngle}
		 * attribute's value can be found in the {@link #Battery} array.
		 */
		public static final int Battery_startAngle = 3;
		/**
		 * <p>This symbol is the offset where the {@code statusJustification}
		 * attribute's value can be found in the {@link #Battery} array.
		 */
		public static final int Battery_statusJustification = 1;
		/**
		 * <p>This symbol is the offset where the {@code timeFormat}
		 * attribute's value can be found in the {@link #Battery} array.
		 */
		public static final int Battery_timeFormat = 2;
		public static final int[] BorderView = { 0x7f010022 };
		/**
		 * <p>This symbol is the offset where the {@code borderDirection}
		 * attribute's value can be found in the {@link #BorderView} array.
		 */
		public static final int BorderView_borderDirection = 0;
		public static final int[] Clock = { 0x7f01002e, 0x7f01002f, 0x7f010030,
				0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
				0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039 };
		/**
		 * <p>This symbol is the offset where the {@code centerDotColor}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_centerDotColor = 10;
		/**
		 * <p>This symbol is the offset where the {@code centerDotRadius}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_centerDotRadius = 11;
		/**
		 * <p>This symbol is the offset where the {@code hourHandColor}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_hourHandColor = 2;
		/**
		 * <p>This symbol is the offset where the {@code hourHandLength}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_hourHandLength = 0;
		/**
		 * <p>This symbol is the offset where the {@code hourHandPadding}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_hourHandPadding = 3;
		/**
		 * <p>This symbol is the offset where the {@code hourHandScale}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_hourHandScale = 4;
		/**
		 * <p>This symbol is the offset where the {@code hourHandWidth}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_hourHandWidth = 1;
		/**
		 * <p>This symbol is the offset where the {@code minuteHandColor}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_minuteHandColor = 7;
		/**
		 * <p>This symbol is the offset where the {@code minuteHandLength}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_minuteHandLength = 5;
		/**
		 * <p>This symbol is the offset where the {@code minuteHandPadding}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_minuteHandPadding = 8;
		/**
		 * <p>This symbol is the offset where the {@code minuteHandScale}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_minuteHandScale = 9;
		/**
		 * <p>This symbol is the offset where the {@code minuteHandWidth}
		 * attribute's value can be found in the {@link #Clock} array.
		 */
		public static final int Clock_minuteHandWidth = 6;
		public static final int[] Dockbar = { 0x7f010020 };
		/**
		 * <p>This symbol is the offset where the {@code type}
		 * attribute's value can be found in the {@link #Dockbar} array.
		 */
		public static final int Dockbar_type = 0;
		public static final int[] DrawableStateLink = { 0x7f010005 };
		/**
		 * <p>This symbol is the offset where the {@code stateLink}
		 * attribute's value can be found in the {@link #DrawableStateLink} array.
		 */
		public static final int DrawableStateLink_stateLink = 0;
		public static final int[] Font = { 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
				0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015 };
		/**
		 * <p>This symbol is the offset where the {@code autoScale}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_autoScale = 2;
		/**
		 * <p>This symbol is the offset where the {@code charPadding}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_charPadding = 12;
		/**
		 * <p>This symbol is the offset where the {@code courseJustification}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_courseJustification = 8;
		/**
		 * <p>This symbol is the offset where the {@code groupTypeface}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_groupTypeface = 1;
		/**
		 * <p>This symbol is the offset where the {@code justification}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_justification = 5;
		/**
		 * <p>This symbol is the offset where the {@code kerning}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_kerning = 4;
		/**
		 * <p>This symbol is the offset where the {@code lock}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_lock = 13;
		/**
		 * <p>This symbol is the offset where the {@code noVerticalSpace}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_noVerticalSpace = 3;
		/**
		 * <p>This symbol is the offset where the {@code removeSpace}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_removeSpace = 10;
		/**
		 * <p>This symbol is the offset where the {@code scaleToFit}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_scaleToFit = 7;
		/**
		 * <p>This symbol is the offset where the {@code spacing}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_spacing = 11;
		/**
		 * <p>This symbol is the offset where the {@code themeName}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_themeName = 9;
		/**
		 * <p>This symbol is the offset where the {@code typeface}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_typeface = 0;
		/**
		 * <p>This symbol is the offset where the {@code underConstruction}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_underConstruction = 6;
		/**
		 * <p>This symbol is the offset where the {@code wordwrap}
		 * attribute's value can be found in the {@link #Font} array.
		 */
		public static final int Font_wordwrap = 14;
		public static final int[] Indicator = { 0x7f010021 };
		/**
		 * <p>This symbol is the offset where the {@code invisibleAtSinglePage}
		 * attribute's value can be found in the {@link #Indicator} array.
		 */
		public static final int Indicator_invisibleAtSinglePage = 0;
		public static final int[] JustificationLayout = { 0x7f01001b };
		/**
		 * <p>This symbol is the offset where the {@code orientation}
		 * attribute's value can be found in the {@link #JustificationLayout} array.
		 */
		public static final int JustificationLayout_orientation = 0;
		public static final int[] Launcher = { 0x7f010062, 0x7f010063, 0x7f010064,
				0x7f010065 };
		/**
		 * <p>This symbol is the offset where the {@code iconAdd}
		 * attribute's value can be found in the {@link #Launcher} array.
		 */
		public static final int Launcher_iconAdd = 2;
		/**
		 * <p>This symbol is the offset where the {@code iconAlign}
		 * attribute's value can be found in the {@link #Launcher} array.
		 */
		public static final int Launcher_iconAlign = 1;
		/**
		 * <p>This symbol is the offset where the {@code iconScale}
		 * attribute's value can be found in the {@link #Launcher} array.
		 */
		public static final int Launcher_iconScale = 3;
		/**
		 * <p>This symbol is the offset where the {@code iconSize}
		 * attribute's value can be found in the {@link #Launcher} array.
		 */
		public static final int Launcher_iconSize = 0;
		public static final int[] Layout = { 0x7f01001e, 0x7f01001f };
		/**
		 * <p>This symbol is the offset where the {@code fixedRatioScale}
		 * attribute's value can be found in the {@link #Layout} array.
		 */
		public static final int Layout_fixedRatioScale = 1;
		/**
		 * <p>This symbol is the offset where the {@code reSize}
		 * attribute's value can be found in the {@link #Layout} array.
		 */
		public static final int Layout_reSize = 0;
		public static final int[] ListPreferenceLayout = { 0x7f01001d, 0x7f01003f,
				0x7f010040, 0x7f010041, 0x7f010045, 0x7f010046, 0x7f010047,
				0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004f,
				0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053 };
		/**
		 * <p>This symbol is the offset where the {@code anotherMonthColor}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_anotherMonthColor = 3;
		/**
		 * <p>This symbol is the offset where the {@code autoScaleDay}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_autoScaleDay = 13;
		/**
		 * <p>This symbol is the offset where the {@code dateFormat}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dateFormat = 15;
		/**
		 * <p>This symbol is the offset where the {@code dayColor}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayColor = 1;
		/**
		 * <p>This symbol is the offset where the {@code dayFontSize}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayFontSize = 6;
		/**
		 * <p>This symbol is the offset where the {@code dayJustification}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayJustification = 8;
		/**
		 * <p>This symbol is the offset where the {@code dayKerning}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayKerning = 7;
		/**
		 * <p>This symbol is the offset where the {@code dayNoVerticalSpace}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayNoVerticalSpace = 9;
		/**
		 * <p>This symbol is the offset where the {@code dayShowCurrent}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayShowCurrent = 10;
		/**
		 * <p>This symbol is the offset where the {@code dayTypeface}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_dayTypeface = 5;
		/**
		 * <p>This symbol is the offset where the {@code expandLastWeek}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_expandLastWeek = 14;
		/**
		 * <p>This symbol is the offset where the {@code holidayColor}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_holidayColor = 2;
		/**
		 * <p>This symbol is the offset where the {@code showDayOfWeek}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_showDayOfWeek = 11;
		/**
		 * <p>This symbol is the offset where the {@code showOtherMonth}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_showOtherMonth = 12;
		/**
		 * <p>This symbol is the offset where the {@code todayColor}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_todayColor = 4;
		/**
		 * <p>This symbol is the offset where the {@code upperCase}
		 * attribute's value can be found in the {@link #ListPreferenceLayout} array.
		 */
		public static final int ListPreferenceLayout_upperCase = 0;
		public static final int[] MusicPlayer = { 0x7f010073 };
		/**
		 * <p>This symbol is the offset where the {@code musicTimeFormat}
		 * attribute's value can be found in the {@link #MusicPlayer} array.
		 */
		public static final int MusicPlayer_musicTimeFormat = 0;
		public static final int[] RatioLayout = { 0x7f010016, 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a };
		/**
		 * <p>This symbol is the offset where the {@code matchDirection}
		 * attribute's value can be found in the {@link #RatioLayout} array.
		 */
		public static final int RatioLayout_matchDirection = 2;
		/**
		 * <p>This symbol is the offset where the {@code ratioLeft}
		 * attribute's value can be found in the {@link #RatioLayout} array.
		 */
		public static final int RatioLayout_ratioLeft = 3;
		/**
		 * <p>This symbol is the offset where the {@code ratioRight}
		 * attribute's value can be found in the {@link #RatioLayout} array.
		 */
		public static final int RatioLayout_ratioRight = 4;
		/**
		 * <p>This symbol is the offset where the {@code ratioX}
		 * attribute's value can be found in the {@link #RatioLayout} array.
		 */
		public static final int RatioLayout_ratioX = 0;
		/**
		 * <p>This symbol is the offset where the {@code ratioY}
		 * attribute's value can be found in the {@link #RatioLayout} array.
		 */
		public static final int RatioLayout_ratioY = 1;
		public static final int[] Text = { 0x7f01001c, 0x7f01001d };
		/**
		 * <p>This symbol is the offset where the {@code format}
		 * attribute's value can be found in the {@link #Text} array.
		 */
		public static final int Text_format = 0;
		/**
		 * <p>This symbol is the offset where the {@code upperCase}
		 * attribute's value can be found in the {@link #Text} array.
		 */
		public static final int Text_upperCase = 1;
		public static final int[] WidgetCommon = { 0x7f010023 };
		/**
		 * <p>This symbol is the offset where the {@code noPercent}
		 * attribute's value can be found in the {@link #WidgetCommon} array.
		 */
		public static final int WidgetCommon_noPercent = 0;
		public static final int[] WidgetsLayout = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004 };
		/**
		 * <p>This symbol is the offset where the {@code cellHeight}
		 * attribute's value can be found in the {@link #WidgetsLayout} array.
		 */
		public static final int WidgetsLayout_cellHeight = 4;
		/**
		 * <p>This symbol is the offset where the {@code cellWidth}
		 * attribute's value can be found in the {@link #WidgetsLayout} array.
		 */
		public static final int WidgetsLayout_cellWidth = 3;
		/**
		 * <p>This symbol is the offset where the {@code imageMode}
		 * attribute's value can be found in the {@link #WidgetsLayout} array.
		 */
		public static final int WidgetsLayout_imageMode = 1;
		/**
		 * <p>This symbol is the offset where the {@code scaleMode}
		 * attribute's value can be found in the {@link #WidgetsLayout} array.
		 */
		public static final int WidgetsLayout_scaleMode = 0;
		/**
		 * <p>This symbol is the offset where the {@code screen}
		 * attribute's value can be found in the {@link #WidgetsLayout} array.
		 */
		public static final int WidgetsLayout_screen = 2;
		public static final int[] WidgetsLevelCircleView = { 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
				0x7f01002b, 0x7f01002c, 0x7f01002d };
		/**
		 * <p>This symbol is the offset where the {@code centerPoint}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_centerPoint = 8;
		/**
		 * <p>This symbol is the offset where the {@code centerPointColor}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_centerPointColor = 9;
		/**
		 * <p>This symbol is the offset where the {@code divisionsColor}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_divisionsColor = 1;
		/**
		 * <p>This symbol is the offset where the {@code divisionsNumber}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_divisionsNumber = 6;
		/**
		 * <p>This symbol is the offset where the {@code drawDivisions}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_drawDivisions = 0;
		/**
		 * <p>This symbol is the offset where the {@code drawLevelLine}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_drawLevelLine = 3;
		/**
		 * <p>This symbol is the offset where the {@code fillColor}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_fillColor = 5;
		/**
		 * <p>This symbol is the offset where the {@code levelLineColor}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_levelLineColor = 4;
		/**
		 * <p>This symbol is the offset where the {@code outlineColor}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_outlineColor = 2;
		/**
		 * <p>This symbol is the offset where the {@code semiCircle}
		 * attribute's value can be found in the {@link #WidgetsLevelCircleView} array.
		 */
		public static final int WidgetsLevelCircleView_semiCircle = 7;
    }

    public static final class xml {
		public static final int lock_policy = 0x7f050000;
    }

}
