/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints every
 * visible non-empty text in its window and saves a PNG of that window. The single test sets the
 * fake device state before building the activity. It then drains the main looper so that posted
 * work has run before the view tree is read. printTexts walks the tree depth first from the decor
 * view.
 */
package talnelio.CryptApp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The host's part of the README's start: Robolectric stands for the device (storage mounted,
 * storage permission granted), starts the launcher activity, prints the texts on the screen and
 * writes target/main-screen.png. Run only by name (-Dtest=MainScreen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreen {

    @Test
    public void start() throws Exception {
        // Storage state and the permission are set before the activity is built, so any check it
        // makes while being created sees a mounted card it may write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CryptApp_Activity activity = Robolectric.buildActivity(CryptApp_Activity.class).setup().get();
        // Runs the messages the activity posted during setup, so the printed texts and the drawing
        // include their results.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which setup gives it; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // directory exists there; try-with-resources closes the stream after compress.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree, so no text inside a hidden
     * or gone parent is printed even if its own flag is VISIBLE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so parents print before their children and
            // siblings print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
