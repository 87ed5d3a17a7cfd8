/*
 * Lays out a dock bar of text buttons for the widget edit screen. The constructor takes the
 * display type from the Dockbar style. setMenu replaces the current views with one inflated title
 * view per WidgetMenuItem, stores the given item listener per view in clickListeners, and sends
 * every tap to this object as its OnClickListener.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;

@SuppressWarnings("deprecation")
public class DockBarEditWidgetMenu extends DockBarMenu implements View.OnClickListener {

    public DockBarEditWidgetMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Dockbar);
        // Reads the first Dockbar attribute into type, using TYPE_TEXT when the attribute is not set.
        type = a.getInt(0, TYPE_TEXT);
        a.recycle();
    }

    @Override
    public void setMenu(WidgetMenu menu, DockBarView.OnWidgetMenuItemClickListener listener) {
        int size = menu.size();
        ArrayList<View> children = new ArrayList<View>();

        // Old views are removed first, so repeated calls do not stack rows.
        removeAllMenu();
        for (int i = 0; i < size; ++i) {
            WidgetMenuItem item = menu.getItem(i);
            View layout;

            // alternate black and white item backgrounds
            if ((i & 1) == 1) {
                layout = LayoutInflater.from(getContext()).inflate(R.layout.activity_editwidget_docbar_menu_item_white, null);
            } else {
                layout = LayoutInflater.from(getContext()).inflate(R.layout.activity_editwidget_docbar_menu_item_black, null);
            }
            TextView title = (TextView) layout.findViewById(R.id.title);

            // Each view carries its WidgetMenuItem as its tag and is always clickable; there is no
            // enabled check here.
            children.add(layout);
            layout.setTag(item);
            layout.setClickable(true);
            layout.setOnClickListener(this);
            clickListeners.put(layout, listener);
            CharSequence text = item.getTitle();
            title.setText(text);
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < size; ++i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            // Children are inserted at index 0, so the on-screen order is the reverse of the menu
            // order, and the black and white alternation still holds after the reversal. Weight 1
            // with full width and height gives each button an equal share of the centered row.
            layout.addView(children.get(i), 0, params);
        }
    }
}
