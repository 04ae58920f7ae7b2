/*
 * Base activity for screens that show the recordings list. From onCreate to onDestroy it observes
 * the stored recordings and reloads the list on any change. Between onResume and onPause it hears
 * player state and progress broadcasts and passes the Play and the time extras to the list
 * fragment. It also runs the support action mode for selected recordings and can rebuild the
 * player's file playlist from the recordings. A subclass must set recordingsFragment in its
 * onCreate, because every callback here uses it.
 */
package obretra.voice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import app.manager.controllers.PlaylistController;
import app.manager.init.Register;
import app.manager.player.Play;
import app.manager.player.PlayerFile;

import java.util.ArrayList;
import java.util.List;

import obretra.voice.R;
import obretra.voice.controllers.RecordingController;
import obretra.voice.data.Recordings;
import obretra.voice.fragments.RecordingsFragment;
import obretra.voice.recorder.Recording;
import obretra.voice.recorder.RecordingListActionMode;

/**
 * Hosts the recordings list: runs its action mode and passes the player's state on to it.
 */
public class RecordingsActivity extends AppCompatActivity {

	protected RecordingsFragment recordingsFragment;
	private ActionMode actionMode;

	private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a Play leaves the fragment's current play as it is; the time
			// extras are passed on in either case.
			Play play = intent.getParcelableExtra("Play");
			if (play != null) {
				recordingsFragment.setPlay(play);
			}
			recordingsFragment.setTime(intent.getExtras());
		}
	};

	/** Every change of the stored recordings reloads the list. */
	private final ContentObserver recordingsObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			recordingsFragment.update();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With notifyForDescendants true, changes to URIs below CONTENT_URI also reload the list.
		getContentResolver().registerContentObserver(Recordings.CONTENT_URI, true, recordingsObserver);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(recordingsObserver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, so a paused screen gets no player updates; onPause must
		// unregister it exactly once per registration.
		IntentFilter filter = new IntentFilter("eed.ert.dfg.PLAY_STATE_ACTION");
		filter.addAction("eed.ert.dfg.PLAY_PROGRESS_ACTION");
		registerReceiver(playerReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(playerReceiver);
	}

	/**
	 * Starts the action mode when recordings are selected, or rebuilds its menu when it runs.
	 */
	public void runRecorderActionMode() {
		if (actionMode == null) {
			// With nothing selected, no mode is started, so an empty selection never opens the
			// contextual bar.
			if (recordingsFragment.getSelectedRecordings().isEmpty()) {
				return;
			}
			actionMode = startSupportActionMode(new RecordingListActionMode(getMenuInflater(), recordingsFragment, this));
		} else {
			// Invalidating makes the running mode prepare its menu again, so a changed selection
			// or play state shows up.
			actionMode.invalidate();
		}
	}

	public void closeRecorderActionMode() {
		// Must be called when the action mode ends; otherwise the next runRecorderActionMode would
		// only invalidate a finished mode.
		actionMode = null;
	}

	/**
	 * The menu with a pause button while the player plays, else the one with a play button.
	 */
	public int getMenuID(Play play) {
		// For example, a null play or any action other than PLAYING gives the menu with the play
		// button.
		if (play != null && play.getAction() == Play.Action.PLAYING) {
			return R.menu.menu_recording_selected_playing;
		}
		return R.menu.menu_recording_selected;
	}

	public void loadMenu(Play play) {
		// Without a running action mode there is no menu to refresh.
		if (actionMode != null) {
			actionMode.invalidate();
		}
	}

	/**
	 * Replaces the player's playlist with the stored recordings, in list order.
	 */
	public void syncPlaylistWithRecordings() {
		Uri playlist = Register.getInstance(this).getFilePlaylistURI();
		List<Recording> recordings = RecordingController.getRecordings(getContentResolver(), Recordings.RECORDINGS_URI);
		List<PlayerFile> files = new ArrayList<PlayerFile>();
		// A null list from the controller leaves files empty, so the playlist is simply cleared.
		for (int i = 0; recordings != null && i < recordings.size(); i++) {
			PlayerFile file = new PlayerFile();
			file.setTitle(recordings.get(i).getTitle());
			file.setPath(recordings.get(i).getPath());
			// The index becomes the sort order, so the playlist keeps the recordings' list order.
			file.setSortOrder(i);
			files.add(file);
		}
		// All files are removed before the insert; inserting alone would add the recordings a
		// second time.
		PlaylistController.removeAllFiles(getContentResolver(), playlist);
		PlaylistController.bulkInsertFiles(getContentResolver(), files, playlist);
	}
}
