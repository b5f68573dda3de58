package talnelio.stats;

import talnelio.lists.StringList;

/**
 * What one screen hands to another: the list of an opened archive for the CryptApp tab, with a
 * pending flag, and the file paths for the viewer.
 */
public final class TransferState {
	private static StringList fileList = null;
	private static boolean fileListPending = false;
	private static boolean active = false;
	private static String[] files = null;

	public static void reset() {
		fileList = null;
		fileListPending = false;
		active = false;
		files = null;
	}

	public static void setFileList(StringList list) {
		fileList = list;
		fileListPending = list != null;
	}

	public static boolean hasFileList() {
		return fileListPending;
	}

	// Clears only the pending flag: the list stays readable through getFileList.
	public static void clearFileList() {
		fileListPending = false;
	}

	public static StringList getFileList() {
		return fileList;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	public static boolean isActive() {
		return active;
	}

	public static void setFiles(String[] paths) {
		files = paths;
	}

	public static boolean hasFiles() {
		return files != null;
	}

	public static String[] getFiles() {
		return files;
	}
}
