/*
 * Shows a transparent dialog whose layout id comes from the Register singleton, and wires its OK
 * and Cancel buttons to listener objects that receive the dialog itself. The static getters let
 * those listeners reach the private activity, folder and text field; the text field is only looked
 * up in onCreate, so it is null until the dialog has been created.
 */
package app.manager.dialogs;

import android.app.Dialog;
import android.app.manager.R;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.manager.activities.SDCardActivity;
import app.manager.init.Register;
import app.manager.io.Folder;

import unnamed.AddDirectoryOkListener;
import unnamed.AddDirectoryCancelListener;

public class AddDirectoryDialog extends Dialog {
	private SDCardActivity activity;
	private Folder folder;
	private EditText editText;
	
	public static EditText getEditText(AddDirectoryDialog instance){
		
		return instance.editText;
	}
	
	public static SDCardActivity getActivity(AddDirectoryDialog instance){
		
		return instance.activity;
	}

	public static Folder getFolder(AddDirectoryDialog instance){
		
		return instance.folder;
	}
	
	/**
	 * The activity argument is not stored; the context is cast instead, so it must be an
	 * SDCardActivity. Unlike the two-argument constructor, this one keeps the theme's default
	 * window animation.
	 */
	public AddDirectoryDialog(Context context, SDCardActivity activity,	Folder folder) {
		super(context, R.style.Dialog_Transparent);

		this.activity = (SDCardActivity) context;
		this.folder = folder;
	}

	public AddDirectoryDialog(Context context, Folder folder) {
		super(context, R.style.Dialog_Transparent);

		getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
		this.activity = (SDCardActivity) context;
		this.folder = folder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Register must already hold a valid layout id here, or setContentView fails.
		setContentView(Register.getInstance(activity).getAddDirectoryDialog());
	
	    // Set up the buttons.
	    Button OkButton = (Button)findViewById(R.id.dialog_ok);
	    OkButton.setOnClickListener(new AddDirectoryOkListener(this));
	
	    Button CancelButton = (Button)findViewById(R.id.dialog_cancel);
	    CancelButton.setOnClickListener(new AddDirectoryCancelListener(this));
	
	    editText = (EditText)findViewById(R.id.dialog_edit);
	}
}
