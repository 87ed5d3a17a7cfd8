/*
 * Shows the items of a WidgetMenu as a strip of inflated item views, and launches or reports an
 * item when it is clicked. The styled value read into type decides whether each item shows its
 * icon, its title or both. It also decides which container layout holds them. setMenu clears the
 * old item views, builds one child per item tagged with its WidgetMenuItem, and wraps them all in
 * a single container added to this frame. getMenuItem and getMenu read items back through child 0,
 * and onClick finds the item through the tag and either starts its intent or calls the listener
 * stored for that view.
 */
package jp.ne.calmebex.widgets.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.DockBarView.OnWidgetMenuItemClickListener;

public class DockBarMenu extends FrameLayout implements View.OnClickListener {

    static final String TAG = DockBarMenu.class.getSimpleName();

    /**
     * Bit flags combined in type; a value of 0x3, with both bits set, shows icon and title
     * together.
     */
    static final int TYPE_ICON = 0x1;
    static final int TYPE_TEXT = 0x2;

    /**
     * Child view that removeAllMenu leaves in place; enabling this menu removes it and clears the
     * reference.
     */
    FrameLayout disabler;
    int type;
    /**
     * Maps each item view to the listener given in the setMenu call that built it, and is read
     * back in onClick.
     */
    HashMap<View, OnWidgetMenuItemClickListener> clickListeners = new HashMap<View, OnWidgetMenuItemClickListener>();

    public DockBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Dockbar);
        // Reads index 0 of the Dockbar styleable; with no value set the menu is icon only.
        type = a.getInt(0, TYPE_ICON);
        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling only delegates to the superclass; the disabler is taken down only when
        // enabling.
        if (enabled) {
            removeView(disabler);
            disabler = null;
        }
        super.setEnabled(enabled);
    }

    void removeAllMenu() {
        int childCount = getChildCount();
        // Walks backwards so removing a view does not shift the indices still to be visited.
        for (int i = childCount - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != disabler) {
                removeView(view);
            }
        }
        clickListeners.clear();
    }

    public WidgetMenuItem getMenuItem(int index) {
        WidgetMenuItem item = null;
        try {
            // With no container yet getChildAt gives null. A child that is not a ViewGroup, or
            // whose tag is not a WidgetMenuItem, ends in a catch and yields null. The index counts
            // the container's children, which hold the items in reverse menu order (see setMenu).
            ViewGroup ll = (ViewGroup)this.getChildAt(0);
            View child = ll != null ? ll.getChildAt(index) : null;
            item = child != null ? (WidgetMenuItem)child.getTag() : null;
        } catch (IndexOutOfBoundsException e) {
        } catch (ClassCastException e) {
        }
        return item;
    }

    public View getMenu(int index) {
        View menu = null;
        // Returns null unless the frame holds exactly one child, the container added by setMenu;
        // an extra view such as the disabler also makes it null.
        if (getChildCount() == 1) {
            ViewGroup container = (ViewGroup) getChildAt(0);
            menu = container.getChildAt(index);
        }
        return menu;
    }

    public void setMenu(WidgetMenu menu, OnWidgetMenuItemClickListener listener) {
        int size = menu.size();
        ArrayList<View> children = new ArrayList<View>();
        // The 4dp and 8dp paddings are converted to pixels once and reused for every item.
        int space4 = Utils.dp2pixel(getContext(), 4);
        int space8 = Utils.dp2pixel(getContext(), 8);

        // カレントでのメニューをすべて破棄
        removeAllMenu();

        // 子供のViewを生成する
        for (int i = 0; i < size; i++) {
            WidgetMenuItem item = menu.getItem(i);

            // 子供要素を生成する
            View child = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_home_docbar_menu_item, null);
            ImageView imageView = (ImageView) child.findViewById(R.id.icon);
            TextView textView = (TextView) child.findViewById(R.id.title);
            children.add(child);

            // レイアウト設定
            child.setTag(item);
            // Disabled items stay in the layout as INVISIBLE rather than GONE, so they keep their
            // slot but cannot be clicked.
            child.setClickable(item.isEnabled());
            child.setOnClickListener(item.isEnabled() ? this : null);
            child.setEnabled(item.isEnabled());
            child.setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
            // Every item of one menu shares the same listener; disabled items get no click
            // listener, so their clicks never reach it.
            clickListeners.put(child, listener);
            Drawable icon = item.getIcon();
            CharSequence title = item.getTitle();
            // The icon shows only when the item has one and type has the icon bit; in icon-only
            // mode the title's padding is also zeroed.
            if (icon != null && (type & TYPE_ICON) == TYPE_ICON) {
                imageView.setImageDrawable(icon);
                if ((type & TYPE_TEXT) != TYPE_TEXT)
                    textView.setPadding(0, 0, 0, 0);
            } else
                imageView.setVisibility(View.GONE);
            if (title != null && (type & TYPE_TEXT) == TYPE_TEXT)
                textView.setText(title);
            else
                textView.setVisibility(View.GONE);

            // The first item gets 4dp on its left and 8dp on its right, the last the reverse, and
            // middle items 4dp on each side; a single item takes the first branch.
            if (i == 0)
                child.setPadding(space4, 0, space8, 0);
            else if (i == size - 1)
                child.setPadding(space8, 0, space4, 0);
            else
                child.setPadding(space4, 0, space4, 0);
        }

        // 親Viewに子供Viewを追加していく
        if (type == TYPE_ICON) {
            // Only a type of exactly TYPE_ICON gets this weighted row; icon plus title (0x3) or
            // title only uses the frame branch below.
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.RIGHT);
            addView(container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // Equal weight with MATCH_PARENT width splits the row evenly among the items.
                params.weight = 1.0f;
                // Inserting each item at index 0 reverses the order: for items A, B, C the row
                // becomes C, B, A, so menu item 0 ends up rightmost.
                container.addView(children.get(i), 0, params);
            }
        } else {
            FrameLayout container = new FrameLayout(getContext());
            addView(container, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < size; i++) {
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Item 0 is pinned to the right edge and every later item to the left edge.
                // Because each is inserted at index 0, item 0 ends with the highest index and is
                // drawn on top.
                params.gravity = i == 0 ? Gravity.RIGHT : Gravity.LEFT;
                container.addView(children.get(i), 0, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // DoubleClickは無効にする
        if (Utils.canClick()) {
            // The listener is looked up here but is used only when the item has no launch intent.
            OnWidgetMenuItemClickListener listener = clickListeners.get(v);
            WidgetMenuItem menu = (WidgetMenuItem) v.getTag();
            Intent intent = menu.getLaunchApplication();
            if (intent != null) {
                // The cast requires this view to have been inflated with an Activity context.
                Activity activity = (Activity) getContext();
                Rect r = new Rect();
                // The item's on-screen rectangle is passed as source bounds, a hint the launched
                // activity may use for its animation.
                v.getGlobalVisibleRect(r);
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setSourceBounds(r);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // When the first start fails, a fresh MAIN/LAUNCHER intent for the same
                    // component is built and tried once. Without a component, or if that retry
                    // also fails, a short toast reports the failure.
                    try {
                        ComponentName comp = intent.getComponent();
                        if (comp != null) {
                            String packageName = comp.getPackageName();
                            String className = comp.getClassName();
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setClassName(packageName, className);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setSourceBounds(r);
                            activity.startActivity(intent);
                        } else
                            Toast.makeText(activity,
                                    activity.getString(R.string.activity_launch_failed),
                                    Toast.LENGTH_SHORT)
                                    .show();
                    } catch (Exception e1) {
                        Toast.makeText(activity,
                                activity.getString(R.string.activity_launch_failed),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else if (listener != null) {
                // Items without a launch intent are handed to the listener; with neither an intent
                // nor a listener the click does nothing.
                listener.onWidgetMenuItemClick(menu);
            }
        }
    }
}
