/*
 * Binds a list of Recording objects to rows inflated from list_row, reusing recycled rows through
 * a view holder stored in each row's tag. The fragment supplies the date and size text, while each
 * recording supplies its title, length, format and playing state. Each bind attaches a fresh
 * RecordingSelectListener built from this adapter and the row's recording, and getListener hands
 * the constructor's RecordingsListener to whoever holds the adapter.
 */
package obretra.voice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import obretra.voice.R;
import obretra.voice.fragments.RecordingsFragment;
import obretra.voice.recorder.Recording;
import obretra.voice.recorder.RecordingsListener;

import unnamed.RecordingSelectListener;

public class RecordingPlayerAdapter extends ArrayAdapter<Recording>{

	private Context context;
	private RecordingsFragment fragment;
	private RecordingsListener listener;
	/**
	 * The same list is given to the superclass, but getCount and getItem read this field directly.
	 */
	private List<Recording> recordings;
	
	public RecordingPlayerAdapter(Context context, List<Recording> recordings, RecordingsFragment fragment,
			RecordingsListener listener) {
		// Resource id 0 is passed because getView inflates its own layout rather than letting
		// ArrayAdapter create rows.
		super(context, 0, recordings);
		this.context = context;
		this.recordings = recordings;
		this.fragment = fragment;
		this.listener = listener;
	}
	
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return recordings == null ? 0: recordings.size();
	}
	
	public Recording getItem(int pos) {
		return recordings.get(pos);
	}
	
	public long getItemId(int pos) {
		// The position doubles as the id, so ids shift whenever items are added or removed ahead
		// of a row.
		return pos;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		View view = row;
		RecordingViewHolder holder = null;
		
		// A recycled row must come from this adapter, since only rows built below carry a
		// RecordingViewHolder in their tag.
		if(row == null) {
			// No recyclable row found. Proceed to create one from 'layout/list_row.xml'
			LayoutInflater inflater = LayoutInflater.from(context);
			// The root view of 'layout/list_row.xml' is a linear layout
			view = inflater.inflate(R.layout.list_row, null);
			// Inflating with a null parent drops the root's layout params from the XML, so full
			// width and wrapped height are set here by hand.
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Create new recordingViewHolder
			holder = new RecordingViewHolder();
			// Use the references defined in 'layout/list_row.xml' in the new row
			holder.title = (TextView)view.findViewById(R.id.tv_title);
			holder.date = (TextView)view.findViewById(R.id.tv_date);
			holder.size = (TextView)view.findViewById(R.id.tv_size);
			holder.length = (TextView)view.findViewById(R.id.tv_length);
			holder.icon = (ImageView)view.findViewById(R.id.iv_audio_track);
			holder.checkBox = (CheckBox)view.findViewById(R.id.cb_play);
			// The cast relies on the root of list_row being a LinearLayout, so its background can
			// be set per row.
			holder.row = (LinearLayout)view;
			// Attach the recordingViewHolder to the new row
			view.setTag(holder);
		}
		else {
			// Existing view is being reused
			holder = (RecordingViewHolder)row.getTag();
		}
		// Get the actual Recording object to be placed into this view
		Recording recording = getItem(position);
		
		// With a null recording the row keeps whatever text and background it had from its
		// previous use.
		if(recording != null) {
			holder.title.setText(recording.getTitle());
			holder.date.setText(fragment.getDate(recording));
			// %d needs an integral value from getFileSize, or String.format throws; 512 becomes
			// "512KB".
			holder.size.setText(String.format("%dKB", fragment.getFileSize(recording)));
			holder.length.setText(recording.getLengthInTime());
			// MP3 gets its own icon, and every other format shares the second one.
			if(recording.getFormat() == Recording.Format.MP3) {
				holder.icon.setImageResource(R.drawable.mascot_news);
			}
			else {
				holder.icon.setImageResource(R.drawable.content_accept_icon);
			}
			
			// Replacing the listener on every bind keeps a recycled checkbox acting on the
			// recording now shown, not the row's earlier one.
			holder.checkBox.setOnClickListener(new RecordingSelectListener(this, 
					recording));
			
			// Both branches set the background because a recycled row may still carry the playing
			// colour from another recording.
			if(recording.getIsPlaying()) {
				holder.row.setBackgroundResource(R.color.playing_row);
			}
			else {
				holder.row.setBackgroundResource(android.R.color.transparent);
			}
		}
		return view;
	}
	
	public RecordingsListener getListener() {
		return listener;
	}

	public static class RecordingViewHolder {

		TextView title;
		TextView date;
		TextView size;
		TextView length;
		ImageView icon;
		CheckBox checkBox;
		LinearLayout row;
	}
}
