/*
 * Shows a transparent, animated dialog with OK and Cancel buttons whose layout id comes from the
 * Register singleton, handing the dialog to one listener per button. The constructor opens the
 * activity's default shared preferences and an editor on them, kept in public fields so those
 * listeners can read and write settings through the dialog.
 */
package app.manager.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.manager.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import app.manager.init.Register;
import app.manager.market.Rate;

import unnamed.RateCancelListener;
import unnamed.RateOkListener;

public class RateDialog extends Dialog {
	private Activity activity;
	private Rate rate;
	
	/**
	 * Both fields are filled once in the constructor, so they are ready before the dialog is
	 * shown.
	 */
	public SharedPreferences app_preferences;
	public SharedPreferences.Editor editor;
	
	public static Activity getActivity(RateDialog instance){
		
		return instance.activity;
	}

	
	public static Rate getRate(RateDialog instance){
		
		return instance.rate;
	}
	
	public RateDialog(Context context,Rate rate) {
		super(context, R.style.Dialog_Transparent);

		getWindow().getAttributes().windowAnimations = R.style.Dialog_Animation;
		// The context must be an Activity; any other context fails this cast.
		this.activity = (Activity) context;
		this.rate = rate;
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(activity);

		// A single editor is created per dialog, and its changes take effect only when the code
		// using it commits or applies them.
		editor = app_preferences.edit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(Register.getInstance(activity).getRateDialog());
	
	    // Set up the buttons.
	    Button OkButton = (Button)findViewById(R.id.dialog_ok);
	    OkButton.setOnClickListener(new RateOkListener(this));
	
	    Button CancelButton = (Button)findViewById(R.id.dialog_cancel);
	    CancelButton.setOnClickListener(new RateCancelListener(this));
	}

	
}
