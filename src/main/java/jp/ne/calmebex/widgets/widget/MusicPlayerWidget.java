/*
 * Shows the current track's artist, title, cover art, playing time and progress, and lets the user
 * play, pause, skip and go back through a player obtained from the shared WidgetsMusicManager. On
 * creation the fragment registers itself as the manager's listener and fills the views. The
 * manager's callbacks for prepared, completion, tick and play/pause then keep the views current
 * until onDestroy unregisters the fragment. Touches on the whole widget go to a GestureDetector;
 * its listener uses getTouchedView to pick the nearest enabled control, marks it pressed and
 * clicks it on tap, or opens the playlist dialog or store page when no control is near. While the
 * widget is being rearranged, widgetChangingActive makes the touch handler ignore input.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.MotoyaSpan;
import jp.ne.calmebex.widgets.widget.view.CheckableImageView;

public class MusicPlayerWidget extends WidgetFrame implements View.OnClickListener, WidgetsMusicManager.OnWidgetsMediaPlayerListener {
    private static final String TAG = MusicPlayerWidget.class.getSimpleName();
    /**
     * Values of a view's "musicTimeFormat" attribute, read by getFormatedTimeText: two-digit
     * minutes or unpadded minutes.
     */
    public static final int TIME_FORMAT_MMSS = 0;
    public static final int TIME_FORMAT_MSS = 1;
    /**
     * Shown for artist and title when no track can be read.
     */
    private static final String NORESOUCE_TEXT = "---";

    private Handler mHandler = new Handler();

    /**
     * Holds the most recently posted enable/disable task so that onDestroy can remove it from the
     * handler.
     */
    private Runnable mUpdateViewTask;
    private TextView musicplayer_artist_text;
    private TextView musicplayer_title_text;
    private TextView musicplayer_playingtime_text;
    private TextView musicplayer_duration_text;
    private ImageView musicplayer_playpause_image;
    private ImageView musicplayer_skip_image;
    private ImageView musicplayer_previous_image;
    private ImageView musicplayer_cover_image;
    private ProgressBar musicplayer_progress_progressbar;

    private WidgetsMediaPlayer mMediaPlayer;
    WidgetsMusicManager mWidgetsMusicManager;

    GestureDetector gestureDetector;
    /**
     * Holds only the buttons present in the layout; getTouchedView hit-tests against this list.
     */
    ArrayList<View> controls = new ArrayList<View>();
    /**
     * Set by onActiveWidgetChanging; while it is true, touches and the progress bar click do
     * nothing.
     */
    boolean widgetChangingActive = false;

    @Override
    public int getDefaultLayoutId(int spanX, int spanY) {
        int layoutId;
        if (spanX == 1 && spanY == 1) {
            layoutId = R.layout.theme_musicplayer_1_1x1;
        } else if (spanX == 1 && spanY == 2) {
            layoutId = R.layout.theme_musicplayer_1_1x2;
        } else {
            layoutId = R.layout.theme_musicplayer_1_2x2;
        }
        return layoutId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // MusicManagerの初期化(Singleton)
        mWidgetsMusicManager = WidgetsMusicManager.getInstance(getActivity());
        // MusicManagerへのリスナーを追加
        mWidgetsMusicManager.addOnMediaPlayerListener(this);
        // 表示系の初期化
        findAllViews();

        // The detector must exist before the touch listener below can run, since the listener
        // feeds every event to it.
        initGestureDetector();
        initViews();

        // Consumes every touch on the root view and lets the detector decide what a tap or long
        // press means. On release or cancel, the pressed highlight set in onDown is cleared and
        // the remembered view is forgotten.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (widgetChangingActive) return false;
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        unPress(listener.getFindView());
                        listener.clearFindView();
                        break;
                }
                return true;
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    private void findAllViews() {
        musicplayer_artist_text = (TextView) findViewByIdentifier("widget_musicplayer_artist_text", TextView.class);
        musicplayer_title_text = (TextView) findViewByIdentifier("widget_musicplayer_title_text", TextView.class);
        musicplayer_playingtime_text = (TextView) findViewByIdentifier("widget_musicplayer_playingtime_text", TextView.class);
        musicplayer_duration_text = (TextView) findViewByIdentifier("widget_musicplayer_duration_text", TextView.class);
        musicplayer_playpause_image = (ImageView) findViewByIdentifier("widget_musicplayer_playpause_image", ImageView.class);
        musicplayer_skip_image = (ImageView) findViewByIdentifier("widget_musicplayer_skip_image", ImageView.class);
        musicplayer_previous_image = (ImageView) findViewByIdentifier("widget_musicplayer_previous_image", ImageView.class);
        musicplayer_cover_image = (ImageView) findViewByIdentifier("widget_musicplayer_cover_image", ImageView.class);
        musicplayer_progress_progressbar = (ProgressBar) findViewByIdentifier("widget_musicplayer_progress_progressbar", ProgressBar.class);
    }

    private void initViews() {
        // ボタン押下時のイベント設定
        if (musicplayer_playpause_image != null) {
            controls.add(musicplayer_playpause_image);
            setWidgetOnClickListener(musicplayer_playpause_image, this);
        }
        if (musicplayer_skip_image != null) {
            controls.add(musicplayer_skip_image);
            setWidgetOnClickListener(musicplayer_skip_image, this);
        }
        if (musicplayer_previous_image != null) {
            controls.add(musicplayer_previous_image);
            setWidgetOnClickListener(musicplayer_previous_image, this);
        }
        if (musicplayer_progress_progressbar != null) {
            setWidgetOnClickListener(musicplayer_progress_progressbar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!widgetChangingActive) {
                        showDialogOrPlayStore();
                    }
                }
            });
        }

        // 初期表示
        setViewsEnabled(false);
        mMediaPlayer = mWidgetsMusicManager.getMediaPlayer(false);
        setupMusicInfoViews(mMediaPlayer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is fetched again on each resume so the views reflect any track change made
        // while the widget was hidden.
        mMediaPlayer = mWidgetsMusicManager.getMediaPlayer(true);
        setupMusicInfoViews(mMediaPlayer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // リスナの解除
        mWidgetsMusicManager.removeOnMediaPlayerListener(this);
        // 画面更新のハンドラ解除
        mHandler.removeCallbacks(mUpdateViewTask);
    }

    // MediaPlayerから曲情報を取得、画面表示
    void setupMusicInfoViews(final WidgetsMediaPlayer mp) {
        // error_flag is set when there is no player or its track's metadata cannot be opened.
        // Every view then shows placeholders: "---" text, zero times, the no-image cover, a
        // stopped play button and an empty progress bar, and the controls are disabled.
        boolean error_flag = false;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (mp == null) {
            LogController.e(TAG, "MediaPlayer cannot be used.");
            error_flag = true;
        } else {
            try {
                mmr.setDataSource(getApplicationContext(), mp.getAudioUri());
            } catch (Exception e) {
                error_flag = true;
                // The retriever is released and set to null here, so the final release at the end
                // of the method skips it.
                try { mmr.release(); } catch (IOException ignored) { }
                mmr = null;
            }
        }

        if (musicplayer_artist_text != null) {
            String artist = (!error_flag) ? mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : NORESOUCE_TEXT;
            MotoyaSpan.setMotoya(musicplayer_artist_text, artist);
        }
        if (musicplayer_title_text != null) {
            String title = (!error_flag) ? mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) : NORESOUCE_TEXT;
            MotoyaSpan.setMotoya(musicplayer_title_text, title);
        }
        if (musicplayer_duration_text != null) {
            String duration = (!error_flag) ? getFormatedTimeText(musicplayer_duration_text, mp.getDuration()) : getFormatedTimeText(musicplayer_duration_text, 0);
            MotoyaSpan.setMotoya(musicplayer_duration_text, duration);
        }
        if (musicplayer_cover_image != null) {
            musicplayer_cover_image.setImageBitmap(null);
            // Embedded art is decoded when present; missing art and art that fails to decode both
            // fall back to the no-image drawable.
            final byte[] image = (!error_flag) ? mmr.getEmbeddedPicture() : null;
            if (image != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bm != null) {
                    musicplayer_cover_image.setImageBitmap(bm);
                } else {
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.mp_noimage);
                    musicplayer_cover_image.setImageDrawable(d);
                }
            } else {
                Drawable d = getActivity().getResources().getDrawable(R.drawable.mp_noimage);
                musicplayer_cover_image.setImageDrawable(d);
            }
        }
        if (!error_flag) {
            setPlayPauseImage(mp.isPlaying());
        } else {
            setPlayPauseImage(false);
        }

        // The same position feeds both the time text and the progress bar, whose maximum is the
        // track duration in the same unit, milliseconds.
        int currentPosition = !error_flag ? mp.getCurrentPosition() : 0;
        if (musicplayer_playingtime_text != null) {
            MotoyaSpan.setMotoya(musicplayer_playingtime_text, getFormatedTimeText(musicplayer_playingtime_text, currentPosition));
        }
        if (musicplayer_progress_progressbar != null) {
            int max = !error_flag ? mp.getDuration() : 0;
            musicplayer_progress_progressbar.setMax(max);
            musicplayer_progress_progressbar.setProgress(currentPosition);
        }

        try { if (mmr != null) mmr.release(); } catch (IOException ignored) { }
        // Enabling and disabling is posted through the handler rather than applied directly.
        setViewsEnabled(!error_flag);
    }

    private void setPlayPauseImage(boolean isPlaying) {
        if (musicplayer_playpause_image instanceof CheckableImageView) {
            ((CheckableImageView) musicplayer_playpause_image).setChecked(isPlaying);
        }
    }

    private void setViewsEnabled(final boolean enabled) {
        // A new task is built on each call, capturing the requested state.
        mUpdateViewTask = new Runnable() {
            public void run() {
                if (musicplayer_playpause_image != null) musicplayer_playpause_image.setEnabled(enabled);
                if (musicplayer_skip_image != null) musicplayer_skip_image.setEnabled(enabled);
                if (musicplayer_previous_image != null) musicplayer_previous_image.setEnabled(enabled);
            }
        };

        mHandler.post(mUpdateViewTask);
    }

    // プレイヤがPrepareされたことを通知
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogController.d(TAG, "onPrepared");
        // The listener receives a plain MediaPlayer, and the cast requires the manager to report
        // WidgetsMediaPlayer instances.
        mMediaPlayer = (WidgetsMediaPlayer) mp;
        setupMusicInfoViews(mMediaPlayer);
    }

    // 再生が完了した事を通知
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogController.d(TAG, "onCompletion");
        mMediaPlayer = (WidgetsMediaPlayer) mp;
        setupMusicInfoViews(mMediaPlayer);

        // 再生中でなければ再生
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    // 再生位置の表示を更新
    @Override
    public void onTick(WidgetsMediaPlayer mp) {
        if (mp != null) {
            // プログレスバーの更新
            if (musicplayer_progress_progressbar != null)
                musicplayer_progress_progressbar.setProgress(mp.getCurrentPosition());
            // 再生時間の更新
            if (musicplayer_playingtime_text != null) {
                // The shown time is elapsed real time since the player's base time, while the
                // progress bar uses the player's own position.
                long timer = SystemClock.elapsedRealtime() - mp.getBaseTime();
                MotoyaSpan.setMotoya(musicplayer_playingtime_text, getFormatedTimeText(musicplayer_playingtime_text, timer));
            }
        }
    }

    // プレイヤの再生/停止状態が変わったことを通知
    @Override
    public void onPlayPause(boolean isPlaying) {
        setPlayPauseImage(isPlaying);
    }

    // View Click時の処理
    @Override
    public void onClick(View v) {
        // MediaPlayerがNullなら何もせずに終了
        if (mMediaPlayer == null) {
            LogController.e(TAG, "MediaPlayer" + " is NULL.");
            return;
        }

        // Read before any change, so that skip and previous know whether playback was running on
        // the old player.
        boolean isPlaying = mMediaPlayer.isPlaying();

        if (v == null) {
            // A null view stops and resets the player and blanks the display through the
            // placeholder path.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            setupMusicInfoViews(null);
        } else if (v == musicplayer_playpause_image) {
            if (isPlaying) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
        } else if (v == musicplayer_skip_image) {
            // The current player is replaced only when the manager reports that it switched
            // tracks.
            if (mWidgetsMusicManager.setMediaPlayer(WidgetsMusicManager.MusicPlayerEventType.SKIP)) {
                mMediaPlayer = mWidgetsMusicManager.getMediaPlayer(true);
            }
            // Re-enters onClick as a play/pause press. That branch starts mMediaPlayer if it is
            // not playing, so playback continues on the newly selected track.
            if (isPlaying) onClick(musicplayer_playpause_image);
        } else if (v == musicplayer_previous_image) {
            if (mWidgetsMusicManager.setMediaPlayer(WidgetsMusicManager.MusicPlayerEventType.PREVIOUS)) {
                mMediaPlayer = mWidgetsMusicManager.getMediaPlayer(true);
            }
            if (isPlaying) onClick(musicplayer_playpause_image);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when non-zero, and
     * minutes wrap at 60. Example: 3725000 ms is 1 h, 2 min and 5 s, giving "1:02:05" with
     * TIME_FORMAT_MMSS and "1:2:05" with TIME_FORMAT_MSS, while 65000 ms gives "01:05" or "1:05".
     * The attribute must parse as an integer, or parseInt throws.
     */
    private String getFormatedTimeText(View view, long milliseconds) {
        int timeFormat = Integer.parseInt(getAttributeSet(view).getStringValue("musicTimeFormat", String.valueOf(TIME_FORMAT_MMSS)));
        StringBuffer sb = new StringBuffer();
        long sec = milliseconds / 1000 % 60;
        long min = milliseconds / 1000 / 60 % 60;
        long hour = milliseconds / 1000 / 3600;
        if (hour > 0) {
            sb.append(String.format("%d", hour));
            sb.append(":");
        }

        // A format value other than the two constants appends no minutes, leaving only the colon
        // and seconds.
        switch (timeFormat) {
            case TIME_FORMAT_MMSS:
                sb.append(String.format("%02d", min));
                break;
            case TIME_FORMAT_MSS:
                sb.append(String.format("%d", min));
                break;
        }
        sb.append(":");
        sb.append(String.format("%02d", sec));
        return sb.toString();
    }

    @Override
    public void onActiveWidgetChanging(boolean isActive) {
        widgetChangingActive = isActive;
    }

    void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), listener);
    }

    CustomGestureListener listener = new CustomGestureListener();

    class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The control found under the finger at touch-down; the root touch listener reads and
         * clears it on release.
         */
        View findView = null;

        public View getFindView() {
            return findView;
        }

        public void clearFindView() {
            this.findView = null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogController.d(TAG, "onDown");
            // Raw screen coordinates are used because getTouchedView compares them with global
            // visible rectangles.
            int x = (int) e.getRawX();
            int y = (int) e.getRawY();
            Point p = new Point(x, y);
            findView = getTouchedView(p);
            if (findView != null) findView.setPressed(true);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LogController.d(TAG, "onLongPress");
            // The long press goes to the whole widget view, not to the control under the finger.
            getView().performLongClick();
            unPress(findView);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogController.d(TAG, "onSingleTapUp");
            // A tap on or near a control clicks it; a tap elsewhere opens the playlist dialog or
            // the store page.
            if (findView != null) {
                findView.performClick();
                unPress(findView);
            } else {
                showDialogOrPlayStore();
            }

            return true;
        }
    }

    // 指定された座標にあるView(なければ周辺の最も近いView)を返す
    private View getTouchedView(Point touchPoint) {
        // Touches up to 16 dp outside a control still count as near it.
        int touchAreaPx = Utils.dp2pixel(getActivity(), 16);
        View foundView = null;
        int childCount = (controls != null) ? controls.size() : 0;
        ArrayList<View> foundViews = new ArrayList<View>();

        if (childCount > 0) {
            for (View child : controls) {
                if (child.getVisibility() == View.VISIBLE && child.isEnabled()) {
                    Rect hit = new Rect();
                    child.getGlobalVisibleRect(hit);
                    // A direct hit wins at once and discards any near candidates found before it.
                    if (hit.contains(touchPoint.x, touchPoint.y)) {
                        foundView = child;
                        foundViews.clear();
                        break;
                    } else {
                        // Example: if 16 dp is 32 px, a touch 20 px left of a button's edge misses
                        // the button but lies inside its widened rectangle, so the button becomes
                        // a candidate.
                        hit.left -= touchAreaPx;
                        hit.right += touchAreaPx;
                        hit.top -= touchAreaPx;
                        hit.bottom += touchAreaPx;
                        if (hit.contains(touchPoint.x, touchPoint.y)) {
                            foundViews.add(child);
                        }
                    }
                }
            }
            if (foundViews.size() == 1) {
                foundView = foundViews.get(0);
            } else if (foundViews.size() > 0) {
                // Several near controls are ranked by straight-line distance from the touch to
                // each control's centre; because the comparison is strict, the earliest control in
                // the list wins a tie.
                double minLength = Double.MAX_VALUE;
                for (View v : foundViews) {
                    Rect hit = new Rect();
                    v.getGlobalVisibleRect(hit);
                    double length = Math.sqrt(Math.pow(Math.abs(hit.centerX() - touchPoint.x), 2) + Math.pow(Math.abs(hit.centerY() - touchPoint.y), 2));
                    if (minLength > length) {
                        minLength = length;
                        foundView = v;
                    }
                }
            }
        }
        return foundView;
    }

    /**
     * Clears the highlight only on a view that is still pressed, and ignores null, so it can be
     * called when no control was found.
     */
    void unPress(View view) {
        if (view != null && view.isPressed()) view.setPressed(false);
    }

    private void showDialogOrPlayStore() {
        // Opens the playlist dialog when the Google Play Music package is installed; otherwise
        // views its Play Store page, and shows a toast if no activity can be started.
        if (ApplicationEnumerator.isPackageInstalled(getActivity(), "com.google.android.music", false)) {
            // Show Dialog
            mWidgetsMusicManager.showPlaylistDialog(getActivity());
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.music");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
