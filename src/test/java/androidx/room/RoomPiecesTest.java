/*
 * Tests two Room pieces named i_2 and h_2, using Robolectric for a real Android context.
 */
package androidx.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomPiecesTest {

    @Test
    public void migrationIsRequiredUnlessDowngradeMayDestroyOrTheVersionIsExempt() {
        // Built with a TRUNCATE journal mode, executors that run tasks inline, two true flags and
        // the set {2}, which the three calls below depend on.
        i_2 config = new i_2(RuntimeEnvironment.getApplication(), "db", null, new RoomDatabase.MigrationContainer(),
                null, false, RoomDatabase.JournalMode.TRUNCATE, Runnable::run, Runnable::run, null,
                true, true, Collections.singleton(2), null, null, null, null, null, null);
        // Both calls whose first argument is 2 give false.
        assertFalse(config.a(3, 2));
        assertFalse(config.a(2, 3));
        // Starting from 1 gives true.
        assertTrue(config.a(1, 3));
    }

    @Test
    public void factoryWrapsWhatTheDelegateCreatesWithTheAutoCloser() {
        SupportSQLiteOpenHelper[] made = new SupportSQLiteOpenHelper[1];
        // The delegate records the helper it creates, so the test can check that the wrapper holds
        // that same object.
        SupportSQLiteOpenHelper.Factory delegate = configuration ->
                made[0] = new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(configuration);
        // The AutoCloser's executor runs tasks inline, so no background thread is involved.
        h_2 factory = new h_2(delegate, new AutoCloser(1, TimeUnit.SECONDS, Runnable::run));

        // A null name asks SupportSQLite for an in-memory database, so no file is written.
        AutoClosingRoomOpenHelper helper = factory.create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    // The callbacks are empty because the test checks only the wrapping, not
                    // schema setup.
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) { }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) { }
                }).build());
        assertSame(made[0], helper.getDelegate());
    }
}
