/*
 * Shows the settings screen loaded from the settings XML on a white, divider-free list. On each
 * resume it sets the output format summary from the stored value, falling back to Register's
 * default directory. Clicking the skip silence mode entry resets a non-default noise threshold to
 * 15, both in the recorder service and in preferences.
 */
package obretra.voice.fragments;

import android.compat.preference.PreferenceFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.manager.init.Register;

import obretra.voice.R;
import obretra.voice.services.RecorderService;

public class SettingsFragment extends PreferenceFragment {
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		preferencesEditor = preferences.edit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The default view is kept; only its background changes.
		view.setBackgroundResource(R.drawable.bk_grd);
		return view;
	}
	
	@Override
	public void onResume () {
		super.onResume();
		// The list exists only once the view is created, so styling is done here and not in
		// onCreate.
		getListView().setDivider(null);
		getListView().setBackgroundResource(R.color.White);
		findPreference(getResources().getString(R.string.output_format)).setSummary(preferences.getString(getResources().getString(R.string.output_format), Register.getInstance(getActivity()).getDefaultDirectory()));
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if(preference.getKey().equals("skip_silence_mode")) {
			// A missing value reads as 15, so nothing is sent unless a different threshold was
			// stored.
			if(preferences.getInt("noise_thresh_hold", 15) != 15) {
				Intent intent = new Intent(RecorderService.RECORDER_ACTION);
				intent.putExtra(RecorderService.RECORDER_EXTRA, 6);
				intent.putExtra("noise_thresh_hold", 15);
				getActivity().startService(intent);
				preferencesEditor.putInt("noise_thresh_hold", 15);
				// commit() writes synchronously, so the stored value matches what was sent before
				// the click is passed on.
				preferencesEditor.commit();
			}
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

}
