/*
 * Displays the current date in a widget fragment: month, day, weekday and year text, a month grid,
 * a compact 8x4 list of days, a row for the current week and a nested calendar layout. Each part
 * is drawn only if the chosen theme layout contains its view. onActivityCreated finds views by
 * identifier strings, works out a display scale and builds the grid cells once. onResume registers
 * a receiver for date, minute-tick, time and time-zone broadcasts and posts a first redraw;
 * onPause undoes both. Every redraw goes through updateViews, which repaints only when the
 * calendar day has changed, and todayMark is shared so the previous today marker can be cleared.
 */
package jp.ne.calmebex.widgets.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetAttribute;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.JustificationLayout;
import jp.ne.calmebex.widgets.view.PressedTextView;
import jp.ne.calmebex.widgets.widget.view.CalendarDayLayout;
import jp.ne.calmebex.widgets.widget.view.CalendarLayout;
import jp.ne.calmebex.widgets.widget.view.CalendarSlashDayLayout;

public class CalendarWidget extends WidgetFrame {

	final static String TAG = CalendarWidget.class.getSimpleName();
	
	/**
	 * Picks the theme layout from the cell size: 1x1 and 1x2 get their own layouts, and any other
	 * size, such as 2x1 or 4x4, falls to the 2x2 layout.
	 */
	@Override
	public int getDefaultLayoutId(int cellWidth,int cellHeight){
    	if(cellWidth==1&&cellHeight==1){
    		return R.layout.theme_calendar_1_1x1;
    	}
    	else if(cellWidth==1&&cellHeight==2){
    		return R.layout.theme_calendar_1_1x2;
    	}
    	else{
    		return R.layout.theme_calendar_1_2x2;
    	}
    }  		
	
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that builds the
	 * fragment.
	 */
	Handler handler = new Handler();
	TextView monthView;
	TextView monthDayView;
	TextView monthFullView;
	TextView dayView;
	TextView dayOfWeekView;
	TextView dayOfWeekLongView;
	TextView yearView;
	CalendarDayLayout dayLayout;
	CalendarDayLayout dayCompactLayout;
	CalendarLayout calendarLayout;
	ViewGroup weekLayout;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Any of these lookups can return null when the chosen layout lacks that id, so every
		// setup and update method checks its view for null first.
		monthView = (TextView)findViewByIdentifier("widget_calendar_month_text");
		monthDayView = (TextView)findViewByIdentifier("widget_calendar_month_day_text");
		monthFullView = (TextView)findViewByIdentifier("widget_calendar_month_full_text");
		dayView = (TextView)findViewByIdentifier("widget_calendar_day_text");
		dayOfWeekView = (TextView)findViewByIdentifier("widget_calendar_day_of_week_text");
		dayOfWeekLongView = (TextView)findViewByIdentifier("widget_calendar_day_of_week_full_text");
		yearView = (TextView)findViewByIdentifier("widget_calendar_year_text");
		dayLayout = (CalendarDayLayout)findViewByIdentifier("widget_calendar_day_layout");
		dayCompactLayout = (CalendarDayLayout)findViewByIdentifier("widget_calendar_day_compact_layout");
		calendarLayout = (CalendarLayout)findViewByIdentifier("widget_calendar_layout");
		weekLayout = (ViewGroup)findViewByIdentifier("widget_calenadr_weeklayout");
		// Weekday views are collected Sunday to Saturday, and updateWeekDayView relies on index i
		// matching Calendar.DAY_OF_WEEK i+1.
		if(weekLayout!=null){
			weekdayViews = new ArrayList<TextView>();
			String[] day_of_week_id = new String[]{"widget_calendar_sunday_text","widget_calendar_monday_text","widget_calendar_tuesday_text","widget_calendar_wednesday_text","widget_calendar_thursday_text","widget_calendar_friday_text","widget_calendar_saturday_text"};
			for(String id:day_of_week_id){
				TextView dayOfWeekView = (TextView)findViewByIdentifier(id);
				weekdayViews.add(dayOfWeekView);
			}
		}
		
		// The scale is only worked out when a month grid exists and reports auto-scale; otherwise
		// scaleRate stays at its field default of 1.
		if(dayLayout!=null&&dayLayout.isAutoScale()){
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			disp.getMetrics(outMetrics);
			// 解像度
			float widthDp = outMetrics.widthPixels / outMetrics.density;
			float heightDp = outMetrics.heightPixels / outMetrics.density;
			// レイアウトに対しての表示比をかける
			View widgetView = getView();
			WidgetAttribute attributeSet = getAttributeSet(widgetView);

			// skip to scale by default
			boolean bAutoScale = (attributeSet!=null&&!attributeSet.getBooleanValue("autoScale", false)) ? false : true;

			// The scale is measured against a 320x480 dp reference, and the smaller ratio is used.
			// For example, 360x640 gives min(1.125, 1.333) = 1.125.
			scaleRate = 1.0f * Math.min(widthDp/320, heightDp/480);
			// When the autoScale attribute is explicitly false, the grid keeps its unscaled sizes.
			// A missing attribute set still scales, because bAutoScale is true whenever
			// attributeSet is null.
			scaleRate = bAutoScale ? scaleRate : 1.0f;
		}
		
		
		setupViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Stops a first redraw that is still pending, so it cannot run while the fragment is
		// paused.
		handler.removeCallbacks(mTask);
		
		// Pairs with the registration in onResume; each resume registers the same receiver once
		// more.
		getActivity().unregisterReceiver(broadcastRecevier);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		// TIME_TICK arrives every minute, so midnight is also caught through the day check in
		// updateViews; the ticks within the same day cause no repaint.
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getActivity().registerReceiver(broadcastRecevier, intentFilter);

		// The first redraw runs 100 ms after resume on the handler's thread, rather than waiting
		// for the next broadcast.
		handler.postDelayed(mTask, 100);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		handler.removeCallbacks(mTask);
		// After this the handler field is null.
		handler = null;
	}
	
	/**
	 * Multiplier for the cell font sizes in setupDayLayout and setupDayCompactLayout.
	 * setupDayCompactLayout overwrites it without checking autoScale, and the new value stays in
	 * the field.
	 */
	float scaleRate = 1.0f;
	
	/**
	 * setupDayLayout runs before setupDayCompactLayout, so the month grid uses the scale from
	 * onActivityCreated, while the compact list uses the one it recomputes.
	 */
	private void setupViews(){
		setupMonthView();
		setupMonthDayView();
		setupMonthFullView();
		setupDayView();
		setupDayOfWeekView();
		setupDayOfWeekLongView();
		setupYearView();
		setupDayLayout();
		setupDayCompactLayout();
		setupCalendarLayout();
	}
	
	private void setupCalendarLayout(){
		if(calendarLayout!=null){
			// The nested layout builds its own content; updateCalendarLayout repeats this call
			// each new day.
			calendarLayout.setupViews(getActivity());
		}
	}
	
	private void setupMonthView(){
		
	}
	
	private void setupMonthDayView(){
		
	}
	
	private void setupMonthFullView(){
		
	}
	
	private void setupDayView(){
		
	}
	
	private void setupDayOfWeekView(){
		
	}
	
	private void setupDayOfWeekLongView(){
		
	}
	
	private void setupYearView(){
		
	}
	
	/**
	 * Builds an optional header row of weekday letters, then 5 or 6 week rows of 7 cells inside
	 * dayLayout. dayViews is filled row by row, so cell index i sits in column i%7, with column 0
	 * being Sunday.
	 */
	private void setupDayLayout(){
		if(dayLayout!=null){
			Typeface tf = FontCache.getInstance().getTypeface(getActivity(), dayLayout.getFontTypeface(), null);
			float fontSize = dayLayout.getFontSize();
			float dayOfWeekFontSize = dayLayout.getDayOfWeekFontSize();
			float anotherMonthFontSize = dayLayout.getAnotherMonthFontSize();
			Drawable dayOfWeekBackground = dayLayout.getDayOfWeekBackground();
			int dayColor = dayLayout.getDayColor();
			int holidayColor = dayLayout.getHolidayColor();
			int saturdayColor = dayLayout.getSaturdayColor();
			
			// text modify flags: kerning, justification, no top/bottom space
			int deco = dayLayout.isKerning() ? PressedTextView.FLAG_KERNING : 0;
			deco |= dayLayout.isJustification() ? PressedTextView.FLAG_JUSTIFICATION : 0;
			deco |= (dayLayout.isNoVerticalSpace()) ? PressedTextView.FLAG_NOVERTICALSPACE : 0;

			if(dayLayout.isShowDayOfWeek()){
				weekViews = new ArrayList<TextView>();
				// The letters start on Sunday, matching the day grid, where column 0 gets the
				// holiday colour.
				String day_of_week[] = new String[]{"S","M","T","W","T","F","S"};
				int dayWidth = dayLayout.getDayWidth();
				int dayHeight = dayLayout.getDayOfWeekHeight();
				// A width of 0 makes the cells share the row equally through weight 1. A fixed
				// width puts the cells in a JustificationLayout with fixed-size params instead;
				// the same rule is used for the day rows below.
				int width = dayWidth == 0 ? LayoutParams.MATCH_PARENT : dayWidth;
				int height = dayHeight == 0 ? LayoutParams.WRAP_CONTENT : dayHeight;
				
				LayoutParams lp = null;
				ViewGroup ll = null;
				if(dayWidth==0){
					ll = new LinearLayout(getActivity());
					lp = new LayoutParams(width,height,1.0f);
				}
				else{
					JustificationLayout jl = new JustificationLayout(getActivity());
					jl.setOrientation(LinearLayout.HORIZONTAL);
					lp = new LayoutParams(width,height);
					ll = jl;
				}
				// The header row is added before the week rows, so it shows above them.
				dayLayout.addView(ll);
				for(int i=0;i<7;i++){
					TextView tv = new TextView(getActivity());
					tv.setTypeface(tf);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleRate*dayOfWeekFontSize);
					tv.setLayoutParams(lp);
					tv.setGravity(Gravity.CENTER);
					tv.setText(day_of_week[i]);
					tv.setSingleLine();
					tv.setEllipsize(null);
					ll.addView(tv);
					tv.setTextColor(dayColor);
					weekViews.add(tv);
				}				
			}
			boolean isExpandLastWeek = dayLayout.isExpandLastWeek();
			
			// Five rows hold 35 cells and six rows hold 42. Six rows hold every month layout,
			// which is why the last index updateDayLayout handles can reach 41.
			int week = 5;
			if(isExpandLastWeek){
				week = 6;
			}
			
			dayViews = new ArrayList<View>();
			int dayWidth = dayLayout.getDayWidth();
			int dayHeight = dayLayout.getDayHeight();
			int width = dayWidth == 0 ? LayoutParams.MATCH_PARENT : dayWidth;
			int height = dayHeight == 0 ? LayoutParams.WRAP_CONTENT : dayHeight;
			
			for(int i=0;i<week;i++){
				LayoutParams lp = null;
				ViewGroup ll = null;
				if(dayWidth==0){
					ll = new LinearLayout(getActivity());
					lp = new LayoutParams(width,height,1.0f);
				}
				else{
					JustificationLayout jl = new JustificationLayout(getActivity());
					jl.setOrientation(LinearLayout.HORIZONTAL);
					lp = new LayoutParams(width,height);
					ll = jl;
				}
				dayLayout.addView(ll);
				for(int j=0;j<7;j++){
					// In five-row mode, the first two cells of the fifth row (indices 28 and 29)
					// become CalendarSlashDayLayout cells preset to 23 and 24. updateDayLayout
					// later sets their real dates.
					if(!isExpandLastWeek&&i==4&&j<2){
						CalendarSlashDayLayout sv = new CalendarSlashDayLayout(getActivity());
						sv.setDay(j==0 ? 23 : 24);
						sv.setLayoutParams(lp);
						sv.setModifyFlags(deco);
						sv.setTypeface(tf);

						sv.setFontSize(scaleRate * fontSize);

						sv.setTextColor(j==0 ? holidayColor : (j==6 ? saturdayColor : dayColor));
						dayViews.add(sv);
						ll.addView(sv);
					}
					else{
						// Every other cell is a PressedTextView with the decoration flags; in
						// dayViews it is always a TextView, which is how updateDayLayout tells the
						// two kinds apart.
						PressedTextView tv = new PressedTextView(getActivity(), deco);
						tv.setTypeface(tf);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * scaleRate);
						tv.setLayoutParams(lp);
						tv.setGravity(Gravity.CENTER);
						tv.setSingleLine();
						tv.setEllipsize(null);
						dayViews.add(tv);
						ll.addView(tv);
						tv.setTextColor(j==0 ? holidayColor : (j==6 ? saturdayColor : dayColor));
					}
				}				
			}
			
		}
	}

	/**
	 * Builds 8 rows of 4 cells, 32 in all, enough for days 1 to 31. Rows have height 0 with weight
	 * 1 so they split the height equally, and cells do the same across each row.
	 */
	private void setupDayCompactLayout(){
		if(dayCompactLayout!=null){
			Typeface tf = FontCache.getInstance().getTypeface(getActivity(), dayCompactLayout.getFontTypeface(), null);
			float fontSize = dayCompactLayout.getFontSize();
			int dayColor = dayCompactLayout.getDayColor();
			// text modify flags: kerning, justification, no top/bottom space
			int deco = dayCompactLayout.isKerning() ? PressedTextView.FLAG_KERNING : 0;
			deco |= dayCompactLayout.isJustification() ? PressedTextView.FLAG_JUSTIFICATION : 0;
			deco |= (dayCompactLayout.isNoVerticalSpace()) ? PressedTextView.FLAG_NOVERTICALSPACE : 0;
			
			dayCompatctViews = new ArrayList<View>();
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			disp.getMetrics(outMetrics);
			// 解像度
			float widthDp = outMetrics.widthPixels / outMetrics.density;
			float heightDp = outMetrics.heightPixels / outMetrics.density;
			// レイアウトに対しての表示比をかける
			scaleRate = 1.0f * Math.min(widthDp/320, heightDp/480);
			
			for(int i=0;i<8;i++){
				LinearLayout ll = new LinearLayout(getActivity());
				LayoutParams llprms = new LayoutParams(LayoutParams.MATCH_PARENT,0,1.0f);
				ll.setLayoutParams(llprms);
				dayCompactLayout.addView(ll);
				
				for(int j=0;j<4;j++){
					PressedTextView tv = new PressedTextView(getActivity(), deco);
					tv.setTypeface(tf);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleRate*fontSize);
					LayoutParams lp = new LayoutParams(0,LayoutParams.MATCH_PARENT,1.0f);
					tv.setLayoutParams(lp);
					tv.setGravity(Gravity.CENTER);
					tv.setSingleLine();
					tv.setEllipsize(null);
					dayCompatctViews.add(tv);
					ll.addView(tv);
					tv.setTextColor(dayColor);
				}
			}
		}
	}	

	ArrayList<View> dayViews;
	ArrayList<View> dayCompatctViews;
	ArrayList<TextView> weekdayViews;
	ArrayList<TextView> weekViews;
	TextView todayMark;
	
	/**
	 * Runs a single updateViews when the handler fires it; onResume posts it.
	 */
	private Runnable mTask = new Runnable() {
        @Override
        public void run() {
    		updateViews();		
        }
    };
    
    /**
     * Stays null until the first full repaint, so the first call to updateViews always repaints.
     */
    private Date lastUpdate = null;
    
	/**
	 * Repaints everything only when today's year or day-of-year differs from lastUpdate's. For
	 * example, day-of-year 40 last time and 41 now repaints; the same day-of-year in another year
	 * also repaints because the year is compared too.
	 */
	private void updateViews(){

		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int year = cal.get(Calendar.YEAR);
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		boolean isSameDay = false;
		if(lastUpdate!=null){
			// The current year and day are read out before cal is moved to lastUpdate, because
			// setTime replaces them.
			cal.setTime(lastUpdate);
			isSameDay = cal.get(Calendar.DAY_OF_YEAR)==dayOfYear&&cal.get(Calendar.YEAR)==year;
		}
		
		if(!isSameDay){
			updateMonthView();
			updateMonthDayView();
			updateMonthFullView();
			updateDayView();
			updateDayOfWeekView();
			updateDayOfWeekLongView();
			updateYearView();
			updateDayLayout();
			updateDayCompatctLayout();
			updateWeekDayView();
			updateCalendarLayout();
			// Stored only after all parts are repainted, so the next broadcast on the same day is
			// skipped.
			lastUpdate = new Date();
		}
	}


	private void updateCalendarLayout(){
		if(calendarLayout!=null){
			calendarLayout.setupViews(getActivity());
		}
	}
	
	
	/**
	 * Shows the dates of the current Sunday-to-Saturday week as two-digit text. For example, if
	 * today is Wednesday the 15th, cells 0 to 6 show 12 to 18. It marks today with an underline or
	 * a dot, depending on dayShowCurrent.
	 */
	private void updateWeekDayView(){
		if(weekdayViews!=null){
			Context context = getActivity();
			// 0: none, 2: underline, 4: dot
			int dayShowCurrent = getAttributeSet(weekLayout).getIntValue("dayShowCurrent", 0);
			// bits: 1 left, 2 top, 4 right, 8 bottom
			int dayShowCurrentPosition = getAttributeSet(weekLayout).getIntValue("dayShowCurrentPosition", 4);
			// The marker's size and padding default to 4 dp when the layout gives no value.
			int dayShowCurrentSize = (int) getAttributeSet(weekLayout).getDimensionPixelSize(context, "dayShowCurrentSize", Utils.dp2pixel(context, 4));
			int dayShowCurrentPadding = (int) getAttributeSet(weekLayout).getDimensionPixelSize(context, "dayShowCurrentPadding", Utils.dp2pixel(context, 4));

			Calendar cal = Calendar.getInstance(Locale.getDefault());
			int now = cal.get(Calendar.DATE);
			// Set before the loop so that setting DAY_OF_WEEK resolves inside a Sunday-first week.
			cal.setFirstDayOfWeek(Calendar.SUNDAY);
			
			// saturday color by current theme
			TextView dayOfSaturdayView = (TextView)findViewByIdentifier("widget_calendar_saturday_text");
			// The white dot is used only when Saturday's text colour is exactly that opaque
			// off-white; any other colour gets the regular dot.
			boolean isWhite = (dayOfSaturdayView.getCurrentTextColor()==Color.argb(255, 252, 252, 247)) ? true : false;
			for(int i=0;i<weekdayViews.size();i++){
				cal.set(Calendar.DAY_OF_WEEK, i+1);
				TextView textView = (TextView)weekdayViews.get(i);

				int day = cal.get(Calendar.DATE);
				String text = String.format(Locale.US, "%02d", day);
				Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
				
				// Matched by day of month only; within a run of seven consecutive days, no date
				// number repeats.
				if(day==now){
					if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_UNDERLINE){
						UnderlineSpan us = new UnderlineSpan();
						spannable.setSpan(us, 0, text.length(), spannable.getSpanFlags(us));
					}
					else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_DOT){
						// Removes the dot from the previous today view, so only one marker shows
						// after the day changes.
						if(todayMark!=null){
							todayMark.setCompoundDrawables(null, null, null, null);
						}
						Drawable drawable = getResources().getDrawable(isWhite ? R.drawable.shape_calendar_dot_white : R.drawable.shape_calendar_dot);
						drawable.setBounds(0, 0, dayShowCurrentSize, dayShowCurrentSize);

						textView.setCompoundDrawablePadding(dayShowCurrentPadding);
						textView.setCompoundDrawables(
								(dayShowCurrentPosition&1)!=0 ? drawable : null,
								(dayShowCurrentPosition&2)!=0 ? drawable : null,
								(dayShowCurrentPosition&4)!=0 ? drawable : null,
								(dayShowCurrentPosition&8)!=0 ? drawable : null);
						todayMark = textView;
					}
				}

				// Every cell is reset with fresh text, so a cell underlined on an earlier day
				// loses the underline.
				textView.setText(spannable, BufferType.SPANNABLE);
			}
			
		}
	}

	
	/**
	 * Formats the year with the layout's "format" attribute (default "yyyy"), using US rules and
	 * upper case.
	 */
	private void updateYearView(){
		if(yearView!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			String format = getAttributeSet(yearView).getStringValue("format", "yyyy");

			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			String year = sdf.format(cal.getTime()).toUpperCase(Locale.US);
			yearView.setText(year);
		}
	}
	
	/**
	 * Splits the format into pattern characters and digits. The pattern characters are formatted
	 * with US rules and upper-cased, and the digits, joined, give a maximum length. For example,
	 * "EEEE2" formats "EEEE" to WEDNESDAY and cuts it to "WE". Digits count wherever they appear,
	 * so "E1E" means pattern "EE" with length 1. No digits, or a length of 0, leaves the text
	 * whole.
	 */
	String getExtendFormatedDate(Date d,String format){

		StringBuffer sb = new StringBuffer();
		StringBuffer suffix = new StringBuffer();
		for(int i=0,count=format.length();i<count;i++){
			String str = format.substring(i, i+1);

			if("0123456789".indexOf(str)==-1)
				sb.append(str);
			else
				suffix.append(str);
		}

		SimpleDateFormat sdf = new SimpleDateFormat(sb.toString(), Locale.US);
		// A run of digits too large for an int makes parseInt throw NumberFormatException.
		int length = suffix.length() > 0 ? Integer.parseInt(suffix.toString()) : 0;
		
		String dummy = sdf.format(d).toUpperCase(Locale.US);
		return (length != 0 && dummy.length() > length) ? dummy.substring(0, length) : dummy;
	}

	@SuppressLint("DefaultLocale")
	private void updateDayOfWeekView(){
		if(dayOfWeekView!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			String format = getAttributeSet(dayOfWeekView).getStringValue("format", "E");
			
			// Defaults to "E", the short English weekday in upper case, with no length limit.
			dayOfWeekView.setText(getExtendFormatedDate(cal.getTime(), format));
		}		
	}

	@SuppressLint("DefaultLocale")
	private void updateDayOfWeekLongView(){
		if(dayOfWeekLongView!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
			String text = sdf.format(cal.getTime());
			Boolean uppercase = Boolean.valueOf(getAttributeSet(dayOfWeekLongView).getStringValue("upperCase", "true"));
			if(uppercase)
				text = text.toUpperCase(Locale.US);
			
			dayOfWeekLongView.setText(text);
		}		
	}
	

	/**
	 * Uses the view's "format" attribute, default "dd", with US rules and no change of case.
	 */
	private void updateDayView(){
		if(dayView!=null){
			String format = getAttributeSet(dayView).getStringValue("format", "dd");

			Calendar cal = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			String day = sdf.format(cal.getTime());
			dayView.setText(day);
		}		
	}

	/**
	 * Cells 0 to 30 show days 1 to 31. Cells past the month's length are made INVISIBLE rather
	 * than GONE, so the 8x4 grid keeps its shape; a 30-day month hides cells 30 and 31. Each pass
	 * first resets every cell's colour and background, then marks today.
	 */
	private void updateDayCompatctLayout(){
		if(dayCompactLayout!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int dayOfMonthMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			// 1: round background, 2: underline, 3: today color, 4: dot
			int dayShowCurrent = dayCompactLayout.getShowCurrentDay();

			for(int i=0;i<dayCompatctViews.size();i++){
				TextView textView = (TextView)dayCompatctViews.get(i);
				textView.setTextColor(dayCompactLayout.getDayColor());
				textView.setBackgroundDrawable(null);
				
				if(i<dayOfMonthMax){
					textView.setText(String.format("%02d", i+1));
					textView.setVisibility(View.VISIBLE);
					
					if(dayOfMonth==i+1){
						if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_ROUNDRECT){
							// The round-rect and dot styles update todayMark and clear the old
							// marker. The underline and colour styles rely on the reset at the top
							// of the loop.
							if(todayMark!=null){
								todayMark.setBackgroundDrawable(null);
							}
							textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_roundrect));
							todayMark = textView;
						}
						else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_UNDERLINE){
							textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_underline));
						}
						else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_COLOR){
							textView.setTextColor(dayCompactLayout.getTodayColor());
						}
						else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_DOT){
							if(todayMark!=null){
								todayMark.setCompoundDrawables(null, null, null, null);
							}
							int size = Utils.dp2pixel(getActivity(), 4);
							Drawable drawable = getResources().getDrawable(R.drawable.shape_calendar_dot);
							drawable.setBounds(0, 0, size, size);
							textView.setCompoundDrawables(null, drawable, null, null);
							todayMark = textView;
						}
						
					}
					
					
				}
				else{
					textView.setVisibility(View.INVISIBLE);
				}
			}
			
		}
	}


	/**
	 * Fills the grid in three runs: the tail of the previous month, days 1 to max, then the head
	 * of the next month. For a 31-day month whose 1st is a Wednesday (dayOfWeek 3), after a 30-day
	 * month: index 0 shows 28, index 2 shows 30, index 3 shows 1, index 33 shows 31 and index 34
	 * shows 1 again.
	 */
	private void updateDayLayout(){
		if(dayLayout!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			getActivity();
			// Today's date is read before cal is moved to the 1st.
			int day = cal.get(Calendar.DATE);
			cal.set(Calendar.DATE, 1);
			// Column offset of the 1st: 0 when it is a Sunday, 6 when it is a Saturday.
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
			int dayOfMonthMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int dayColor = dayLayout.getDayColor();
			int holidayColor = dayLayout.getHolidayColor();
			int anotherMonthColor = dayLayout.getAnotherMonthColor();
			int saturdayColor = dayLayout.getSaturdayColor();
			
			float normalDayFontSize = dayLayout.getFontSize();
			float anotherMonthFontSize = dayLayout.getAnotherMonthFontSize();
			
			float dayShowCurrentPadding = dayLayout.getDayShowCurrentPadding();
			// bits: 1 left, 2 top, 4 right, 8 bottom
			int dayShowCurrentPosition = dayLayout.getDayShowCurrentPosition();
			float dayShowCurrentSize = dayLayout.getDayShowCurrentSize();
			// 1: round background, 2: underline, 3: today color, 4: dot
			int dayShowCurrent = dayLayout.getShowCurrentDay();
			boolean showOtherMonth = dayLayout.isShowOtherMonth();
			
			// Moved back a month only after this month's length has been read, to get the length
			// of the previous month for the leading cells.
			cal.add(Calendar.MONTH, -1);
			int dayOfPrevMonthMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			// Every header cell is reset to the default background first; only today's column gets
			// the today background further down.
			if(weekViews!=null){
				int count = weekViews.size();
				Drawable bg = dayLayout.getDayOfWeekBackground();
				int dayOfWeekTextColor = dayLayout.getDayOfWeekBackgroundColor();
				for(int i=0;i<count;i++){
					TextView tv = weekViews.get(i);
					tv.setBackgroundDrawable(bg);
					tv.setTextColor(dayOfWeekTextColor);
				}
			}

			// 表示する日付
			for(int i=0;i<dayViews.size();i++){
				float requestSize = normalDayFontSize;
				View dayView = dayViews.get(i);
				dayView.setBackgroundDrawable(null);
				if(i<dayOfWeek){
					if(dayView instanceof TextView){
						TextView textView = (TextView)dayView;
						// When anotherMonthColor equals dayColor, cells from other months keep the
						// weekend colouring of in-month cells; otherwise they all take
						// anotherMonthColor.
						int textColor = anotherMonthColor == dayColor ? (i%7==0?holidayColor:(i%7==6?saturdayColor:dayColor)): anotherMonthColor;
						textView.setTextColor(textColor);
						if(showOtherMonth){
							textView.setText(String.format("%02d", dayOfPrevMonthMax+i-dayOfWeek+1));
							textView.setGravity(Gravity.CENTER);
							requestSize = anotherMonthFontSize;
						}
						else{
							textView.setText("....");
						}
					}
				}
				else if(i-dayOfWeek<dayOfMonthMax){
					if(dayView instanceof TextView){
						TextView textView = (TextView)dayView;
						textView.setTextColor(i%7==0?holidayColor:(i%7==6?saturdayColor:dayColor));
						String text = String.format(Locale.US, "%02d", i-dayOfWeek+1);
						textView.setText(text);
						// 選択日の色の変更
						if(day==i-dayOfWeek+1){
							if(weekViews!=null){
								Drawable bg = dayLayout.getDayOfWeekBackgroundToday();
								int dayOfWeekTodayTextColor = dayLayout.getDayOfWeekBackgroundColorToday();
								// The header cell for today is the one in today's grid column,
								// i%7.
								TextView tv = weekViews.get(i%7);
								tv.setBackgroundDrawable(bg);
								tv.setTextColor(dayOfWeekTodayTextColor);
							}
							
							// Only the round-rect and dot styles move todayMark; the underline and
							// colour styles are undone on the next pass, when the text and colour
							// are set again.
							if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_ROUNDRECT){
								if(todayMark!=null){
									todayMark.setBackgroundDrawable(null);
								}
								textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_roundrect));
								todayMark = textView;
							}
							else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_UNDERLINE){
								Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
								UnderlineSpan us = new UnderlineSpan();
								spannable.setSpan(us, 0, text.length(), spannable.getSpanFlags(us));
								textView.setText(spannable, BufferType.SPANNABLE);
							}
							else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_COLOR){
								textView.setTextColor(dayLayout.getTodayColor());
							}
							else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_DOT){
								if(todayMark!=null){
									todayMark.setCompoundDrawables(null, null, null, null);
								}
								
								Drawable drawable = getResources().getDrawable(R.drawable.shape_calendar_dot);
								drawable.setBounds(0, 0, (int)dayShowCurrentSize, (int)dayShowCurrentSize);

								textView.setCompoundDrawablePadding((int)dayShowCurrentPadding);
								textView.setCompoundDrawables(
										(dayShowCurrentPosition&1)!=0 ? drawable : null,
										(dayShowCurrentPosition&2)!=0 ? drawable : null,
												(dayShowCurrentPosition&4)!=0 ? drawable : null,
														(dayShowCurrentPosition&8)!=0 ? drawable : null);
								todayMark = textView;
							}
						}
					}
					else{
						// In dayViews, the only cells that are not TextViews are the slash cells
						// built in five-row mode.
						CalendarSlashDayLayout csdl = (CalendarSlashDayLayout)dayView;
						int date = i-dayOfWeek+1;
						// 翌月またぎの場合
						if((date==23&&dayOfMonthMax>=30)||(date==24&&dayOfMonthMax==31)){
							csdl.setChildDay(date);
							if(day==date){
								if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_COLOR){
									csdl.setTextColorChild(dayLayout.getTodayColor());
									csdl.setTextColorNotChild(i%7==0 ? holidayColor : dayColor);
								}
							}
							else if(day==date+7){
								if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_COLOR){
									csdl.setTextColorMother(dayLayout.getTodayColor());
									csdl.setTextColorNotMother(i%7==0?holidayColor:dayColor);
								}
							}
							else{
								csdl.setTextColor(i%7==0?holidayColor:dayColor);
							}
						}
						else{
							csdl.setDay(date);
							if(day==date){
								if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_ROUNDRECT){
									csdl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_roundrect));
								}
								else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_UNDERLINE){
									csdl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_underline));
								}
								else if(dayShowCurrent == CalendarDayLayout.SHOW_CURRENT_DAY_COLOR){
									csdl.setTextColor(dayLayout.getTodayColor());
								}
							}
							else{
								csdl.setTextColor(i%7==0?holidayColor:dayColor);
							}
						}
					}
				}
				else{
					if(dayView instanceof TextView){
						TextView textView = (TextView)dayView;
						// Trailing cells use the same colour rule as the leading ones; the
						// numbering restarts at 1 right after the month's last day.
						textView.setTextColor(anotherMonthColor == dayColor ? (i%7==0?holidayColor:(i%7==6?saturdayColor:dayColor)) : anotherMonthColor);
						if(showOtherMonth){
							textView.setText(String.format("%02d", i-dayOfWeek-dayOfMonthMax+1));
							requestSize = anotherMonthFontSize;
						}
						else{
							textView.setText("....");
						}
						// Indices 40 and 41, the last two cells of a sixth row, are always
						// cleared, even when other months are shown.
						if(i>39){
							textView.setText("");
						}
					}
				}

				// Cells switch between the normal and the other-month font size. Unless the layout
				// removes vertical space itself, the padding is adjusted to keep the text in line.
				if (dayView instanceof TextView && !dayLayout.isNoVerticalSpace()) {
					TextView tv = (TextView)dayView;
					
					float oldSize = tv.getTextSize();
					
					if (requestSize > oldSize) {
						// 上下の余剰部分を含んだサイズをセット
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, requestSize);
						tv.setPadding(0, 0, 0, 0);

					} else if (requestSize < oldSize) {
						// The top-spacing change is derived from the cell's last measured height.
						// For example, old size 40, new size 30 and height 60 give prev 10, now 5
						// and spaceSize -5, so the padding becomes top 5, bottom -5.
						float deltaSizeF = oldSize - requestSize;

						int prevTopSpaceSize = (int)((tv.getMeasuredHeight() - oldSize) / 2);
						int nowTopSpaceSize = (int)(deltaSizeF / 2);

						int spaceSize = nowTopSpaceSize - prevTopSpaceSize;
						
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, requestSize);
						tv.setPadding(0, -spaceSize, 0, spaceSize);

					}
				}
				
			}
		}
	}

	/**
	 * The full English month name in upper case, for example "JANUARY".
	 */
	private void updateMonthFullView(){
		if(monthFullView!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.US);
			String month = sdf.format(cal.getTime()).toUpperCase(Locale.US);
			
			monthFullView.setText(month);
		}		
	}
	

	
	/**
	 * The three-letter English month in upper case, for example "JAN".
	 */
	private void updateMonthView(){
		if(monthView!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.US);
			String month = sdf.format(cal.getTime()).toUpperCase(Locale.US);
			
			monthView.setText(month);
		}		
	}
	
	private void updateMonthDayView(){
		if(monthDayView!=null){
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.US);
			String month = sdf.format(cal.getTime()).toUpperCase(Locale.US);
			// The day is not zero-padded, so the 5th gives "JAN5" with no space.
			String day = String.format(Locale.US, "%d", cal.get(Calendar.DATE));
			monthDayView.setText(month+day);
		}
	}

	
	
	
	/**
	 * Every one of the four registered actions triggers updateViews, whose day check keeps minute
	 * ticks within the same day from repainting.
	 */
	BroadcastReceiver broadcastRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateViews();		
		}
   	};
	
}
