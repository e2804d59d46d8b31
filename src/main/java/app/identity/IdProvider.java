/*
 * Supplies an identifier string asynchronously as a Play services Task, declared non-null.
 */
package app.identity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface IdProvider {

    @NonNull
    Task<String> getId();
}
