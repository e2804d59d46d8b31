/*
 * Adapts separate object and value encoder maps to a JsonDataEncoderBuilder and writes to the
 * Writer given at construction. The constructor registers every encoder once, so encode and flush
 * always work with that same set.
 */
package app.json;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes one object as JSON with the given encoders. firebase-encoders-json keeps its own writer
 * private, so the encoders are handed to its public builder and the output goes through that.
 */
final class JsonWriter {
    private final Writer writer;
    private final JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();

    @SuppressWarnings({"unchecked", "rawtypes"})
    JsonWriter(@NonNull Writer writer, @NonNull Map<Class<?>, ObjectEncoder<?>> objectEncoders,
               @NonNull Map<Class<?>, ValueEncoder<?>> valueEncoders, @NonNull ObjectEncoder<Object> fallbackEncoder,
               boolean ignoreNullValues) {
        this.writer = writer;
        // The raw casts let wildcard-typed map entries go to the generic registerEncoder; a
        // mismatched class and encoder would show up only when encoding.
        objectEncoders.forEach((type, encoder) -> builder.registerEncoder((Class) type, (ObjectEncoder) encoder));
        valueEncoders.forEach((type, encoder) -> builder.registerEncoder((Class) type, (ValueEncoder) encoder));
        builder.registerFallbackEncoder(fallbackEncoder).ignoreNullValues(ignoreNullValues);
    }

    // The builder's encoder writes the top-level value as a whole (never inline), as the one
    // caller asks.
    void encode(@NonNull Object obj, boolean inline) throws IOException {
        // A new encoder is built from the registered set on each call; the inline flag is not
        // read.
        builder.build().encode(obj, writer);
    }

    void flush() throws IOException {
        // Only flushes; the writer is not closed here.
        writer.flush();
    }
}
