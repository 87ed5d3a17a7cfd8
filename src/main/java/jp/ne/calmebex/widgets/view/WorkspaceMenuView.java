/*
 * Shows the workspace menu page with two buttons: one adds a screen and one opens the screen
 * editor. The add button counts the existing screens, and while there are fewer than five it
 * starts the layout selector for a new screen at the end. Otherwise it shows a toast. The edit
 * button starts the layout editor. Both buttons report back to the hosting Activity under their
 * HomeActivity request codes. Each tap is ignored unless Utils.canClick() allows it.
 */
package jp.ne.calmebex.widgets.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.activity.WidgetsLayoutEditActivity;
import jp.ne.calmebex.widgets.activity.WidgetsLayoutSelectorActivity;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceLayout;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;

public class WorkspaceMenuView extends WorkspaceLayout {

	/** ログ用TAG */
	final static String TAG = WorkspaceMenuView.class.getSimpleName();
	
	public WorkspaceMenuView(Context context) {
		super(context);
		
		// The layout is inflated with no parent, so it is attached here with wrap-content width
		// and match-parent height.
		addView(
				LayoutInflater.from(context).inflate(R.layout.activity_home_layout_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 背景色設定
		final ViewGroup workspace_background = (ViewGroup) findViewById(R.id.workspace_background);
		// In wallpaper mode the background is transparent so the wallpaper shows through.
		// Otherwise it is an opaque off-white (0xFCFCF7).
		workspace_background.setBackgroundColor(
				Settings.getInstance(getContext()).isWallpaperMode() ? Color.TRANSPARENT : Color.argb(255, 0xFC, 0xFC, 0xF7));
		
		final View addButton = findViewById(R.id.workspace_menu_add_screen);
		final View editButton = findViewById(R.id.workspace_menu_edit_screens);
		
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the number of screens before the new one is added.
				int createdScreenCount = Settings.getInstance(getContext()).getScreenCount();
				if(Utils.canClick()) {
					// Adding is allowed only while fewer than five screens exist. For example,
					// with 3 screens the new screen gets index 3 and the total becomes 4.
					if (createdScreenCount < 5) {
						// The cast needs this view to have been built with an Activity context;
						// any other context throws ClassCastException.
						Activity activity = (Activity) getContext();
						int screen_count = Settings.getInstance(getContext()).getScreenCount() + 1;
						Intent intent = new Intent(getContext(), WidgetsLayoutSelectorActivity.class);
						intent.putExtra("jp.ne.calmebex.widget.extra_auto_save", true);
						intent.putExtra("jp.ne.calmebex.widget.extra_screen_no", (screen_count - 1));
						intent.putExtra("jp.ne.calmebex.widget.extra_screen_count", screen_count);
						// The result comes back to the hosting Activity under this request code.
						// The edit screen uses REQUEST_LAYOUT_EDIT.
						activity.startActivityForResult(intent, HomeActivity.REQUEST_LAYOUT_APPEND);
					} else {
						// This toast is shown when five or more screens already exist.
						Toast.makeText(getContext(),
								R.string.add_screen_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.canClick()) {
					// This uses the same Activity-context cast as the add button, so the result
					// reaches the hosting Activity.
					Activity activity = (Activity) getContext();
					Intent intent = new Intent(getContext(), WidgetsLayoutEditActivity.class);
					activity.startActivityForResult(intent, HomeActivity.REQUEST_LAYOUT_EDIT);
				}
			}
		});
	}

	@Override
	public boolean onNewIntent() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void clearData() {
	}
}
