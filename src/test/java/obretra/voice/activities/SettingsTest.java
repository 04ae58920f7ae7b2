/*
 * Runs Home's settings page and its folder chooser under Robolectric, checking results in shared
 * preferences, started services and activities, and files on emulated external storage. The first
 * test reaches the settings list on the pager's third page and clicks rows by key. The second
 * drives the chooser alone, picking the recording folder and adding a new folder through its
 * dialog.
 */
package obretra.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.manager.activities.SDCardActivity;
import obretra.voice.R;
import obretra.voice.adapters.ViewPagerAdapter;
import obretra.voice.fragments.SettingsFragment;
import obretra.voice.recorder.Constants;
import obretra.voice.recorder.Recording;

/** Jobs 10-11: the settings page and the folder chooser it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default store, which the settings page and chooser write to, so the tests seed and check
	 * values here.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Clicks the first Preference row with this key, using its position as the id, and returns
	 * that preference; if no row matches, it throws an AssertionError naming the key, so a missing
	 * row fails the test.
	 */
	private static Preference click(ListView list, String key) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				return (Preference) item;
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void settingsPageResetsThresholdAndOpensFolderChooser() {
		prefs.edit().putInt("noise_thresh_hold", 40).commit();
		Home home = HomeTest.startHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		// Runs pending main-thread work, such as the page change, before the settings list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((SettingsFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(2)).getListView();
		assertEquals(8, list.getCount());
		// Drops the services started while Home came up, so the next one is the one the click
		// starts.
		shadowOf(app).clearStartedServices();

		click(list, "skip_silence_mode");
		Intent reset = shadowOf(app).getNextStartedService();
		// The click starts the recorder with code 6 and resets the seeded threshold of 40 to 15,
		// both in the intent and in preferences.
		assertEquals(6, reset.getIntExtra("obretra.voice.recorder.RECORDER_EXTRA", -1));
		assertEquals(15, reset.getIntExtra("noise_thresh_hold", -1));
		assertEquals(15, prefs.getInt("noise_thresh_hold", -1));

		assertEquals(Constants.APP_DIRECTORY, click(list, "recording_path").getSummary());
		assertEquals(SDCardActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void folderChooserSetsAndAddsFolders() {
		File root = Environment.getExternalStorageDirectory(), music = new File(root, "Music");
		music.mkdirs();
		SDCardActivity chooser = Robolectric.buildActivity(SDCardActivity.class).setup().get();
		ListView list = chooser.getListView();
		list.performItemClick(null, 0, 0);
		assertEquals("Music", chooser.m_folders.get(1).getTitle());
		list.performItemClick(null, 1, 1);
		list.getAdapter().getView(1, null, list).findViewById(R.id.download_row_sd_card_set_image).performClick();
		// The set button on row 1's view stores the Music folder's path as recording_path.
		assertEquals(music.getPath(), prefs.getString("recording_path", null));
		// A Recording made after that and titled Next resolves to Next.wav inside Music, so new
		// recordings follow the chosen folder.
		Recording next = new Recording(app, 8000);
		next.setTitle("Next");
		assertEquals(new File(music, "Next.wav").getAbsolutePath(), next.getPath());

		chooser.onContextItemSelected(new RoboMenuItem(R.id.menu_sd_card_add_directory) {
			@Override
			public AdapterView.AdapterContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.dialog_edit);
		// A name with a slash leaves the dialog open; a plain name closes it and makes the folder
		// under the storage root.
		name.setText("a/b");
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(dialog.isShowing());
		name.setText("Notes");
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(new File(root, "Notes").isDirectory());
		assertEquals("Notes", chooser.m_folders.get(1).getTitle());
	}
}
