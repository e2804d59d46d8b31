/*
 * Exposes one method that returns the delegate SupportSQLiteOpenHelper of an implementing class.
 */
package androidx.room;

import androidx.annotation.NonNull;

interface j_2 {

    @NonNull
    androidx.sqlite.db.SupportSQLiteOpenHelper getDelegate();
}
