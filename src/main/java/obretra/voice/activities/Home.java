/*
 * Builds a three-page pager for settings, recordings and the current recording, then binds to
 * RecorderService. Once bound, it registers a listener whose recording updates go to the recording
 * page, and hands that page any recording already under way. The playlist is rebuilt from the
 * stored recordings on each creation. onDestroy removes the listener before unbinding, so the
 * service stops posting to this activity's fragment.
 */
package obretra.voice.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

import obretra.voice.R;
import obretra.voice.adapters.ViewPagerAdapter;
import obretra.voice.fragments.RecordingFragment;
import obretra.voice.fragments.RecordingsFragment;
import obretra.voice.fragments.SettingsFragment;
import obretra.voice.recorder.RecorderApi;
import obretra.voice.recorder.RecorderListener;
import obretra.voice.recorder.Recording;
import obretra.voice.services.RecorderService;

/**
 * Launcher activity: pages for recording, the recordings and the settings, bound to the recorder
 * service for the state of the current recording.
 */
public class Home extends RecordingsActivity {

	private RecordingFragment recordingFragment;
	private RecorderApi recorderApi;

	/**
	 * Forwards every recording the service posts to the recording page; recordingFragment is
	 * created in onCreate before the bind that can lead here.
	 */
	private final RecorderListener recorderListener = new RecorderListener() {
		@Override
		public void postRecording(Recording recording) {
			recordingFragment.postRecordingToUI(recording);
		}
	};

	private final ServiceConnection recorderConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			recorderApi = RecorderApi.Stub.asInterface(service);
			try {
				recorderApi.AddListener(recorderListener);
				// Pulled once on connect so a recording started before this activity existed shows
				// at once; later changes come through recorderListener.
				Recording current = recorderApi.GetContainer().getRecording();
				if (current != null) {
					recordingFragment.initRecording(current);
				}
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the api makes onDestroy skip RemoveListener on a service that is gone.
			recorderApi = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		recordingFragment = new RecordingFragment();
		// This is the field inherited from RecordingsActivity, whose broadcast receiver, content
		// observer and action mode all go through it, so it must be set here.
		recordingsFragment = new RecordingsFragment();
		// The adapter shows the first three entries in reverse order.
		Map<String, Fragment> pages = new LinkedHashMap<String, Fragment>();
		pages.put(getString(R.string.page_settings), new SettingsFragment());
		pages.put(getString(R.string.page_recordings), recordingsFragment);
		pages.put(getString(R.string.page_recording), recordingFragment);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(pages, getSupportFragmentManager()));
		syncPlaylistWithRecordings();
		// BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected arrives
		// later, after the fragments above exist.
		bindService(new Intent(this, RecorderService.class), recorderConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		try {
			if (recorderApi != null) {
				recorderApi.RemoveListener(recorderListener);
			}
		} catch (RemoteException e) {
		}
		// Pairs with the bindService in onCreate; it runs even when the listener removal failed.
		unbindService(recorderConnection);
		super.onDestroy();
	}

	public void setActionBarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}
}
