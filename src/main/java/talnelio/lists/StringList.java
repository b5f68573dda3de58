package talnelio.lists;

import talnelio.arrays.ArrayUtils;

/**
 * A growable list of strings. items always holds at least one free slot past size, so callers
 * that size parallel arrays to items.length can write at index size before adding.
 */
public class StringList {
	public String[] items = new String[10];
	public int size = 0;
	public String title = "";

	public String getItem(int index) {
		return items[index];
	}

	public void add(String item) {
		items[size++] = item;
		if (size >= items.length) {
			items = ArrayUtils.resizeStringArray(items, items.length * 2);
		}
	}

	// Keeps the array; only the count goes back to 0.
	public void clear() {
		size = 0;
	}

	// The caller sets size after it.
	public void setItems(String[] newItems) {
		items = newItems;
	}
}
