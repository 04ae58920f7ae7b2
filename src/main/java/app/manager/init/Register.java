/*
 * Holds app-wide settings in a lazily created singleton: a content-provider authority, layout and
 * icon resource ids, and a default download directory kept in the default shared preferences.
 * getInstance(Context) creates the instance and stores the application context; getInstance() with
 * no argument returns null until that has happened. The setters return the singleton so setup
 * calls can be chained, and the dialogs later read their layout ids back through the getters.
 */
package app.manager.init;

import android.app.manager.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.manager.data.PlayerFile;
import app.manager.data.PlayerResource;

public class Register {
	private static Register instance = null;
	
	private String authority;
	
	private int addDirectoryDialog;
	private int rateDialog;
	private int appIcon;
	private int sdCardDialog;
	
	private Context context;
	
    private Register(){}
    
    /**
     * Each call with a non-null context replaces the stored context with its application context,
     * which outlives any single activity; a null context leaves the stored one unchanged.
     */
    public static Register getInstance(Context context){
    	
    	if(instance == null){
    		instance = new Register();
    	}

    	if(context != null)
    		instance.setContext(context.getApplicationContext());
    	
    	return instance;
    }
    
    public static Register getInstance(){
		
    	return instance;
    }
    
    public String getAuthority() {
		return authority;
	}

    public void setAuthority(String authority) {
		this.authority = authority;
	}
    
	
	public Uri getResourcePlaylistURI(){
		
		return Uri.parse("content://" + authority + "/" + PlayerResource.APP_MANAGER_RESOURCE_PLAYLIST);
	}
    
	public Uri getFilePlaylistURI(){
		return Uri.parse("content://" + authority + "/" + PlayerFile.APP_MANAGER_FILE_PLAYLIST);
	}
    
    public void setContext(Context context){
    	
    	this.context = context;
    }
    
	public Register setAddDirectoryDialog(int addDirectoryDialog) {
		this.addDirectoryDialog = addDirectoryDialog;
		return instance;
	}
	
	public int getAddDirectoryDialog() {
		return addDirectoryDialog;
	}
	
	public Register setRateDialog(int rateDialog) {
		this.rateDialog = rateDialog;
		return instance;
	}
	
	public int getRateDialog() {
		return rateDialog;
	}
	
	public Register setAppIcon(int appIcon) {
		this.appIcon = appIcon;
		return instance;
	}
	
	public int getAppIcon() {
		return appIcon;
	}
	
	public Register setSDCardDialog(int sdCardDialog) {
		this.sdCardDialog = sdCardDialog;
		return instance;
	}
	
	public int getSDCardDialog() {
		return sdCardDialog;
	}
	
	/**
	 * Needs a context from an earlier getInstance(Context) call. commit writes synchronously, so
	 * the value is stored on disk before this returns.
	 */
	public Register setDefaultDirectory(String directory){
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putString(context.getResources().getString(R.string.preference_downloads_app_directory_key), directory);
		editor.commit();
		
		return instance;
	}
	
	public String getDefaultDirectory(){
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads the same key that setDefaultDirectory writes, and falls back to an empty string
		// when no directory has been saved.
		String directory = app_preferences.getString(context.getResources().getString(R.string.preference_downloads_app_directory_key), "");
		
		return directory;
	}
}
