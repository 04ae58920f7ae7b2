/*
 * Shows the live state of the recorder: the free recording time, a spectrum, a duration counter, a
 * status icon and the action bar title. Recording snapshots can come from any thread through
 * postRecordingToUI, which parcels them into a Message for a handler on the main looper. The
 * handler's work then runs on the UI thread, where applyRecording stores the latest snapshot and
 * updates the views according to its action. A partial wake lock is taken in onResume and released
 * only in onDestroy. Static accessors give code holding a fragment reference access to its private
 * members.
 */
package obretra.voice.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.manager.io.SDCard;

import obretra.voice.R;
import obretra.voice.activities.Home;
import obretra.voice.recorder.Recording;
import obretra.voice.view.RecorderPanelView;
import obretra.voice.view.SpectrumView;

import unnamed.RecordingFragmentHandler;
import unnamed.RecordingFragmentClickListener;
import unnamed.RecordingFragmentCheckListener;
import unnamed.TextShowListener;
import unnamed.TextHideListener;
import unnamed.RecordingFragmentFadeInListener;
import unnamed.RecordingFragmentFadeOutListener;

public class RecordingFragment extends Fragment {
	
	/**
	 * Views and animations below are assigned in onCreateView, so they stay null until the view
	 * exists.
	 */
	private RecorderPanelView panelView;
	private TextView availableTimeText;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private SpectrumView spectrumView;
	private Animation hideAnimation;
	private Animation showAnimation;
	private Animation textShowAnimation;
	private Animation textHideAnimation;
	private ImageView actionButton;
	private ImageView statusIcon;
	private TextView durationText;
	private CheckBox skipSilenceCheckBox;
	private Home home;
	private Recording recording;
	private View rootView;
	private WakeLock wakeLock;
	private static String bundleKey = "Recording";

	/**
	 * Bound to the main looper, so messages posted from a background thread are handled on the UI
	 * thread.
	 */
	public Handler m_handler = new RecordingFragmentHandler(this,
			Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		home = (Home) getActivity();
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		preferencesEditor = preferences.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recording_fragment, null);
		availableTimeText = (TextView) rootView.findViewById(R.id.record_text);
		availableTimeText.setText(formatAvailableTime());
		spectrumView = (SpectrumView) rootView.findViewById(R.id.spectrum_view);
		panelView = (RecorderPanelView) rootView
				.findViewById(R.id.panel_view);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_out);
		showAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_in);
		textHideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_out);
		textShowAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_in);
		durationText = (TextView) rootView.findViewById(R.id.duration_text);
		statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);
		actionButton = (ImageView) rootView.findViewById(R.id.action_button);
		actionButton.setOnClickListener(new RecordingFragmentClickListener(this));
		// Must run after the show and hide animations are loaded above, since it attaches
		// listeners to them.
		setupRecordingStatus();
		skipSilenceCheckBox = (CheckBox) rootView.findViewById(R.id.skip_silence);
		// The box starts from the stored "skip_silence" flag, false when absent.
		skipSilenceCheckBox.setChecked(preferences.getBoolean("skip_silence", false));
		skipSilenceCheckBox.setOnCheckedChangeListener(new RecordingFragmentCheckListener(this));
		return rootView;
	}
	
	private String formatAvailableTime() {
		// Throws NumberFormatException if the stored rate is not an integer string.
		int sampleRate = Integer.parseInt(preferences.getString("sample_rate", "44100"));
		String timeString = "";
		// Converts free KB to bytes and divides by bytes per second at 2 bytes per sample. For
		// example, 1,048,576 KB at 44100 Hz gives 1073741824 / 88200 = 12174 seconds. The long
		// quotient is narrowed to int.
		int availableTime = (int) (SDCard.getExternalAvailableSpaceInKB() * 1024L / (sampleRate * 2));
		// Continuing the example, 12174 s gives 3 hours and 1374 / 60 = 22 minutes, so the text is
		// "3 hrs 22 min (44.1 KHz)".
		int availableHours = availableTime / 3600;
		int availableMinutes = availableTime % 3600 / 60;
		if(availableHours != 0)
			timeString += availableHours + " hrs " + availableMinutes + " min";
		else 
			timeString += availableMinutes + " min";
		// Only these six rates get a label; any other rate leaves the time without a suffix.
		switch (sampleRate) {
		case 8000:
			timeString += " (8 KHz)";
			break;
		case 11025:
			timeString += " (11 KHz)";
			break;
		case 16000:
			timeString += " (16 KHz)";
			break;
		case 22050:
			timeString += " (22 KHz)";
			break;
		case 32000:
			timeString += " (32 KHz)";
			break;
		case 44100:
			timeString += " (44.1 KHz)";
			break;
		default:
			break;
		}
		return timeString;
	}
	
	public static String formatDuration(Recording recording) {
		String timeString = "";
		// Bytes divided by 2 bytes per sample and 1 channel gives whole seconds, truncated. For
		// example, 2,646,000 bytes at 44100 Hz is 30 s.
		int duration = (int) (recording.getSize() / (recording.getSampleRate() * 2 * 1));
		int durationHours = duration / 3600;
		int durationMinutes = (duration % 3600) / 60;
		int durationSeconds = (duration % 60);
		String durationSecondsString = "";
		// With hours the format is H:MM:SS, so 4000 s gives "1:06:40". Without hours it is MM:SS,
		// so 30 s gives "00:30"; the hour part is never padded.
		if (durationHours != 0)
		{
			if (durationSeconds < 10)
				durationSecondsString += "0" + String.valueOf(durationSeconds);
			else
				durationSecondsString += String.valueOf(durationSeconds);
			timeString += durationHours + ":"
					+ (durationMinutes < 10 ? "0" + durationMinutes : String.valueOf(durationMinutes)) + ":"
					+ durationSecondsString;
		} else {
			if (durationSeconds < 10)
				durationSecondsString += "0" + String.valueOf(durationSeconds);
			else
				durationSecondsString += String.valueOf(durationSeconds);
			if (durationMinutes < 10)
				timeString += "0" + durationMinutes + ":"
						+ durationSecondsString;
			else
				timeString += durationMinutes + ":" + durationSecondsString;
		}
		return timeString;
	}

	public void initRecording(Recording recording) {
		// Both views exist only after onCreateView, so a call made earlier is ignored.
		if (panelView != null && durationText != null) {
			panelView.initPanelWithRecord(recording);
			durationText.setText(formatDuration(recording));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(availableTimeText != null) {
			availableTimeText.setText(formatAvailableTime());
		}
		//wakelock and sample rate
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off. It is not released in
		// onPause, so it stays held until onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RecordingFragment");
		wakeLock.acquire();
		if (spectrumView != null) {
			spectrumView.setSampleRate(Integer.parseInt(preferences.getString("sample_rate", "44100")));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// release() throws if the lock is no longer held, for example after the system frees it;
		// the catch absorbs that.
		try {
			if(wakeLock != null) {
				wakeLock.release();
			}
		} catch (Throwable e) {
		}
	}

	protected void setupRecordingStatusText() {
		// Attaches listeners to the text fade animations. Nothing shown here starts those
		// animations.
		textShowAnimation.setAnimationListener(new TextShowListener(this));
		textHideAnimation.setAnimationListener(new TextHideListener(this));
	}

	private void showStatusIcon() {
		if (statusIcon.getVisibility() == View.GONE) {
			// A zero-duration 0→0 alpha with fill-after makes the icon transparent before it
			// becomes visible, so it cannot flash at full opacity before showAnimation replaces
			// it.
			statusIcon.startAnimation(buildFadeAnimation(0F, 0F));
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.startAnimation(showAnimation);
		}
	}

	private void hideStatusIcon() {
		// Only starts the fade-out; this method changes no visibility itself, and an icon that is
		// already GONE is left alone.
		if (statusIcon.getVisibility() == View.VISIBLE) {
			statusIcon.startAnimation(hideAnimation);
		}
	}

	protected void setupRecordingStatus() {
		showAnimation.setAnimationListener(new RecordingFragmentFadeInListener(this));
		hideAnimation.setAnimationListener(new RecordingFragmentFadeOutListener(this));
	}

	private Animation buildFadeAnimation(float startAlpha, float endAlpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		// Zero duration applies the alpha at once; setFillAfter keeps the end alpha after the
		// animation ends.
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		return alphaAnimation;
	}

	public void postRecordingToUI(Recording recording) {
		if (m_handler != null) {
			// Construct a message and send it
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putParcelable(bundleKey, recording);
			m.setData(b);
			m_handler.sendMessage(m);
		}
	}
	
	/**
	 * Keeps the snapshot as the current recording, then updates the spectrum and the views that
	 * match its action. Actions not listed leave the title and icon as they are.
	 */
	private void applyRecording(Recording recording) {
		
		// Any exception, such as getResources() on a detached fragment or a null view, is dropped,
		// and whatever was updated before it stays on screen.
		try {

			if (recording != null) {
				this.recording = recording;
				if (spectrumView != null) {
					// A stopped recording clears the spectrum; every other action shows the recording's
					// data.
					if (this.recording.getAction() != Recording.RECORDER_HAS_STOPPED) {
						spectrumView.setSpectrumData(this.recording
								.getSpectrumData());
					} else {
						spectrumView.setSpectrumData(null);
					}
				}
				switch (this.recording.getAction()) {
				case Recording.RECORDER_IS_WARMING_UP:
					home.setActionBarTitle(getResources().getString(R.string.ready));
					break;
				case Recording.RECORDER_HAS_PAUSED:
					home.setActionBarTitle(getResources().getString(R.string.stopping));		
					hideStatusIcon();
					break;
				case Recording.RECORDER_IS_RECORDING:
					home.setActionBarTitle(getResources().getString(R.string.recording));		
					// Only the recording state advances the counter; other states either keep the
					// last value or reset it to "00:00".
					durationText.setText(formatDuration(recording));
					showStatusIcon();
					break;
				case Recording.RECORDER_HAS_STOPPED:
					home.setActionBarTitle(getResources().getString(R.string.stop));		
					hideStatusIcon();
					durationText.setText("00:00");
					break;
				case Recording.RECORDER_IS_SKIPPING_SILENCE:
					home.setActionBarTitle(getResources().getString(R.string.paused));		
					hideStatusIcon();
					break;
				case Recording.RECORDER_ERROR:
					panelView.error();
					home.setActionBarTitle(getResources().getString(R.string.error));		
					durationText.setText("00:00");
					hideStatusIcon();
					// An error code of 0 shows the general message; any other code shows the
					// microphone message with the requested sample rate.
					if (recording.getError() == 0) {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.cant_recording) + " " + getResources().getString(R.string.stop),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.cant_mic) + " " + recording.getSampleRate(),
								Toast.LENGTH_LONG).show();
					}
					break;
				}
			}

		} catch (Exception e) {
		}

	}
	
	/**
	 * Static bridges below give code outside the class access to private members of a given
	 * fragment.
	 */
	public static Animation createFadeAnimation(RecordingFragment fragment, float startAlpha, float endAlpha) {
		return fragment.buildFadeAnimation(startAlpha, endAlpha);
	}
	
	public static void handleRecording (RecordingFragment fragment, Recording recording) {
		fragment.applyRecording(recording);
	}

	public static Recording getRecording (RecordingFragment fragment) {
		return fragment.recording;
	}

	public static SharedPreferences.Editor getEditor(RecordingFragment fragment) {
		return fragment.preferencesEditor;
	}
	
	public static RecorderPanelView getPanelView(RecordingFragment fragment) {
		return fragment.panelView;
	}
	
	public static String getBundleKey() {
		return bundleKey;
	}
	
	public static Home getHome(RecordingFragment fragment) {
		return fragment.home;
	}
	
	public static ImageView getStatusIcon(RecordingFragment fragment) {
		return fragment.statusIcon;
	}

}
