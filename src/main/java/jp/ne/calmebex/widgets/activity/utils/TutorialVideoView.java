/*
 * Frame around one VideoView child that plays a video at a fixed aspect ratio. onFinishInflate
 * finds the child, and the playback methods forward to it and do nothing when no VideoView was
 * found. Measuring sets the frame's height to 17/30 of the video's width, and layout stretches
 * every child to the full frame.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class TutorialVideoView extends FrameLayout {
    static final String TAG = TutorialVideoView.class.getSimpleName();

    VideoView videoView;

    public TutorialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = getChildCount();
        for (int count = 0; count < size; count++) {
            View view = getChildAt(count);
            if (view instanceof VideoView) {
                // Only the first VideoView child is used, so any later ones are never controlled.
                videoView = (VideoView) view;
                break;
            }
        }
    }

    public void stopPlayback() {
        if (videoView != null) {
            // Hiding the view together with stopping clears the last frame from sight; start makes
            // it visible again.
            videoView.setVisibility(View.INVISIBLE);
            videoView.stopPlayback();
        }
    }

    public void start() {
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (videoView != null) {
            videoView.setOnCompletionListener(listener);
        }
    }

    public void setVideoURI(Uri uri) {
        if (videoView != null) {
            videoView.setVideoURI(uri);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (videoView != null) {
            int width = videoView.getMeasuredWidth();
            // Height = width × 17/30, so a width of 600 gives 340 and 1080 gives 612, truncated
            // toward zero.
            int height = (int) (width * (17f / 30f));
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getChildCount();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        for (int count = 0; count < size; count++) {
            View view = getChildAt(count);
            // Every child fills the frame from its top-left corner and ignores the bounds it
            // measured.
            view.layout(0, 0, width, height);
        }
    }
}
