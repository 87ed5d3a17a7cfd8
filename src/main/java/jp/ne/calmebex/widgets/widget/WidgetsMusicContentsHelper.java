/*
 * Builds and queries playlist lists from a music content provider reached through fixed content
 * URIs. initPlaylistList refills the static playList with an all-audio entry, added only when its
 * probe query returns a cursor, followed by one entry per user playlist, each pointing at that
 * playlist's members URI. findCursorByPlaylistUri runs a query with the column projection from
 * WidgetsMusicManager, and findAudioCursor uses it to place a cursor on a given audio id. Query
 * failures are logged and become null or empty results instead of exceptions.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.LogController;

/*package*/ class WidgetsMusicContentsHelper {

	/*package*/ static class PlaylistInfo {
		/** Playlist uri. */
		/*package*/ final Uri uri;
		/** Playlist name. */
		/*package*/ final String name;

		public PlaylistInfo(Uri uri, String name) {
			this.uri = uri;
			this.name = name;
		}
	}

	/** Playlists. */
	static ArrayList<PlaylistInfo> playList = new ArrayList<WidgetsMusicContentsHelper.PlaylistInfo>();

	/**
	 * @param context .
	 */
	public static void initPlaylistList(Context context) {
		// Cleared first so repeated calls do not duplicate entries.
		playList.clear();
		final PlaylistInfo ap = getAutoPlaylist(context);
		if(ap != null) {
			playList.add(getAutoPlaylist(context));
		}
		playList.addAll(getUserPlaylist(context));
	}

	/**
	 * @return playList .
	 */
	public static synchronized ArrayList<PlaylistInfo> getPlaylist() {
		return playList;
	}

	/**
	 * @param context .
	 * @return AUTO PLAYLIST
	 */
	static PlaylistInfo getAutoPlaylist(Context context) {
		PlaylistInfo curs = null;
		Cursor cursor = null;
		try {
			// The query only checks that the provider answers; the cursor is closed without
			// reading rows.
			cursor = findCursorByPlaylistUri(context, Uri
					.parse("content://com.google.android.music.MusicContent/audio"));
			if (cursor == null) {
				return null;
			}

		} catch (final Exception e) {
			LogController.e(WidgetsMusicManager.TAG, "query : " + e.getMessage());
			return null;
		}
		cursor.close();
		curs = new PlaylistInfo(
				Uri.parse("content://com.google.android.music.MusicContent/audio"),
				context.getString(R.string.auto_playlists)
				);
		return curs;
	}

	/**
	 * @param context .
	 * @return Playlist info.
	 */
	static List<PlaylistInfo> getUserPlaylist(Context context) {
		final List<PlaylistInfo> pl = new ArrayList<PlaylistInfo>();
		final String[] projectionPlaylist = new String[] {
				"playlist_id", "playlist_name"
		};

		Cursor cursor = null;
		final ContentResolver cr = context.getContentResolver();

		try {
			cursor = cr.query(Uri.parse("content://com.google.android.music.MusicContent/playlists/")
					, projectionPlaylist, null, null, null);
			if(cursor == null) {
				return pl;
			}

		} catch (final Exception e) {
			LogController.e(WidgetsMusicManager.TAG, "query : " + e.getMessage());
			return pl;
		}

		if (cursor.moveToFirst()) {
			final int IdIdx = cursor.getColumnIndex(projectionPlaylist[0]);
			final int nameIdx = cursor.getColumnIndex(projectionPlaylist[1]);
			// Returns an empty list when the provider lacks either column.
			if(IdIdx == -1 || nameIdx == -1) {
				cursor.close();
				return pl;
			}
			do {
				// Each playlist id maps to its members URI, e.g. id 7 gives playlists/7/members.
				PlaylistInfo info = new PlaylistInfo(
						Uri.parse("content://com.google.android.music.MusicContent/playlists/"
								+ cursor.getLong(IdIdx) + "/members"),
								cursor.getString(nameIdx)
						);
				pl.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return pl;
	}

	/**
	 * @param context .
	 * @param playlistUri .
	 * @return cursor of the playlist, or null.
	 */
	public static Cursor findCursorByPlaylistUri(Context context,
			Uri playlistUri) {
		final ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;

		// A null URI skips the query and yields null.
		if (playlistUri != null) {
			final String[] columns = WidgetsMusicManager.projectionForPlaylist;

			try {
				cursor = cr.query(playlistUri, columns, null, null,	null);
			} catch (final Exception e) {
				LogController.e(WidgetsMusicManager.TAG, "query : " + e.getMessage());
			}
		}
		return cursor;
	}

	/**
	 * Moves the cursor to the row of the given audio id.
	 *
	 * @param context .
	 * @param playlistUri .
	 * @param audioId audio id to look for, -1 to stay at the first row.
	 * @return cursor of the playlist, or null.
	 * @throws IllegalStateException .
	 */
	/*package*/ static Cursor findAudioCursor(Context context, Uri playlistUri,
			long audioId) throws IllegalStateException {

		final Cursor cursor = findCursorByPlaylistUri(context, playlistUri);
		if (cursor != null) {
			LogController.d(WidgetsMusicManager.TAG, "cursor count:" + cursor.getCount());
			// An empty cursor is returned unmoved, so callers must check its position.
			if (cursor.moveToFirst()) {
				final int audioIdIdx = cursor.getColumnIndex("audio_id");
				// With audioId -1 or no audio_id column the cursor stays on the first row.
				if(audioIdIdx != -1 && audioId != -1) {
					// Advances until the row's audio_id matches; if none does, the cursor ends
					// past the last row, e.g. ids 3, 5, 9 searched for 4 leave it after 9.
					while (audioId != cursor.getLong(audioIdIdx) && cursor.moveToNext()) {
					}
				}
			}
		}

		return cursor;
	}
}
