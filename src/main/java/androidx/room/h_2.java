/*
 * Builds open helpers by asking the delegate factory for one and wrapping it, together with the
 * stored AutoCloser, in an AutoClosingRoomOpenHelper.
 */
package androidx.room;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** A factory that wraps what another factory creates in an {@link f_2}. */
final class h_2 implements SupportSQLiteOpenHelper.Factory {
    @NonNull private final SupportSQLiteOpenHelper.Factory a;
    @NonNull private final AutoCloser b;

    h_2(@NonNull SupportSQLiteOpenHelper.Factory delegate, @NonNull AutoCloser callback) {
        this.a = delegate;
        this.b = callback;
    }

    @Override
    @NonNull
    public AutoClosingRoomOpenHelper create(@NonNull SupportSQLiteOpenHelper.Configuration configuration) {
        // Each call creates a fresh delegate helper from the given configuration, and every
        // wrapper shares the one AutoCloser.
        return new AutoClosingRoomOpenHelper(a.create(configuration), b);
    }
}
