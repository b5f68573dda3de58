/*
 * Tests ArchiveFile's .unu packages end to end: groups of files are added, the package is written,
 * then listed and extracted into a folder named after it, with each group in a subfolder. Failure
 * cases check the boolean and null results for empty, foreign, missing and unwritable files.
 * Cancelling through ProgressTracker stops extraction. The last test appends a package to a
 * carrier file behind a text trailer and checks that detection, MediaFileList classification and
 * extraction of the embedded package all find it.
 */
package talnelio.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import talnelio.bitmap.FileUtils;
import talnelio.lists.MediaFileList;
import talnelio.lists.StringList;
import talnelio.stats.ProgressTracker;

@RunWith(RobolectricTestRunner.class)
public class ArchiveFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String dir;

    @Before
    public void setUp() {
        // ProgressTracker is static state, so a cancel left by cancelStopsExtraction would
        // otherwise make later extractions fail.
        ProgressTracker.reset();
        dir = folder.getRoot().getPath() + "/";
    }

    private File write(String name, String content) throws Exception {
        File file = new File(dir + name);
        // ISO-8859-1 turns each character below 256 into exactly one byte, so the written length
        // equals the string length.
        Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
        return file;
    }

    /**
     * Adds one group titled "Files" holding two files, one name with a space, then writes the
     * package; encapsulate(String) returns whether writing succeeded.
     */
    private String packed(String name) throws Exception {
        ArchiveFile archive = new ArchiveFile();
        StringList list = new StringList();
        list.title = "Files";
        list.add(write("a.txt", "primero").getPath());
        list.add(write("b c.txt", "segundo con espacio").getPath());
        archive.encapsulate(list);
        assertTrue(archive.encapsulate(dir + name));
        return dir + name;
    }

    @Test
    public void packedFilesAreListedAndExtracted() throws Exception {
        String unu = packed("caja.unu");

        StringList info = new ArchiveFile().readArchiveInfo(unu);
        assertEquals("caja.unu", info.title);
        // Three items: the group title at 0, then the two file names; the info title is the
        // package's file name.
        assertEquals(3, info.size);
        assertEquals("Files", info.getItem(0));
        assertEquals("b c.txt", info.getItem(2));

        File out = folder.newFolder("out");
        assertTrue(new ArchiveFile().extractArchive(unu, out.getPath()));
        // Extraction nests files under a folder named after the package without ".unu", then under
        // the group title, keeping the space in the name.
        assertEquals("segundo con espacio", new String(Files.readAllBytes(new File(out, "caja/Files/b c.txt").toPath()), "ISO-8859-1"));
    }

    @Test
    public void emptyOrForeignArchivesAreRefused() throws Exception {
        // An ArchiveFile with nothing added writes no package, a file not in package form is not
        // extracted, and a missing file gives null info.
        assertFalse(new ArchiveFile().encapsulate(dir + "vacio.unu"));
        write("otro.unu", "no es un paquete");
        assertFalse(new ArchiveFile().extractArchive(dir + "otro.unu", dir));
        assertNull(new ArchiveFile().readArchiveInfo(dir + "falta.unu"));
    }

    @Test
    public void rootFilesComeBackAndFailuresAreReported() throws Exception {
        ArchiveFile archive = new ArchiveFile();
        File root = write("suelto.txt", "en la raiz");
        archive.addEntry(root.getPath(), true, root.length(), 0);
        StringList list = new StringList();
        list.title = "Files";
        list.add(write("a.txt", "primero").getPath());
        list.add(dir + "falta.txt");
        archive.encapsulate(list);
        assertTrue(archive.encapsulate(dir + "caja.unu"));
        // Although added before the group, the root entry is listed at index 3, after the group
        // title and its two paths, and extracts straight into caja/.
        assertEquals("suelto.txt", new ArchiveFile().readArchiveInfo(dir + "caja.unu").getItem(3));

        // falta.txt could not be packed: the others are written, and the extraction says it failed.
        File out = folder.newFolder("out");
        // The missing file's entry makes the result false, yet the entries around it are still
        // written, as the next two assertions check.
        assertFalse(new ArchiveFile().extractArchive(dir + "caja.unu", out.getPath()));
        assertEquals("en la raiz", new String(Files.readAllBytes(new File(out, "caja/suelto.txt").toPath()), "ISO-8859-1"));
        assertEquals("primero", new String(Files.readAllBytes(new File(out, "caja/Files/a.txt").toPath()), "ISO-8859-1"));

        // /dev/full fails every write, as a full disk does.
        assertFalse(archive.encapsulate("/dev/full"));
        assertFalse(FileUtils.copyFilePath(dir + "caja.unu", "/dev/full", true));
    }

    @Test
    public void cancelStopsExtraction() throws Exception {
        String unu = packed("caja.unu");
        ProgressTracker.cancel();
        // A cancel set before the call makes extraction return false before the caja folder is
        // created.
        assertFalse(new ArchiveFile().extractArchive(unu, dir));
        assertFalse(new File(dir + "caja").exists());
    }

    @Test
    public void archiveInsertedIntoCarrierIsFoundAndExtracted() throws Exception {
        String unu = packed("caja.unu");
        File files = folder.newFolder("files");
        String carrier = files.getPath() + "/foto.jpg";
        // Inserted as the app does: the carrier, then the archive, then the trailer.
        FileUtils.copyFilePath(write("original.jpg", "\u00ff\u00d8 datos de imagen").getPath(), carrier, false);
        // The carrier holds 18 bytes (two characters plus " datos de imagen"), so the trailer
        // records that the package starts at byte 18, followed by its length.
        long carrierSize = new File(carrier).length();
        FileUtils.copyFilePath(unu, carrier, true);
        FileUtils.writeTextPath("\nInsert:(u) " + carrierSize + " " + new File(unu).length() + " ;tresnI", carrier, true, 2);
        write("files/plain.png", "sin paquete");
        Files.copy(new File(unu).toPath(), new File(files, "caja.unu").toPath());

        // Each case gets its own code: a carrier with a trailer, a file with none, and a .txt
        // file.
        assertEquals(1, ArchiveFile.detectArchiveType(carrier));
        assertEquals(-1, ArchiveFile.detectArchiveType(files.getPath() + "/plain.png"));
        assertEquals(-3, ArchiveFile.detectArchiveType(dir + "a.txt"));

        MediaFileList list = new MediaFileList();
        // classify keeps the plain package with kind 'u' and the carrier with kind 'a', skips
        // plain.png, and lists caja.unu first.
        list.classify(files.getPath());
        assertEquals(2, list.size);
        assertEquals("caja.unu", list.getItem(0));
        assertEquals('u', list.kinds[0]);
        assertEquals("foto.jpg", list.getItem(1));
        assertEquals('a', list.kinds[1]);

        String extracted = ArchiveFile.extractEmbeddedFile(carrier, dir + "extraer");
        // The output takes the carrier's base name with a .unu extension, inside the given folder,
        // and must match the package byte for byte.
        assertEquals(dir + "extraer/foto.unu", extracted);
        assertArrayEquals(Files.readAllBytes(new File(unu).toPath()), Files.readAllBytes(new File(extracted).toPath()));
    }
}
