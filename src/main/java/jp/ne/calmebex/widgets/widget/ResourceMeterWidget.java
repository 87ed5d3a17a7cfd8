/*
 * Shows battery, memory and CPU readings in a widget frame as texts, level icons, bar images and
 * level circles. When the activity is created, views are looked up by identifier name in whichever
 * layout getDefaultLayoutId picked. The icon and front bar images are then swapped for custom
 * level views that keep the original drawables, and one full refresh runs. onResume registers
 * three listeners with the manager singletons and schedules another full refresh 100 ms later, and
 * onPause unregisters them, so callbacks only arrive between those two calls. Change callbacks
 * route to single-resource updateLayout overloads, while the remaining-time callback only rewrites
 * the status texts.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.view.PressedTextView;
import jp.ne.calmebex.widgets.widget.WidgetsBatteryManager.BatteryInfomation;
import jp.ne.calmebex.widgets.widget.WidgetsBatteryManager.BatteryUpdateListener;
import jp.ne.calmebex.widgets.widget.WidgetsCPUManager.CPUInformation;
import jp.ne.calmebex.widgets.widget.WidgetsCPUManager.CPUUpdateListener;
import jp.ne.calmebex.widgets.widget.WidgetsMemoryManager.MemoryInformation;
import jp.ne.calmebex.widgets.widget.WidgetsMemoryManager.MemoryUpdateListener;
import jp.ne.calmebex.widgets.widget.view.ResourceLevelBackView;
import jp.ne.calmebex.widgets.widget.view.ResourceLevelBarView;
import jp.ne.calmebex.widgets.widget.view.ResourceLevelView;
import jp.ne.calmebex.widgets.widget.view.WidgetsLevelCircleView;

/**
 * This class is implementing a device resource meter widget.
 */
public class ResourceMeterWidget extends WidgetFrame {

	/**
	 * The tag for this class.
	 */
	static final String TAG = ResourceMeterWidget.class.getSimpleName();
	
	/**
	 * Values of the timeFormat attribute read in setStatusText; an absent attribute yields "0",
	 * which is TIME_FORMAT_HM. Each value picks which string resources build the remaining-time
	 * text and whether that text is upper-cased.
	 */
	public final static int TIME_FORMAT_HM = 0;
	public final static int TIME_FORMAT_HOURMIN = 1;
	public final static int TIME_FORMAT_HourMin = 2;
	
	/**
	 * View fields filled by findAllViews from the current layout; any of them can be null when
	 * that layout lacks the view, and the code that touches the image, level, bar and circle
	 * fields checks for null first.
	 */
	TextView resource_battery_status_text;
	TextView resource_battery_status_detail_text;
	TextView resource_battery_health_text;
	TextView resource_battery_present_text;

	TextView resource_battery_level_text;
	
	ImageView resource_battery_front_icon_image;
	ImageView resource_battery_back_icon_image;
	ImageView resource_battery_front_bar_image;
	ImageView resource_battery_back_bar_image;

	TextView resource_battery_plugged_text;
	TextView resource_battery_voltage_text;
	TextView resource_battery_temperature_text;
	TextView resource_battery_technology_text;

	TextView resource_memory_size_use_text;
	TextView resource_memory_size_rest_text;
	TextView resource_memory_level_text;
	
	TextView resource_cpu_max_freq_text;
	TextView resource_cpu_min_freq_text;
	TextView resource_cpu_level_text;

	ImageView resource_memory_front_icon_image;
	ImageView resource_memory_back_icon_image;
	ImageView resource_cpu_front_icon_image;
	ImageView resource_cpu_back_icon_image;

	ImageView resource_memory_front_bar_image;
	ImageView resource_memory_back_bar_image;
	ImageView resource_cpu_front_bar_image;
	ImageView resource_cpu_back_bar_image;

	/**
	 * Custom views created by replaceView in place of the front icon images; each stays null when
	 * its matching image is absent, and the updateLayout overloads then skip it.
	 */
	ResourceLevelView batteryLevelView;
	ResourceLevelView memoryLevelView;
	ResourceLevelView cpuLevelView;

	/**
	 * Replacements for the back icon images, built the same way as the front ones and given the
	 * same level values.
	 */
	ResourceLevelBackView batteryLevelBackView;
	ResourceLevelBackView memoryLevelBackView;
	ResourceLevelBackView cpuLevelBackView;

	/**
	 * Replacements for the front bar images, each with its bar count taken from the original
	 * image's barNumber attribute.
	 */
	ResourceLevelBarView batteryBarView;
	ResourceLevelBarView memoryBarView;
	ResourceLevelBarView cpuBarView;
	
	/**
	 * Level circles are used straight from the layout without replacement and get the same level
	 * as the other views of their resource.
	 */
	WidgetsLevelCircleView resource_battery_levelcircle;
	WidgetsLevelCircleView resource_memory_levelcircle;
	WidgetsLevelCircleView resource_cpu_levelcircle;

	/**
	 * The information of memory.
	 */
	MemoryInformation memory = null;
	
	/**
	 * The information of CPU.
	 */
	CPUInformation cpu = null;
	
	/**
	 * The information of battery.
	 */
	BatteryInfomation battery = null;
	
	/**
	 * Update a display of battery information.
	 */
	BatteryUpdateListener bListener = new BatteryUpdateListener(){

		// Full battery refresh: all battery texts, the battery level, back and bar views and the
		// battery circle, then notifyUpdateWidget.
		@Override
		public void onBatteryChanged(BatteryInfomation battery) {

			updateLayout(battery);
		}

		// Rewrites only the status and status-detail texts, for example the remaining minutes,
		// leaving the level views and the other battery texts as they are.
		@Override
		public void onBatteryRemainingTimeUpdate(BatteryInfomation battery) {
			
			setStatusText(battery);
		}
		
	};
	
	/**
	 * Update a display of CPU information.
	 */
	CPUUpdateListener cListener = new CPUUpdateListener(){

		// Only the CPU percentage text and CPU level views change here; battery and memory views
		// keep their last values.
		@Override
		public void onCPUChanged(CPUInformation cpu) {
			updateLayout(cpu);
		}
	};
	
	/**
	 * Update a display of momory information.
	 */
	MemoryUpdateListener mListener = new MemoryUpdateListener(){

		// Only memory texts and memory level views change; battery and CPU views keep their last
		// values.
		@Override
		public void onMemoryChanged(MemoryInformation memory) {
			updateLayout(memory);
		}
	};
	/**
	 * Get layout id by width and height.
	 */
	@Override
	public int getDefaultLayoutId(int width, int height) {
		// A 1x1 cell size gets the 1x1 layout and 1x2 the 1x2 layout; every other size, for
		// example 2x1 or 4x4, falls through to the 2x2 layout.
		return (width == 1 && height == 1) ? R.layout.theme_resource_1_1x1 :
			((width == 1 && height == 2) ? R.layout.theme_resource_1_1x2 : R.layout.theme_resource_1_2x2);
	}
	
	/**
	 * Finding view identifier and replace views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Fields must be found before replaceView, which reads the found image views and their
		// drawables; the full update runs after replacement so the new custom views get their
		// first levels.
		findAllViews();
		replaceView();
		
		// Pulls the current snapshot from each manager singleton; if any of the three is still
		// null, updateLayout returns without changing anything and the delayed refresh in onResume
		// tries again.
		updateLayout(
				WidgetsBatteryManager.getInstance(getActivity()).getBatteryInfo(),
				WidgetsMemoryManager.getInstance(getActivity()).getMemoryInfo(),
				WidgetsCPUManager.getInstance(getActivity()).getCPUInfo());
		
		
 		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Register the update listeners and schedule a delayed update of all information.
	 */
	@Override
	public void onResume() {
		
		// add Listener

		WidgetsBatteryManager.getInstance(getActivity()).addListener(bListener);
		WidgetsCPUManager.getInstance(getActivity()).addListener(cListener);
		WidgetsMemoryManager.getInstance(getActivity()).addListener(mListener);
		
		// execute update

		Handler handler = new Handler();

		// The Handler is created on the thread running onResume, so the Runnable runs on that
		// thread's looper after 100 ms; it fetches fresh snapshots and does a full three-resource
		// refresh instead of waiting for the next listener callback.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateLayout(
						WidgetsBatteryManager.getInstance(
								getActivity()).getBatteryInfo(),
						WidgetsMemoryManager.getInstance(getActivity())
								.getMemoryInfo(),
						WidgetsCPUManager.getInstance(getActivity())
								.getCPUInfo());
			}
		}, 100);
		
		super.onResume();
	}

	@Override
	public void onPause() {

		// Removal passes the same listener field instances that onResume added, so no callbacks
		// reach this widget while it is paused.
		WidgetsBatteryManager.getInstance(getActivity()).removeListener(bListener);
		WidgetsMemoryManager.getInstance(getActivity()).removeListener(mListener);
		WidgetsCPUManager.getInstance(getActivity()).removeListener(cListener);

		super.onPause();
	}
	
	/**
	 * Get the view identifier.
	 */
	void findAllViews() {
		// Lookups go by identifier name string and expected view class rather than by compiled
		// ids, so these names have to match the view names used in the layouts chosen by
		// getDefaultLayoutId.
		resource_battery_status_text = (TextView)findViewByIdentifier("widget_resource_battery_status_text", TextView.class);
		resource_battery_status_detail_text = (TextView)findViewByIdentifier("widget_resource_battery_status_detail_text", TextView.class);
		resource_battery_health_text = (TextView)findViewByIdentifier("widget_resource_battery_health_text", TextView.class);
		resource_battery_present_text = (TextView)findViewByIdentifier("widget_resource_battery_present_text", TextView.class);
		
		resource_battery_level_text = (TextView)findViewByIdentifier("widget_resource_battery_level_text", TextView.class);
		
		resource_battery_front_icon_image = (ImageView)findViewByIdentifier("widget_resource_battery_front_icon_image", ImageView.class);
		resource_battery_back_icon_image = (ImageView)findViewByIdentifier("widget_resource_battery_back_icon_image", ImageView.class);
		resource_battery_front_bar_image = (ImageView)findViewByIdentifier("widget_resource_battery_front_bar_image", ImageView.class);
		resource_battery_back_bar_image = (ImageView)findViewByIdentifier("widget_resource_battery_back_bar_image", ImageView.class);
	
		resource_battery_plugged_text = (TextView)findViewByIdentifier("widget_resource_battery_plugged_text", TextView.class);
		resource_battery_voltage_text = (TextView)findViewByIdentifier("widget_resource_battery_voltage_text", TextView.class);
		resource_battery_temperature_text = (TextView)findViewByIdentifier("widget_resource_battery_temperature_text", TextView.class);
		resource_battery_technology_text = (TextView)findViewByIdentifier("widget_resource_battery_technology_text", TextView.class);
	
		resource_memory_size_use_text = (TextView)findViewByIdentifier("widget_resource_memory_size_use_text", TextView.class);
		resource_memory_size_rest_text = (TextView)findViewByIdentifier("widget_resource_memory_size_rest_text", TextView.class);
		resource_memory_level_text = (TextView)findViewByIdentifier("widget_resource_memory_level_text", TextView.class);

		resource_cpu_max_freq_text = (TextView)findViewByIdentifier("widget_resource_cpu_max_freq_text", TextView.class);
		resource_cpu_min_freq_text = (TextView)findViewByIdentifier("widget_resource_cpu_min_freq_text", TextView.class);
		resource_cpu_level_text = (TextView)findViewByIdentifier("widget_resource_cpu_level_text", TextView.class);

		resource_memory_front_icon_image = (ImageView)findViewByIdentifier("widget_resource_memory_front_icon_image", ImageView.class);
		resource_memory_back_icon_image = (ImageView)findViewByIdentifier("widget_resource_memory_back_icon_image", ImageView.class);
		resource_cpu_front_icon_image = (ImageView)findViewByIdentifier("widget_resource_cpu_front_icon_image", ImageView.class);
		resource_cpu_back_icon_image = (ImageView)findViewByIdentifier("widget_resource_cpu_back_icon_image", ImageView.class);

		resource_memory_front_bar_image = (ImageView)findViewByIdentifier("widget_resource_memory_front_bar_image", ImageView.class);
		resource_memory_back_bar_image = (ImageView)findViewByIdentifier("widget_resource_memory_back_bar_image", ImageView.class);
		resource_cpu_front_bar_image = (ImageView)findViewByIdentifier("widget_resource_cpu_front_bar_image", ImageView.class);
		resource_cpu_back_bar_image = (ImageView)findViewByIdentifier("widget_resource_cpu_back_bar_image", ImageView.class);
		
		// The circles are kept as found; unlike the icon and front bar images they are not
		// replaced in replaceView.
		resource_battery_levelcircle = (WidgetsLevelCircleView)findViewByIdentifier("widget_resource_battery_levelcircle",WidgetsLevelCircleView.class);
		resource_memory_levelcircle = (WidgetsLevelCircleView)findViewByIdentifier("widget_resource_memory_levelcircle",WidgetsLevelCircleView.class);
		resource_cpu_levelcircle = (WidgetsLevelCircleView)findViewByIdentifier("widget_resource_cpu_levelcircle",WidgetsLevelCircleView.class);
	
	}

	/**
	 * Create views.
	 */
	public void replaceView() {
		
		Drawable drawable;
		
		// Each present image hands its drawable to a new custom view of the same role, and
		// replaceCustomView puts that view where the image was; the image fields still hold the
		// old ImageView references afterwards.
		if (resource_battery_front_icon_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_battery_front_icon_image.getDrawable();
			// set image view
			
			batteryLevelView = new ResourceLevelView(getActivity());
			batteryLevelView.setImageDrawable(drawable);
			
			// replace to widget
			replaceCustomView(resource_battery_front_icon_image, batteryLevelView, false);
			
		}
		if (resource_battery_back_icon_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_battery_back_icon_image.getDrawable();
			// set image view
			batteryLevelBackView = new ResourceLevelBackView(getActivity());
			batteryLevelBackView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_battery_back_icon_image, batteryLevelBackView, false);
		}
		if (resource_memory_front_icon_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_memory_front_icon_image.getDrawable();
			// set image view
			memoryLevelView = new ResourceLevelView(getActivity());
			memoryLevelView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_memory_front_icon_image, memoryLevelView, false);
		}
		if (resource_memory_back_icon_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_memory_back_icon_image.getDrawable();
			// set image view
			memoryLevelBackView = new ResourceLevelBackView(getActivity());
			memoryLevelBackView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_memory_back_icon_image, memoryLevelBackView, false);
		}
		if (resource_cpu_front_icon_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_cpu_front_icon_image.getDrawable();
			// set image view
			cpuLevelView = new ResourceLevelView(getActivity());
			cpuLevelView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_cpu_front_icon_image, cpuLevelView, false);
		}
		if (resource_cpu_back_icon_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_cpu_back_icon_image.getDrawable();
			// set image view
			cpuLevelBackView = new ResourceLevelBackView(getActivity());
			cpuLevelBackView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_cpu_back_icon_image, cpuLevelBackView, false);
		}

		// Bar views need their bar count before replacement; getBarNumBattery reads the barNumber
		// attribute of the original image, which the field still references, falling back to 100.
		if (resource_battery_front_bar_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_battery_front_bar_image.getDrawable();
			// set image view
			batteryBarView = new ResourceLevelBarView(getActivity());
			batteryBarView.setBarNum(getBarNumBattery());
			batteryBarView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_battery_front_bar_image, batteryBarView, false);
		}
		if (resource_memory_front_bar_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_memory_front_bar_image.getDrawable();
			// set image view
			memoryBarView = new ResourceLevelBarView(getActivity());
			memoryBarView.setBarNum(getBarNumMemory());
			memoryBarView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_memory_front_bar_image, memoryBarView, false);
		}
		if (resource_cpu_front_bar_image != null) {
			// replace to custom view

			// set level image
			drawable = resource_cpu_front_bar_image.getDrawable();
			// set image view
			cpuBarView = new ResourceLevelBarView(getActivity());
			cpuBarView.setBarNum(getBarNumCPU());
			cpuBarView.setImageDrawable(drawable);
			// replace to widget
			replaceCustomView(resource_cpu_front_bar_image, cpuBarView, false);
		}
		
	}

	/**
	 * update layout
	 * @param battery
	 * @param memory
	 * @param cpu
	 */
	void updateLayout(BatteryInfomation battery, MemoryInformation memory, CPUInformation cpu) {
		// All three snapshots must be present and an activity available; a single missing snapshot
		// skips the whole refresh, including notifyUpdateWidget.
		if(battery == null || memory == null || cpu == null || getActivity() == null) {
			return;
		}
		
		int cpulevel = cpu.level;

		// Status goes through setStatusText so its attribute-driven flags and casing apply; the
		// remaining battery texts follow in the same order as in the battery-only overload.
		setStatusText(battery);
		setText(resource_battery_health_text, getHealthString(battery.health));
		setText(resource_battery_level_text, getPercentText(resource_battery_level_text, battery.getLevel()));
		setText(resource_battery_plugged_text, getPluggedString(battery.plugged));
		setText(resource_battery_voltage_text, getString(R.string.widget_resource_battery_voltage_format, battery.voltage));
		setText(resource_battery_temperature_text, getTemperatureString(battery.getTemperature()));
		setText(resource_battery_technology_text, String.valueOf(battery.technology));
		
		// Used and remaining memory capacity are shown as given by the memory info; only the level
		// is formatted, by getPercentText.
		setText(resource_memory_size_use_text, memory.useCapasity);
		setText(resource_memory_size_rest_text, memory.restCapasity);
		setText(resource_memory_level_text, getPercentText(resource_memory_level_text, memory.level));

		// CPU clock texts come preformatted from the CPU info; only the CPU level is formatted
		// here.
		setText(resource_cpu_max_freq_text, cpu.getMaxClockFreqText());
		setText(resource_cpu_min_freq_text, cpu.getMinClockFreqText());
		setText(resource_cpu_level_text, getPercentText(resource_cpu_level_text, cpulevel));
		

		// Every level, back and bar view of a resource gets the same level value, and invalidate
		// asks each one to redraw with it.
		if (batteryLevelView != null) {
			batteryLevelView.setLevel(battery.getLevel());
			batteryLevelView.invalidate();
		}
		if (memoryLevelView != null) {
			memoryLevelView.setLevel(memory.level);
			memoryLevelView.invalidate();
		}
		if (cpuLevelView != null) {
			cpuLevelView.setLevel(cpulevel);
			cpuLevelView.invalidate();
		}
		if (batteryLevelBackView != null) {
			batteryLevelBackView.setLevel(battery.getLevel());
			batteryLevelBackView.invalidate();
		}
		if (memoryLevelBackView != null) {
			memoryLevelBackView.setLevel(memory.level);
			memoryLevelBackView.invalidate();
		}
		if (cpuLevelBackView != null) {
			cpuLevelBackView.setLevel(cpulevel);
			cpuLevelBackView.invalidate();
		}
		if (batteryBarView != null) {
			batteryBarView.setLevel(battery.getLevel());
			batteryBarView.invalidate();
		}
		if (memoryBarView != null) {
			memoryBarView.setLevel(memory.level);
			memoryBarView.invalidate();
		}
		if (cpuBarView != null) {
			cpuBarView.setLevel(cpulevel);
			cpuBarView.invalidate();
		}
		
		if(resource_battery_levelcircle != null) {
			resource_battery_levelcircle.setLevel(battery.getLevel());
			resource_battery_levelcircle.invalidate();
		}
		if(resource_memory_levelcircle != null) {
			resource_memory_levelcircle.setLevel(memory.level);
			resource_memory_levelcircle.invalidate();
		}
		if(resource_cpu_levelcircle != null) {
			resource_cpu_levelcircle.setLevel(cpulevel);
			resource_cpu_levelcircle.invalidate();
		}

		// Called once after all views are set, so a single notification covers the whole refresh.
		notifyUpdateWidget();
	}
	
	void updateLayout(CPUInformation cpu) {
		// Same rules as the full overload but for one snapshot: with cpu null or no activity,
		// nothing changes and no notification is sent.
		if(cpu == null || getActivity() == null) {
			return;
		}

		int cpulevel = cpu.level;
		setText(resource_cpu_level_text, getPercentText(resource_cpu_level_text, cpulevel));

		if (cpuLevelView != null) {
			cpuLevelView.setLevel(cpulevel);
			cpuLevelView.invalidate();
		}
		if (cpuLevelBackView != null) {
			cpuLevelBackView.setLevel(cpulevel);
			cpuLevelBackView.invalidate();
		}
		if (cpuBarView != null) {
			cpuBarView.setLevel(cpulevel);
			cpuBarView.invalidate();
		}
		
		if(resource_cpu_levelcircle != null) {
			resource_cpu_levelcircle.setLevel(cpulevel);
			resource_cpu_levelcircle.invalidate();
		}
		
		notifyUpdateWidget();
	}
	
	void updateLayout(MemoryInformation memory) {
		// With memory null or no activity, nothing changes; otherwise only the memory texts, level
		// views and circle are refreshed before the notification.
		if(memory == null || getActivity() == null) {
			return;
		}

		setText(resource_memory_size_use_text, memory.useCapasity);
		setText(resource_memory_size_rest_text, memory.restCapasity);
		setText(resource_memory_level_text, getPercentText(resource_memory_level_text, memory.level));

		if (memoryLevelView != null) {
			memoryLevelView.setLevel(memory.level);
			memoryLevelView.invalidate();
		}
		if (memoryLevelBackView != null) {
			memoryLevelBackView.setLevel(memory.level);
			memoryLevelBackView.invalidate();
		}
		if (memoryBarView != null) {
			memoryBarView.setLevel(memory.level);
			memoryBarView.invalidate();
		}
		
		if(resource_memory_levelcircle != null) {
			resource_memory_levelcircle.setLevel(memory.level);
			resource_memory_levelcircle.invalidate();
		}
		
		notifyUpdateWidget();
	}
	
	void updateLayout(BatteryInfomation battery) {
		// With battery null or no activity, nothing changes; otherwise only battery texts and
		// views are refreshed before the notification.
		if(battery == null || getActivity() == null) {
			return;
		}

		// Repeats the battery block of the full overload, so a change to battery text handling has
		// to be made in both places.
		setStatusText(battery);
		setText(resource_battery_health_text, getHealthString(battery.health));
		setText(resource_battery_level_text, getPercentText(resource_battery_level_text, battery.getLevel()));
		setText(resource_battery_plugged_text, getPluggedString(battery.plugged));
		setText(resource_battery_voltage_text, getString(R.string.widget_resource_battery_voltage_format, battery.voltage));
		setText(resource_battery_temperature_text, getTemperatureString(battery.getTemperature()));
		setText(resource_battery_technology_text, String.valueOf(battery.technology));

		if (batteryLevelView != null) {
			batteryLevelView.setLevel(battery.getLevel());
			batteryLevelView.invalidate();
		}
		if (batteryLevelBackView != null) {
			batteryLevelBackView.setLevel(battery.getLevel());
			batteryLevelBackView.invalidate();
		}
		if (batteryBarView != null) {
			batteryBarView.setLevel(battery.getLevel());
			batteryBarView.invalidate();
		}
		
		if(resource_battery_levelcircle != null) {
			resource_battery_levelcircle.setLevel(battery.getLevel());
			resource_battery_levelcircle.invalidate();
		}
		
		notifyUpdateWidget();
	}
	

	/**
	 * Set a status text to view.
	 * 
	 * @param battery
	 *            battery information.
	 */
	public void setStatusText(BatteryInfomation battery) {
		
		// Needs an attached activity: getActivity is dereferenced without a check, so callers rely
		// on their own null checks for this precondition.
		Context ctx = getActivity().getApplicationContext();

		// Plain status text set first; when both status views exist, the switch below overwrites
		// it with the attribute-driven version, so with the detail view absent this unmodified
		// text is what stays.
		setText(resource_battery_status_text, getStatusString(battery.status));

		// Both start empty; the branches OR in flags only for attributes that are true, and
		// setModifyFlags is skipped entirely when statusJustification is false, leaving the view's
		// current flags untouched.
		int modifyFlags = 0;
		int modifyFlagsDetail = 0;

		// Attributes are only read when both views exist, so a layout with just one of them gets
		// no flags and no detail text.
		if (resource_battery_status_detail_text != null && resource_battery_status_text != null) {

			// timeFormat is stored as a string and parsed; a non-numeric value makes
			// Integer.parseInt throw NumberFormatException, and numbers other than 0, 1 or 2 leave
			// the remaining-time text empty.
			int timeFormat = Integer.parseInt(getAttributeSet(resource_battery_status_detail_text).getStringValue("timeFormat", "0"));

			// statusJustification defaults to false, so flags are only applied where a layout opts
			// in; upperCase, noVerticalSpace and kerning default to true for both views.
			boolean statusJustification = getAttributeSet(resource_battery_status_text).getBooleanValue("statusJustification", false);
			boolean statusJustificationDetail = getAttributeSet(resource_battery_status_detail_text).getBooleanValue("statusJustification", false);

			boolean upperCase = getAttributeSet(resource_battery_status_text).getBooleanValue("upperCase", true);
			boolean upperCaseDetail = getAttributeSet(resource_battery_status_detail_text).getBooleanValue("upperCase", true);

			boolean noVerticalSpace = getAttributeSet(resource_battery_status_text).getBooleanValue("noVerticalSpace", true);
			boolean noVerticalSpaceDetail = getAttributeSet(resource_battery_status_detail_text).getBooleanValue("noVerticalSpace", true);

			boolean kerning = getAttributeSet(resource_battery_status_text).getBooleanValue("kerning", true);
			boolean kerningDetail = getAttributeSet(resource_battery_status_detail_text).getBooleanValue("kerning", true);

			switch (battery.status) {
			case 2: // charging

				// Charging: the status view gets justification plus kerning and no-vertical-space
				// when enabled, while the detail view never gets justification.
				if (resource_battery_status_text instanceof PressedTextView) {
					if (statusJustification) {
						modifyFlags = PressedTextView.FLAG_JUSTIFICATION;
						if (kerning) {
							modifyFlags |= PressedTextView.FLAG_KERNING;
						}
						if (noVerticalSpace) {
							modifyFlags |= PressedTextView.FLAG_NOVERTICALSPACE;
						}
						((PressedTextView)resource_battery_status_text).setModifyFlags(modifyFlags);
					}
				}

				if (resource_battery_status_detail_text instanceof PressedTextView) {
					if (statusJustificationDetail) {
						if (kerningDetail) {
							modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
						}
						if (noVerticalSpaceDetail) {
							modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
						}
						((PressedTextView)resource_battery_status_detail_text).setModifyFlags(modifyFlagsDetail);
					}
				}
				// Locale.US keeps upper-casing the same on every device locale, so letters are not
				// changed by locale-specific rules such as the Turkish dotted i.
				setText(resource_battery_status_text,
						upperCase ? 
						getString(R.string.widget_resource_battery_status_charging).toUpperCase(Locale.US) :
						getString(R.string.widget_resource_battery_status_charging)
				);
				// The detail shows the plug type exactly as getPluggedString returns it, ignoring
				// upperCaseDetail; for plugged codes other than 1, 2 or 4 that value is null.
				setText(resource_battery_status_detail_text, getPluggedString(battery.plugged));
				break;
			case 5: // full
				// Full: neither view gets FLAG_JUSTIFICATION here, only kerning and
				// no-vertical-space when those attributes are true.
				if (resource_battery_status_text instanceof PressedTextView) {
					if (statusJustification) {

						if (kerning) {
							modifyFlags |= PressedTextView.FLAG_KERNING;
						}
						if (noVerticalSpace) {
							modifyFlags |= PressedTextView.FLAG_NOVERTICALSPACE;
						}
						((PressedTextView)resource_battery_status_text).setModifyFlags(modifyFlags);
					}
				}

				if (resource_battery_status_detail_text instanceof PressedTextView) {
					if (statusJustificationDetail) {
						if (kerningDetail) {
							modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
						}
						if (noVerticalSpaceDetail) {
							modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
						}
						((PressedTextView)resource_battery_status_detail_text).setModifyFlags(modifyFlagsDetail);
					}
				}
				setText(resource_battery_status_text,
						upperCase ? 
						getString(R.string.widget_resource_battery_status_full).toUpperCase(Locale.US) :
						getString(R.string.widget_resource_battery_status_full)
				);
				// Unlike the charging branch, the detail text here follows the detail view's own
				// upperCase attribute.
				setText(resource_battery_status_detail_text,
						upperCaseDetail ?
						getString(R.string.widget_resource_battery_status_charged).toUpperCase(Locale.US) :
						getString(R.string.widget_resource_battery_status_charged)
				);
				break;
			default:
				// remainMinutes splits into hours and leftover minutes: 135 gives hh = 2 and mm =
				// 15, while 45 gives hh = 0 and mm = 45. flgH records whether an hour part was
				// written.
				long remainMinutes = battery.remainMinutes;
				boolean flgH = false;

				long hh = remainMinutes / 60;
				long mm = remainMinutes % 60;
				StringBuffer remainTime = new StringBuffer();

				switch (timeFormat) {
				// An hour part is written only when hh > 0, using the H format with hh, followed
				// by the M format; 135 gives H(2), a space, then M(15), and 45 gives M(45) alone.
				case TIME_FORMAT_HM:
					if (hh > 0) {
						remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_H_format, hh));
						remainTime.append(" ");
						flgH = true;
					}
					remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_M_format, mm));
					break;

				// The plural hours format is used for hh >= 2 and the fixed single-hour string for
				// hh == 1 (no number argument), then the min format, each upper-cased with
				// Locale.US; hh = 0 writes minutes only.
				case TIME_FORMAT_HOURMIN:
					if (hh >= 2) {
						remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_hours_format, hh).toUpperCase(Locale.US));
						remainTime.append(" ");
						flgH = true;
					} else if (hh == 1) {
						remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_hour).toUpperCase(Locale.US));
						remainTime.append(" ");
						flgH = true;
					}
					remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_min_format, mm).toUpperCase(Locale.US));
					break;

				// Same choice of strings as TIME_FORMAT_HOURMIN but keeping the resource casing.
				case TIME_FORMAT_HourMin:
					if (hh >= 2) {
						remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_hours_format, hh));
						remainTime.append(" ");
						flgH = true;
					} else if (hh == 1) {
						remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_hour));
						remainTime.append(" ");
						flgH = true;
					}
					remainTime.append(ctx.getString(R.string.widget_resource_battery_status_detail_remaintime_min_format, mm));
					break;

				}
				// Status view flags are built exactly as in the charging branch.
				if (resource_battery_status_text instanceof PressedTextView) {
					if (statusJustification) {
						modifyFlags = PressedTextView.FLAG_JUSTIFICATION;
						if (kerning) {
							modifyFlags |= PressedTextView.FLAG_KERNING;
						}
						if (noVerticalSpace) {
							modifyFlags |= PressedTextView.FLAG_NOVERTICALSPACE;
						}
						((PressedTextView)resource_battery_status_text).setModifyFlags(modifyFlags);
					}
				}
				if (resource_battery_status_detail_text instanceof PressedTextView) {
					if (statusJustificationDetail) {
						// The detail view is justified only when an hour part was written and the
						// widget is not one cell wide; for example, 135 minutes on a 2-wide widget
						// is justified, while 45 minutes or any 1-wide widget gets only kerning
						// and no-vertical-space.
						if (flgH && getWidgetInfo().getCellWidth() != 1) {
							modifyFlagsDetail = PressedTextView.FLAG_JUSTIFICATION;
							if (kerningDetail) {
								modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
							}
							if (noVerticalSpaceDetail) {
								modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
							}
						} else {
							if (kerningDetail) {
								modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
							}
							if (noVerticalSpaceDetail) {
								modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
							}
						}
						((PressedTextView)resource_battery_status_detail_text).setModifyFlags(modifyFlagsDetail);
					}
				}
				// Status reads the empty-in string, upper-cased unless upperCase is false, with
				// the time built above as its detail.
				setText(resource_battery_status_text,
						upperCase ?
						getString(R.string.widget_resource_battery_status_empty_in).toUpperCase(Locale.US) :
						getString(R.string.widget_resource_battery_status_empty_in)
				);
				setText(resource_battery_status_detail_text, remainTime.toString());
			}
		}
	}

	/**
	 * Get a status string.
	 * 
	 * @param status
	 *            BatteryManager status.
	 * @return a status text from status of BatteryManager.
	 */
	public String getStatusString(int status) {
		Context ctx = getActivity().getApplicationContext();
		String result = null;

		// Only 2 and 5 get their own strings; every other status code falls to the empty-in
		// string, so this never returns null.
		switch (status) {
		case 2: // charging
			result = ctx.getString(R.string.widget_resource_battery_status_charging);
			break;
		case 5: // full
			result = ctx.getString(R.string.widget_resource_battery_status_full);
			break;
		default:
			result = ctx.getString(R.string.widget_resource_battery_status_empty_in);
			break;
		}
		return result;
	}

	/**
	 * Get a health string.
	 * 
	 * @param health
	 *            BatteryManager health.
	 * @return a health text from health of BatteryManager.
	 */
	public String getHealthString(int health) {
		Context ctx = getActivity().getApplicationContext();
		String result = null;

		// Codes follow the BatteryManager health constants; any code not listed leaves result
		// null, which is returned as is.
		switch (health) {
		case 7: // cold
			result = ctx
					.getString(R.string.widget_resource_battery_health_cold);
			break;
		case 4: // dead
			result = ctx
					.getString(R.string.widget_resource_battery_health_dead);
			break;
		case 2: // good
			result = ctx
					.getString(R.string.widget_resource_battery_health_good);
			break;
		case 3: // overheat
			result = ctx
					.getString(R.string.widget_resource_battery_health_overheat);
			break;
		case 5: // over voltage
			result = ctx
					.getString(R.string.widget_resource_battery_health_over_voltage);
			break;
		case 1: // unknown
			result = ctx
					.getString(R.string.widget_resource_battery_health_unknown);
			break;
		case 6: // unspecified failure
			result = ctx
					.getString(R.string.widget_resource_battery_health_unspecified_failure);
			break;
		}
		return result;
	}

	/**
	 * Get a plugged string.
	 * 
	 * @param plugged
	 *            BatteryManager plugged.
	 * @return a plugged text from plugged of BatteryManager.
	 */
	public String getPluggedString(int plugged) {
		Context ctx = getActivity().getApplicationContext();
		String result = null;
		// Only 1, 2 and 4 are mapped; 0 or any other value returns null.
		switch (plugged) {
		case 1: // AC
			result = ctx
					.getString(R.string.widget_resource_battery_plugged_ac);
			break;
		case 2: // USB
			result = ctx
					.getString(R.string.widget_resource_battery_plugged_usb);
			break;
		case 4: // wireless
			result = ctx
					.getString(R.string.widget_resource_battery_plugged_wireless);
			break;
		}
		return result;
	}
	
	/**
	 * Get a temperature string.
	 * @param temperature Getting temperature.
	 * @return A temperature text from temperature of BatteryManager.
	 */
	public String getTemperatureString(int temperature) {
		// The value from getTemperature is passed unchanged to the format resource; no unit
		// conversion happens here.
		Context ctx = getActivity().getApplicationContext();
		return ctx
				.getString(R.string.widget_resource_battery_temperature_format,
						temperature);
	}

	/**
	 * Get the battery bar number.
	 * @return Return the number of bar of battery.
	 */
	public Integer getBarNumBattery(){
		// Read from the original front bar image's attributes, 100 when barNumber is absent;
		// replaceView calls it only after checking that the image field is non-null.
		return getAttributeSet(resource_battery_front_bar_image).getIntValue("barNumber", 100);
	}

	/**
	 * Get the CPU bar number.
	 * @return Return the number of bar of CPU.
	 */
	public Integer getBarNumCPU(){
		return getAttributeSet(resource_cpu_front_bar_image).getIntValue("barNumber", 100);
	}
	
	/**
	 * Get the memory bar number.
	 * @return Return the number of bar of memory.
	 */
	public Integer getBarNumMemory(){
		return getAttributeSet(resource_memory_front_bar_image).getIntValue("barNumber", 100);
	}
	
	/**
	 * Get a percent text from level.
	 * @param tv The text view.
	 * @param level The percent of text.
	 * @return Return a formated percent text.
	 */
	public String getPercentText(TextView tv, int level){
		// Stays empty when the view is absent, so a missing view gets "" instead of a formatted
		// value.
		String ret = "";
		if(tv != null){
			// noPercent, which defaults to false, selects the bare number, so level 42 gives "42";
			// otherwise the level goes through the percent format resource.
			boolean noPercent = getAttributeSet(tv).getBooleanValue("noPercent", false);
			if(noPercent){
				ret = String.valueOf(level);
			}else{
				ret = getString(R.string.widget_resource_percent_format, level);
			}
		}
		return ret;
	}

}
