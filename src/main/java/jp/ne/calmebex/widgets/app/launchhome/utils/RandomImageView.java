/*
 * Image view that, when constructed, shows one of three bundled drawables picked at random, and
 * whenever its size changes sets its layout width to the new width and its height from the
 * drawable's aspect ratio.
 */
package jp.ne.calmebex.widgets.app.launchhome.utils;

import android.content.Context;
import android.util.AttributeSet;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.BitmapUtils;
import jp.ne.calmebex.widgets.view.ScaleToFitImageView;

/** ランダム選択 */
public class RandomImageView extends ScaleToFitImageView {
	/** リソース情報 */
	int[] imageResourceIds = new int[] {
			R.drawable.wh_promopic1,
			R.drawable.wh_promopic2,
			R.drawable.wh_promopic3,
	};

	/** ログ出力用タグ */
	static final String TAG = RandomImageView.class.getSimpleName();

	/**
	 * {@inheritDoc}
	 */
	public RandomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRandomImage();
	}

	/**
	 * ランダムでイメージを一つ選択して設定する
	 */
	public void setRandomImage() {
		// Math.random is in [0, 1), so the floor of it times 3 is 0, 1 or 2, always a valid index.
		int index = (int)Math.floor(Math.random() * imageResourceIds.length);
		BitmapUtils.setImageResource(getContext(), this, imageResourceIds[index]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 画像を画面にFitさせる
		super.onSizeChanged(w, h, oldw, oldh);

		// レイアウトのアスペクトを設定
		float _w = getDrawable().getIntrinsicWidth();
		float _h = getDrawable().getIntrinsicHeight();
		// Height follows the picture's proportions: a 600 by 400 drawable in a 300-pixel-wide view
		// gives an aspect of 0.5 and a height of 200.
		float aspect = (float)w/_w;
		getLayoutParams().width = w;
		getLayoutParams().height = (int)(aspect * _h);
	}
}
