package obretra.voice.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.Map;

/**
 * Pager over a map whose keys are the page titles and whose values are the pages.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter{

	private Map<String, Fragment> fragments;
	
	public ViewPagerAdapter(Map<String, Fragment> fragments, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * Not calling super keeps every page attached when it scrolls out of view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// Pages are kept alive
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment[] pages = new Fragment[fragments.size()];
		
		// The first three pages are shown in reverse map order: with entries A, B, C, D in map
		// order, the pages show C, B, A, D. A single page is shown as it is.
		if(pages.length == 1) {
			return fragments.values().toArray(pages)[position];
		}
		else if(position == 0) {
			return fragments.values().toArray(pages)[2];
		}
		else if(position == 1){
			return fragments.values().toArray(pages)[1];
		}
		else if(position == 2){
			return fragments.values().toArray(pages)[0];
		}
		return fragments.values().toArray(pages)[position];
	}
	
	/**
	 * Uses the same position mapping as getItem, so each title matches its page.
	 */
	public CharSequence getPageTitle(int position) {
		String[] titles = new String[fragments.size()];
		if(titles.length == 1) {
			return fragments.keySet().toArray(titles)[position];
		}
		else if(position == 0) {
			return fragments.keySet().toArray(titles)[2];
		}
		else if(position == 1) {
			return fragments.keySet().toArray(titles)[1];
		}
		else if(position == 2) {
			return fragments.keySet().toArray(titles)[0];
		}
		return fragments.keySet().toArray(titles)[position];
	}

}
