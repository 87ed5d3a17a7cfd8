/*
 * Settings row layout that inflates a title line and a summary line into itself and lets callers
 * set their text and a small leading image on the summary.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

public class ListPreferenceLayout extends LinearLayout {
    private static final String TAG = ListPreferenceLayout.class.getSimpleName();
    
    LayoutInflater inflater;
	TextView mTitleTextView;
	TextView mSummaryTextView;
	
	int iconSize;

    public ListPreferenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        AttributeUtils attributes = new AttributeUtils(context, attrs);
        initViews(context, attributes);
    }

    public ListPreferenceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        AttributeUtils attributes = new AttributeUtils(context, attrs);
        initViews(context, attributes);
    }
    
    void initViews(Context context, AttributeUtils attributes) {
        // Inflating with this as root attaches the item layout as a child and returns this view,
        // so the lookups below search the new children.
        View view = inflater.inflate(R.layout.settings_menu_item, this);
        mTitleTextView = (TextView)view.findViewById(R.id.settingsTitleText);
        mSummaryTextView = (TextView)view.findViewById(R.id.settingsSummaryText);
    }

	public void setTitleText(CharSequence text) {
		mTitleTextView.setText(text);
	}
	
	public void setSummaryText(CharSequence text) {
		mSummaryTextView.setText(text);
	}

	public void setSummaryImage(Drawable drawable) {
		// setCompoundDrawables draws with the drawable's own bounds, so the image is first sized
		// to a 24 dp square and then placed to the left of the summary text.
		iconSize = Utils.dp2pixel(getContext(), 24);
		drawable.setBounds(0, 0, iconSize, iconSize);
    	mSummaryTextView.setCompoundDrawables(drawable, null, null, null);
	}
}
