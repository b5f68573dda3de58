package android.support.graphics.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** PathRenderer draws its tree of groups and paths onto a real (native) Canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathRendererTest {

    @Test
    public void filledPathIsScaledToTheCanvasWithItsAlphaAndClipNodesAreNotPainted() {
        PathRenderer renderer = new PathRenderer();
        // A 24 x 24 viewport drawn on 48 x 72 pixels: 2x across, 3x down.
        renderer.viewportWidth = 24;
        renderer.viewportHeight = 24;
        FullPath square = new FullPath();
        square.path.addRect(0, 0, 12, 12, Path.Direction.CW);
        square.fillColor = Color.BLUE;
        square.fillAlpha = 0.5F;
        // A clip over the whole viewport, after the square: it clips and paints nothing.
        PathNode clip = new PathNode();
        clip.path.addRect(0, 0, 24, 24, Path.Direction.CW);
        renderer.rootGroup.children.add(square);
        renderer.rootGroup.children.add(clip);
        Bitmap bitmap = Bitmap.createBitmap(48, 72, Bitmap.Config.ARGB_8888);

        renderer.draw(new Canvas(bitmap), 48, 72);

        // The square covers 0..24 across and 0..36 down, in blue at half alpha.
        int inside = bitmap.getPixel(20, 32);
        assertEquals(0x7F, Color.alpha(inside), 1);
        assertEquals(0x0000FF, inside & 0x00FFFFFF);
        assertEquals(0, bitmap.getPixel(28, 32));
        assertEquals(0, bitmap.getPixel(20, 40));
        assertEquals(0, bitmap.getPixel(40, 60));
    }
}
