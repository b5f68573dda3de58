package talnelio.lists;

import talnelio.arrays.ArrayUtils;

/**
 * A StringList of file and folder entries with parallel arrays kept as long as items: fileFlags
 * is true for a file, sizes holds a file's length or a folder's own id, and parentIds the id of
 * the parent folder, 0 being the root.
 */
public class FileList extends StringList {
	public boolean[] fileFlags = new boolean[10];
	public long[] sizes = new long[10];
	public int[] parentIds = new int[10];

	public void addEntry(String name, boolean isFile, long size, int parentId) {
		add(name);
		if (fileFlags.length != items.length) {
			fileFlags = ArrayUtils.resizeBooleanArray(fileFlags, items.length);
			sizes = ArrayUtils.resizeLongArray(sizes, items.length);
			parentIds = ArrayUtils.resizeIntArray(parentIds, items.length);
		}
		fileFlags[this.size - 1] = isFile;
		sizes[this.size - 1] = size;
		parentIds[this.size - 1] = parentId;
	}
}
