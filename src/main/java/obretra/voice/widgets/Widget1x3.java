/*
 * A three-button home-screen widget: the main button switches between record and stop, the second
 * switches between pause and resume, and the third saves a bookmark. onReceive turns WIDGET_3 tap
 * broadcasts into RECORDER_ACTION service commands: 0 start, 1 pause, 2 stop, 3 bookmark and 4
 * resume. Each toast depends on the can_toast preference. WIDGET_ACTION_UPDATE broadcasts carry a
 * Recording, which updateWidget maps onto icons and targets for every instance. onUpdate wires
 * default pause, start and save targets and then sends command 9.
 */
package obretra.voice.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import obretra.voice.recorder.R;
import obretra.voice.recorder.Recording;

public class Widget1x3 extends AppWidgetProvider {
	
	/**
	 * Cached on this instance, so a button that no branch touches keeps its last icon and target.
	 */
	private RemoteViews remoteViews;
	private Bundle extras;
	/**
	 * Replaced only by update broadcasts, so taps redraw from the last stored state.
	 */
	private Recording recording;
	/**
	 * Fetched fresh on every onReceive, so the can_toast checks read the current value.
	 */
	private SharedPreferences preferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		if (remoteViews == null) remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1x3);
		extras = intent.getExtras();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if ("obretra.voice.recorder.WIDGET_ACTION_UPDATE".equals(intent.getAction())) {
			// The Recording parcel is read from the extras under the same RECORDER_EXTRA key that
			// outgoing commands use for their number.
			recording = extras.getParcelable("obretra.voice.recorder.RECORDER_EXTRA");
		}
		
		AppWidgetManager man = AppWidgetManager.getInstance(context);
		
		int[] allAppWidgetIds = man.getAppWidgetIds(new ComponentName(
				context.getPackageName(), this.getClass().getName()));
		// Redrawing happens before the tap is dispatched. On a tap broadcast, every state branch
		// in updateWidget fails its action check, but the save target is still rewired and pushed.
		for (int appWidgetId : allAppWidgetIds) {
			updateWidget(context, intent, man, appWidgetId);
		}
		
		if (intent.getAction().equals("obretra.voice.recorder.WIDGET_3_ACTION_STOP")) {
			Intent recorderIntent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
			recorderIntent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 2);
			context.startService(recorderIntent);
			// can_toast defaults to false, so with no stored value none of these toasts appear.
			if (preferences.getBoolean("can_toast", false))
				Toast.makeText(context, context.getResources().getString(R.string.recording_saved), Toast.LENGTH_SHORT).show();
		}
		
		if (intent.getAction().equals("obretra.voice.recorder.WIDGET_3_ACTION_START")) {
			Intent recorderIntent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
			recorderIntent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 0);
			context.startService(recorderIntent);
		}
		
		// Pause tap: sends command 1.
		if (intent.getAction().equals("obretra.voice.recorder.WIDGET_3_ACTION_PAUSE")) {
			Intent pauseIntent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
			pauseIntent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 1);
			context.startService(pauseIntent);
			if (preferences.getBoolean("can_toast", false))
				Toast.makeText(context, context.getResources().getString(R.string.recording_paused), Toast.LENGTH_SHORT).show();
		}
		
		// Resume tap: sends command 4.
		if (intent.getAction().equals("obretra.voice.recorder.WIDGET_3_ACTION_RESUME")) {
			Intent resumeIntent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
			resumeIntent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 4);
			context.startService(resumeIntent);
			if (preferences.getBoolean("can_toast", false))
				Toast.makeText(context, context.getResources().getString(R.string.recording_resumed), Toast.LENGTH_SHORT).show();
		}
		
		// Save tap: sends command 3 and may show the bookmark toast. It does not change any button
		// icon.
		if (intent.getAction().equals("obretra.voice.recorder.WIDGET_3_ACTION_SAVE")) {
			Intent bookmarkIntent = new Intent("obretra.voice.recorder.RECORDER_ACTION");
			bookmarkIntent.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 3);
			context.startService(bookmarkIntent);
			if (preferences.getBoolean("can_toast", false))
				Toast.makeText(context, context.getResources().getString(R.string.bookmark_saved), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * The state branches run in order and later ones overwrite earlier ones. Example: a HAS_PAUSED
	 * update gets stop plus pause from the second check, then the third swaps pause for play wired
	 * to WIDGET_3_ACTION_RESUME. The save target follows for any stored recording.
	 */
	private void updateWidget(Context context, Intent intent, AppWidgetManager man, int appWidgetId) {

        if (recording != null) {

        	// Stopped: the main button records again and the second button goes back to pause.
        	if (recording.getAction() == Recording.RECORDER_HAS_STOPPED && intent.getAction().equals("obretra.voice.recorder.WIDGET_ACTION_UPDATE")) {
        		
        		Intent startRecordingIntent = new Intent();
        		startRecordingIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_START");
        		
        		remoteViews.setImageViewResource(R.id.widget_action_button_iv, R.drawable.ic_media_record_holo_dark);
        		remoteViews.setOnClickPendingIntent(R.id.widget_action_button_iv, PendingIntent.getBroadcast(context, 0, startRecordingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        		
        		Intent pauseIntent = new Intent();
        		pauseIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_PAUSE");
        		
        		remoteViews.setImageViewResource(R.id.widget_pause_button_iv, R.drawable.ic_media_pause_holo_dark);
        		// The pause intent uses flags 0 while start uses FLAG_UPDATE_CURRENT. The actions
        		// differ, so they stay separate pending intents despite sharing request code 0.
        		remoteViews.setOnClickPendingIntent(R.id.widget_pause_button_iv, PendingIntent.getBroadcast(context, 0, pauseIntent, 0));
        		
        	}

        	// Each update rebuilds the whole widget, so stop is set again while paused or skipping
        	// silence too; the paused branch below then turns pause into resume.
        	if ((recording.getAction() == Recording.RECORDER_IS_RECORDING || recording.getAction() == Recording.RECORDER_HAS_PAUSED
        			|| recording.getAction() == Recording.RECORDER_IS_SKIPPING_SILENCE)
        			&& intent.getAction().equals("obretra.voice.recorder.WIDGET_ACTION_UPDATE")) {
        		
        		Intent stopRecordingIntent = new Intent();
        		stopRecordingIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_STOP");
        		
        		remoteViews.setImageViewResource(R.id.widget_action_button_iv, R.drawable.ic_media_stop_holo_dark);
        		remoteViews.setOnClickPendingIntent(R.id.widget_action_button_iv, PendingIntent.getBroadcast(context, 0, stopRecordingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        		
        		Intent pauseIntent = new Intent();
        		pauseIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_PAUSE");
        		
        		remoteViews.setImageViewResource(R.id.widget_pause_button_iv, R.drawable.ic_media_pause_holo_dark);
        		remoteViews.setOnClickPendingIntent(R.id.widget_pause_button_iv, PendingIntent.getBroadcast(context, 0, pauseIntent, 0));
        		
        	}

        	if (recording.getAction() == Recording.RECORDER_HAS_PAUSED && intent.getAction().equals("obretra.voice.recorder.WIDGET_ACTION_UPDATE")) {
        		
        		Intent resumeIntent = new Intent();
        		resumeIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_RESUME");
        		
        		remoteViews.setImageViewResource(R.id.widget_pause_button_iv, R.drawable.ic_media_play_holo_dark);
        		remoteViews.setOnClickPendingIntent(R.id.widget_pause_button_iv, PendingIntent.getBroadcast(context, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        		
        	}
        	
        	// Set outside the state checks, so a stored recording of any state, on any broadcast,
        	// rewires save.
        	Intent saveIntent = new Intent();
        	saveIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_SAVE");
        	remoteViews.setOnClickPendingIntent(R.id.widget_save_button_iv, PendingIntent.getBroadcast(context, 0, saveIntent, 0));
        	
            // Runs only inside the null check, so nothing is pushed for an id until an update has
            // stored a recording.
            man.updateAppWidget(appWidgetId, remoteViews);
        }
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		
		if (remoteViews == null) remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1x3);
		
		// All three targets are reset for each id. The icons stay as the layout or an earlier
		// update left them.
		for (int i = 0; i < appWidgetIds.length; i++) {
			Intent pauseRecordingIntent = new Intent();
			pauseRecordingIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_PAUSE");
			remoteViews.setOnClickPendingIntent(R.id.widget_pause_button_iv, PendingIntent.getBroadcast(context, 0, pauseRecordingIntent, 0));
			
			Intent startRecordingIntent = new Intent();
			startRecordingIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_START");
			remoteViews.setOnClickPendingIntent(R.id.widget_action_button_iv, PendingIntent.getBroadcast(context, 0, startRecordingIntent, 0));
			
			Intent saveRecordingIntent = new Intent();
			saveRecordingIntent.setAction("obretra.voice.recorder.WIDGET_3_ACTION_SAVE");
			remoteViews.setOnClickPendingIntent(R.id.widget_save_button_iv, PendingIntent.getBroadcast(context, 0, saveRecordingIntent, 0));
			
			manager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
		
		// Command 9 is sent once, after all ids have been drawn.
		Intent state = new Intent("obretra.voice.recorder.RECORDER_ACTION");
        state.putExtra("obretra.voice.recorder.RECORDER_EXTRA", 9);
        context.startService(state);
	}
}
