/*
 * Reuses the save layout as a rename dialog for an existing Recording: the name input starts with
 * its title and the info text becomes a renaming message. Save and cancel go to listener objects
 * given this dialog. Static accessors hand out the name input, recording, context and a
 * file-existence check. Preferences are read in onCreate, so the check works only after creation.
 */
package obretra.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import obretra.voice.R;
import obretra.voice.recorder.Constants;
import obretra.voice.recorder.Recording;

import unnamed.UpdateRecordConfirmListener;
import unnamed.UpdateRecordDismissListener;

public class UpdateRecordDialog extends Dialog {
	private EditText nameInput;
	private SharedPreferences preferences;
	private Recording recording;
	private Context context;

	public static EditText getNameInput(UpdateRecordDialog dialog) {
		return dialog.nameInput;
	}

	public UpdateRecordDialog(Context context, Recording recording) {
		super(context, R.style.TranspDialog);
		this.recording = recording;
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before any findViewById, which would otherwise return null.
		setContentView(R.layout.dialog_save);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		nameInput = (EditText) findViewById(R.id.name_input);
		// A null recording throws here; its title is the starting text to edit.
		nameInput.setText((recording.getTitle()));
		((TextView) findViewById(R.id.test_view)).setText(context.getResources()
				.getString(R.string.infoRenaming));
		((Button) findViewById(R.id.button_save)).setOnClickListener(new UpdateRecordConfirmListener(this));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new UpdateRecordDismissListener(this));
	}

	public static Recording getRecording(UpdateRecordDialog dialog) {
		return dialog.recording;
	}

	public static Context readContext(UpdateRecordDialog dialog) {
		return dialog.context;
	}

	/**
	 * Check if a file already exists
	 * 
	 * @param name
	 *            of file to be checked
	 * @return true if it exists; false if not
	 */
	private boolean fileExists(final String name) {
		// For name take1 this checks recPath/take1 plus the WAV extension; with no stored
		// recording_path, APP_DIRECTORY is used.
		String recPath = preferences.getString("recording_path", Constants.APP_DIRECTORY);
		return new File(recPath + "/" + name + Recording.Extension.WAV).exists();
	}

	public static boolean checkRecordingExists(UpdateRecordDialog dialog, String name) {
		return dialog.fileExists(name);
	}

}
