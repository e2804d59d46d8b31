/*
 * Contract for writing a single bare value, a string or a boolean, with chainable calls that may
 * throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoderContext {
    @NonNull
    ValueEncoderContext encodeString(String str) throws IOException;

    @NonNull
    ValueEncoderContext encodeBoolean(boolean value) throws IOException;
}
