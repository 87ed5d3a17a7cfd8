/*
 * Supplies the intent to fire when a widget is tapped, looking it up by widget GUID in a launcher
 * database kept in Settings.db.
 */
package jp.ne.calmebex.widgets.jar.module;

import android.content.Context;
import android.content.Intent;

import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetFrameInterface;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.Settings;

public class ApplicationSetting implements WidgetFrameInterface.ApplicationSettingInterface
{
    public static final String DB_FILENAME="Settings.db";
    Context context=null;
	static final String TAG = ApplicationSetting.class.getSimpleName();
	Settings settings=null;
	ApplicationLauncherDB db=null;
	
	public ApplicationSetting(Context context){
		// Only the application context is kept, so this object does not hold on to an activity.
		this.context=context.getApplicationContext();
		this.db = ApplicationLauncherDB.getInstance(context,DB_FILENAME);
	}

	@Override
	public Intent getIntentForTapAction(WidgetFrame frame) {

		// Only the four built-in GUIDs are looked up; a null frame, missing info or any other GUID
		// yields null. The GUID itself must be non-null, since equals is called on it.
		if(frame!=null && frame.getWidgetInfo()!=null &&
			(frame.getWidgetInfo().getWidgetGUID().equals("clock")||
			 frame.getWidgetInfo().getWidgetGUID().equals("battery")||
			 frame.getWidgetInfo().getWidgetGUID().equals("calendar")||
			 frame.getWidgetInfo().getWidgetGUID().equals("resource"))){
			return db.getIntent(frame.getWidgetInfo().getWidgetGUID());
		}else{
			return null;
		}
	}
}
