package talnelio.lists;

import talnelio.archive.ArchiveFile;

import java.io.File;
import java.util.Arrays;

/**
 * The archives of one folder by bare name, with their kind in the parallel kinds array: 'u' .unu,
 * 'j' .jam, and for a carrier holding one (unu, jam) 'a'/'b' image, 'c'/'d' video, 'e'/'f' audio.
 */
public class MediaFileList extends StringList {
	public char[] kinds = new char[10];

	public void classify(String folder) {
		clear();
		String[] names = new File(folder).list();
		if (names == null)
			return;
		Arrays.sort(names);
		for (String name : names) {
			char kind = kindOf(folder, name);
			if (kind != 0) {
				add(name);
				if (kinds.length != items.length) {
					kinds = Arrays.copyOf(kinds, items.length);
				}
				kinds[size - 1] = kind;
			}
		}
	}

	private static char kindOf(String folder, String name) {
		String extension = name.lastIndexOf('.') == -1 ? "" : name.substring(name.lastIndexOf('.'));
		if (extension.equals(".unu"))
			return 'u';
		if (extension.equals(".jam"))
			return 'j';
		int type = ArchiveFile.detectArchiveType(new File(folder, name).getPath());
		if (type != 1 && type != 2)
			return 0;
		int offset = type - 1;
		// Carriers are recognised whatever the case of their extension, as detectArchiveType does.
		extension = extension.toLowerCase();
		if (Arrays.asList(".jpg", ".jpeg", ".png", ".ico", ".gif").contains(extension))
			return (char) ('a' + offset);
		if (Arrays.asList(".mp4", ".3gp").contains(extension))
			return (char) ('c' + offset);
		return (char) ('e' + offset);
	}
}
