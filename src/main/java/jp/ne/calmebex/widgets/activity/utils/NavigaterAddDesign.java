/*
 * A fixed navigation section of three designs. Its labels and icons come from two parallel arrays
 * indexed by the same position, and the label resource id doubles as the item identifier.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import jp.ne.calmebex.widgets.R;

public class NavigaterAddDesign extends NavigaterItemGroup {

	public NavigaterAddDesign(Context context) {
		super(context);
	}

	@Override
	public CharSequence getTitle() {
		return applicationContext.getString(R.string.adddesign);
	}

	@Override
	public Drawable getTitleIcon() {
		return null;
	}

	@Override
	public int getCount() {
		// Count comes from text alone, so icon must hold at least as many entries or getIcon
		// throws.
		return text.length;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < text.length ? text[position] : null;
	}

	@Override
	public CharSequence getText(int position) {
		return applicationContext.getString(text[position]);
	}

	@Override
	public Drawable getIcon(int position) {
		return applicationContext.getResources().getDrawable(icon[position]);
	}
	
	final static int HELSINKI      = R.string.helsinki;
	final static int MONTREAL      = R.string.montreal;
	final static int PARIS         = R.string.paris;
	final static int BOSTON_GREEN  = R.string.boston_green;
	final static int BRUSSELS_BLACK= R.string.brussels_black;
	final static int MADRID_WHITE  = R.string.madrid_white;

	/**
	 * Adding a design means adding its label here and its icon at the same index in icon.
	 */
	final static int [] text = {
		HELSINKI,
		MONTREAL,
		PARIS
	};
	
	final static int [] icon = {
		R.drawable.icon_helsinki_72,
		R.drawable.icon_montreal_72,
		R.drawable.icon_paris_72,
	};

	

	final static String TAG = NavigaterAddDesign.class.getSimpleName();
}
