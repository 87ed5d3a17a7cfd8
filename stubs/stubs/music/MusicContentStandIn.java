/*
 * Stand-in for the music app's content provider (authority com.google.android.music.MusicContent),
 * for the start example and the tests only: the app's manifest does not declare it, they register
 * it. It answers the URIs and columns that the app's music player widget reads
 * (widget/WidgetsMusicManager, widget/WidgetsMusicContentsHelper):
 *
 *   content://com.google.android.music.MusicContent/audio                  every track
 *   content://com.google.android.music.MusicContent/playlists/             playlist_id, playlist_name
 *   content://com.google.android.music.MusicContent/playlists/<id>/members  the playlist's tracks
 *
 * Track rows carry SourceId, title, artist, _id, duration, audio_id, hasLocal and is_music, with
 * the requested projection (all of them when it is null). The app plays a track from
 * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + SourceId (Track.audioUri()); whoever runs the
 * app without a real media player (Robolectric) registers those URIs with its media shadows.
 * The data is fixed: it never changes, so no change is ever notified.
 */
package stubs.music;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MusicContentStandIn extends ContentProvider {

	public static final String AUTHORITY = "com.google.android.music.MusicContent";

	/** One track of the stand-in library. */
	public static final class Track {
		/** The music app's audio id (audio_id, and _id in the audio table). */
		public final long audioId;
		/** The MediaStore id the app plays (SourceId). */
		public final long sourceId;
		public final String title;
		public final String artist;
		/** Milliseconds. */
		public final long duration;

		Track(long audioId, long sourceId, String title, String artist, long duration) {
			this.audioId = audioId;
			this.sourceId = sourceId;
			this.title = title;
			this.artist = artist;
			this.duration = duration;
		}

		/** What the app hands to MediaPlayer.setDataSource for this track. */
		public Uri audioUri() {
			return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sourceId);
		}
	}

	/** One playlist: its id, name and tracks in order. */
	public static final class Playlist {
		public final long id;
		public final String name;
		public final List<Track> tracks;

		Playlist(long id, String name, Track... tracks) {
			this.id = id;
			this.name = name;
			this.tracks = Collections.unmodifiableList(Arrays.asList(tracks));
		}
	}

	public static final List<Track> TRACKS;
	public static final List<Playlist> PLAYLISTS;

	static {
		Track t1 = new Track(1, 101, "First Light", "Stand-in Trio", 5000);
		Track t2 = new Track(2, 102, "Second Wind", "Stand-in Trio", 6000);
		Track t3 = new Track(3, 103, "Third Rail", "Loopback Band", 7000);
		Track t4 = new Track(4, 104, "Fourth Wall", "Loopback Band", 8000);
		TRACKS = Collections.unmodifiableList(Arrays.asList(t1, t2, t3, t4));
		PLAYLISTS = Collections.unmodifiableList(Arrays.asList(
				new Playlist(11, "Morning", t1, t2, t3),
				new Playlist(12, "Evening", t4, t2)));
	}

	static final String[] TRACK_COLUMNS = new String[] {
			"SourceId", "title", "artist", "_id", "duration", "audio_id", "hasLocal", "is_music" };
	static final String[] PLAYLIST_COLUMNS = new String[] { "playlist_id", "playlist_name" };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 1 && segments.get(0).equals("audio")) {
			MatrixCursor cursor = new MatrixCursor(columns(projection, TRACK_COLUMNS));
			for (Track track : TRACKS) {
				addTrack(cursor, track, track.audioId);
			}
			return cursor;
		}
		if (segments.size() == 1 && segments.get(0).equals("playlists")) {
			String[] columns = columns(projection, PLAYLIST_COLUMNS);
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Playlist playlist : PLAYLISTS) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					if (columns[i].equals("playlist_id")) {
						row[i] = playlist.id;
					} else if (columns[i].equals("playlist_name")) {
						row[i] = playlist.name;
					}
				}
				cursor.addRow(row);
			}
			return cursor;
		}
		if (segments.size() == 3 && segments.get(0).equals("playlists") && segments.get(2).equals("members")) {
			Playlist playlist = findPlaylist(segments.get(1));
			if (playlist == null) {
				return null;
			}
			MatrixCursor cursor = new MatrixCursor(columns(projection, TRACK_COLUMNS));
			long memberId = 1;
			for (Track track : playlist.tracks) {
				// In a playlist, _id is the member row, audio_id the track.
				addTrack(cursor, track, memberId++);
			}
			return cursor;
		}
		return null;
	}

	private static Playlist findPlaylist(String id) {
		for (Playlist playlist : PLAYLISTS) {
			if (String.valueOf(playlist.id).equals(id)) {
				return playlist;
			}
		}
		return null;
	}

	private static String[] columns(String[] projection, String[] all) {
		return projection != null ? projection : all;
	}

	private static void addTrack(MatrixCursor cursor, Track track, long rowId) {
		String[] columns = cursor.getColumnNames();
		Object[] row = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			String c = columns[i];
			if (c.equals("SourceId")) {
				row[i] = track.sourceId;
			} else if (c.equals("title")) {
				row[i] = track.title;
			} else if (c.equals("artist")) {
				row[i] = track.artist;
			} else if (c.equals("_id")) {
				row[i] = rowId;
			} else if (c.equals("duration")) {
				row[i] = track.duration;
			} else if (c.equals("audio_id")) {
				row[i] = track.audioId;
			} else if (c.equals("hasLocal")) {
				row[i] = 1;
			} else if (c.equals("is_music")) {
				row[i] = 1;
			}
		}
		cursor.addRow(row);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The library is read-only. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
