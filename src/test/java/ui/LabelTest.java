/*
 * Starts libGDX at 480x800 so that a default BitmapFont can load, then checks how a Label scales
 * and measures its text.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import device.gl.GdxAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    @Test
    public void fontSizeSetsTheLineHeightAndTextWidthFollowsTextAndSize() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        BitmapFont font = new BitmapFont();
        Label label = new Label("Hello", font);
        float width = label.getTextWidth();

        // Asking for twice the font's line height gives a y scale of 2, and the text width doubles
        // to within 1 px.
        label.setFontSize(2 * font.getLineHeight());
        assertEquals(2f, label.getFontScaleY(), 1e-4f);
        assertEquals(2 * width, label.getTextWidth(), 1f);

        label.setText("Hello, world");
        assertTrue(label.getTextWidth() > 2 * width + 10);
    }
}
