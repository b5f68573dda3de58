/*
 * Tests FileCipher in the chain that makes and opens .jam files: two files are packed into a .unu,
 * gzipped, and encrypted in one of four modes, then decrypted, gunzipped and extracted, and the
 * results are compared byte for byte with the inputs. Other tests check that a wrong password, a
 * missing input, an unknown mode, an unwritable target or a truncated .jam all return false, and
 * that encryptString and decryptString round-trip short texts.
 */
package talnelio.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import talnelio.archive.ArchiveFile;
import talnelio.gzip.GzipFiles;
import talnelio.lists.StringList;
import talnelio.stats.ProgressTracker;

/** The .jam job: pack, gzip and encrypt, then decrypt, gunzip and extract, as the app chains them. */
@RunWith(RobolectricTestRunner.class)
public class FileCipherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File text;
    private File attachment;

    @Before
    public void setUp() throws Exception {
        // Cancellation in ProgressTracker is static, so each test starts without a cancel left
        // over from another test.
        ProgressTracker.reset();
        text = folder.newFile("texto.txt");
        Files.write(text.toPath(), "Mensaje secreto\n".getBytes("UTF-8"));
        // Larger than the cipher's 10000-byte blocks and not a multiple of 16.
        byte[] data = new byte[25013];
        // 25013 bytes are 2 × 10000 + 5013, leaving a partial last block, and 25013 mod 16 = 5;
        // the fixed seed makes the bytes the same on every run.
        new Random(7).nextBytes(data);
        attachment = folder.newFile("foto.bin");
        Files.write(attachment.toPath(), data);
    }

    /**
     * Gives each file its own group: the first under the given title and every later one under
     * "Files", so texto.txt ends up in Tex/ and foto.bin in Files/.
     */
    static ArchiveFile pack(String title, File... files) {
        ArchiveFile archive = new ArchiveFile();
        for (File file : files) {
            StringList list = new StringList();
            list.title = title;
            list.add(file.getPath());
            archive.encapsulate(list);
            title = "Files";
        }
        return archive;
    }

    /**
     * Rewrites paquete.unu and paquete.gzip on each call, but the mode is part of the .jam name,
     * so each mode's output is kept separately.
     */
    private String encrypt(int mode, String password) throws Exception {
        String dir = folder.getRoot().getPath() + "/";
        assertTrue(pack("Tex", text, attachment).encapsulate(dir + "paquete.unu"));
        assertTrue(GzipFiles.compressFile(dir + "paquete.unu", dir + "paquete.gzip"));
        assertTrue(new FileCipher().encryptFile(dir + "paquete.gzip", dir + "paquete" + mode + ".jam", password, mode));
        return dir + "paquete" + mode + ".jam";
    }

    @Test
    public void everyModeComesBackByteForByte() throws Exception {
        // decryptFile is given no mode, yet must succeed for each of modes 0 to 3, so the .jam
        // itself carries whatever is needed to decrypt it.
        for (int mode = 0; mode < 4; mode++) {
            String jam = encrypt(mode, "clave1234");
            File out = folder.newFolder("out" + mode);
            String dir = out.getPath() + "/";
            assertTrue("mode " + mode, new FileCipher().decryptFile(jam, dir + "recibido.gzip", "clave1234"));
            assertTrue(GzipFiles.decompressFile(dir + "recibido.gzip", dir + "recibido.unu"));
            // Extraction creates a folder named after recibido.unu, which is why the expected
            // paths start with recibido/.
            assertTrue(new ArchiveFile().extractArchive(dir + "recibido.unu", out.getPath()));

            assertArrayEquals("mode " + mode, Files.readAllBytes(text.toPath()),
                    Files.readAllBytes(new File(out, "recibido/Tex/texto.txt").toPath()));
            assertArrayEquals("mode " + mode, Files.readAllBytes(attachment.toPath()),
                    Files.readAllBytes(new File(out, "recibido/Files/foto.bin").toPath()));
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String jam = encrypt(0, "clave1234");
        File target = new File(folder.getRoot(), "nada.gzip");
        assertFalse(new FileCipher().decryptFile(jam, target.getPath(), "otraclave"));
        // A refused password must also leave no partial output file behind.
        assertFalse(target.exists());
    }

    @Test
    public void failedEncryptionOrDecryptionIsReported() throws Exception {
        String dir = folder.getRoot().getPath() + "/";
        String jam = encrypt(0, "clave1234");
        assertFalse(new FileCipher().encryptFile(dir + "falta.gzip", dir + "falta.jam", "clave1234", 0));
        // Only modes 0 to 3 are tested as valid; mode 4 makes encryptFile return false.
        assertFalse(new FileCipher().encryptFile(dir + "paquete.gzip", dir + "modo.jam", "clave1234", 4));
        // /dev/full fails every write, as a full disk does.
        assertFalse(new FileCipher().encryptFile(dir + "paquete.gzip", "/dev/full", "clave1234", 0));

        // A .jam cut short mid-block can no longer be decrypted.
        byte[] whole = Files.readAllBytes(new File(jam).toPath());
        // Dropping the last 5 bytes leaves a .jam whose final block is incomplete.
        Files.write(new File(dir + "corto.jam").toPath(), Arrays.copyOf(whole, whole.length - 5));
        assertFalse(new FileCipher().decryptFile(dir + "corto.jam", dir + "corto.gzip", "clave1234"));
    }

    @Test
    public void textMessagesComeBack() throws Exception {
        // 16 characters fill the AES block exactly and carry no padding.
        for (String message : new String[] {"Hola mundo", "abcdefghijklmnop", "Una frase con ñ y acentos: áé"}) {
            String cipherText = FileCipher.encryptString(message, "clave");
            assertNotEquals(message, cipherText);
            assertEquals(message, FileCipher.decryptString(cipherText, "clave"));
        }
        // A wrong key must not give back the original text; the assertion needs only inequality,
        // not a failure.
        assertNotEquals("Hola mundo", FileCipher.decryptString(FileCipher.encryptString("Hola mundo", "clave"), "malas"));
    }
}
