/*
 * addPreferencesFromResource needs the manager made in onCreate, and only a screen added before
 * onCreateView is bound to the list; a false onPreferenceTreeClick passes the click to the screen.
 */
package android.compat.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Local replacement for the outside support-fragment preference library (no served package):
 * a preference screen from XML shown in a list, as a support-library Fragment.
 */
public class PreferenceFragment extends Fragment {

	private PreferenceManager mPreferenceManager;
	private PreferenceScreen mPreferenceScreen;
	private ListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferenceManager = new PreferenceManager(getActivity(), 100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mList = new ListView(getActivity());
		mList.setId(android.R.id.list);
		if (mPreferenceScreen != null) {
			mPreferenceScreen.bind(mList);
		}
		// A click goes to onPreferenceTreeClick first, then to the preference itself.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!onPreferenceTreeClick(mPreferenceScreen, (Preference) parent.getItemAtPosition(position))) {
					mPreferenceScreen.onItemClick(parent, view, position, id);
				}
			}
		});
		return mList;
	}

	public void addPreferencesFromResource(int preferencesResId) {
		mPreferenceScreen = mPreferenceManager.inflateFromResource(getActivity(), preferencesResId, mPreferenceScreen);
	}

	public Preference findPreference(CharSequence key) {
		return mPreferenceScreen.findPreference(key);
	}

	public ListView getListView() {
		return mList;
	}

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		return false;
	}
}
