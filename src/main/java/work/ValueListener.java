/*
 * Callback receiving a string key and its new boolean value.
 */
package work;

import androidx.annotation.NonNull;

public interface ValueListener {

    void onValueChanged(@NonNull String key, boolean value);
}
