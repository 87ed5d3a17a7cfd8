/*
 * Shows one launcher folder as a popup grid of icons placed next to an anchor rectangle, and keeps
 * the folder's slots in ApplicationLauncherDB in step with what the user does. Each slot is stored
 * under folderRootKey + "/" + index, and position i in launchViews is always slot i.
 * updateTableLayout rebuilds the grid from the stored intents and wraps it in a
 * LauncherArrangeView, which calls back into this class for drags, moves and removals. Each edit
 * rewrites the slot rows, then FolderUtils.updateLauncherData redraws the folder icon and title,
 * updateViews rebuilds the grid, and notifyArrange broadcasts so the widget side re-lays out its
 * icons.
 */
package jp.ne.calmebex.widgets.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.FolderApps;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.widget.view.LauncherIconView;

public class FolderLayout extends FrameLayout implements
        LauncherArrangeView.OnLauncherArrangeListener,
        ApplicationEnumerator.OnApplicationInstallListener {

	/**
	 * Log tag passed to LogController in onArranged.
	 */
	static final String TAG = FolderLayout.class.getSimpleName();

	/**
	 * Cap on slots per folder: onAdded refuses to add at this count, and getLauncherIndex scans
	 * only the item ids 0 to 8.
	 */
	public static final int MAX_LAUNCHER_COUNT = 9;

    /**
     * Result codes returned by removeFolderItemIfNeeded.
     */
    public static final int ALL_APP_UNINSTALLED = 1000;
    public static final int ONE_OF_APP_UNINSTALLED = 1001;
    public static final int IS_NOT_FOLDER = 1009;

    /**
     * Returned by removeFolderItemIfNeeded when it changed nothing.
     */
    public static final int NOT_OPARETED = 2000;


	// レイアウトを構成するView群
	TableLayout tableLayout;
	/**
	 * Rebuilt by updateTableLayout in row-major order, so the list index of a view is the slot
	 * index used in its DB key.
	 */
	ArrayList<LauncherIconView> launchViews = new ArrayList<LauncherIconView>();

	// FolderViewIdentifier
	private static String folderRootKey = null;

    // layoutBounds
	Rect rect;

	// ResourceIds
	List<Integer> ids = new ArrayList<Integer>();

	// EventListener
	OnFolderEventListener listener;

	/**
	 * The key and the listener are stored before initialize() because it reads both, and calls
	 * onDismiss at once for an empty folder. rect is set afterwards; the click handlers read it
	 * only when tapped.
	 */
	public FolderLayout(Context context, String key,
			Rect control_Rect, OnFolderEventListener listener) {
		super(context);

		// folderRootKey is static, so every FolderLayout instance shares it and each new instance
		// replaces the key the others use.
		folderRootKey = key;
		this.listener = listener;

		initialize();

        rect = control_Rect;

		setBackgroundColor(getContext().getResources().getColor(R.color.widgets_gray));
	}

	/**
	 * Drops the icon drawables, empties the view tree and stops the install and remove callbacks
	 * from ApplicationEnumerator. After this call listener is null, so the instance is not meant
	 * to be shown again.
	 */
	public void destroy () {
		for (LauncherIconView view : launchViews) {
			view.setCompoundDrawables(null, null, null, null);
        }
		launchViews.clear();

		listener = null;

		if (tableLayout != null) {
			tableLayout.removeAllViews();
			tableLayout = null;
		}

		removeAllViews();

        ApplicationEnumerator.getInstance(getContext()).unregisterListener(this);
	}

	/**
	 * Builds the view once: it inflates the frame, wires dismiss and add, builds the grid, sets
	 * the title, fills every icon with a launch handler, then registers for package events.
	 */
	private void initialize () {
        final Context context = getContext();

        View.inflate(context, R.layout.folder_container, this);

		// Dismiss
        setOnClickListener(new View.OnClickListener () {
			
			@Override
			public void onClick(View v) {
				// A tap on this layout that no child consumes, such as on the gray backdrop,
				// closes the folder.
				listener.onDismiss();
			}
		});
		
		// Menu Add
		findViewById(R.id.folder_menu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu button starts the add-app or add-shortcut flow.
				onAdded();
			}
		});

        // Created before updateTableLayout, which does nothing while tableLayout is null.
        tableLayout = new TableLayout(context);
		updateTableLayout();

		setTitle(FolderUtils.getDisplayName(context, folderRootKey));

		// launcherのアイコンを設定する。
		for (int i = 0; i < launchViews.size(); i++) {
			// Same loop as setAllLauncherInfo: fills each slot's icon and label, and sets a click
			// handler that launches the slot's stored intent.
			TextView view = launchViews.get(i);
			if(view != null){
				setLauncherInfo(i, view);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        // The slot index comes from indexOf(v) at tap time, not from the loop
                        // counter, so a handler still points at the right slot after launchViews
                        // is reordered.
                        Intent intent = FolderUtils.getLauncherIntent(getContext(),
                                getFolderKey(launchViews.indexOf(v)));

						// A null intent means the slot has no DB row or no installed activity
						// resolves it; both cases show the same toast.
						if (intent != null) {
							boolean started = false;
                            try {
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context
                                // is not an Activity.
                                intent
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Passes the anchor bounds as the launch source rectangle.
								intent.setSourceBounds(rect);
								getContext().startActivity(intent);

								started = true;
                            } catch (Exception ex) {
                            }

							if (!started) {
								Toast.makeText(getContext(),
                                        getContext().getString(R.string.activity_launch_failed),
										Toast.LENGTH_SHORT).show();
                            }
                        } else {
							Toast.makeText(getContext(),
                                    getContext().getString(R.string.activity_launch_failed),
									Toast.LENGTH_SHORT).show();
                        }

						// The folder closes after every tap, whether or not the launch succeeded.
						listener.onDismiss();
					}
				});
            }
        }

        // Package install and remove events arrive at onAddedPackages and onRemovedPackages, which
        // refresh the icons.
        ApplicationEnumerator.getInstance(getContext()).registerListener(this);
    }

	void setTitle(String title) {
        final TextView view = (TextView) findViewById(R.id.title);
		
		if (view != null) {
			view.setText(title);
        }
    }

	/**
	 * Tears down the old grid and builds a new one from the folder's current intents, so every
	 * caller must refill icons afterwards (see updateViews). It also clears ids and launchViews,
	 * so any slot index held from before is stale.
	 */
	private void updateTableLayout () {
		if (tableLayout != null) {
      
            // delete old layout.
            final ViewGroup container = (ViewGroup) findViewById(R.id.container);

			// The table is reused across rebuilds, so its old LauncherArrangeView parent is
			// emptied and detached from the container first; otherwise the table would still have
			// a parent when the new wrapper adds it.
			tableLayout.removeAllViews();

            ViewParent parent = tableLayout.getParent();
			if (parent != null && parent instanceof LauncherArrangeView) {
                final LauncherArrangeView arrange = (LauncherArrangeView) parent;

				arrange.removeAllViews();
				container.removeView(arrange);
			}

			ids.clear();
			launchViews.clear();

            // setup tablelayout
            final Context context = getContext();

			// count is the number of items still to place; the inner loop counts it down.
			List<Intent> intents = FolderUtils.getFolderIntents(context, folderRootKey);
			int count = intents.size();
			// A near-square grid: for 5 items colCount = ceil(sqrt 5) = 3 and rowCount = ceil(5 /
			// 3) = 2, giving rows of 3 and 2. For 0 items the loop below never runs.
			double colCount = Math.ceil(Math.sqrt(count));
			int rowCount = (int)Math.ceil(count / colCount);

            String packageName = context.getPackageName();
			while(count > 0){

				for(int i = 0; i < rowCount; i++){
					TableRow row = new TableRow(context);

					// Fills a row until it holds colCount views or no items remain, so only the
					// last row can be short.
					for(int c = 0; c < colCount && (count - 1) >= 0; c++, count--){
						View view = View.inflate(context, R.layout.folder_selector_item, null);
						View text = view.findViewById(R.id.name);

                        // intents.size() - count is the slot index of this view: with 5 items the
                        // first view gets widgets_folder_item_0 and the last gets
                        // widgets_folder_item_4.
                        final String name = String.format("widgets_folder_item_%d", intents.size() - count);
                        final int id = context.getResources().getIdentifier(name, "id", packageName);
                        // Gives the name view a fixed, slot-based resource id, which
                        // getLauncherIndex later maps back to a slot.
                        text.setId(id);

						row.addView(view);

						// for swap layout ids.
						ids.add(id);
						// The name view is the LauncherIconView that later receives the label,
						// icon and click handler.
						launchViews.add((LauncherIconView)text);
					}

					tableLayout.addView(row);
				}
			}

            // The arrange view takes the table and its slot ids, and reports drags, swaps and
            // removals back through this class as the listener.
            LauncherArrangeView swapView = new LauncherArrangeView(context, tableLayout, ids, this);

			container.addView(swapView);

			// デフォルトではトラッシュボックスは覆して置きたい
            DockBarView dockBar = DockBarView.getInstance();
			// Rebuilding puts the dock bar back to its application menu with the close animations.
			dockBar.openMenu(DockBarView.MENUTYPE_APPLICATION, AnimationUtils.loadAnimation(getContext(), R.anim.swap_trushbox_close_in_anime),
					AnimationUtils.loadAnimation(getContext(), R.anim.swap_trushbox_close_out_anime));

			// An empty folder closes itself once the grid is rebuilt, for example after its last
			// item is removed.
			if (intents.size() == 0) {
				listener.onDismiss();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child, the inflated folder_container, is placed; it keeps its measured
        // size, moved next to the anchor.
        View content = getChildAt(0);

        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        Rect arrange = arrange(width, height);

        content.layout(arrange.left, arrange.top, arrange.right, arrange.bottom);
    }

    /**
     * Returns the content's rectangle at its measured size, with the top-left corner chosen by the
     * two helpers below.
     */
    Rect arrange(int width, int height) {
		int top, left;

        /** 縦座標の取得 **/
        top = arrangeVertical(height);
        left = arrangeHorizontal(width);

        Rect rect = new Rect(left, top, left + width, top + height);
        return rect;
	}
	
    int arrangeHorizontal(int width) {
        int left;

        // If the anchor starts in the left half, the content is left-aligned with the anchor;
        // otherwise its right edge meets the anchor's right edge. For example, with a width of
        // 1080 and rect.left at 800, 540 > 800 is false, so it is right-aligned.
        if (getMeasuredWidth() / 2 > rect.left) {
            left = rect.left;
        } else {
            left = rect.right - width;
        }

        // The position is then clamped to keep a 16dp margin on both sides. The upper clamp is
        // applied last, so it wins when the content is wider than the space.
        left = Math.max(left, Utils.dp2pixel(getContext(), 16));

        return Math.min(left, getMeasuredWidth() - width - Utils.dp2pixel(getContext(), 16));
    }

    int arrangeVertical(int height) {
        int top;

        // An anchor in the top half puts the content below it; otherwise the content's bottom sits
        // on the anchor's top.
        if (getMeasuredHeight() / 2 > rect.top){
            top = rect.bottom;
		} else {
			top = rect.top - height;
        }

        // Subtracts the status bar height from the anchor-based top before the margins are
        // applied.
        top -= (int) Utils.getStatusBarHeight(getContext());

        // Same 16dp clamping as arrangeHorizontal, with the bottom limit applied last.
        top = Math.max(top, Utils.dp2pixel(getContext(), 16));

        return Math.min(top, getMeasuredHeight() - height
                - Utils.dp2pixel(getContext(), 16));

    }

	/**
	 * Tells the widget that owns this folder to re-lay out its icons. The widget id is the number
	 * after the last "_" in the folder key.
	 */
	void notifyArrange() {
        final Context context = getContext();

        if (context != null) {
			try {
                // For a key ending in "_12" this takes "12" and parses it as 12. A key with no "_"
                // makes lastIndexOf return -1, so the whole key is parsed.
                final String str = folderRootKey.substring(folderRootKey.lastIndexOf("_") + 1,
                        folderRootKey.length());
				
                long id = Long.parseLong(str);

                Intent intent = new Intent();

				intent.setAction("jp.ne.calmebex.widgets.widget.LauncherWidget.action_arrangeIcon");

                intent.putExtra("jp.ne.calmebex.widgets.widget.LauncherWidget.extra_preferencesId", id);

                context.sendBroadcast(intent);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    @SuppressWarnings("deprecation")
	public void setLauncherInfo(int position, TextView view) {
        final Context context = getContext();

        final ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
                "launcher.db");

        final String id = getFolderKey(position);

        // default
		String localLabel = null;
        Drawable localIcon = null;
        // 36dp in pixels, the square size of each icon.
        int iconSize = Utils.dp2pixel(context.getApplicationContext(), 36);

		// local launcher
		if (db.hasLauncher(id)) {
            final Intent intent = db.getIntent(id);
            final PackageManager pm = context.getPackageManager();
			final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
			// A stored entry whose activity no longer resolves, such as an uninstalled app, is
			// shown blank, the same as an empty slot.
			if (infos == null || infos.size() == 0) {
				localIcon = null;
				localLabel = null;
            } else {
                localIcon = db.getDisplayIcon(pm, id);
				if (localIcon == null) {
					// A resolvable entry without its own icon gets the gray launcher icon.
					localIcon = getContext().getResources().getDrawable(R.drawable.ic_launcher_gray);
                }

                localLabel = db.getDisplayName(pm, id);
            }
        }

		// A null label leaves the view's text empty.
		view.setText(localLabel);

		// set icon & size
		if (localIcon != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
			// first or the icon is not sized.
			localIcon.setBounds(0, 0, iconSize,
					iconSize);			
			view.setCompoundDrawables(null, localIcon, null, null);
		} else {
			view.setCompoundDrawables(null, null, null, null);
        }
    }

	/**
	 * Resolves a resource id by name in this app's package; getIdentifier returns 0 when no such
	 * id exists.
	 */
	int getIdByItIdentifier(String resourceName) {
		return getContext().getResources().getIdentifier(resourceName, "id",
                getContext().getPackageName());
    }

	/**
	 * The inverse of the id naming in updateTableLayout: returns n when id is
	 * widgets_folder_item_n, for n from 0 to MAX_LAUNCHER_COUNT - 1, or -1 otherwise.
	 */
	public int getLauncherIndex(int id) {
		int c = -1;

		for (int i = 0; i < MAX_LAUNCHER_COUNT; i++) {
			String key = String.format("widgets_folder_item_%d", i);
			if (getIdByItIdentifier(key) == id) {
				c = i;
				break;
			}
		}

		return c;
	}

	/**
	 * Slot key: a root key "root" and index 2 give "root/2".
	 */
	public String getFolderKey(int index) {
		return folderRootKey + "/" + index;
	}
	
	/**
	 * Static form of getFolderKey for callers without an instance, such as
	 * removeFolderItemIfNeeded.
	 */
	public static String getFolderKey2(int index, String rootKey) {
		return rootKey + "/" + index;
	}

	/**
	 * Returns the stored intent for a slot only when some activity resolves it, and null
	 * otherwise; it works the same way as FolderUtils.getLauncherIntent.
	 */
	public Intent getLauncherIntent(Context context, int index) {

		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
				"launcher.db");

		String key = getFolderKey(index);

		Intent intent = null;

		if (db.hasLauncher(key)) {
			intent = db.getIntent(key);

			List<ResolveInfo> infos = context.getPackageManager()
					.queryIntentActivities(intent, 0);
			if (infos == null || infos.size() == 0) {
				intent = null;
			}
		}

		return intent;
	}

	@Override
	public boolean hasApplication(LauncherArrangeView view, int id) {
		int index = getLauncherIndex(id);
		if (index == -1) {
			return false;
        }

        Intent intent = getLauncherIntent(getContext(), index);

        return intent != null;
	}

	@Override
	public void onFocusChanged(LauncherArrangeView view, int id,
			boolean hasFocus) {
	}

	@Override
	public void onArranged(LauncherArrangeView view,
			HashMap<Integer, Integer> arrangeIndexs) {

		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(getContext().getApplicationContext(),
				"launcher.db");

		int maxCount = launchViews.size();

		if (arrangeIndexs.size() > 0) {
			HashMap<Integer, ContentValues> currentValues = new HashMap<Integer, ContentValues>();

			// create move values.
			for (int i = 0; i < maxCount; i++) {
				int id = launchViews.get(i).getId();

				String key = getFolderKey(i);
				Cursor cur = db.getRawData(key);
				ContentValues values = db.getContentValues(cur);
				cur.close();

				currentValues.put(id, values);
            }

			Iterator<Integer> keys = arrangeIndexs.keySet().iterator();
			while (keys.hasNext()) {
				int from = keys.next();
				int to = arrangeIndexs.get(from);

                // Values are looked up through the view id at the source position, matching how
                // the snapshot was keyed.
                final ContentValues values = currentValues.get(launchViews.get(from).getId());
                // put arranged values to new index.
				String key = getFolderKey(to);
				// A source slot with no row makes the target slot empty, so moving an empty cell
				// removes whatever the target held.
				if (values != null) {
                    LogController.v(TAG, from + " -> " + to);
					// update
					db.putRawData(key, values);
				} else {
                    LogController.v(TAG, "remove " + key);
					// put null value = executed by remove.
					db.removeLauncher(key);
                }
            }

			// After the moves, the folder's icon and title are rebuilt from the new slot order.
			FolderUtils.updateLauncherData(getContext(), folderRootKey);

			// Widget側で位置を再調整するように
			notifyArrange();
        }
    }

	@Override
	public void onStartDrag(LauncherArrangeView view) {
        int prevCount = launchViews.size();

		for (int i = 0; i < prevCount; i++) {
			launchViews.get(i).setSelected(false);
		}
		
        // The dock bar's drop listener is pointed at the arrange view, so a drop on the trash box
        // reaches it; the arrange view then reports it through onRemoved.
        final DockBarView dockBar = DockBarView.getInstance();
		// トラッシュボックスで削除できる様にする。
		dockBar.openMenu(DockBarView.MENUTYPE_TRUSHBOX,
                AnimationUtils.loadAnimation(getContext(), R.anim.swap_trushbox_open_in_anime),
				AnimationUtils.loadAnimation(getContext(), R.anim.swap_trushbox_open_out_anime));

		// トラッシュボックスに来ると消せるようにイベントをセット
		dockBar.setOnDropListener(3, view);
		}

	@Override
	public void onEndDrag(LauncherArrangeView view) {
        final DockBarView dockBar = DockBarView.getInstance();

		// トラッシュボックスを閉じる＆元に戻す
		dockBar.openMenu(DockBarView.MENUTYPE_APPLICATION,
                AnimationUtils.loadAnimation(getContext(), R.anim.swap_trushbox_close_in_anime),
				AnimationUtils.loadAnimation(getContext(), R.anim.swap_trushbox_close_out_anime));
	}


	@Override
	public void onRemoved(LauncherArrangeView view, int id) {
		// 消したものと同じ要素を削除
		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(getContext().getApplicationContext(),
				"launcher.db");

		try {
			int index = getLauncherIndex(id);
			
			// フォルダ内すべてのデータを保持
			Cursor cur = db.getFolderRawData(folderRootKey);
			List<ContentValues> vals = db.getFolderContentValues(cur);
			cur.close();

			if (vals == null || vals.size() <= 1) {
				db.removeLauncher(folderRootKey);
			} else {
				//内部のデータ全削除
				db.removeFolderData(folderRootKey);
				// remove(int) removes by position: with 4 rows, removing index 1 keeps rows 0, 2
				// and 3, which the loop below writes back as slots 0, 1 and 2.
				vals.remove(index);
				//追加して位置を合わせる
		        for (int i = 0; i < vals.size(); i++) {
		        	db.putRawData(FolderLayout.getFolderKey2(i, folderRootKey), vals.get(i));
		        }
		        FolderUtils.updateLauncherData(getContext(), folderRootKey);
			}

			// The grid is rebuilt even when the whole folder was removed; its intents list is then
			// empty, so the popup dismisses itself.
			updateViews();
			
			// Widget側で位置を再調整するように
	        notifyArrange();

		} catch (NumberFormatException e) {
			// 不適切な番号？
		}
	}

    /**
     * Checks the slots of folderKey in order and handles only the first one whose intent no longer
     * resolves: it is deleted and the rest are packed down, or the folder is deleted if it has at
     * most one row. Each call makes at most one change, and the return code says which.
     */
    public static int removeFolderItemIfNeeded(Context context, String folderKey) {

        ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
                "launcher.db");

        List<Intent> vals = db.getFolderIntents(folderKey);

        if (db.isFolder(folderKey)) {

            // max comes from the folder intents read before any change, so the loop covers the
            // slots as they were on entry.
            int max = vals.size();

            for (int i = 0; i < max; i++) {

                Intent intent = FolderUtils.getLauncherIntent(context, getFolderKey2(i, folderKey));

                if (intent == null) {
                    try {
                        // フォルダ内すべてのデータを保持
                        Cursor cur = db.getFolderRawData(folderKey);
                        List<ContentValues> vs = db.getFolderContentValues(cur);
                        cur.close();

                        // Losing the last remaining app removes the folder entry and reports
                        // ALL_APP_UNINSTALLED.
                        if (vs == null || vs.size() <= 1) {
                            db.removeLauncher(folderKey);
                            return ALL_APP_UNINSTALLED;
                        } else {
                            //内部のデータ全削除
                            db.removeFolderData(folderKey);
                            // Drops the unresolvable slot i and rewrites the remaining slots as
                            // 0..n-1, as onRemoved does.
                            vs.remove(i);
                            //追加して位置を合わせる
                            for (int k = 0; k < vs.size(); k++) {
                                db.putRawData(FolderLayout.getFolderKey2(k, folderKey), vs.get(k));
                            }
                            FolderUtils.updateLauncherData(context, folderKey);
                            return ONE_OF_APP_UNINSTALLED;
                        }
                    } catch (NumberFormatException e) {
                    }

                    // Reached only after a NumberFormatException during the rewrite.
                    return NOT_OPARETED;
                }
            }

            // Every slot still resolves, so nothing was changed.
            return NOT_OPARETED;
        }

        // A key that is not a folder is left alone.
        return IS_NOT_FOLDER;
    }

	/**
	 * Adds an app or a shortcut to the next free slot. A full folder only shows a toast; otherwise
	 * a selection dialog opens and the chosen item's callback writes the slot and refreshes
	 * everything.
	 */
	public void onAdded() {

		final ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(getContext().getApplicationContext(),
				"launcher.db");

		try {
			Cursor cur = db.getFolderRawData(folderRootKey);
			final List<ContentValues> vals = db.getFolderContentValues(cur);
			cur.close();

			// The row count doubles as the next free index, so nine rows (slots 0 to 8) means the
			// folder is full.
			if (vals.size() >= MAX_LAUNCHER_COUNT) {
				Toast.makeText(getContext(),
                        getContext().getString(R.string.add_folder_failed), Toast.LENGTH_SHORT)
						.show();
			} else {
                final ApplicationEnumerator enumurator = ApplicationEnumerator.getInstance(getContext());

				enumurator.showApplicationSelectDialog(getContext(),
						new int[] { R.string.widget_launcherwidget_choose_app,
								R.string.widget_launcherwidget_choose_shortcut }, 3,
						new ApplicationEnumerator.OnApplicationSelectListener() {
					@Override
					public void onFolderSelected(FolderApps folderApps) {}

					@Override
					public void onApplicationSelectCanceled() {
					}

					@Override
					public void onApplicationSelected(ResolveInfo info) {
						// The new slot is vals.size() as read when the dialog opened: a folder
						// with 4 rows gets key root + "/4".
						String id = getFolderKey(vals.size());
						String packageName = info.activityInfo.packageName;
						String name = info.activityInfo.name;
						// If putApplication or the refresh throws a NullPointerException, it is
						// caught and nothing further is reported.
						try {
							db.putApplication(id, packageName, name);
							// 追加
							FolderUtils.updateLauncherData(getContext(), folderRootKey);

							// イベント通知＆再設定
							updateViews();

							// Widget側で位置を再調整するように
							notifyArrange();
						} catch (NullPointerException npe) {

						}
					}

					@Override
					public void onShortcutSelected(ResolveInfo info) {
						// The cast requires this layout to have been built with an Activity
						// context.
						enumurator.createShortcut((Activity) getContext(),
								info,
								new ApplicationEnumerator.OnShortcutListener() {

									@Override
									public void onShortcutCancel() {
									}

									@Override
									public void onShortcutCreate(
											String diaplayName, Intent intent) {
										// This variant stores the shortcut with no label and no
										// icon.
										db.putShortcut(
												getFolderKey(vals.size()),
												intent, (String) null, (Bitmap) null);
										// 追加
										FolderUtils.updateLauncherData(
												getContext(), folderRootKey);

										// イベント通知＆再設定
										updateViews();

										// Widget側で位置を再調整するように
										notifyArrange();
									}

									@Override
									public void onShortcutCreate(
											String diaplayName,
											Intent intent,
											Bitmap iconImage) {
										// Stores the shortcut with the label and icon bitmap it
										// supplied.
										db.putShortcut(
												getFolderKey(vals.size()),
												intent, diaplayName, iconImage);
										// 追加
										FolderUtils.updateLauncherData(
												getContext(), folderRootKey);

										// イベント通知＆再設定
										updateViews();

										// Widget側で位置を再調整するように
										notifyArrange();
									}

									@Override
									public void onShortcutCreate(
											String diaplayName,
											Intent intent,
											Intent.ShortcutIconResource iconResource) {
										// Stores the shortcut with its icon given as a resource
										// reference instead of a bitmap.
										db.putShortcut(
												getFolderKey(vals.size()),
												intent, diaplayName,
												iconResource);
										// 追加
										FolderUtils.updateLauncherData(
												getContext(), folderRootKey);

										// イベント通知＆再設定
										updateViews();

										// Widget側で位置を再調整するように
										notifyArrange();
									}
								});
					}
				});
			}
		} catch (NumberFormatException npe) {
		}
	}

	/**
	 * The grid is rebuilt before setAllLauncherInfo because that method fills the launchViews list
	 * the rebuild just recreated.
	 */
	private void updateViews() {

		setTitle(FolderUtils.getDisplayName(getContext(), folderRootKey));

		updateTableLayout();

        setAllLauncherInfo();
	}

	@Override
	public void onClick(LauncherArrangeView view, int id) {
	}

	@Override
	public void onAddedPackages(String[] packageNames) {
        setAllLauncherInfo();
    }

	@Override
	public void onRemovedPackages(String[] packageNames) {
        setAllLauncherInfo();
	}

    /**
     * Refills every slot and rebinds its launch handler, then registers with ApplicationEnumerator
     * again; this is how every rebuild through updateViews ends.
     */
    private void setAllLauncherInfo() {
        // launcherのアイコンを設定する。
		for (int i = 0; i < launchViews.size(); i++) {
			TextView view = launchViews.get(i);
			if(view != null){
				setLauncherInfo(i, view);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        Intent intent = FolderUtils.getLauncherIntent(getContext(),
                                getFolderKey(launchViews.indexOf(v)));

						if (intent != null) {
							boolean started = false;
                            try {
                                intent
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setSourceBounds(rect);
								getContext().startActivity(intent);

								started = true;
                            } catch (Exception ex) {
                            }

							if (!started) {
								Toast.makeText(getContext(),
                                        getContext().getString(R.string.activity_launch_failed),
										Toast.LENGTH_SHORT).show();
                            }
                        } else {
							Toast.makeText(getContext(),
                                    getContext().getString(R.string.activity_launch_failed),
									Toast.LENGTH_SHORT).show();
                        }

						listener.onDismiss();
					}
				});
            }
        }

        ApplicationEnumerator.getInstance(getContext()).registerListener(this);
    }

	/**
	 * Receives a single event: the folder should close.
	 */
	public interface OnFolderEventListener {
		public void onDismiss();
	}

	/**
	 * Static helpers on the folder data in ApplicationLauncherDB, which this layout and other code
	 * use with a Context and no instance.
	 */
	public static class FolderUtils {

		public static List<Intent> getFolderIntents(Context context,
				String key) {
			ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
					"launcher.db");

            return db.getFolderIntents(key);
		}

		public static String getDisplayName(Context context, String key) {
			ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
					"launcher.db");

            return db.getDisplayName(context.getApplicationContext().getPackageManager(), key);
		}

		public static void setDisplayName(Context context, String key,
				String name) {
			ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
					"launcher.db");
			
			db.setDisplayName(key, name);
		}

		public static int getIdByItIdentifier(Context context,
				String resourceName) {
			return context.getResources().getIdentifier(resourceName, "id",
					context.getPackageName());
		}

		/**
		 * Returns the stored intent under key only if some activity resolves it, and null for a
		 * missing row or an uninstalled target.
		 */
		public static Intent getLauncherIntent(Context context,
				String key) {

			ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
					"launcher.db");

			Intent intent = null;

			if (db.hasLauncher(key)) {
				intent = db.getIntent(key);

				List<ResolveInfo> infos = context.getPackageManager()
						.queryIntentActivities(intent, 0);
				if (infos == null || infos.size() == 0) {
					intent = null;
				}
			}

			return intent;
		}

		// フォルダアイコン作成
		public static Bitmap createFolderIcon(Context context, List<ComponentName> components) {
		    
            // Draws up to three app icons onto a mutable copy of the folder graphic, inside a 6dp
            // padding. With one icon it fills the inner area; with two or three they are 25dp each
            // and step from the top-right corner toward the bottom-left.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;

            final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.foldericon, options);

            final Canvas canvas = new Canvas(bmp);

            int padding = Utils.dp2pixel(context, 6);
            int width = bmp.getWidth() - padding * 2;
            int height = bmp.getHeight() - padding * 2;

            // Only the last three components are drawn. updateLauncherData passes the folder in
            // reverse order, so these are the folder's first three items, with item 0 drawn last
            // and on top.
            int count = Math.min(components.size(), 3);
            int iconWidth = count > 1 ?
                    Utils.dp2pixel(context, 25) : width;
            int iconHeight = count > 1 ?
                    Utils.dp2pixel(context, 25) : height;
            // The step spreads the icons across the free space: with an inner width of 100px, 25dp
            // icons at 50px and three icons, offsetX = (100 - 50) / 2 = 25.
            int offsetX = count > 1 ? (width - iconWidth) / (count - 1) : 1;
            int offsetY = count > 1 ? (height - iconHeight) / (count - 1) : 1;

            canvas.save();
            // The first icon starts at the top-right of the inner area, offset by the padding.
            canvas.translate(width - iconWidth + padding, padding);

            List<ComponentName> temps = new ArrayList<ComponentName>(count);

            temps.addAll(components.subList(components.size() - count, components.size()));

            for (ComponentName cmp : temps) {
                try {
                    ActivityInfo info = context.getPackageManager().getActivityInfo(cmp, 0);

                    Drawable icon = info.loadIcon(context.getPackageManager());

                    // An icon that is not a BitmapDrawable throws here; the catch below skips it
                    // without moving the canvas, so the next icon takes its place.
                    Bitmap iconBmp = ((BitmapDrawable) icon).getBitmap();

                    Bitmap scaledIcon = Bitmap.createScaledBitmap(iconBmp, iconWidth, iconHeight, false);

                    canvas.drawBitmap(scaledIcon, 0, 0, null);

                    // Each drawn icon moves the origin left by offsetX and down by offsetY for the
                    // next one.
                    canvas.translate(-1 * offsetX, offsetY);

                    scaledIcon.recycle();
                } catch (Exception e) {
                }
            }

            canvas.restore();

            return bmp;
		}

		/**
		 * Rebuilds the folder's launcher entry: a new composite icon, and a title made of the
		 * first item's activity label plus the default folder suffix. Returns whether the database
		 * update reported success.
		 */
		public static boolean updateLauncherData(Context context, String folderKey) {

            List<Intent> intents = getFolderIntents(context, folderKey);

            List<ComponentName> components = new ArrayList<ComponentName>();
            for (int i = 0; i < intents.size(); i++) {
                components.add(intents.get(i).getComponent());
            }

            // The list is reversed so that createFolderIcon, which takes the tail, gets the first
            // items.
            Collections.reverse(components);

			Bitmap bmp = createFolderIcon(context, components);
			ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(context.getApplicationContext(),
					"launcher.db");

			// The first slot's intent gives the folder title.
			Intent intent = intents.get(0);

			boolean commited = false;

            try {
                ActivityInfo activityInfo = context
                        .getPackageManager().getActivityInfo(intent.getComponent(), 0);

                CharSequence title = activityInfo.loadLabel(context.getPackageManager());

                // The title is the activity label with the string from foldername_append_default
                // appended.
                commited = db.updateLauncher(folderKey, new StringBuilder(title.toString()).
                        append(context.getString(R.string.foldername_append_default)).toString(), bmp);
            } catch (Exception e) {
                // On any failure, such as an activity that no longer exists, the new bitmap is
                // recycled and false is returned.
                bmp.recycle();
            }

			return commited;
        }
    }

}
