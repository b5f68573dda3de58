/*
 * Lists one directory into the inherited string list of absolute paths, plus parallel arrays of
 * names, sizes, kinds, isFile and permission flags, and refuses any path outside rootPath.
 * listDirectory is the entry point. It checks the path with isUnderRoot, then clears and refills
 * the list. It skips names found in excludedList and, unless showHidden is set, hidden entries. It
 * grows every parallel array to match the inherited items, then calls sortEntries to put
 * directories first. rootPath must be set before listing, because a null root makes isUnderRoot
 * fail and every listing return false.
 */
package talnelio.explorer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.arrays.ArrayUtils;
import talnelio.lists.StringList;

import java.io.File;

/**
 * A directory listing kept as parallel arrays indexed like the inherited items. Here sizes, names,
 * kinds, isFile and flags all describe the entry at the same index.
 */
public final class DirectoryListing extends StringList {
    /**
     * Set when listDirectory reaches a directory under rootPath, and reset to rootPath when the
     * path is under rootPath but is not a directory.
     */
    String currentPath;
    /**
     * Counts the directories added by the last listing, while fileCount counts the files; excluded
     * or skipped hidden entries add to neither count.
     */
    int directoryCount;
    // per entry: canExecute, isFile, canRead, canWrite, (unused), isHidden
    public boolean[][] flags;
    /**
     * Holds the file type codes from FileUtils.getFileType and is assigned only for file entries.
     */
    public int[] kinds;
    /**
     * Holds the byte length for files and -1 for directories.
     */
    public long[] sizes;
    public String[] names;
    public StringList excludedList;
    int fileCount;
    boolean showHidden;
    /**
     * When true, toDisplayIndex maps display positions from the end of the list.
     */
    public boolean reversed = false;

    /**
     * Holds the parent of the directory last listed, or rootPath after a path that is not a
     * directory; File.getParent gives null when the path has no parent segment.
     */
    public String parentPath;
    /**
     * Bounds all listing: listDirectory accepts only this path or paths under it, compared in
     * canonical form.
     */
    public String rootPath;

    /**
     * True marks a file entry; the array starts with 10 slots like the other arrays and is resized
     * together with them in listDirectory.
     */
    public boolean[] isFile = new boolean[10];

    /**
     * Every parallel array starts with 10 slots, and each flags row has six, which is the count
     * sortEntries copies per swap.
     */
    public DirectoryListing() {
        flags = new boolean[10][6];
        kinds = new int[10];
        sizes = new long[10];
        names = new String[10];
        excludedList = new StringList();
        directoryCount = 0;
        fileCount = 0;
        showHidden = false;
    }

    /**
     * Compares the canonical forms, so path is rootPath itself or lies inside it, whatever its
     * parent segments. A null path, or a null rootPath caught below, gives false.
     */
    private boolean isUnderRoot(String path) {
        // Example with rootPath /sdcard: /sdcard/Music and /sdcard itself pass, /sdcard/../etc
        // canonicalises to /etc and fails, and /sdcardX fails because the prefix test appends the
        // separator.
        boolean under = false;
        try {
            String root = new File(rootPath).getCanonicalPath();
            String canonical = path == null ? null : new File(path).getCanonicalPath();
            if ((canonical != null)
                    && (canonical.equals(root) || canonical.startsWith(root + File.separator))) {
                under = true;
            }
        } catch (Exception e) {
            // Any I/O error from canonicalisation is logged, and the path is then treated as
            // outside the root.
            SeguiLog.logError("ErrorMyLib_Navegacion:VerifDirLimitRetro", Log
                    .getStackTraceString(e));
        }
        return under;
    }

    /**
     * Partitions the first size entries so all entries with isFile false (directories) come
     * before those with true. Directories keep their relative order but files may not: F1 F2 D
     * becomes D F2 F1. Every parallel array is swapped together so indexes stay aligned.
     */
    private void sortEntries() {

        // i marks the first slot that may hold a file, and each directory found later at j is
        // swapped into i before i advances. Example: D1 F1 D2 F2 D3 becomes D1 D2 F1 F2 D3 at j=2
        // and then D1 D2 D3 F2 F1 at j=4.
        int i = 0, j = 0;
        int max;
        String tempItem = "";
        boolean tempIsFile = false;
        long tempSize = 0;
        String tempName = "";
        int tempKind = 0;
        boolean[] tempFlags = new boolean[6];

        // Only the first size slots are live; the arrays may have spare capacity beyond them.
        max = size;

        // single pass that moves directories ahead of files, keeping their order
        try {
            while (i < max) {
                // Leading directories are already in place, so i moves past them to the first
                // file.
                if (!isFile[i]) {
                    i++;
                    continue;
                }
                for (j = i + 1; j < max; j++) {
                    if (!isFile[j]) {
                        // Slot i, which holds a file, is saved in temporaries; the flags are
                        // copied by value because the rows stay in place.
                        tempItem = getItem(i);
                        tempSize = sizes[i];
                        tempName = names[i];
                        tempKind = kinds[i];
                        tempIsFile = isFile[i];
                        tempFlags[0] = flags[i][0];
                        tempFlags[1] = flags[i][1];
                        tempFlags[2] = flags[i][2];
                        tempFlags[3] = flags[i][3];
                        tempFlags[4] = flags[i][4];
                        tempFlags[5] = flags[i][5];

                        // items is the inherited backing array, and writing it directly swaps the
                        // path along with the parallel arrays.
                        items[i] = getItem(j);
                        sizes[i] = sizes[j];
                        names[i] = names[j];
                        kinds[i] = kinds[j];
                        isFile[i] = isFile[j];
                        flags[i][0] = flags[j][0];
                        flags[i][1] = flags[j][1];
                        flags[i][2] = flags[j][2];
                        flags[i][3] = flags[j][3];
                        flags[i][4] = flags[j][4];
                        flags[i][5] = flags[j][5];

                        items[j] = tempItem;
                        sizes[j] = tempSize;
                        names[j] = tempName;
                        kinds[j] = tempKind;
                        isFile[j] = tempIsFile;
                        flags[j][0] = tempFlags[0];
                        flags[j][1] = tempFlags[1];
                        flags[j][2] = tempFlags[2];
                        flags[j][3] = tempFlags[3];
                        flags[j][4] = tempFlags[4];
                        flags[j][5] = tempFlags[5];

                        // Slot i now holds a directory, and slots i to j hold only files, so the
                        // next file to displace is at the new i.
                        i++;
                    }
                }
                // One sweep of j is enough, because by its end every later directory has been
                // moved forward; the while loop only skips leading directories.
                break;
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Navegacion:OrdListCoA", Log.getStackTraceString(e));
        }
    }

    private boolean isExcluded(String name) {
        boolean excluded = false;
        int k;
        try {
            if (excludedList.size > 0) {
                for (k = 0; k < excludedList.size; k++) {
                    // This is an exact, case-sensitive match of the bare entry name; with a
                    // non-empty list, a null name throws, is logged and counts as not excluded.
                    if (name.equals(excludedList.getItem(k))) {
                        excluded = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Navegacion:VerifDirExclida", Log
                    .getStackTraceString(e));
        }
        return excluded;
    }

    /**
     * Returns true only when path lies under rootPath, is a directory and can be read; the list
     * then holds the kept entries with directories first. NewApi is suppressed because canExecute
     * is reached only behind the SDK check.
     */
    @SuppressLint("NewApi")
    public boolean listDirectory(String path) {
        int n = 0;
        try {
            if (isUnderRoot(path)) {
                File target = new File(path);
                if (target.isDirectory()) {
                    // The list is cleared before listFiles runs, so an unreadable directory leaves
                    // the list empty while currentPath and parentPath already name it.
                    clear();
                    currentPath = path;
                    parentPath = target.getParent();
                    directoryCount = 0;
                    fileCount = 0;
                    // listFiles gives null when the directory cannot be read, and that case falls
                    // through to return false.
                    File[] entries = target.listFiles();
                    if (entries != null) {
                        for (int i = 0; i < entries.length; i++) {
                            if (isExcluded(entries[i].getName())) {
                                continue;
                            }
                            // This is equivalent to showHidden being set or the entry not being
                            // hidden.
                            if ((!showHidden && !entries[i].isHidden()) || (showHidden)) {
                                add(entries[i].getAbsolutePath());
                                boolean[][] newFlags;
                                // The inherited add may give items a new capacity. When sizes no
                                // longer matches it, every parallel array is resized to
                                // items.length so that index size-1 is valid in each. Old flag
                                // rows carry over by reference, and new rows start all false.
                                if (sizes.length != items.length) {
                                    isFile = ArrayUtils.resizeBooleanArray(
                                            isFile, items.length);
                                    newFlags = new boolean[items.length][flags[0].length];
                                    System.arraycopy(flags, 0, newFlags, 0,
                                            Math.min(flags.length, newFlags.length));
                                    flags = newFlags;
                                    kinds = ArrayUtils.resizeIntArray(kinds, items.length);
                                    names = ArrayUtils.resizeStringArray(names,
                                            items.length);
                                    sizes = ArrayUtils.resizeLongArray(sizes, items.length);
                                }
                                // The entry just added sits at index size-1, so n-1 addresses its
                                // slot in every parallel array.
                                n = size;
                                if (entries[i].isFile()) {
                                    isFile[n - 1] = true;
                                    sizes[n - 1] = entries[i].length();
                                    names[n - 1] = entries[i].getName();
                                    // The type comes from the bare name through a case-insensitive
                                    // extension test; for example, photo.JPG gives 6.
                                    kinds[n - 1] = FileUtils.getFileType(names[n - 1]);
                                    // File.canExecute exists only from API 9, so older devices
                                    // record false.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        flags[n - 1][0] = entries[i].canExecute();
                                    } else {
                                        flags[n - 1][0] = false;
                                    }
                                    // Flag 1 duplicates isFile, so the flags row alone tells files
                                    // from directories.
                                    flags[n - 1][1] = true;
                                    flags[n - 1][2] = entries[i].canRead();
                                    flags[n - 1][3] = entries[i].canWrite();
                                    flags[n - 1][4] = false;
                                    flags[n - 1][5] = entries[i].isHidden();
                                    fileCount++;
                                } else if (entries[i].isDirectory()) {
                                    isFile[n - 1] = false;
                                    // -1 marks a directory, which has no byte length here.
                                    sizes[n - 1] = -1;
                                    names[n - 1] = entries[i].getName();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        flags[n - 1][0] = entries[i].canExecute();
                                    } else {
                                        flags[n - 1][0] = false;
                                    }
                                    flags[n - 1][1] = false;
                                    flags[n - 1][2] = entries[i].canRead();
                                    flags[n - 1][3] = entries[i].canWrite();
                                    flags[n - 1][4] = false;
                                    flags[n - 1][5] = entries[i].isHidden();
                                    directoryCount++;
                                }
                            }
                        }
                        sortEntries();
                        return true;
                    }
                } else {
                    // A path under the root that is not a directory resets navigation to the root,
                    // and the method reports false.
                    currentPath = rootPath;
                    parentPath = rootPath;
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Navegacion:listarDirec", Log.getStackTraceString(e));
        }
        return false;
    }

    public int toDisplayIndex(int i) {
        // Example: with size 5 and reversed set, display index 0 maps to entry 4, and index 4 maps
        // to entry 0.
        return reversed ? size - 1 - i : i;
    }

    public String getCurrentPath() {
        // Before any listing, or after a blank path, callers get the root.
        return currentPath == null || currentPath.equals("") ? rootPath : currentPath;
    }
}
