package app.manager.io;

public class FileUtils {

	/**
	 * Characters a file name on the storage card may not hold.
	 */
	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

	/**
	 * False for a null or empty name, for "." and "..", and for a name holding a control
	 * character or one of \ / : * ? " < > |.
	 */
	public static boolean isValidFileName(String name) {
		if (name == null || name.length() == 0 || name.equals(".") || name.equals(".."))
			return false;

		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < 0x20 || c == 0x7f || INVALID_CHARACTERS.indexOf(c) >= 0)
				return false;
		}

		return true;
	}
}
