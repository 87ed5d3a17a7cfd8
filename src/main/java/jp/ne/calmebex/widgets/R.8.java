package jp.ne.calmebex.widgets;

public final class R {

	public static final class style {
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
	};

	public static final class xml {
		public static final int lock_policy = 0x7f050000;
	};
}
