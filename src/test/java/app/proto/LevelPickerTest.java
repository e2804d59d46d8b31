/*
 * Checks LevelPicker's seed tables: loadSeeds fills them from the app assets, so both pickers find
 * a seed. The daily seed repeats on a 1095-day cycle, and pickSeed can return the very last bit of
 * a table.
 */
package app.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.badlogic.gdx.ApplicationAdapter;

import device.gl.GdxAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelPickerTest {

    @Test
    public void seedTablesLoadFromTheAssetsAndTheDailySeedWrapsAfter1095Days() {
        // The libGDX backend is started first because loadSeeds reads its tables from the assets.
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        LevelPicker seeds = new LevelPicker();
        seeds.loadSeeds();
        assertTrue(seeds.pickSeed() >= 0);
        assertTrue(seeds.pickEasySeed() >= 0);
        // 2016-01-01 is day 0; 1095 days later (2018-12-31) the table starts again
        assertEquals(seeds.readDailySeed(2016, 0, 1), seeds.readDailySeed(2018, 11, 31));
        assertNotEquals(seeds.readDailySeed(2016, 0, 1), seeds.readDailySeed(2016, 0, 2));
    }

    @Test(timeout = 5000)
    public void theLastSeedOfATableCanBePicked() throws Exception {
        LevelPicker seeds = new LevelPicker();
        // The private seeds table is swapped by reflection for one byte whose only set bit is the
        // high one, which pickSeed must report as seed 7. The 5 s timeout turns a search that
        // never ends into a failure.
        Field table = LevelPicker.class.getDeclaredField("seeds");
        table.setAccessible(true);
        // only seed 7, the table's last bit, may be dealt
        table.set(seeds, new byte[] {(byte) 0x80});
        assertEquals(7, seeds.pickSeed());
    }
}
