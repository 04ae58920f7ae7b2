/*
 * Reads this application's version code, version name, label and description from the package
 * manager and formats them as a one-line version string. getVersion builds on getInstance and puts
 * placeholders in for any missing value.
 */
package app.manager.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Version {
  public CharSequence   name          = null;
  public int            versionCode   = -1;
  public CharSequence   versionName   = null;
  public CharSequence   appDesc       = null;
  
  /**
   * Returns null only when the package manager has no entry for the app's own package name.
   */
  public static Version getInstance(Context context) {
    Version v						= new Version();    
    PackageManager pm				= context.getPackageManager();
    String pkg						= context.getPackageName();
    
    try {
      PackageInfo pi				= pm.getPackageInfo(pkg, 0);
      v.versionCode					= pi.versionCode;
      v.versionName					= pi.versionName;
      
      ApplicationInfo ai			= pi.applicationInfo;
      
      if(ai != null) {
        // A resource id of 0 means none was set, so name and appDesc stay null.
        if(ai.labelRes != 0) v.name	= context.getResources().getText(ai.labelRes);
        if(ai.descriptionRes != 0) v.appDesc = context.getResources().getText(ai.descriptionRes);
      }
      
      return v;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
  
  public static String getVersion(Context context) {
    return getVersion(context, VersionDetail.SIMPLE);
  }
  
  public static String getVersion(Context context, VersionDetail detail) {
    String pkg						= context.getPackageName();
    String version					= null;
    Version v						= getInstance(context);
    
    if(v == null) {
      version						= String.format("%s (no info)", pkg);
    } else {
      CharSequence name				= (v.name == null) ? "?" : v.name;
      int code						= v.versionCode;
      CharSequence vname			= (v.versionName == null) ? "?.?" : v.versionName;
      
      // Only DEBUG adds the package and code: for name "App", package "a.b", version name "1.2"
      // and code 5 it gives "App (a.b) 1.2 (5)", while NONE and SIMPLE both give "App 1.2".
      if(detail == VersionDetail.DEBUG) {
        version						= String.format("%s (%s) %s (%d)", name, pkg, vname, code);
      } else {
        version						= String.format("%s %s", name, vname);
      }
    }
    
    return version;
  }
}
