/*
 * An ImageView that keeps a checked flag and exposes it to its drawable as android:state_checked,
 * so a selector drawable can switch images on it. setChecked and toggle change the flag and ask
 * the view to rebuild its drawable state, and onCreateDrawableState adds the checked entry when
 * that happens. setDrawableState drives both the image level and the flag from one int.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * チェック状態(android:state_checked)をDrawableに反映するImageView
 */
public class CheckableImageView extends ImageView implements Checkable {

	static final String TAG = CheckableImageView.class.getSimpleName();

	/**
	 * The single state merged into the drawable states while checked.
	 */
	static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	boolean checked = false;

	public CheckableImageView(Context context) {
		super(context);
	}

	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		// Equal values are skipped so the drawable state is rebuilt only on a real change. Without
		// refreshDrawableState, the drawable would keep the old state.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * スイッチの状態を表示に反映します。0:オフ、それ以外:オン(チェック状態)。
	 * 値はイメージのレベルにも設定されるため、レベルリストで細かい状態(読込中や明るさ)を表示できます。
	 * @param state 状態
	 */
	public void setDrawableState(int state) {
		// For example, state 3 gives image level 3 and checked true, while state 0 gives level 0
		// and unchecked.
		setImageLevel(state);
		setChecked(state != 0);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked of super because mergeDrawableStates writes into the returned
		// array and needs room for the one checked entry.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}
