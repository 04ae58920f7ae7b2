/*
 * Lists saved recordings read through RecordingController from the recordings content URI, and
 * controls playback by sending player broadcasts and service intents. Playback state arrives from
 * outside: setPlay stores the current Play and marks the matching row, and setTime moves the seek
 * bar and time labels. The play, pause and stop methods only send requests; they wait for later
 * setPlay calls to reflect the result. update() posts an empty message to a handler on the main
 * looper.
 */
package obretra.voice.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.manager.player.Play;
import app.manager.utils.Player;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import obretra.voice.R;
import obretra.voice.activities.RecordingsActivity;
import obretra.voice.adapters.RecordingPlayerAdapter;
import obretra.voice.controllers.RecordingController;
import obretra.voice.data.Recordings;
import obretra.voice.recorder.Recording;
import obretra.voice.recorder.RecordingsListener;
import obretra.voice.utils.AppUtils;
import obretra.voice.services.RecorderService;

import unnamed.RecordingsFragmentHandler;
import unnamed.RecordingsSeekBarListener;

public class RecordingsFragment extends ListFragment{

	private List<Recording> recordings;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private Animation emptyAnimation;
	private TextView emptyView;
	private RecordingsListener recordingsListener;
	private RecordingPlayerAdapter recordingAdapter;
	private Recording playingRecording;
	private Play currentPlay;
	private SeekBar seekBar;
	private TextView startTimeText;
	private TextView endTimeText;
	private View rootView;
	private RecordingsActivity activity;
	
	/**
	 * Bound to the main looper, so update() may be called from any thread.
	 */
	public Handler m_handler = new RecordingsFragmentHandler(this,
			Looper.getMainLooper());

	public static Play getPlayFrom(RecordingsFragment fragment) {
		return fragment.currentPlay;
	}

	public static RecordingsActivity getActivityFrom(RecordingsFragment fragment) {
		return fragment.activity;
	}

	public List<Recording> getSelectedRecordings() {
		// Throws NullPointerException before onCreateView has created the listener.
		return this.recordingsListener.getSelectedRecordings();
	}

	public void clearSelectedRecordings() {
		this.recordingsListener.clearSelectedRecordings();
	}

	public RecordingsListener getRecordingListener() {
		return this.recordingsListener;
	}

	public List<Recording> getRecordings() {
		return this.recordings;
	}

	public int getCurrentRecordingsCount() {
		// Valid only after setAdapter has built the adapter.
		return this.recordingAdapter.getCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		preferencesEditor = preferences.edit();
		emptyAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.empty_fade);
		activity = (RecordingsActivity) getActivity();
	}

	/**
	 * Needs emptyView from onCreateView; if it is missing, the NullPointerException is swallowed
	 * and no adapter is set. The adapter is built even for an empty list, so the list always has
	 * an adapter when this succeeds.
	 */
	public void setAdapter() {
		try {
			recordings = RecordingController.getRecordings(getActivity().getContentResolver(), Recordings.RECORDINGS_URI);
			if (recordings == null || recordings.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.startAnimation(emptyAnimation);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			recordingAdapter = new RecordingPlayerAdapter(getActivity(),
					recordings, this, this.recordingsListener);
			setListAdapter(recordingAdapter);
		} catch (Throwable ignore) {
		}
	}
	
	public void update() {
		if (m_handler != null) {
			// Empty message with what = 0; the handler runs on the main looper.
			m_handler.sendEmptyMessage(0);
		}
	}
	
	public void removeRecording(Recording recording) {
		// Playback is stopped and the selection cleared before the service is asked to handle the
		// recording.
		stop();
		getRecordingListener().clearSelectedRecordings();
		Intent intent = new Intent(RecorderService.RECORDER_ACTION);
		intent.putExtra(RecorderService.RECORDER_EXTRA, 8);
		intent.putExtra("recording", recording);
		getActivity().startService(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recordings_fragment, null);
		// Created before initialisePlayer because setAdapter passes it into the adapter.
		recordingsListener = new RecordingsListener((RecordingsActivity)getActivity());
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		initialisePlayer();
		return rootView;
	}
	
	private void setPlayingPath(String uriPath)
	{
		if(isAdded()) {
			// Marks exactly the recording whose path equals uriPath and clears the others. If
			// nothing matches, playingRecording keeps its previous value.
			for (int i = 0; i < recordings.size(); i++) {
				if (recordings.get(i).getPath().equals(uriPath)) {
					playingRecording = recordings.get(i);
					recordings.get(i).setIsPlaying(true);
				} else {
					recordings.get(i).setIsPlaying(false);
				}
			}
			// A null path matches no row, so every row is cleared and the playing recording is
			// reset as well.
			if (uriPath == null) {
				playingRecording = null;
			}
			recordingAdapter.notifyDataSetChanged();
		}
	}
	
	public void setPlay(Play play) {
		// The Play is stored even when detached, so getPlay reflects it; the rows and menu update
		// only while attached.
		currentPlay = play;
		if(isAdded()) {
			setPlayingPath(currentPlay.getCurrentTrack());
			((RecordingsActivity)getActivity()).loadMenu(currentPlay);
		}
	}
	
	public Play getPlay() {
		return currentPlay;
	}
	
	public void setTime(Bundle bundle) {
		if (isAdded()) {
			// The labels change only when both strings are present; the seek bar always updates,
			// with 0 for a missing int.
			if (bundle.getString("startTime") != null && bundle.getString("endTime") != null) {
				startTimeText.setText(bundle.getString("startTime"));
				endTimeText.setText("-" + bundle.getString("endTime"));	
			}
			seekBar.setMax(bundle.getInt("duration"));
			seekBar.setProgress(bundle.getInt("progress"));
		}
	}
	
	public void initialisePlayer() {
		setAdapter();
		if (rootView != null) {
			seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
			seekBar.setOnSeekBarChangeListener(new RecordingsSeekBarListener(this));
			startTimeText = (TextView) rootView.findViewById(R.id.start_time_text);
			endTimeText = (TextView) rootView.findViewById(R.id.end_time_text);
			// A load request with no Play is broadcast only when there is something to play.
			if(recordings != null && recordings.size() > 0) {
				Player.sendPlayerBroadcast(getActivity(), null, "eed.ert.dfg.LOAD_PLAY_ACTION");
			}
		}
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		Recording record = recordings.get(position);
		Intent intent = new Intent();
		// A fresh Play carrying only the track path is sent as the intent action's payload.
		Play play = new Play();
		play.setCurrentTrack(record.getPath());
		intent.putExtra("Play", play);
		intent.setAction("eed.ert.dfg.PLAY_ACTION");
		getActivity().startService(intent);
	}
	
	public void play() {
		// Acts as a toggle. PAUSED or INIT_PLAY sends a play request, PLAYING pauses, and a null
		// Play does nothing.
		if(currentPlay != null && currentPlay.getAction() == Play.Action.PAUSED || currentPlay != null && currentPlay.getAction() == Play.Action.INIT_PLAY) {
			Player.sendPlayerBroadcast(getActivity(), currentPlay, "eed.ert.dfg.PLAY_ACTION");
		}
		if(currentPlay != null && currentPlay.getAction() == Play.Action.PLAYING) {
			pause();
		}
	}
	
	public void pause() {
		// The local action is set before the broadcast so the Play that is sent already reads
		// PAUSED; this throws if no Play has been set.
		currentPlay.setAction(Play.Action.PAUSED);
		Player.sendPlayerBroadcast(getActivity(), currentPlay, "eed.ert.dfg.PAUSE_ACTION");
	}
	
	public void stop() {
		Player.sendPlayerBroadcast(getActivity(), currentPlay, "eed.ert.dfg.STOP_ACTION");
	}
	
	public void purgeCache() {
		Player.sendPlayerBroadcast(getActivity(), currentPlay, "eed.ert.dfg.PURGE_CACHE_ACTION");
	}
	
	public long getFileSize(Recording recording) {
		// Integer division truncates, so 1536 bytes reports 1 KB.
		return recording.getSize() / 1024;
	}
	
	public String getDate(Recording recording) {
		SimpleDateFormat sdf = new SimpleDateFormat(AppUtils.date_formats[1], Locale.getDefault());
		Date nowDate = new Date();
		Date date = new Date(recording.getTimeStamp());
		// Day numbers count whole days since the epoch in UTC, so "today" and "yesterday" switch
		// at UTC midnight. The hour shown below is local and unpadded, for example "9:05".
		int nowJulian = (int)(nowDate.getTime() / DateUtils.DAY_IN_MILLIS);
		int recordJulian = (int)(date.getTime() / DateUtils.DAY_IN_MILLIS);
		if (nowJulian == recordJulian)
		{
			String minutes = date.getMinutes() < 10 ? "0" + String.valueOf(date.getMinutes()) : String.valueOf(date.getMinutes());
			return getActivity().getResources().getString(R.string.today) + " " + date.getHours() + ":" + minutes;
		} else if (nowJulian == (recordJulian + 1)) {
			String minutes = date.getMinutes() < 10 ? "0" + String.valueOf(date.getMinutes()) : String.valueOf(date.getMinutes());
			return getActivity().getResources().getString(R.string.yesterday) + " " + date.getHours() + ":" + minutes;
		}	
		return sdf.format(date);
	}
}
