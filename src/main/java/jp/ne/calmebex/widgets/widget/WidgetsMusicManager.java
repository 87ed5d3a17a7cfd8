/*
 * Keeps one shared media player that plays local tracks from Google Play Music playlists, read
 * through that app's content provider, and passes preparation, completion, tick and play/pause
 * events on to registered listeners. getInstance builds a single manager, which loads the playlist
 * list, watches the provider for changes and pauses playback when audio becomes noisy. Navigation
 * reopens a cursor on the current playlist, moves it, then scans for a row with a local music file
 * that MediaPlayer accepts, and may fall back to the same, a neighbouring or a wrapped playlist.
 * The current playlist URI and audio id are static and are shared by the content observer, the
 * navigation methods and the playlist dialog. showPlaylistDialog lists the playlists plus one
 * trailing entry that launches the music app.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.widget.WidgetsMusicContentsHelper.PlaylistInfo;

public class WidgetsMusicManager implements
		WidgetsMediaPlayer.OnCustomMediaPlayerListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	/**
	 * Static and reassigned by each constructor run; used for every provider query and data
	 * source.
	 */
	protected static Context applicationContext;
	/** インスタンス */
	private static WidgetsMusicManager instance;
	/** MediaPlayerインスタンス */
	private static WidgetsMediaPlayer mMediaPlayer;
	/** BroadCastReceiverインスタンス */
	private static BroadcastReceiver receiver;
	/** 再生中のオーディオID */
	private static long mCurrentAudioId = -1;
	/** 再生中のプレイリストURI */
	private static Uri mCurrentPlaylistUri = null;
	
	static final String TAG = WidgetsMusicManager.class.getSimpleName();
	
	/** 音楽プレイヤーのアクセス順種別 */
	public enum MusicPlayerAscType {
		// 降順
		REVERSE,
		// 昇順
		FORWARD
	}

	/** 音楽プレイヤーの機能種別 */
	public enum MusicPlayerEventType {
		// 前に戻す
		PREVIOUS,
		// 次へスキップ
		SKIP,
		// 一番初めの音楽を再生
		FIRST
	}

	public static final String PACKAGE_NAME_GOOGLE_PLAY_MUSIC = "com.google.android.music";

	/**
	 * プレイリストの端に達した場合に前後のプレイリストへ自動で切り替えるか否か
	 */
	static boolean autoChangePlaylist = false;

	// Google Play MusicのコンテンツプロバイダのURI
	static final String URI_PLAYLIST = "content://com.google.android.music.MusicContent/playlists/";
	static final String URI_AUDIO = "content://com.google.android.music.MusicContent/audio";
	static final String URI_MEMBERS = "/members";
	static final String SELECTION_HASLOCAL = "hasLocal=?";
	static final String SELECTION_AUDIO_ID = "audio_id=?";
	public static final String COLUMNNAME_HASLOCAL = "hasLocal";
	static final String COLUMNNAME_ARTIST = "artist";

	/** "content://com.google.android.music.MusicContent" */
	private static final String URI_GOOGLE_MUSIC_CONTENT = "content://com.google.android.music.MusicContent";

	static final String COLUMNNAME_SOURCEID = "SourceId";
	static final String COLUMNNAME_PLAYLISTID = "playlist_id";
	static final String COLUMNNAME_PLAYLISTNAME = "playlist_name";
	public static final String COLUMNNAME_IS_MUSIC = "is_music";

	Handler handler = new Handler();

	/** Prepareが完了時に呼ばれるListenerを保持しておく */
	private ArrayList<OnWidgetsMediaPlayerListener> mediaPlayerlisteners = new ArrayList<OnWidgetsMediaPlayerListener>();
	
	/** プレイリストに変化が発生した場合 */
	private ArrayList<OnContentChangeListener> changeListeners = new ArrayList<OnContentChangeListener>();

	/**
	 * Holds every column that resetMediaPlayer looks up by name. A cursor missing any one of them
	 * yields no playable row.
	 */
	final static String[] projectionForPlaylist = new String[] {
			COLUMNNAME_SOURCEID, // SourceId = The ID of the audio source. If a
									// local source, this is the MediaStore
									// song ID.
			MediaStore.Audio.AudioColumns.TITLE, // title
			MediaStore.Audio.AudioColumns.ARTIST, // artist
			BaseColumns._ID, // _id
			MediaStore.Audio.AudioColumns.DURATION, // duration
			"audio_id", // audio_id
			COLUMNNAME_HASLOCAL, // hasLocal
			COLUMNNAME_IS_MUSIC };

	/**ヘッドホン抜き対応<br>
	 * 
	 * ヘッドホンが抜かれた場合に再生を一時停止する<br>
	 */
	private void listenToBecomingNoisy(Context context) {
		// The receiver is static, so it is registered only on the first call. It pauses through
		// getMediaPlayer(false), so a noisy event never creates a player.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					WidgetsMediaPlayer player = WidgetsMusicManager.this.getMediaPlayer(false);
					// 再生されている場合は再生を一時停止
					if (player != null && player.isPlaying()) {
						player.pause();
					}
				}
			};
			IntentFilter filter = new IntentFilter(
					android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			context.registerReceiver(receiver, filter);
		}
	}

    /**
     * Refreshes the playlist list, then observes the whole Music content tree, including
     * descendants. Any provider change rebuilds the selection and notifies content listeners.
     */
    public WidgetsMusicManager(Context context) {
    	applicationContext = context.getApplicationContext();

    	// ここに入ってきた時には、起動時に１度playlist要素をたたくようにする
		WidgetsMusicContentsHelper.initPlaylistList(applicationContext);
    	
		ContentObserver observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				
				// メソッド頭にもプレイリストリストを初期化するようにする
				WidgetsMusicContentsHelper.initPlaylistList(applicationContext);
				// Re-selects the saved playlist and audio id, so the same track stays loaded after
				// a change. If it can no longer be played, initMediaPlayer clears the player and
				// sends onPrepared(null).
				initMediaPlayer(mCurrentPlaylistUri, mCurrentAudioId);
				
				int length = changeListeners.size();
				for (int i = 0; i < length; i++) {
					// 最新のプレイリストでupdateする
					OnContentChangeListener listener = changeListeners.get(i);
					listener.onChange();
				}
			}
		};
		
		applicationContext.getContentResolver().registerContentObserver(Uri.parse(URI_GOOGLE_MUSIC_CONTENT),
				true, observer);

		// レシーバーは一度だけ登録する
		listenToBecomingNoisy(context);
    }
	
	/**
	 * MediaPlayerを初期化し、指定されたプレイリストの曲を設定する<br>
	 * 
	 * @param playlistUri null可能。nullの場合は先頭のプレイリストが使用される
	 * @param audioId 再生するオーディオID
	 */
	private synchronized void initMediaPlayer(Uri playlistUri, long audioId) {
		// MediaPlayerが初期化されていない場合
		if (mMediaPlayer == null) {
			// The manager registers itself for completion, prepared and tick callbacks so it can
			// relay them to its own listeners.
			mMediaPlayer = new WidgetsMediaPlayer(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnTickListener(this);
		}
		
		Cursor c = null;
		boolean isFindAudio = false;
		
		// playlist指定なしの場合
		if (playlistUri == null) {
			// 先頭のプレイリストを取得する
			List<PlaylistInfo> playlist = WidgetsMusicContentsHelper.getPlaylist();
			
			// With no playlist given, the first playlist in the cached list is used.
			if (playlist != null && playlist.size() > 0) {
				playlistUri = playlist.get(0).uri;
			} else {
				playlistUri = null;
			}
			
			c = WidgetsMusicContentsHelper.findAudioCursor(applicationContext, playlistUri, -1);
			
		} else {
			c = WidgetsMusicContentsHelper.findAudioCursor(applicationContext, playlistUri, audioId);
		}
		
		if (c != null) {
			// The shared URI is replaced only when it differs by string form from the one just
			// opened.
			if (mCurrentPlaylistUri == null
					|| !mCurrentPlaylistUri.toString().equals(playlistUri.toString())) {
				mCurrentPlaylistUri = playlistUri;
			}
			// Tries the cursor's row first, then scans forward; the cursor is closed right after.
			isFindAudio = setMediaPlayer(c, MusicPlayerAscType.FORWARD);
			c.close();
		}
		
		// When nothing is playable, the selection is dropped and the player released.
		// onPrepared(null) then hands each listener a null player, because getMediaPlayer(false)
		// now returns null.
		if (!isFindAudio) {
			mCurrentAudioId = -1;
			mCurrentPlaylistUri = null;
			clearMediaPlayer();
			
			// 再生できる音楽が無いことをリスナーに通知する
			onPrepared(null);
		}
	}
	
	/**
	 * MediaPlayerを取得する<br>
	 * 
	 * @param checkAndInit trueを指定した場合、MediaPlayerが未初期化であれば初期化する
	 * @return 初期化されていない、または初期化できなかった場合はnullを返却する
	 */
	public synchronized WidgetsMediaPlayer getMediaPlayer(boolean checkAndInit) {
		// Initialises only when asked and no player exists. It can still return null, because a
		// failed initialisation clears the player.
		if (mMediaPlayer == null && checkAndInit) {
			// 初期化処理を行う。
			initMediaPlayer(null, -1);
		}

		return mMediaPlayer;
	}
	
	/**
	 * Stops the player if it is playing, releases it and drops the reference, so the next
	 * getMediaPlayer(true) builds a fresh one.
	 */
	private void clearMediaPlayer() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	/**
	 * The context passed on later calls is ignored once the instance exists.
	 */
	public static synchronized WidgetsMusicManager getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetsMusicManager(context);
		}

		return instance;
	}

	/**
	 * onPrepared and onCompletion receive the manager's current player, not the framework's
	 * argument, so they can get null after clearMediaPlayer.
	 */
	public interface OnWidgetsMediaPlayerListener extends
			WidgetsMediaPlayer.OnCustomMediaPlayerListener {
		/**準備完了時に呼ばれるイベント<br>
		 * いったん、音楽再生が無い場合にnullを渡してくるように。*/
		void onPrepared(MediaPlayer mp);
		void onCompletion(MediaPlayer franework_mediaPlayer);
	}

	/**
	 * The duplicate check uses identity; removal goes through ArrayList.remove, which compares
	 * with equals.
	 */
	public void addOnMediaPlayerListener(OnWidgetsMediaPlayerListener listener) {
		int length = mediaPlayerlisteners.size();
		for (int i = 0; i < length; i++) {
			if (mediaPlayerlisteners.get(i) == listener) {
				return;
			}
		}

		mediaPlayerlisteners.add(listener);
	}

	public void removeOnMediaPlayerListener(OnWidgetsMediaPlayerListener listener) {
		mediaPlayerlisteners.remove(listener);
	}
	
    public static interface OnContentChangeListener {
    	/**ContentObserverの内部でも使用されるようにする*/
    	void onChange();
    }
    
    /**
     * Same identity-based duplicate check as the media player listeners.
     */
    public void addOnContentChangeListener(OnContentChangeListener listener) {
		int length = changeListeners.size();
		for (int i = 0; i < length; i++) {
			if (changeListeners.get(i) == listener) {
				return;
			}
		}

		changeListeners.add(listener);
	}
	
	public void removeOncontentChangeListener(OnContentChangeListener listener) {
		changeListeners.remove(listener);
	}
    
    /**
     * Does nothing without a player. The player must be reset to idle before setDataSource, and
     * the source must be set before the synchronous prepare. Exceptions reach the caller.
     */
    synchronized void resetMediaPalyer(Uri audioUri) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(applicationContext, audioUri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		mMediaPlayer.prepare();
		}
    }

	/**
	 * 渡されたUriのリソースが存在しているかチェックする
	 * 
	 * @param context Contextを使う
	 * @param uri リソースロケーションのUri
	 * @return プレイリストとして表示されているものが本当に音楽データがあるかどうか
	 */
    boolean checkMediaResouce(Context context, Uri uri) {
		// Probes with a throwaway player that only sets the data source; the finally block
		// releases it on both outcomes. True means the URI was accepted, not that it will decode.
		MediaPlayer checkMediaPlayer = new MediaPlayer();
    	try {
    		checkMediaPlayer.setDataSource(context, uri);

		} catch (Exception e) {
			return false;

		} finally {
			checkMediaPlayer.release();
		}
		
		// 存在している
		return true;
    }

	/**
	 * プレイヤーを設定する<br>
	 * カーソルの現在位置から指定された方向に、再生可能な曲が見つかるまで探す
	 * 
	 * @param c null可能
	 * @param type
	 * @return Cursorの中からファイル存在するものを抽出できたか否か
	 */
	boolean setMediaPlayer(Cursor c, MusicPlayerAscType type) {
		// The do-while tries the current row before moving, so callers position the cursor first.
		// It stops at the first playable row or at the cursor's end. Example: FORWARD from row A
		// (no local file) fails on A, moves to B, succeeds, and stops on B.
		boolean result = false;

		if (c != null) {
			if (type == MusicPlayerAscType.FORWARD) {
				// 次へ
				do {
					result = resetMediaPlayer(c);
				} while(c.moveToNext() && !result);
			} else {
				// 戻る
				do {
					result = resetMediaPlayer(c);
				} while (c.moveToPrevious() && !result);
			}
		}

		return result;
	}

	/**
	 * リソースからmediaPlayeを設定する
	 * @param c
	 * @return
	 */
	private boolean resetMediaPlayer(Cursor c) {
		boolean isSet = false;

		final int SourceId = c.getColumnIndex(COLUMNNAME_SOURCEID);
		final int audioId = c.getColumnIndex("audio_id");
		final int artist = c.getColumnIndex(COLUMNNAME_ARTIST);
		final int title = c.getColumnIndex("title");
		final int duration = c.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
		final int playlistId = c.getColumnIndex(BaseColumns._ID);
		final int hasLocal = c.getColumnIndex(COLUMNNAME_HASLOCAL);
		final int isMusic = c.getColumnIndex(COLUMNNAME_IS_MUSIC);

		// 必要なカラムが存在しない場合は設定しない
		if (SourceId == -1 || audioId == -1 || artist == -1 || title == -1
				|| duration == -1 || playlistId == -1 || hasLocal == -1 || isMusic == -1) {
			return false;
		}

		try {
			// Only rows flagged as both local and music are tried.
			if (c.getInt(hasLocal) == 1
					&& c.getInt(isMusic) == 1) {

				// オーディオIDからUri取得
				long id = c.getLong(SourceId);
				Uri audioUri = ContentUris.withAppendedId(
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						id);

				// 音楽リソースが存在しているかどうかのチェック
				if (checkMediaResouce(applicationContext, audioUri)) {
					resetMediaPalyer(audioUri);
					
					// The current audio id changes only after prepare succeeds. Any exception is
					// swallowed and reported as false.
					mCurrentAudioId = c.getLong(audioId);
					isSet = true;
				}
			}
		} catch (Exception e) {
			// 設定できなかった場合はfalseを返す
		}

		return isSet;
	}

	/**
	 * 音楽プレイヤーのパラメータ設定
	 * 
	 * @param type
	 * @return 曲を設定できたか否か
	 */
	public synchronized boolean setMediaPlayer(MusicPlayerEventType type) {
		boolean result = false;

		// Opens the current playlist's cursor for the current audio id, then moves it one step
		// according to the event.
		Cursor currentPlaylistAudioCursor = WidgetsMusicContentsHelper.findAudioCursor(applicationContext, mCurrentPlaylistUri, mCurrentAudioId);
		// PREVIOUS scans backward, so unplayable rows are skipped toward the start; SKIP and FIRST
		// scan forward.
		MusicPlayerAscType ascType = MusicPlayerAscType.FORWARD;
		if (type == MusicPlayerEventType.PREVIOUS) {
			ascType = MusicPlayerAscType.REVERSE;
		}

		if (currentPlaylistAudioCursor != null) {
			switch (type) {
			case PREVIOUS:
				// 前へ
				result = currentPlaylistAudioCursor.moveToPrevious();
				break;
			case SKIP:
				// 次へ
				result = currentPlaylistAudioCursor.moveToNext();
				break;
			case FIRST:
				result = currentPlaylistAudioCursor.moveToFirst();
				break;
			default:
				break;
			}

			if (result) {
				final int audioId = currentPlaylistAudioCursor.getColumnIndex("audio_id");
				if (audioId != -1) {
					try {
						// Set before the scan; resetMediaPlayer overwrites it with the row that
						// actually plays.
						mCurrentAudioId = currentPlaylistAudioCursor.getLong(audioId);
						result = setMediaPlayer(currentPlaylistAudioCursor, ascType);
					} catch (Exception e) {
					}
				}
			}

			currentPlaylistAudioCursor.close();
		}

		/*
		 * mCurrentAudioIdの前後の曲を取得できなかった場合は、データ自体がない場合もあるが 前後のプレイリストも含めて検索する
		 */
		if (!result) {
			// 一致するプレイリストと同じところを探
			List<PlaylistInfo> playlist = WidgetsMusicContentsHelper.getPlaylist();

			// Reached when the move or the scan failed, such as at either end of the playlist.
			if (playlist != null && playlist.size() != 0) {
				// 現在のプレイリストと同じの
				Uri currentPlaylistUri = mCurrentPlaylistUri;
				// どこに入っているか
				int playlistPosition = 0;

				// The index stays at size when the current URI is null or unmatched. Example: 3
				// playlists and no match gives 3.
				for (PlaylistInfo pl : playlist) {
					if (currentPlaylistUri != null && pl.uri.toString().equals(currentPlaylistUri.toString())) {
						break;
					}
					playlistPosition++;
				}

				// Only PREVIOUS and SKIP step, and only with several playlists and the flag on.
				// Example: index 0 with PREVIOUS becomes -1.
				if (playlist.size() > 1 && autoChangePlaylist) {
					switch (type) {
					case PREVIOUS:
						playlistPosition--;
						break;
					case SKIP:
						playlistPosition++;
						break;
					default:
						break;
					}
				}

				Uri replacePlaylist = null;

				// Out-of-range indexes wrap: -1 selects the last playlist, and size selects
				// playlist 0.
				if (playlistPosition >= 0 && playlist.size() > playlistPosition) {
					replacePlaylist = playlist.get(playlistPosition).uri;

				} else if (playlistPosition < 0) {
					replacePlaylist = playlist.get(playlist.size() - 1).uri;

				} else if (playlist.size() <= playlistPosition) {
					replacePlaylist = playlist.get(0).uri;
				}
					
				currentPlaylistAudioCursor = WidgetsMusicContentsHelper.findCursorByPlaylistUri(applicationContext, replacePlaylist);
				if (currentPlaylistAudioCursor != null) {
					// 1つ前のプレイリストに飛ぶ場合
					// 最後の要素を取得する
					switch (type) {
					case PREVIOUS:
						
						// A previous playlist starts from its last row and a next one from its
						// first. FIRST hits default and leaves result false here.
						result = currentPlaylistAudioCursor.moveToLast();
						break;
					case SKIP:
						result = currentPlaylistAudioCursor.moveToFirst();
						break;
					default:
						break;
					}

					if (result) {
						final int audioId = currentPlaylistAudioCursor.getColumnIndex("audio_id");
						if (audioId != -1) {
							// Cleared so that an exception below returns false.
							result = false;
							try {
								mCurrentAudioId = currentPlaylistAudioCursor.getLong(audioId);
								// The playlist URI switches before the scan and stays switched if
								// no row plays.
								mCurrentPlaylistUri = replacePlaylist;
								result = setMediaPlayer(currentPlaylistAudioCursor, ascType);
							} catch (Exception e) {
							}
						}
					}

					currentPlaylistAudioCursor.close();

				} else {
					LogController.e(TAG, "no music");
					result = false;
				}
			} else {
				LogController.e(TAG, "no playlist");
			}
		}

		return result;
	}

	/**
	 * 再生が終了した時に呼ばれる<br>
	 * 次の曲を設定してリスナーに通知する
	 */
	public void onCompletion(MediaPlayer mp) {
		// Stops, then advances with SKIP. Listeners hear completion only after the next track is
		// prepared; playback is not restarted here.
		mp.stop();

		setMediaPlayer(MusicPlayerEventType.SKIP);

		int length = mediaPlayerlisteners.size();
		for (int i = 0; i < length; i++) {
			OnWidgetsMediaPlayerListener listener = mediaPlayerlisteners.get(i);
			listener.onCompletion(getMediaPlayer(false));
		}
	}

	/**
	 * Ignores its argument and relays the shared player, which is null when nothing is playable.
	 */
	public void onPrepared(MediaPlayer mp) {
		int length = mediaPlayerlisteners.size();
		for (int i = 0; i < length; i++) {
			OnWidgetsMediaPlayerListener listener = mediaPlayerlisteners.get(i);
			listener.onPrepared(getMediaPlayer(false));
		}
	}

	/**
	 * Relays ticks from the wrapped player unchanged.
	 */
	@Override
	public void onTick(WidgetsMediaPlayer mp) {
		int length = mediaPlayerlisteners.size();
		for (int i = 0; i < length; i++) {
			OnWidgetsMediaPlayerListener listener = mediaPlayerlisteners
					.get(i);
			listener.onTick(mp);
		}
	}

	/**
	 * Relays play/pause state changes to every listener.
	 */
	@Override
	public void onPlayPause(boolean isPlaying) {
		int length = mediaPlayerlisteners.size();
		for (int i = 0; i < length; i++) {
			OnWidgetsMediaPlayerListener listener = mediaPlayerlisteners.get(i);
			listener.onPlayPause(isPlaying);
		}
	}
	
	/**
	 * Refreshes the playlist list on each call and builds a list dialog with a custom title.
	 * Choosing a playlist reloads from its start and resumes playback if it was playing.
	 */
	public CustomAlertDialog showPlaylistDialog(final Context context) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
		
		// 毎回初期化を行う（ContentObserverより限定的になるのでイベント走っていなくても新しくする)
		WidgetsMusicContentsHelper.initPlaylistList(context.getApplicationContext());
    	ListView listView = CustomAlertDialog.Builder.createListView(context);
    	// Captured before any switch, because reloading the track leaves the player prepared but
    	// not playing.
    	final boolean isPlaying = mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    	
    	final PlaylistAdapter adapter = new PlaylistAdapter(context, LayoutInflater.from(context));
    	listView.setAdapter(adapter);
    	View customTitle = createCustomTitle(context);
    	
    	// カスタムタイトルを表示させる
		builder.setCustomTitle(customTitle);
    	builder.setView(listView);
    	
    	final CustomAlertDialog dialog = builder.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(final AdapterView<?> parent, View view, int position,
    				long id) {
    			PlaylistAdapter adapter = (PlaylistAdapter) parent.getAdapter();
    			// The trailing row launches Google Play Music; a null launch intent does nothing.
    			if (adapter.isPlaylistEditItem(position)) {
    				try {
                        Intent i = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_GOOGLE_PLAY_MUSIC);
                        if (i != null) {
                                context.startActivity(i);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.activity_launch_failed), Toast.LENGTH_LONG).show();
                    }
    				
    			} else {
    				PlaylistInfo p = (PlaylistInfo) adapter.getItem(position);
    				// Writes the shared selection directly; -1 leaves no track chosen before the
    				// reload.
    				WidgetsMusicManager.mCurrentPlaylistUri = p.uri;
    				WidgetsMusicManager.mCurrentAudioId = -1;
    				
    				// つづいて、再生させるためにmusicPlayerを取得する。なければ初期化される
    				WidgetsMediaPlayer m = getMediaPlayer(false);
    				if (m == null) {
    					initMediaPlayer(mCurrentPlaylistUri, mCurrentAudioId);
    				} else {
    					// With a player present, the playlist is reloaded from its first row. A
    					// failure releases the player and notifies listeners with null.
    					boolean setSuccess = setMediaPlayer(MusicPlayerEventType.FIRST);
    					if (!setSuccess) {
    						// 再生できる音楽が無いことをリスナーに通知する
    						clearMediaPlayer();
    						onPrepared(null);
    					}
    				}

    				// Resumes only if playback was running when the dialog opened.
    				if (isPlaying) {
    					WidgetsMediaPlayer player = getMediaPlayer(false);
    					if (player != null) {
    						player.start();
    					}
    				}
    			}
    			
    			// Dismissed in both branches; dismissal triggers adapter.destroy.
    			dialog.dismiss();
    		}
    	});
    	
    	// dialogが消されたらListenerを削除する
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Unregisters the adapter from content changes so it stops receiving refreshes
				// once the dialog is gone.
				adapter.destroy();
			}
		});

    	// ダイアログを表示する
    	dialog.show();
		
		return dialog;
	}

	/**
	 * Hides the icon when the music app is not installed.
	 */
	private static View createCustomTitle(final Context context) {
		// titleを作成
		View customTitle = View.inflate(context, R.layout.dialog_musicplayer_playlist_title, null);
		
		ImageView icon = (ImageView) customTitle.findViewById(R.id.icon);
		TextView text = (TextView) customTitle.findViewById(R.id.title);
		text.setText(context.getString(R.string.choose_playlist));
		
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(PACKAGE_NAME_GOOGLE_PLAY_MUSIC, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (applicationInfo != null) {
			final Drawable appIcon = applicationInfo.loadIcon(context.getPackageManager());
			icon.setImageDrawable(appIcon);
		} else {
			icon.setVisibility(View.GONE);
		}
		return customTitle;
	}
	
	/**
	 * Shows the cached playlists followed by text.length extra rows. It registers for content
	 * changes on construction, so destroy must be called to unregister it.
	 */
	class PlaylistAdapter extends BaseAdapter implements OnContentChangeListener{
		
		LayoutInflater inflater;
		int[] text = null;
		
		public PlaylistAdapter(Context context, LayoutInflater inflater) {
			this.inflater = inflater;
			addOnContentChangeListener(this);
			text = new int[]{R.string.adddesign_installed};
		}
		
		public void destroy() {
			removeOncontentChangeListener(this);
		}
		
		@Override
		public int getCount() {
			// Example: 3 playlists give 4 rows, and row 3 is the edit entry.
			return WidgetsMusicContentsHelper.getPlaylist().size() + text.length;
		}
		
		@Override
		public Object getItem(int position) {
			List<PlaylistInfo> playlist = WidgetsMusicContentsHelper.getPlaylist();
			// Rows past the playlists return null.
			return  playlist.size() > position ? playlist.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Context context = parent.getContext();
			
			Holder holder;
			if (view == null) {
				view = inflater.inflate(
						R.layout.application_simple_selector_item, null);
				
				holder = new Holder();
				holder.name = (TextView) view.findViewById(R.id.name);
				
				view.setTag(holder);
				
			} else {
				holder = (Holder) view.getTag();
			}
			
			// The view is reused through the holder, so each row's label is set here on every
			// call.
			PlaylistInfo pl = (PlaylistInfo) getItem(position);
			if (pl != null) {
				holder.name.setText(pl.name);
				
			} else if (isPlaylistEditItem(position)) {
				holder.name.setText(context.getString(R.string.edit_playlist));
			}
			
			return view;
		}
		
		class Holder {
			TextView name;
		}

		/**
		 * True for any position at or past the playlist count. Example: size 3 and position 3 give
		 * 3 < 4, which is true.
		 */
		public boolean isPlaylistEditItem(int position) {
			List<PlaylistInfo> playlist = WidgetsMusicContentsHelper.getPlaylist();
			int size = playlist.size();
			return size < position + 1;
		}

		@Override
		public void onChange() {
			// Redraws with the latest cached playlist list after a provider change.
			notifyDataSetChanged();
		}
	}

}
