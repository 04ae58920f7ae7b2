package app.manager.io;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * External storage state and free space.
 */
public class SDCard {
	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean check(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getExternalAvailableSpaceInKB() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
	}
}
