/*
 * Shows a save dialog over the recorder panel: it fills the name input with a numbered default and
 * hands the save and cancel buttons to listener objects that receive this dialog. Preferences are
 * loaded only in onCreate, so the default name and the existence check both need onCreate to have
 * run. The static checkRecordingExists lets other classes test for an existing WAV of a given
 * name.
 */
package obretra.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import obretra.voice.R;
import obretra.voice.recorder.Constants;
import obretra.voice.recorder.Recording;
import obretra.voice.view.RecorderPanelView;

import unnamed.SaveRecordConfirmListener;
import unnamed.SaveRecordDismissListener;

public class SaveRecordDialog extends Dialog {
	public EditText nameInput;
	private SharedPreferences preferences;
	public Context context;
	public RecorderPanelView panelView;

	public SaveRecordDialog(Context context, RecorderPanelView panelView) {
		super(context, R.style.TranspDialog);
		this.context = context;
		this.panelView = panelView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setDefaultName and any fileExists call, since both read this field.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		setContentView(R.layout.dialog_save);
		nameInput = (EditText) findViewById(R.id.name_input);
		setDefaultName();
		((Button) findViewById(R.id.button_save)).setOnClickListener(new SaveRecordConfirmListener(this));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new SaveRecordDismissListener(this));
	}

	/**
	 * Sets the default recording name, with the stored counter padded to four digits.
	 */
	private void setDefaultName() {
		// A missing counter key gives 1, so the first save proposes Recording_0001.
		int counter = preferences.getInt("recording_counter_value", 1);
		// The checks overlap and each later match overwrites the text, so the last true branch
		// wins: for 150, the >9 branch writes Recording_00150 and the >99 branch replaces it with
		// Recording_0150.
		if (counter < 10) {
			nameInput.setText("Recording_000" + counter);
		}
		if (counter > 9) {
			nameInput.setText("Recording_00" + counter);
		}
		if (counter > 99) {
			nameInput.setText("Recording_0" + counter);
		}
		// Four or more digits get no padding: 12345 gives Recording_12345.
		if (counter > 999) {
			nameInput.setText("Recording_" + counter);
		}
	}

	public static boolean checkRecordingExists(SaveRecordDialog dialog, String name) {
		return dialog.fileExists(name);
	}

	/**
	 * Check if a file already exists
	 * 
	 * @param name
	 *            of file to be checked
	 * @return true if it exists; false if not
	 */
	private boolean fileExists(final String name) {
		// Without a stored recording_path, Constants.APP_DIRECTORY is used.
		String recPath = preferences.getString("recording_path", Constants.APP_DIRECTORY);
		return new File(recPath + "/" + name + Recording.Extension.WAV).exists();
	}
}
