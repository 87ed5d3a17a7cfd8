package jp.ne.calmebex.widgets;

public final class R {

    public static final class id {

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
    }
}
