/*
 * Holds the settings gathered for opening a database: the open-helper factory, context and name,
 * migration container, callbacks, journal mode, two executors, an optional Intent, several flags,
 * prepackaged-database sources, type converters and auto-migration specs. Every field is set once
 * in the constructor and never reassigned. Null converter and auto-migration lists become empty
 * lists, so readers of f and g can iterate without null checks. The method a combines o, n and p
 * to answer a yes-or-no question about a move between two version numbers.
 */
package androidx.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class i_2 {

    @NonNull
    public final SupportSQLiteOpenHelper.Factory a;
    @NonNull
    public final Context b;
    public final String c;
    @NonNull
    public final RoomDatabase.MigrationContainer d;
    public final List<RoomDatabase.Callback> e;
    public final boolean h;
    public final RoomDatabase.JournalMode i;
    @NonNull
    public final Executor j;
    @NonNull
    public final Executor k;
    public final Intent m;
    public final boolean l;
    public final boolean n;
    public final boolean o;
    /**
     * p is private and only read by a, and it may be null.
     */
    private final Set<Integer> p;
    public final String q;
    public final File r;
    public final Callable<InputStream> s;
    @NonNull
    public final List<Object> f;
    @NonNull
    public final List<AutoMigrationSpec> g;

    @SuppressLint("LambdaLast")
    public i_2(@NonNull Context context, String name,
                          @NonNull SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
                          @NonNull RoomDatabase.MigrationContainer migrationContainer,
                          List<RoomDatabase.Callback> callbacks, boolean allowDestructiveMigrationOnDowngrade,
                          @NonNull RoomDatabase.JournalMode secondaryFactory,
                          @NonNull Executor queryExecutor, @NonNull Executor transactionExecutor,
                          Intent intent, boolean multiInstanceInvalidation,
                          boolean allowDowngrade, Set<Integer> migrationNotRequiredFrom,
                          String copiedDatabaseAssetPath, File copiedDatabaseFile,
                          Callable<InputStream> copiedDatabaseFileStream,
                          RoomDatabase.PrepackagedDatabaseCallback prepackagedDatabaseCallback,
                          List<Object> typeConverters, List<AutoMigrationSpec> autoMigrationSpecs) {
        this.a = sqliteOpenHelperFactory;
        this.b = context;
        this.c = name;
        this.d = migrationContainer;
        this.e = callbacks;
        this.h = allowDestructiveMigrationOnDowngrade;
        this.i = secondaryFactory;
        this.j = queryExecutor;
        this.k = transactionExecutor;
        this.m = intent;
        // l is derived rather than passed in: it is true exactly when an Intent was supplied, so m
        // and l always agree.
        this.l = intent != null;
        this.n = multiInstanceInvalidation;
        this.o = allowDowngrade;
        this.p = migrationNotRequiredFrom;
        this.q = copiedDatabaseAssetPath;
        this.r = copiedDatabaseFile;
        this.s = copiedDatabaseFileStream;
        // A null list becomes an immutable empty list. A non-null list is stored by reference, so
        // later changes made by the caller show up here.
        this.f = typeConverters == null ? Collections.emptyList() : typeConverters;
        this.g = autoMigrationSpecs == null ? Collections.emptyList() : autoMigrationSpecs;
    }

    // False when going down from a higher version while o is set; otherwise true only if n is
    // set and the starting version is not listed in p.
    public boolean a(int from, int to) {
        if (from > to && o) {
            return false;
        }
        // Example: with from 3 and to 5, n set and p holding 3, the first check is skipped because
        // 3 < 5, and p.contains(3) makes the result false. A null p counts as an empty set.
        return n && (p == null || !p.contains(from));
    }
}
