/*
 * Asks for confirmation before recording is stopped, using a checkbox and two buttons whose
 * handlers are listener objects given this dialog. The preference editor is created in onCreate
 * and handed out through getEditor, so it is null until the dialog has been created.
 */
package obretra.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;

import obretra.voice.R;
import obretra.voice.view.RecorderPanelView;

import unnamed.StopRecordingCancelListener;
import unnamed.StopRecordingCheckListener;
import unnamed.StopRecordingDismissListener;

public class StopRecordingDialog extends Dialog {
	Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	CheckBox checkBox;
	public RecorderPanelView panelView;

	public static SharedPreferences.Editor getEditor(StopRecordingDialog dialog) {
		return dialog.editor;
	}

	public StopRecordingDialog(Context context, RecorderPanelView panelView) {
		super(context, R.style.TranspDialog);
		this.context = context;
		this.panelView = panelView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Each creation makes one editor, shared through getEditor; per SharedPreferences rules,
		// edits persist only after a commit or apply.
		editor = preferences.edit();
		setContentView(R.layout.dialog_stoprecording);
		// Layout must already be set, or findViewById finds nothing.
		checkBox = (CheckBox) findViewById(R.id.checkBoxDontAsk);
		checkBox.setOnCheckedChangeListener(new StopRecordingCheckListener(this));
		((Button) findViewById(R.id.button_save)).setOnClickListener(new StopRecordingCancelListener(this));
		((Button) findViewById(R.id.button_cancel)).setOnClickListener(new StopRecordingDismissListener(
				this));
	}
}
