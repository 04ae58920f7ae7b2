/*
 * Supplies AUTHORITY to the app.manager base provider, and on each getAuthority call also to
 * Register's instance.
 */
package obretra.voice.data;

import app.manager.init.Register;

public class AppManagerContentProvider extends app.manager.data.AppManagerContentProvider {

	public static final String AUTHORITY = "eed.ert.dfg.frangipan.authority";
	
	@Override
	public String getAuthority() {
		Register.getInstance(null).setAuthority(AUTHORITY);
		return AUTHORITY;
	}
}
