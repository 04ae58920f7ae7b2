/*
 * Checks Home's recordings page: the list, playback through MusicPlayerService, the playlist
 * provider, and the rename, delete, share, ringtone and MP3 encode items of the action mode. Each
 * test starts from a flushed database holding two WAV recordings. Older is stored before Home
 * starts and Newer after it, with a change notice so the list reloads. Intents the page starts are
 * found with HomeTest.started and delivered by hand to a service built for them, because
 * Robolectric only records started services. Playback checks use HomeTest.waitFor, since the
 * player's results reach the list over time.
 */
package obretra.voice.activities;

import static org.junit.Assert.*;
import static obretra.voice.activities.HomeTest.started;
import static obretra.voice.activities.HomeTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.manager.controllers.PlaylistController;
import app.manager.init.Register;
import app.manager.player.MusicPlayerService;
import app.manager.player.Play;
import app.manager.player.PlayerFile;
import obretra.voice.R;
import obretra.voice.fragments.RecordingsFragment;
import obretra.voice.adapters.ViewPagerAdapter;
import obretra.voice.controllers.RecordingController;
import obretra.voice.data.AppManagerContentProvider;
import obretra.voice.data.DBOpenHelper;
import obretra.voice.data.Recordings;
import obretra.voice.recorder.Recording;
import obretra.voice.services.RecorderService;
import obretra.voice.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
	private Application app;
	private File older, newer;
	private Home home;
	private RecordingsFragment list;

	@Before
	public void startWithTwoRecordings() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Android creates the providers when the process starts, Robolectric only on first use; the
		// playlist provider names its authority to the library when it is created.
		Robolectric.setupContentProvider(AppManagerContentProvider.class, AppManagerContentProvider.AUTHORITY);
		// Emptying the shared database leaves the rows stored here as the only ones.
		DBOpenHelper.getInstance(app).flushDB();
		older = store("Older", 1000L);
		home = HomeTest.startHome();
		list = (RecordingsFragment) ((ViewPagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(1);
		// Stored while Home is open, as a save is: the list reloads before a row is ticked.
		newer = store("Newer", 2000L);
		// The change notice and the idle make the list reload, so it holds both rows.
		app.getContentResolver().notifyChange(Recordings.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A 0.1 s 44.1 kHz mono WAV file with its row in the recordings provider. */
	private File store(String title, long timestamp) throws Exception {
		return store(title, timestamp, null);
	}

	private File store(String title, long timestamp, String media) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "VoiceRecorder");
		dir.mkdirs();
		File file = new File(dir, title + ".wav");
		// 8820 bytes are 4410 16-bit samples: 0.1 s at 44100 Hz mono.
		byte[] pcm = new byte[8820];
		// Only the high byte of each sample is set, giving a sine whose high byte peaks at 40.
		for (int i = 0; i < pcm.length; i += 2) pcm[i + 1] = (byte) (40 * Math.sin(i / 20.0));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The header takes a data length of 8820, a RIFF size of 8820 + 36, 44100 Hz, 1
			// channel and 88200 bytes a second (44100 * 2).
			AppUtils.writeWaveHeader(out, pcm.length, pcm.length + 36, 44100, 1, 88200);
			out.write(pcm);
		}
		ContentValues v = new ContentValues();
		v.put(Recordings.COL_TITLE, title);
		v.put(Recordings.COL_PATH, file.getPath());
		// The size column holds the 8820 sample bytes, which the list shows as 8KB.
		v.put(Recordings.COL_SIZE, pcm.length);
		v.put(Recordings.COL_LENGTH, "00:00");
		v.put(Recordings.COL_FORMAT, Recording.Format.WAV);
		v.put(Recordings.COL_TIMESTAMP, timestamp);
		// media is null for plain rows, and in the share test it is a media store uri.
		v.put(Recordings.COL_URI, media);
		app.getContentResolver().insert(Recordings.CONTENT_URI, v);
		// The shadow player needs media info for this path. The 5000 ms duration becomes the seek
		// bar's maximum, and the 0 preparation delay lets prepare finish at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		return file;
	}

	private View row(int position) {
		// getChildAt counts only the rows on screen, which here are all of the rows.
		return list.getListView().getChildAt(position);
	}

	/** Checks a row, then taps the action mode's menu item. */
	private void checkAndTap(int position, int item) throws Exception {
		// Ticking the row's check box starts the action mode that tap reads.
		row(position).findViewById(R.id.cb_play).performClick();
		tap(item);
	}

	private void tap(int item) throws Exception {
		// actionMode is declared on RecordingsActivity, which Home extends, and is private, so it
		// is read by reflection.
		Field f = RecordingsActivity.class.getDeclaredField("actionMode");
		f.setAccessible(true);
		ActionMode mode = (ActionMode) f.get(home);
		// Exactly one row must be ticked: the title counts ticked rows over all rows.
		assertEquals("1/" + list.getListAdapter().getCount(), mode.getTitle().toString());
		// Runs the item as if it had been picked from the menu, then idles so its main-thread work
		// finishes.
		mode.getMenu().performIdentifierAction(item, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void toRecorderService(Intent intent) {
		assertNotNull(intent);
		// A fresh RecorderService is built with the intent and run once. assertNotNull comes
		// first, so a missing intent fails clearly.
		Robolectric.buildService(RecorderService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void listShowsStoredRecordingsNewestFirst() {
		ListView rows = list.getListView();
		assertEquals(2, rows.getCount());
		// Newer, with the larger timestamp, comes first.
		assertEquals("Newer", ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Older", ((TextView) row(1).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("8KB", ((TextView) row(1).findViewById(R.id.tv_size)).getText().toString());
		assertEquals(View.GONE, list.getView().findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void tappedRowPlaysSeeksPausesResumesAndSkips() throws Exception {
		ListView rows = list.getListView();
		rows.performItemClick(row(0), 0, 0);
		// Clicking row 0 starts PLAY_ACTION with a Play whose current track is Newer's path.
		Intent play = started("eed.ert.dfg.PLAY_ACTION");
		assertEquals(newer.getPath(), ((Play) play.getParcelableExtra("Play")).getCurrentTrack());
		// The service is built from that intent, so it starts playing; every later command goes to
		// this same instance.
		MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class, play).create().startCommand(0, 1).get();
		waitFor(() -> list.getPlay() != null && list.getPlay().getAction() == Play.Action.PLAYING);
		assertTrue(list.getRecordings().get(0).getIsPlaying());

		SeekBar seekBar = (SeekBar) list.getView().findViewById(R.id.seekbar);
		// The seek bar takes its maximum from the 5000 ms duration registered in store.
		waitFor(() -> seekBar.getMax() == 5000);
		// The key step is max / 20, so 5000 gives 250. The page then starts SEEK_ACTION, which is
		// delivered with the next start id.
		seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		service.onStartCommand(started("eed.ert.dfg.SEEK_ACTION"), 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicPlayerService.getPlayer(service).getCurrentPosition() >= 250);
		// A seek without a Play keeps the stored one.
		service.onStartCommand(new Intent("eed.ert.dfg.SEEK_ACTION").putExtra("seekTo", 2000), 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicPlayerService.getPlayer(service).getCurrentPosition() >= 2000);

		// Tapping play while a track plays starts PAUSE_ACTION.
		checkAndTap(0, R.id.action_play);
		service.onStartCommand(started("eed.ert.dfg.PAUSE_ACTION"), 0, 3);
		waitFor(() -> !MusicPlayerService.getPlayer(service).isPlaying() && list.getPlay().getAction() == Play.Action.PAUSED);
		// Tapping play again on the paused track starts PLAY_ACTION.
		tap(R.id.action_play);
		service.onStartCommand(started("eed.ert.dfg.PLAY_ACTION"), 0, 4);
		// Moves the main looper's clock on by one second, so work the service posted with a delay
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		waitFor(() -> list.getPlay().getAction() == Play.Action.PLAYING);

		// NEXT moves to Older, the second row, and PREV moves back to Newer.
		service.onStartCommand(new Intent("eed.ert.dfg.NEXT_ACTION"), 0, 5);
		waitFor(() -> older.getPath().equals(list.getPlay().getCurrentTrack()));
		service.onStartCommand(new Intent("eed.ert.dfg.PREV_ACTION"), 0, 6);
		waitFor(() -> newer.getPath().equals(list.getPlay().getCurrentTrack()));
		// Another track played while this one is paused releases its player.
		MediaPlayer paused = MusicPlayerService.getPlayer(service);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		service.onStartCommand(new Intent("eed.ert.dfg.PAUSE_ACTION"), 0, 7);
		waitFor(() -> list.getPlay().getAction() == Play.Action.PAUSED);
		service.onStartCommand(new Intent("eed.ert.dfg.NEXT_ACTION"), 0, 8);
		waitFor(() -> older.getPath().equals(list.getPlay().getCurrentTrack()));
		// END is the state the shadow player reaches once it is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		service.onStartCommand(new Intent("eed.ert.dfg.STOP_ACTION"), 0, 9);
		waitFor(() -> list.getPlay().getAction() == Play.Action.STOPPED);
	}

	@Test
	public void playlistAddsAKnownPathOverItsRowAndClosesItsCursors() {
		ContentResolver resolver = app.getContentResolver();
		Uri files = Register.getInstance().getFilePlaylistURI();
		PlayerFile file = new PlayerFile();
		file.setPath(older.getPath());
		file.setTitle("Renamed");
		// Adding a file whose path is already listed replaces that row's title, so getFile by path
		// returns Renamed.
		PlaylistController.addFile(file, resolver, files, false);
		assertEquals("Renamed", PlaylistController.getFile(resolver, files, older.getPath()).getTitle());

		// A uri no real provider answers; each lookup below gets a RoboCursor set on it.
		Uri rows = Uri.parse("content://rows/all");
		for (Runnable lookup : List.<Runnable>of(() -> PlaylistController.getFile(resolver, rows, "/a"),
				() -> PlaylistController.getResource(resolver, rows, 2), () -> PlaylistController.getFiles(resolver, rows),
				() -> PlaylistController.getResources(resolver, rows), () -> RecordingController.getRecordings(resolver, rows),
				() -> RecordingController.getRecordingByID(resolver, rows, 1))) {
			RoboCursor cursor = new RoboCursor();
			cursor.setColumnNames(List.of("_id", "title", "path", "resource_id", "sort_order", "sample_rate", "size",
					"length", "timestamp", "media", "format"));
			// One row spanning the columns of both playlist and recording rows.
			cursor.setResults(new Object[][] {{1, "A", "/a", 2, 0, 8000, 2L, "00:00", 1L, null, 0}});
			shadowOf(resolver).setCursor(rows, cursor);
			lookup.run();
			// Each lookup must close the cursor it queried, whatever result it returns.
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void renameMovesFileAndRow() throws Exception {
		// Rename is on row 0, which is Newer.
		checkAndTap(0, R.id.menu_rename_record);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.name_input)).setText("");
		dialog.findViewById(R.id.button_save).performClick();
		// An empty name shows title_empty and sends no recorder intent.
		assertEquals(app.getString(R.string.title_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(null, started(RecorderService.RECORDER_ACTION));
		((TextView) dialog.findViewById(R.id.name_input)).setText("Renamed");
		dialog.findViewById(R.id.button_save).performClick();
		// Delivering the rename intent renames both the row and the file: Renamed.wav exists and
		// Newer.wav is gone.
		toRecorderService(started(RecorderService.RECORDER_ACTION));
		assertEquals("Renamed", RecordingController.getRecordings(app.getContentResolver(), Recordings.CONTENT_URI).get(0).getTitle());
		assertTrue(new File(newer.getParentFile(), "Renamed.wav").exists());
		assertFalse(newer.exists());
	}

	@Test
	public void deleteAsksThenRemovesFileAndRow() throws Exception {
		// Delete on row 1, Older, asks first; the positive button confirms it.
		checkAndTap(1, R.id.menu_delete_file);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent delete = started(RecorderService.RECORDER_ACTION);
		assertEquals(8, delete.getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		toRecorderService(delete);
		assertEquals(1, RecordingController.getRecordings(app.getContentResolver(), Recordings.CONTENT_URI).size());
		assertFalse(older.exists());
		// After another idle the list reloads to the one row left.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getListAdapter().getCount());
		// The collection's uri removes every row.
		assertEquals(1, RecordingController.removeAllRecordings(app.getContentResolver(), Recordings.CONTENT_URI));
		assertEquals(0, RecordingController.getRecordings(app.getContentResolver(), Recordings.CONTENT_URI).size());
	}

	@Test
	public void shareAndRingtoneUseTheMediaStoreEntry() throws Exception {
		// Robolectric's media provider refuses the _data column that a first insert writes, so the
		// row already carries its media store entry, as it does after that first insert.
		ContentValues entry = new ContentValues();
		entry.put(MediaStore.MediaColumns.DISPLAY_NAME, "Shared.wav");
		entry.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
		// The media store insert returns the entry's uri, which is stored as the row's media.
		String media = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, entry).toString();
		store("Shared", 3000L, media);
		// setAdapter and the idle reload the list, so row 0 is Shared, which has the newest
		// timestamp.
		list.setAdapter();
		shadowOf(Looper.getMainLooper()).idle();
		checkAndTap(0, R.id.menu_share);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send type is audio/wav, even though the entry's mime type is audio/x-wav.
		assertEquals("audio/wav", send.getType());
		assertEquals(media, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// With Shared still ticked, the ringtone item writes the same uri to the system ringtone
		// setting.
		tap(R.id.menu_set_ringtone);
		assertEquals(media, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Shared"));
	}

	@Test
	public void encodeOfAMissingFileClosesItsProgress() throws Exception {
		// Deleting Newer's file first leaves the encode with no source.
		assertTrue(newer.delete());
		checkAndTap(0, R.id.menu_encode_to_mp3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		// The latest dialog is the progress dialog, recognised by its progress view.
		assertNotNull(progress.findViewById(R.id.progress));
		// The progress closes on its own, and no encoded intent is sent.
		waitFor(() -> !progress.isShowing());
		assertNull(started(RecorderService.RECORDER_ACTION));
	}

	@Test
	public void encodeToMp3WritesFileAndStoresIt() throws Exception {
		checkAndTap(0, R.id.menu_encode_to_mp3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File mp3 = new File(newer.getParentFile(), "Newer.mp3");
		// Encoding runs while the test polls: first the MP3 gains bytes, then code 7 is started.
		// The one-slot array lets the lambda keep the intent it drained.
		waitFor(() -> mp3.length() > 0);
		Intent[] encoded = new Intent[1];
		waitFor(() -> (encoded[0] = started(RecorderService.RECORDER_ACTION)) != null);
		assertEquals(7, encoded[0].getIntExtra(RecorderService.RECORDER_EXTRA, -1));
		// The MP3 decodes back to the recording's 4410 samples, give or take one frame.
		File back = new File(mp3.getParentFile(), "back.wav");
		// The decoded WAV's sample count, (length - 44) / 2, must lie within one 1152-sample frame
		// of 4410.
		assertEquals(0, new de.sciss.jump3r.Main().run(new String[] {"--decode", mp3.getPath(), back.getPath()}));
		assertTrue(Math.abs((back.length() - 44) / 2 - 4410) < 1152);
		toRecorderService(encoded[0]);
		// Code 7 adds a third row, for the MP3.
		assertEquals(3, RecordingController.getRecordings(app.getContentResolver(), Recordings.CONTENT_URI).size());
	}
}
