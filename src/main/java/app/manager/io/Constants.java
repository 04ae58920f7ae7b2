package app.manager.io;

import android.os.Environment;

public class Constants {

	public static final String EMPTY_STRING = "";
	
	public static final String SD_ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getPath();
}
