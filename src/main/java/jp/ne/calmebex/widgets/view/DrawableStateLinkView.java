/*
 * Mirrors this view's drawable state, such as pressed or focused, onto another view's background
 * and, for an ImageView, onto its image, so both change look together. The other view is named by
 * a resource id read from the DrawableStateLink styleable and is looked up again on every state
 * change.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import jp.ne.calmebex.widgets.R;

public class DrawableStateLinkView extends View {

    static final String TAG = DrawableStateLinkView.class.getSimpleName();

    int stateLinkViewId;

    public DrawableStateLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DrawableStateLink);
        // Index 0 of the styleable; 0 means no linked view, which the > 0 check in
        // drawableStateChanged skips.
        stateLinkViewId = a.getResourceId(0, 0);
        a.recycle();

        setWillNotDraw(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (stateLinkViewId > 0) {
            // The lookup runs on every state change, so a linked view added after construction is
            // still found.
            View stateLinkView = findLinkView(stateLinkViewId);
            if (stateLinkView != null) {
                Drawable linkBackground = stateLinkView.getBackground();
                Drawable linkImage = null;
                if (stateLinkView instanceof ImageView) {
                    ImageView imageView = (ImageView) stateLinkView;
                    linkImage = imageView.getDrawable();
                }
                Drawable[] linkedDrawables = new Drawable[] {
                        linkBackground, linkImage
                };
                for (Drawable d : linkedDrawables) {
                    if (d != null)
                        d.setState(getDrawableState());
                }
            }
        }
    }

    View findLinkView(int stateLinkViewId) {
        // On a plain View findViewById matches only this view itself, so the real search starts at
        // the parent.
        View linkView = findViewById(stateLinkViewId);
        if (linkView == null) {
            linkView = findLinkView((ViewGroup) getParent(), stateLinkViewId);
        }
        return linkView;
    }

    /**
     * Climbs the ancestors and checks only the direct children of each, so the match closest to
     * this view's level wins and deeper descendants are never searched; returns null once past the
     * root.
     */
    View findLinkView(ViewGroup group, int stateLinkViewId) {
        if (group != null) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child.getId() == stateLinkViewId)
                    return child;
            }
            ViewParent viewParent = group.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup)
                return findLinkView((ViewGroup) viewParent, stateLinkViewId);
        }
        return null;
    }
}
