/*
 * Sets up process-wide helpers once, when the application process starts. The font cache and
 * kerning span get the application context, and the installed widget plugins are enumerated. The
 * app enumerator singleton is then created on the application context, not on an activity.
 */
package jp.ne.calmebex.widgets;

import android.app.Application;

import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.InstalledWidgetsPluginsCache;
import jp.ne.calmebex.widgets.view.KerningSpan;

/**
 * アプリケーション
 */
public class WidgetsApplication extends Application {
	static final String TAG = WidgetsApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		// フォントとカーニング表の読み込み用コンテキスト
		FontCache.getInstance().setContext(this);
		KerningSpan.setContext(this);
		// インストール済みのウィジェットとテーマを列挙
		InstalledWidgetsPluginsCache.getInstance(this).enumInstalledWidgetsPlugins();
		// アプリの列挙。インストールの通知をプロセスの間ずっと受けるよう、アプリのコンテキストで作成
		ApplicationEnumerator.getInstance(this);
	}

	/**
	 * キー素材。隠された値は持たないため空を返します。
	 */
	public static byte[] getKey() {
		return new byte[0];
	}
}
