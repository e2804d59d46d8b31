/*
 * Checks that DrawUtil draws a region whose edges were stripped when packed exactly where the
 * whole image would go. A proxy Batch records each draw's arguments after the first, and the three
 * calls are compared as text.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import device.gl.GdxAndroid;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawUtilTest {

    @Test
    public void strippedRegionLandsWhereTheWholeImageWould() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        // A 16x10 image packed as its 10x6 middle: 3 px stripped on the left, 2 px at the bottom.
        TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(
                new Texture(new Pixmap(32, 32, Pixmap.Format.RGBA8888)), 0, 0, 10, 6);
        region.offsetX = 3;
        region.offsetY = 2;
        region.originalWidth = 16;
        region.originalHeight = 10;
        List<String> draws = new ArrayList<>();
        // Every Batch call is recorded; dropping the first argument, the texture or region, leaves
        // position, size and transform.
        Batch batch = (Batch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> draws.add(Arrays.toString(Arrays.copyOfRange(args, 1, args.length))));

        DrawUtil.draw(batch, region, 100, 50);
        DrawUtil.drawRegion(batch, region, 100, 50, 32, 20);
        DrawUtil.drawTransformed(batch, region, 100, 50, 8, 5, 2, 2, 90);

        // A plain draw adds the offsets: 100 + 3, 50 + 2. Scaling the 16x10 image to 32x20 doubles
        // offsets and size: 100 + 6, 50 + 4, 20x12. For the rotated draw the origin 8,5 is moved
        // by the offsets to 5,3, so the region turns about the same point.
        assertEquals(List.of("[103.0, 52.0, 10.0, 6.0]", "[106.0, 54.0, 20.0, 12.0]",
                "[103.0, 52.0, 5.0, 3.0, 10.0, 6.0, 2.0, 2.0, 90.0]"), draws);
    }
}
