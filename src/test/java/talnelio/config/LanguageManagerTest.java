/*
 * Tests LanguageCatalog and LanguageManager: a catalog is narrowed to 30 language ids, names and
 * codes are read by position, and applying a position changes the activity's configuration locale.
 * Separately, AppConfig turns catalog codes into Android language codes.
 */
package talnelio.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    // The languages CryptApp_Activity selects.
    private static final int[] PAGE_IDS = {0, 3, 8, 10, 14, 18, 19, 20, 24, 25, 28, 29, 34, 36, 39, 41, 42, 49, 54, 56, 64, 66, 67, 70, 71, 79, 82, 86, 87, 88};

    /**
     * Only positions 0 to 29 exist after selecting the 30 ids; a code not among them fails the
     * test, with the code as the message.
     */
    private static int positionOf(LanguageCatalog catalog, String code) {
        for (int i = 0; i < 30; i++) {
            if (code.equals(catalog.getCode(i)))
                return i;
        }
        throw new AssertionError(code);
    }

    @Test
    public void selectedLanguageIsApplied() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LanguageCatalog catalog = new LanguageCatalog(activity);
        catalog.selectLanguages(PAGE_IDS);
        for (int i = 0; i < 30; i++)
            assertNotNull(catalog.getInternationalName(i));
        // Position 30 is past the 30 selected languages, so it has no code.
        assertNull(catalog.getCode(30));

        LanguageManager.applyLanguage(activity, positionOf(catalog, "es"), catalog);
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
        // The catalog code "zh-CHS" is applied as the Android language "zh", so the script suffix
        // does not reach the locale.
        LanguageManager.applyLanguage(activity, positionOf(catalog, "zh-CHS"), catalog);
        assertEquals("zh", activity.getResources().getConfiguration().locale.getLanguage());
        // applyAndSaveLanguage returns an int; for position 0 it must be 0.
        assertEquals(0, LanguageManager.applyAndSaveLanguage(activity, 0, catalog));
    }

    @Test
    public void catalogCodesBecomeAndroidLanguageCodes() {
        // The part after '-' or '_' is dropped and the rest lowercased: "bs-Latn" gives "bs",
        // "es_ES" gives "es" and "MWW" gives "mww".
        assertEquals("bs", AppConfig.normalizeLanguageCode("bs-Latn"));
        assertEquals("es", AppConfig.normalizeLanguageCode("es_ES"));
        assertEquals("tlh", AppConfig.normalizeLanguageCode("tlh-Qaak"));
        assertEquals("mww", AppConfig.normalizeLanguageCode("MWW"));
    }
}
