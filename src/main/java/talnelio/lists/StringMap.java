package talnelio.lists;

import talnelio.arrays.ArrayUtils;

/**
 * Values by key, kept in the order the keys were given. The options string holds the values in
 * that order, each followed by ';': keys {"a","b"} with values {"1","0"} give "1;0;".
 */
public class StringMap {
	private String[] keys;
	private String[] values;

	public StringMap() {
		this(new String[0], new String[0]);
	}

	public StringMap(String[] keys, String[] defaults) {
		this.keys = keys.clone();
		this.values = defaults.clone();
	}

	public String getValue(String key) {
		int index = indexOf(key);
		return index == -1 ? null : values[index];
	}

	// A key not held yet is added after the others.
	public void setValue(String key, String value) {
		int index = indexOf(key);
		if (index == -1) {
			index = keys.length;
			keys = ArrayUtils.resizeStringArray(keys, index + 1);
			values = ArrayUtils.resizeStringArray(values, index + 1);
			keys[index] = key;
		}
		values[index] = value;
	}

	public String getOption(String key) {
		return getValue(key);
	}

	public void setOption(String key, String value) {
		setValue(key, value);
	}

	public String get(String key) {
		return getValue(key);
	}

	public void put(String key, String value) {
		setValue(key, value);
	}

	// Takes one value per key from the options string; a null string, or one with fewer values
	// than keys, is refused and changes nothing.
	public boolean loadOptions(String options) {
		if (options == null)
			return false;
		String[] loaded = new String[keys.length];
		int start = 0;
		for (int i = 0; i < keys.length; i++) {
			int end = options.indexOf(';', start);
			if (end == -1)
				return false;
			loaded[i] = options.substring(start, end);
			start = end + 1;
		}
		values = loaded;
		return true;
	}

	public String getOptions() {
		StringBuilder options = new StringBuilder();
		for (String value : values)
			options.append(value).append(';');
		return options.toString();
	}

	public String summary() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < keys.length; i++)
			text.append(keys[i]).append(": ").append(values[i]).append('\n');
		return text.toString();
	}

	private int indexOf(String key) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(key))
				return i;
		}
		return -1;
	}
}
