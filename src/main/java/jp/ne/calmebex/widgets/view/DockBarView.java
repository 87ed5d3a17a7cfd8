/*
 * Switches a dock bar between stacked menu pages, treating each MENUTYPE constant as the index of
 * the page to show. Index-based methods forward to the page at that index only when it is a
 * DockBarMenu or a DockBarDrop, and otherwise do nothing. Menu-id methods search the whole tree
 * for the view tagged with a WidgetMenuItem of that id. The most recently constructed or updated
 * view is kept in a static field so other code can reach it through getInstance.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;

/**
 * ドックバーのオブジェクトです ViewFilpperを拡張した仕様になっています
 */
public class DockBarView extends ViewFlipper {

    static final String TAG = DockBarView.class.getSimpleName();

    /**
     * スタンダードボタン対応のクリック時に呼び出されるリスナです。
     */
    public static interface OnWidgetMenuItemClickListener {
        /**
         * ボタンがクリックされた時に呼び出されます
         * 
         * @param menu クリックされたメニュー項目
         */
        void onWidgetMenuItemClick(WidgetMenuItem menu);
    }

    /**
     * ドックバー基本メニュー
     */
    public final static int MENUTYPE_APPLICATION = 0;

    /**
     * ウイジェットメニュー
     */
    public final static int MENUTYPE_WIDGET = 1;

    /**
     * ウイジェット編集中のドックバーメニュー
     */
    public final static int MENUTYPE_WIDGETEDIT = 2;

    /**
     * ドラッグ＆ドロップ用ゴミ箱のメニュー
     */
    public final static int MENUTYPE_TRUSHBOX = 3;

    /**
     * 編集完了ボタンであることを示すシステムメニューID
     */
    public static final int SYSTEMMENU_WIDGET_SELECT_DONE = -1;

    /**
     * アプリ選択ボタン１であることを示すシステムメニューID
     */
    public static final int SYSTEMMENU_APPLICATION_SELECT_1 = -2;

    /**
     * アプリ選択ボタン２であることを示すシステムメニューID
     */
    public static final int SYSTEMMENU_APPLICATION_SELECT_2 = -3;

    public static final int SYSTEMMENU_APPLICATION_SELECT_3 = -4;

    public static final int SYSTEMMENU_APPLICATION_SELECT_4 = -5;

    public static final int SYSTEMMENU_APPLICATION_SELECT_5 = -6;

    /**
     * ウイジェット編集中、メニューに戻るボタンの事を示すシステムメニューID
     */
    public static final int SYSTEMMENU_WIDGET_SELECT_BACK = -7;

    /**
     * Set by the constructor and by updateInstance; the latest call wins.
     */
    private static DockBarView instance;

    /**
     * Starts at MENUTYPE_APPLICATION, matching the flipper's initial child 0, so openMenu with
     * that type does nothing until another page has been opened.
     */
    private int menuType = MENUTYPE_APPLICATION;

    public DockBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        instance = this;
    }

    public static final DockBarView getInstance() {
        return instance;
    }

    public void updateInstance() {
        instance = this;
    }

    public void openMenu(int type) {
        openMenu(type, null, null);
    }

    public void openMenu(int type, Animation openAnimation, Animation closeAnimation) {
        // Asking for the page already recorded leaves the animations untouched; the one-argument
        // overload passes null animations, so its switches are not animated.
        if (type != menuType) {
            this.menuType = type;
            this.setInAnimation(openAnimation);
            this.setOutAnimation(closeAnimation);
            // The type is used directly as a child index, so the children must be ordered by
            // MENUTYPE; for example MENUTYPE_TRUSHBOX (3) shows the fourth child.
            setDisplayedChild(type);
        }
    }

    /**
     * Returns false when no view carries that menu id, for example before setMenu has filled the
     * page.
     */
    public boolean setOnClickListener(int menuId, OnClickListener listener) {
        boolean result = false;
        View v = findViewByMenuId(menuId);
        if (v != null) {
            v.setOnClickListener(listener);
            result = true;
        }
        return result;
    }

    public boolean setLaunchApplication(int menuId, Intent intent) {

        boolean result = false;
        View v = findViewByMenuId(menuId);
        if (v != null) {
            // The cast holds because findViewByMenuId only returns views whose tag is a
            // WidgetMenuItem.
            WidgetMenuItem menuItem = (WidgetMenuItem) v.getTag();
            menuItem.setLaunchApplication(intent);
            result = true;
        }
        return result;
    }

    View findViewByMenuId(int menuId) {
        return findViewByMenuId(menuId, this);
    }

    /**
     * Depth-first search that stops at the first match in child order. A view tagged with a
     * WidgetMenuItem is never searched inside, even when its id differs, while ViewGroups with any
     * other tag are.
     */
    View findViewByMenuId(int menuId, ViewGroup parent) {
        View result = null;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount && result == null; i++) {
            View v = parent.getChildAt(i);
            Object obj = v.getTag();
            if (obj instanceof WidgetMenuItem) {
                WidgetMenuItem item = (WidgetMenuItem) obj;
                if (item.getItemId() == menuId) {
                    result = v;
                }
            } else if (v instanceof ViewGroup) {
                result = findViewByMenuId(menuId, (ViewGroup) v);
            }
        }
        return result;
    }

    public void removeAllMenu(int index) {
        View v = getChildAt(index);
        if (v instanceof DockBarMenu) {
            DockBarMenu docBarMenu = (DockBarMenu) v;
            docBarMenu.removeAllViews();
        }
    }

    public void setEnabled(int index, boolean enabled) {
        View v = getChildAt(index);
        if (v instanceof DockBarMenu) {
            DockBarMenu docBarMenu = (DockBarMenu) v;
            docBarMenu.setEnabled(enabled);
        }
    }

    public void setMenu(int index, WidgetMenu menu, OnWidgetMenuItemClickListener listener) {
        View v = getChildAt(index);
        if (v instanceof DockBarMenu) {
            DockBarMenu docBarMenu = (DockBarMenu) v;
            docBarMenu.setMenu(menu, listener);
        }
    }

    public DockBarMenu getDockBarMenu(int index) {
        DockBarMenu result = null;
        View v = getChildAt(index);
        if (v instanceof DockBarMenu) {
            DockBarMenu menu = (DockBarMenu) v;
            result = menu;
        }
        return result;
    }

    /**
     * Returns null when there is no page at that index or the page is not a drop target.
     */
    public DockBarDrop getDockBarDrop(int index) {
        DockBarDrop result = null;
        View v = getChildAt(index);
        if (v instanceof DockBarDrop) {
            DockBarDrop dd = (DockBarDrop) v;
            result = dd;
        }
        return result;
    }

    public void setOnDropListener(int index, OnLauncherDropListener listener) {
        View v = getChildAt(index);
        if (v instanceof DockBarDrop) {
            DockBarDrop dd = (DockBarDrop) v;
            dd.setOnDropListener(listener);
        }
    }
}
