/*
 * Drives the contextual action bar shown while recordings in the list are selected, turning menu
 * taps into actions on the fragment's first selected recording: rename, delete, share, set as
 * ringtone, notification or alarm, encode WAV to MP3, play, or select all. onPrepareActionMode
 * rebuilds the menu from the current selection count each time it runs, and onDestroyActionMode
 * clears the selection and tells the activity the mode is gone. Sharing and the three ringtone
 * actions all go through addToMediaStore, which inserts a recording into the media store once and
 * remembers its Uri on the recording. Encoding runs on a background thread while a progress dialog
 * reads a shared keep-going flag and a throttled progress bar, and it hands a successful MP3 to
 * the recorder service.
 */
package obretra.voice.recorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.manager.utils.Player;

import java.io.File;
import java.util.ArrayList;

import obretra.voice.activities.RecordingsActivity;
import obretra.voice.dialog.UpdateRecordDialog;
import obretra.voice.fragments.RecordingsFragment;
import obretra.voice.mp3.MP3Encoder;
import obretra.voice.utils.AppUtils;

/**
 * Holds the fragment that owns the list and selection and the activity that supplies menu ids and
 * ends the mode; every action reads the selection from the fragment at the moment it runs.
 */
public class RecordingListActionMode implements ActionMode.Callback
{

	private MenuInflater m_menuInflater;
	RecordingsFragment m_recordingsFragment;
	
	private boolean m_selectAll = false;
	private Handler m_handler;
	private RecordingsActivity m_home;
	
	private SharedPreferences app_preferences;

	public RecordingListActionMode(MenuInflater menuInflater, RecordingsFragment fragment,RecordingsActivity home)
	{
		m_menuInflater = menuInflater;
		m_recordingsFragment = fragment;
		m_home = home;
		
		m_handler = new Handler();
		// Preferences decide whether delete and large-file share ask for confirmation first.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(m_recordingsFragment.getActivity());
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		// Create the menu items
		m_menuInflater.inflate(m_home.getMenuID(m_recordingsFragment.getPlay()), menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		// The menu is cleared and inflated again on every prepare, so it always matches the
		// current count of selected items.
		menu.clear();
		
		int selectedCount = m_recordingsFragment.getSelectedRecordings().size();
		
		// The title shows selected over total, for example 2 selected of 7 recordings gives "2/7".
		mode.setTitle(selectedCount + "/" + m_recordingsFragment.getCurrentRecordingsCount());
		
		switch (selectedCount)
		{
		case 0:
			// With nothing selected the mode ends, and a broadcast goes to the player with the
			// fragment's play value.
			mode.finish();
			Player.sendPlayerBroadcast(m_home, m_recordingsFragment.getPlay(), "eed.ert.dfg.LOAD_PLAY_ACTION");
			break;
		case 1:
			// With exactly one selected the select-all toggle is reset, so a later select all
			// starts from a known state.
			m_selectAll = false;
			m_menuInflater.inflate(m_home.getMenuID(m_recordingsFragment.getPlay()), menu);
			break;
		default:
			// Two or more selected swaps in the multi-selection menu, inflated through the
			// activity's own inflater.
			m_home.getMenuInflater().inflate(R.menu.menu_multiple_videos_selected, menu);
			break;
		}

		
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		boolean result = true;
		switch (item.getItemId())
		{
		// Every single-recording action below works on element 0, the first recording in the
		// selection list.
		case R.id.menu_rename_record:
			rename(mode,m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_set_ringtone:
			setDefaultRingtone(m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_set_notification:
			setDefaultNotification(m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_set_alarm:
			setDefaultAlarm(m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_encode_to_mp3:
			encodeToMP3(m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_delete_file:
			delete(m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_share:
			share(m_recordingsFragment.getSelectedRecordings().get(0));
			break;
		case R.id.menu_select_all:
			// Select all turns on only when more than one but not all are selected; otherwise it
			// deselects everything. For example, 3 of 10 selected marks all 10, while 10 of 10
			// clears every mark and ends the mode.
			m_selectAll = m_recordingsFragment.getSelectedRecordings().size() > 1
					&& m_recordingsFragment.getSelectedRecordings().size() < 
					m_recordingsFragment.getCurrentRecordingsCount();

			for (int i = 0; i < m_recordingsFragment.getCurrentRecordingsCount(); i++)
				m_recordingsFragment.getRecordings().get(i).setSelected(m_selectAll);

			// The adapter is set again so the list redraws with the new selection marks.
			m_recordingsFragment.setAdapter();
			if (!m_selectAll)
				mode.finish();
			break;
		case R.id.action_play:
			m_recordingsFragment.play();
			// play is reported as not handled
		default:
			result = false;
			break;
		}

		return result;
	}

	private void rename(ActionMode mode, Recording recording)
	{
		// The mode argument is not used; the dialog itself handles the rename of the recording.
		UpdateRecordDialog rename = new UpdateRecordDialog(m_home, recording);
		rename.show();
	}

	/**
	 * The progress dialog and the fields below it are shared by the encoding dialog, its listener
	 * and its thread, and are replaced each time an encode starts.
	 */
	Dialog mProgressDialog;
	private void encodeToMP3(final Recording recording)
	{
		new AlertDialog.Builder(m_recordingsFragment.getActivity())
		.setTitle(
				m_recordingsFragment.getResources().getString(
						R.string.encode_to_mp3_alert_title))
				.setMessage(
						m_recordingsFragment.getResources().getString(
								R.string.encode_to_mp3_alert_message))
								.setPositiveButton(m_recordingsFragment.getResources().getString(R.string.yes),
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog,int which)
											{										
												try
												{
													m_recordingsFragment.stop();
																										
													// The progress dialog is built from a custom layout
													// and cannot be cancelled by the user; only the
													// encoding thread closes it, which also clears the
													// keep-going flag through the cancel listener.
													mProgressDialog = new Dialog(m_recordingsFragment.getActivity(),R.style.RecorderTheme);
													m_progressLayout = LayoutInflater.from(m_recordingsFragment.getActivity()).inflate(R.layout.dialog_encoding_wave_to_mp3, null);
													mProgressDialog.setContentView(m_progressLayout);
													
													final TextView message = (TextView) m_progressLayout.findViewById(R.id.message);
													m_progress = (ProgressBar)m_progressLayout.findViewById(R.id.progress);
													
													message.setText(m_recordingsFragment.getResources().getString(R.string.encoding_percentage));
													
													mProgressDialog.setCancelable(false);
													mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
													{														
														@Override
														public void onCancel(DialogInterface dialog) {
															m_loadingKeepGoing = false;															
														}
													});
													mProgressDialog.show();

													final ProgressListener progressListener = new ProgressListener()
													{

														@Override
														public boolean reportProgress(int nPercent)
														{															
															
															long now = System.currentTimeMillis();
															// Progress bar updates are throttled to one per 100
															// ms: with the last update at 0, calls at 50 ms and
															// 120 ms skip the first and draw the second. The
															// time field starts at 0, so the very first call
															// always draws.
															if (now - m_loadingLastUpdateTime > 100)
															{
																m_progress.setProgress(nPercent);
																
																m_loadingLastUpdateTime = now;
															}

															// The flag is handed back to the encoder on every
															// report; it turns false once the dialog is
															// cancelled.
															return m_loadingKeepGoing;
														}

														@Override
														public void SetMaxProgress(int max) {
																m_progress.setMax(max);
														}

													};
													
													Thread encoding = new Thread()
													{
														@Override
														public void run()
														{
															try
															{
																// The encoder command is built from the recording's
																// WAV path by AppUtils and passed to MP3Encoder as a
																// string array together with the listener.
																ArrayList<String> cmd = AppUtils.getCommand(recording.getPath(), true, false, true, false, false,false,false,false,true,true);
																
																MP3Encoder.Execute(cmd.toArray(new String[cmd.size()]),progressListener);
																
																// Once Execute returns, the flag is cleared before
																// the dialog is closed.
																m_loadingKeepGoing = false;
															
																mProgressDialog.cancel();
																	
																// The output path is the input path with every
																// occurrence of the WAV extension text replaced by
																// the MP3 one.
																String encodedFilePath = recording.getPath().replace(Recording.Extension.WAV, Recording.Extension.MP3);

																File encodedFile = new File(encodedFilePath);
																
																// The recording is changed and sent on only if the
																// MP3 file exists, so a run that wrote nothing
																// leaves it untouched.
																if (encodedFile.exists())
																{
																	// The same Recording instance from the selection is
																	// changed in place: ID reset to -1, new path, size
																	// read from the new file, format MP3.
																	recording.setID(-1);
																	recording.setPath(encodedFilePath);
																	recording.setSize(encodedFile.length());
																	// Share and the media store treat every format
																	// other than WAV as mp3.
																	recording.setFormat(Recording.Format.MP3);																																													

																	// The changed recording goes to the recorder service
																	// as a parcel extra with command code 7.
																	Intent intent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
																	intent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 7);
																	intent.putExtra("recording", recording);
																	m_recordingsFragment.getActivity().startService(intent);
																}

															}catch(Exception ex)
															{
																// The encoding failed, e.g. the wave file is gone or unreadable: the
																// progress dialog is closed and no copy is added.
																mProgressDialog.cancel();
															}
														}

													};

													// The flag is set before the thread starts, so the
													// listener's first report already sees true.
													m_loadingKeepGoing = true;
													encoding.start();
													
												}catch (Exception e)
												{
													// A failure while building the dialog is only
													// logged; the thread is not started.
													e.printStackTrace();
												}

											}
										}).setNegativeButton(m_recordingsFragment.getResources().getString(R.string.no),
												new DialogInterface.OnClickListener()
												{

													public void onClick(DialogInterface dialog, int which)
													{
														dialog.dismiss();
													}
												}).show();

	}
	
	long m_loadingLastUpdateTime;
	boolean m_loadingKeepGoing;
	ProgressBar m_progress;
	View m_progressLayout;

	private void delete(final Recording recording) {

		// When the preference is missing it defaults to true, so deletion asks for confirmation
		// unless the user turned that off.
		boolean show_dialog_delete = app_preferences.getBoolean("show_dialog_delete", true);

		if (show_dialog_delete)
		{
			new AlertDialog.Builder(m_recordingsFragment.getActivity())
			.setTitle(m_recordingsFragment.getActivity().getResources().getString(R.string.delete_recording_alert_title))
			.setMessage(String.format(m_recordingsFragment.getResources().getString(R.string.delete_recording_alert_content),recording.getTitle()))
			.setPositiveButton(m_recordingsFragment.getResources().getString(R.string.yes),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					m_recordingsFragment.removeRecording(recording);
				}
			}).setNegativeButton(m_recordingsFragment.getResources().getString(R.string.no),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
		}
		else
			m_recordingsFragment.removeRecording(recording);			
	}

	private void share(final Recording recording)
	{
		boolean show_dialog_high_data = app_preferences.getBoolean("show_dialog_high_data", true);

		// Integer division rounds down to whole MiB: 5.9 MiB becomes 5 and shares without a
		// warning, while 6 MiB is over the limit and asks first.
		long mb = recording.getSize() / (1024 * 1024);

		if (show_dialog_high_data && mb > 5)
		{
			new AlertDialog.Builder(m_recordingsFragment.getActivity()).setTitle(m_recordingsFragment.getResources().getString(R.string.high_data_alert_title))
			.setMessage(String.format(m_recordingsFragment.getResources().getString(R.string.high_data_alert_content), mb))
			.setPositiveButton(m_recordingsFragment.getResources().getString(R.string.yes),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					executeShare(recording);
				}
			}).setNegativeButton(m_recordingsFragment.getResources().getString(R.string.no),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
		}
		else
			executeShare(recording);
	}

	final void executeShare(Recording recording)
	{

		// A null Uri means the media store has no entry for the recording, and then nothing is
		// shared.
		Uri uri = addToMediaStore(recording);
		if (uri == null)
			return;

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// The MIME type follows the format: WAV is sent as wav, any other value as mp3.
		shareIntent.setType(recording.getFormat() == Recording.Format.WAV ? "audio/wav" : "audio/mp3");
		m_recordingsFragment.startActivity(Intent.createChooser(shareIntent,m_recordingsFragment.getResources().getString(R.string.share_file)));
	}

	private void setDefaultRingtone(Recording recording)
	{

		// The same media store entry is reused if one was made earlier; the recording's Uri is the
		// system default ringtone from here on.
		Uri uri = addToMediaStore(recording);
		if (uri == null)
			return;

		RingtoneManager.setActualDefaultRingtoneUri(m_recordingsFragment.getActivity(), RingtoneManager.TYPE_RINGTONE,uri);

		Toast.makeText(
				m_recordingsFragment.getActivity(),
				String.format(m_recordingsFragment.getResources().getString(R.string.set_default_ringtone_apply),
						recording.getTitle()), Toast.LENGTH_SHORT).show();
	}

	private void setDefaultNotification(Recording recording)
	{
		// As with the ringtone, but it sets the default notification sound.
		Uri uri = addToMediaStore(recording);
		if (uri == null)
			return;

		RingtoneManager.setActualDefaultRingtoneUri(m_recordingsFragment.getActivity(),RingtoneManager.TYPE_NOTIFICATION, uri);

		Toast.makeText(m_recordingsFragment.getActivity(),String.format(m_recordingsFragment.getResources().getString(R.string.set_default_notification_apply),recording.getTitle()),
				Toast.LENGTH_SHORT).show();

	}

	private void setDefaultAlarm(Recording recording)
	{

		// As with the ringtone, but it sets the default alarm sound.
		Uri uri = addToMediaStore(recording);
		if (uri == null)
			return;

		RingtoneManager.setActualDefaultRingtoneUri(m_recordingsFragment.getActivity(),RingtoneManager.TYPE_ALARM, uri);

		Toast.makeText(m_recordingsFragment.getActivity(),String.format(m_recordingsFragment.getResources().getString(R.string.set_default_alarm_apply),recording.getTitle()),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Inserts only when the recording holds no Uri yet, so repeated share or ringtone calls reuse
	 * the first entry. The stored value is a string that is parsed again on each call.
	 */
	public Uri addToMediaStore(Recording recording)
	{
		if (recording.getUri() == null)
		{
			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, recording.getPath());
			values.put(MediaStore.MediaColumns.TITLE, recording.getTitle());
			values.put(MediaStore.MediaColumns.SIZE, recording.getSize());

			if (recording.getFormat() == Recording.Format.WAV)
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
			else
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

			values.put(MediaStore.Audio.Media.ARTIST,
					m_recordingsFragment.getResources().getString(R.string.app_name));
			values.put(MediaStore.Audio.Media.ALBUM,m_recordingsFragment.getResources().getString(R.string.app_name));
			// Every entry is flagged as a ringtone, whichever action asked for it.
			values.put(MediaStore.Audio.Media.DURATION, recording.getLengthInTime());
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

			// The target table comes from the file path; Android picks the internal or external
			// audio table for it.
			Uri uri = m_recordingsFragment.getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(recording.getPath()),values);

			if (uri != null)
			{
				// The new Uri is saved on the recording and sent to the recorder service with
				// command code 5, so the stored recording knows about its media store entry.
				recording.setUri(uri.toString());
				Intent intent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
				intent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 5);
				intent.putExtra("recording", recording);
				m_recordingsFragment.getActivity().startService(intent);
			}
		}

		// Null when the media store gave no entry, e.g. it refused the insert.
		return recording.getUri() == null ? null : Uri.parse(recording.getUri());

	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		// Clearing the selection before the adapter is set again makes the list redraw with no
		// marks; the activity is then told that the mode has ended.
		m_recordingsFragment.clearSelectedRecordings();
		m_recordingsFragment.setAdapter();
		m_home.closeRecorderActionMode();
	}
}
