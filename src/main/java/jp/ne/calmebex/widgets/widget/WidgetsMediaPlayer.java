/*
 * Wraps the platform MediaPlayer so that illegal-state errors from stop, pause, start, seekTo,
 * prepare, reset and the getters are swallowed, and drives a once-per-second tick to a listener
 * while playing. One static LoopHandler is shared by every instance and holds a weak reference to
 * the most recently constructed player, so only that player receives ticks and play/pause reports.
 * start and stop go through the handler, which reports play or pause to the listener and then
 * begins or ends the repeating tick. baseTime is the elapsed-realtime moment that matches playback
 * position zero.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class WidgetsMediaPlayer extends MediaPlayer {

	/** Log tag. */
	@SuppressWarnings("unused")
	private static final String TAG = WidgetsMediaPlayer.class.getSimpleName();
	/** Handler. */
	private static LoopHandler loopHandler = null;
	/** Time of base. */
	private long baseTime = 0;
	/** Tick message. */
	private static final int TICK_WHAT = 2;

	public interface OnCustomMediaPlayerListener {

		/**
		 * Internal Tick
		 * @param mediaPlayer custommediaplayer
		 */
		public void onTick(WidgetsMediaPlayer mediaPlayer);

		/**
		 * Play or pause
		 * @param isPlaying true is play, false is pause.
		 */
		public void onPlayPause(boolean isPlaying);
	}

	OnCustomMediaPlayerListener listener;

	public WidgetsMediaPlayer(OnCustomMediaPlayerListener listener) {
		super();
		this.listener = listener;
		if(loopHandler == null) {
			loopHandler = new LoopHandler(this);
		} else {
			loopHandler.setWeakReference(this);
		}
		// Nothing has played yet, so position zero is now.
		setBaseTime(SystemClock.elapsedRealtime());
	}

	/**
	 * Stop player and reset the base time.
	 */
	@Override
	public void stop() {
		// The tick is stopped on both paths so the listener hears about the stop even when the
		// underlying stop throws.
		try {
			super.stop();
			setBaseTime(SystemClock.elapsedRealtime());
			loopHandler.stop();
		} catch (IllegalStateException e) {
			loopHandler.stop();
		}
	}

	/**
	 * Pause player and stop ticking.
	 */
	@Override
	public void pause() {
		try {
			super.pause();
			loopHandler.stop();
		} catch (IllegalStateException e) {
			loopHandler.stop();
		}
	}

	/**
	 * Start player at current position.
	 */
	@Override
	public void start() {

		try {
			super.start();
			// Subtracting the position keeps baseTime right when resuming mid-track, e.g. at 50000
			// ms with position 12000, baseTime becomes 38000.
			setBaseTime(SystemClock.elapsedRealtime()-getCurrentPosition());
			// Reports the playing state and runs the first tick at once; the tick then reschedules
			// itself every second.
			loopHandler.start();
		} catch (IllegalStateException e) {
			loopHandler.stop();
		}
	}

	/**
	 * Set position.
	 */
	@Override
	public void seekTo(int msec) {

		try {
			super.seekTo(msec);
			// Rebases baseTime on the position reported after the seek.
			setBaseTime(SystemClock.elapsedRealtime()-getCurrentPosition());
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Prepare player.
	 */
	@Override
	public void prepare() throws IOException {
		try {
			super.prepare();
			setBaseTime(SystemClock.elapsedRealtime());
			// Only halts ticking when not playing; stopping also sends a pause notification to the
			// listener.
			if(isPlaying() == false) {
				if(loopHandler!=null) {
					loopHandler.stop();
				}
			}

		} catch (IllegalStateException e) {
		}
	}

	/**
	 * @return If player is playing or not.
	 */
	@Override
	public boolean isPlaying() {
		// Returns false instead of throwing when the player state makes the query illegal.
		boolean b = false;
		try {
			b =  super.isPlaying();
		} catch (IllegalStateException e) {
		}
		return b;
	}

	/**
	 * @return base time setting.
	 */
	public long getBaseTime() {
		return baseTime;
	}

	/**
	 * Base time setting.
	 *
	 * @param baseTime base time.
	 */
	public void setBaseTime(long baseTime) {
		this.baseTime = baseTime;
	}

	/**
	 * Set Uri.
	 * 
	 */
	@Override
	public void setDataSource(Context context, Uri uri) throws IOException,IllegalArgumentException, SecurityException, IllegalStateException {
		super.setDataSource(context, uri);
		// Remembered for getAudioUri; only this setDataSource overload records it.
		mAudioUri = uri;
	}

	/**
	 * Duration.
	 */
	@Override
	public int getDuration() {
		// Stays 0 when the player state makes the query illegal.
		int duration = 0;
		try {
			duration = super.getDuration();
		} catch (IllegalStateException e) {
		}
		return duration;
	}

	/**
	 * Current position.
	 */
	@Override
	public int getCurrentPosition() {
		int position = 0;
		try {
			position = super.getCurrentPosition();
		} catch (IllegalStateException e) {
		}
		return position;
	}

	/**
	 * Tick setting.
	 * @param listener listener setting.
	 */
	public void setOnTickListener(OnCustomMediaPlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void reset() {
		try {
			super.reset();
		} catch (IllegalStateException e) {
		}
	}

	/**Tick.*/
	void dispatchMediaPlayerTick() {
		listener.onTick(this);
	}

	void dispatchMediaPlayerPlayPause() {
		// Reads isPlaying at dispatch time, so it reports true after start and false after pause
		// or stop.
		listener.onPlayPause(this.isPlaying());
	}

	/**
	 * Uses the no-argument Handler constructor, so ticks run on the looper of the thread that
	 * built the first player.
	 */
	static class LoopHandler extends Handler {
		private WeakReference<WidgetsMediaPlayer> ref;
		/**
		 * Static, so it gates ticking for the handler whichever player set it.
		 */
		private static boolean isUpdate;

		/**
		 * コンストラクタ
		 * @param wmp media player
		 */
		public LoopHandler(WidgetsMediaPlayer wmp) {
			setWeakReference(wmp);
		}

		public void setWeakReference(WidgetsMediaPlayer wmp) {
			if(this.ref != null) {
				this.ref = null;
			}
			this.ref = new WeakReference<WidgetsMediaPlayer>(wmp);
		}

		/**
		 * 処理を開始する.
		 */
		public void start() {
			isUpdate = true;
			WidgetsMediaPlayer wmp = ref.get();
			if(wmp!=null) {
				wmp.dispatchMediaPlayerPlayPause();
			}
			// Calls handleMessage directly, so the first tick runs synchronously on the caller's
			// thread.
			this.handleMessage(new Message());
		}

		/**
		 * 処理を停止する.
		 */
		public void stop() {
			isUpdate =false;
			WidgetsMediaPlayer wmp = ref.get();
			if(wmp!=null) {
				wmp.dispatchMediaPlayerPlayPause();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Removing any pending tick first keeps a second start from creating two tick chains.
			this.removeMessages(TICK_WHAT);
			if(isUpdate) {
				WidgetsMediaPlayer wmp = ref.get();
				if(wmp!=null) {
					wmp.dispatchMediaPlayerTick();
					// The chain ends once isUpdate is cleared or the player has been collected.
					this.sendMessageDelayed(this.obtainMessage(TICK_WHAT), 1*1000);
				}
			}
		}
	}

	private Uri mAudioUri= null;
	public Uri getAudioUri() {
		return mAudioUri;
	}
}
