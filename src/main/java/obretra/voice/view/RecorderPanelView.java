/*
 * Shows a row of recorder control buttons whose set depends on the recording state, and reports
 * each state change to the recording service as an intent carrying a numeric code. Every public
 * action first rebuilds the six buttons and then rebuilds panelLayout for the new state. Most
 * actions then start the service, but error() only rebuilds. Each layout holds one weighted
 * RelativeLayout per button, with the button and a centered label with an icon, so the rows split
 * the panel width evenly. The constructor needs a Home context and leaves the panel in the paused
 * layout.
 */
package obretra.voice.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import obretra.voice.activities.Home;
import obretra.voice.dialog.SaveRecordDialog;
import obretra.voice.recorder.Constants;
import obretra.voice.recorder.R;
import obretra.voice.recorder.Recording;
import obretra.voice.recorder.ObretraVoiceRecorderApplication;
import obretra.voice.services.RecorderService;

import unnamed.PanelClickListener;

public class RecorderPanelView extends FrameLayout {
	private Context context;
	private LinearLayout panelLayout;
	/**
	 * Holds only the last row built, because each build method reuses this field for every row it
	 * adds.
	 */
	private RelativeLayout buttonRow;
	private Button playButton, resumeButton, processButton, saveButton, pauseButton, newButton;
	private Drawable playIcon, pauseIcon, resumeIcon, saveIcon, recordIcon;
	/**
	 * The same object as context, cast at construction. start() reads its application and package
	 * name, and save() passes it to the dialog.
	 */
	private Home home;
	/**
	 * Both are raw pixel counts chosen from the screen density in the constructor.
	 */
	private int buttonHeight;
	private int labelPadding;
	private SharedPreferences preferences;
	
	/**
	 * A single listener serves all six buttons. It is created with the field initializers, before
	 * the constructor body runs, so createButtons can attach it straight away.
	 */
	private View.OnClickListener clickListener = new PanelClickListener(this);
	
	/**
	 * Static accessors give outside code the panel's preferences and Home.
	 */
	public static SharedPreferences getPreferences(RecorderPanelView panelView) {
		return panelView.preferences;
	}
	
	public static Home getHome(RecorderPanelView panelView) {
		return panelView.home;
	}
	
	public RecorderPanelView(Context context) {
		this(context, null);
	}
	
	public RecorderPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context=context;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Throws ClassCastException unless the panel is created with a Home as its context.
		home = (Home)context;
		
		String NAMESPACE = "http://schemas.android.com/apk/res/" + context.getPackageName();
		
		int defaultView = -1;

		if (attrs!=null) {
			defaultView = attrs.getAttributeIntValue(NAMESPACE, "DefaultView", -1);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        
		// panelLayout is the panel's only child, and every state layout is built inside it.
		panelLayout = new LinearLayout(this.context); 
		
        panelLayout.setLayoutParams(params);
        panelLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        panelLayout.setOrientation(LinearLayout.HORIZONTAL);
        panelLayout.setPadding(0, 0, 0, 0);
        addView(panelLayout);
        
        // Sizes are fixed pixel counts per density bucket, not dp: high gives 110 and 30, low 50
        // and 10, medium 65 and 15. Any density not listed, such as one above xhigh, takes the
        // xhigh values of 160 and 40.
        switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			buttonHeight = 110;
			labelPadding = 30;
			break;
		case DisplayMetrics.DENSITY_LOW:
			buttonHeight = 50;
			labelPadding = 10;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			buttonHeight = 65;
			labelPadding = 15;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
		default:
			buttonHeight = 160;
			labelPadding = 40;
			break;
		}
        
        // Buttons must exist before a layout adds them, so createButtons runs first.
        createButtons();
        buildPausedLayout();
	}
	
	/**
	 * Replaces all six buttons and five icons with new objects. A View may have only one parent,
	 * and the build methods clear panelLayout but leave each old button inside its old row. Adding
	 * an old button to a new row would therefore throw IllegalStateException, so every caller runs
	 * this before a build method. All buttons share one params object: full width and buttonHeight
	 * tall.
	 */
	private void createButtons() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        		buttonHeight);
		
		// Play button
		playButton = new Button(context);
		playButton.setLayoutParams(params);
		// Ids 1 to 6 stay the same on every rebuild, so the shared click listener can tell the
		// buttons apart by id.
		playButton.setId(1);
		playButton.setOnClickListener(clickListener);
		playButton.setBackgroundResource(R.drawable.button_view);
		
		// Resume button
		resumeButton = new Button(context);
		resumeButton.setLayoutParams(params);
		resumeButton.setId(2);
		resumeButton.setOnClickListener(clickListener);
		resumeButton.setBackgroundResource(R.drawable.button_view);
		
		// Process button
		processButton = new Button(context);
		processButton.setLayoutParams(params);
		processButton.setId(3);
		processButton.setOnClickListener(clickListener);
		processButton.setBackgroundResource(R.drawable.button_view);
        
		// Save button
		saveButton = new Button(context);
		saveButton.setLayoutParams(params);
		saveButton.setId(4);
		saveButton.setOnClickListener(clickListener);
		saveButton.setBackgroundResource(R.drawable.button_view);

		// Pause button
		pauseButton = new Button(context);
		pauseButton.setLayoutParams(params);
		pauseButton.setId(5);
		pauseButton.setOnClickListener(clickListener);
		pauseButton.setBackgroundResource(R.drawable.button_view);

		// New button
		newButton = new Button(context);
		newButton.setLayoutParams(params);
		newButton.setId(6);
		newButton.setOnClickListener(clickListener); 
		newButton.setBackgroundResource(R.drawable.button_view);
		
		// Icons
        recordIcon = getContext().getResources().getDrawable(R.drawable.record_white_icon_selector);
		// The play icon serves both the Play label here and the Process label in the saving
		// layout.
		playIcon = getContext().getResources().getDrawable(R.drawable.play_white_icon_selector);
        pauseIcon = getContext().getResources().getDrawable(R.drawable.pause_white_icon_selector);
        resumeIcon = getContext().getResources().getDrawable(R.drawable.resume_white_icon_selector);
        saveIcon = getContext().getResources().getDrawable(R.drawable.save_icon_selector);       
	}
	
	/**
	 * Paused state: the New and Play buttons.
	 */
	private void buildPausedLayout() {
		// Everything from the previous state is dropped here, so the panel ends up holding exactly
		// this method's rows.
		panelLayout.removeAllViews();
		
        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so it works inside the
        // horizontal panelLayout. Weight 1 on every row gives each an equal share of the width,
        // half each here. One params object serves every row, each with a 4-px left margin.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
    			TableRow.LayoutParams.WRAP_CONTENT, 1);

        params.setMargins(4, 0, 0, 0);
	
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        // The label is a separate view laid over the button. It is white, has its icon left of the
        // text with 10 px between them, and is pushed down by labelPadding.
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_new));
        textView.setCompoundDrawablesWithIntrinsicBounds(recordIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(newButton);
        // The label is added after the button so it is drawn on top of it.
        buttonRow.addView(textView);
        
        // addView gave the label default RelativeLayout.LayoutParams, so this cast only works
        // after that call. Before it, getLayoutParams would return null.
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
        
        // Starts a fresh row for Play, since the first row now belongs to panelLayout.
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_play));
        textView.setCompoundDrawablesWithIntrinsicBounds(playIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(playButton);
        buttonRow.addView(textView);
        
        textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
	}
	
	/**
	 * Recording state: the Pause, Resume and Save buttons.
	 */
	private void buildRecordingLayout() {
		panelLayout.removeAllViews();

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
    			TableRow.LayoutParams.WRAP_CONTENT, 1);

        params.setMargins(4, 0, 0, 0);
        
        // The rows run left to right as Pause, Resume, Save, each built like those in
        // buildPausedLayout.
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_pause));
        textView.setCompoundDrawablesWithIntrinsicBounds(pauseIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(pauseButton);
        buttonRow.addView(textView);

        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
        
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_resume));
        textView.setCompoundDrawablesWithIntrinsicBounds(resumeIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(resumeButton);
        buttonRow.addView(textView);
        
        textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
        
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_save));
        textView.setCompoundDrawablesWithIntrinsicBounds(saveIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(saveButton);
        buttonRow.addView(textView);
        
        textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
	}
	
	/**
	 * Saving state: the Pause, Process (shown with the play icon) and Save buttons.
	 */
	private void buildSavingLayout() {
		panelLayout.removeAllViews();

		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
    			TableRow.LayoutParams.WRAP_CONTENT, 1);

        params.setMargins(4, 0, 0, 0);

        // The rows run left to right as Pause, Process, Save, and only the middle row differs from
        // the recording layout.
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_pause));
        textView.setCompoundDrawablesWithIntrinsicBounds(pauseIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(pauseButton);
        buttonRow.addView(textView);
        
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
        
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_process));
        textView.setCompoundDrawablesWithIntrinsicBounds(playIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(processButton);
        buttonRow.addView(textView);

        textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
        
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_save));
        textView.setCompoundDrawablesWithIntrinsicBounds(saveIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(saveButton);
        buttonRow.addView(textView);

        textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
	}
	
	/**
	 * Error state: only the Save button.
	 */
	private void buildErrorLayout() {
		panelLayout.removeAllViews();

		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
    			TableRow.LayoutParams.WRAP_CONTENT, 1);

        params.setMargins(4, 0, 0, 0);
        
        // With a single weighted row, Save takes the whole width less the 4-px left margin.
        buttonRow = new RelativeLayout(context);
        buttonRow.setLayoutParams(params);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.button_text_save));
        textView.setCompoundDrawablesWithIntrinsicBounds(saveIcon, null, null, null);
        textView.setCompoundDrawablePadding(10);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setPadding(0, labelPadding, 0, 0);

        buttonRow.addView(saveButton);
        buttonRow.addView(textView);

        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);        
        textView.setLayoutParams(textViewParams);
        
        panelLayout.addView(buttonRow);
	}

	/**
	 * Paused or skipping silence shows the saving layout, stopped the paused layout and recording
	 * the recording layout. Any other value leaves the current layout as it is.
	 */
	public void initPanelWithRecord(Recording record) {
		// getAction is called again for each test. Each matching branch rebuilds the buttons
		// before its layout, for the reason given at createButtons. A null record throws
		// NullPointerException.
		if (record.getAction()==Recording.RECORDER_HAS_PAUSED||record.getAction()==Recording.RECORDER_IS_SKIPPING_SILENCE) {
			createButtons();
			buildSavingLayout();
		}
		if (record.getAction()==Recording.RECORDER_HAS_STOPPED) {
			createButtons();
			buildPausedLayout();
		}
		if (record.getAction()==Recording.RECORDER_IS_RECORDING) {
			createButtons();
			buildRecordingLayout();
		}
	}
	
	public void start() {
		try {
			// Recording starts only if the application's Fire() returns false and the package name
			// equals Constants.One(). Otherwise the throw is caught below, so the layout stays
			// unchanged and no intent is sent. Exceptions from the layout or from startService are
			// swallowed the same way.
			if (((ObretraVoiceRecorderApplication)home.getApplication()).Fire()) {
				throw new Exception();
			} else if (!Constants.One().equals(home.getApplicationContext().getPackageName())) {
				throw new Exception();
			}
				
			createButtons();
			buildRecordingLayout();

			// This method writes the action and extra key as literal strings, while the other
			// methods use RecorderService's constants. The extra value 0 is this method's code.
			Intent intent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
			intent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 0);
			getContext().startService(intent); 
		} catch (Exception exception) {
			
		}
	}
	
	/**
	 * The layout changes before the intent with code 1 is sent, so if startService throws, the
	 * panel already shows the saving state.
	 */
	public void pause() {
		createButtons();
		buildSavingLayout();
		
		Intent intent = new Intent(RecorderService.RECORDER_ACTION);
		intent.putExtra(RecorderService.RECORDER_EXTRA, 1);
		getContext().startService(intent); 
	}
	
	/**
	 * Returns to the recording layout, then sends code 4.
	 */
	public void resume() {
		createButtons();
		buildRecordingLayout();

		Intent intent = new Intent(RecorderService.RECORDER_ACTION);
		intent.putExtra(RecorderService.RECORDER_EXTRA, 4);
		getContext().startService(intent); 
	}
	
	/**
	 * Returns to the paused layout with New and Play, then sends code 2.
	 */
	public void cancel() {
		createButtons();
		buildPausedLayout();
		
		Intent intent = new Intent(RecorderService.RECORDER_ACTION);
		intent.putExtra(RecorderService.RECORDER_EXTRA, 2);
		getContext().startService(intent); 
	}
	
	public void save() {
		// pause() sends code 1 and builds the saving layout, and the next two lines replace that
		// layout with the paused one before the dialog opens. The dialog receives both Home and
		// this panel.
		pause();
		createButtons();
		buildPausedLayout();

		SaveRecordDialog dialog = new SaveRecordDialog(home, this);
		dialog.show();
	}
	
	/**
	 * Only Save remains, and no intent is sent.
	 */
	public void error() {
		createButtons();
		buildErrorLayout();
	}
}
