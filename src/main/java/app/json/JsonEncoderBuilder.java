package app.json;

import androidx.annotation.NonNull;

import app.config.Configurable;
import app.config.Configuration2;
import app.encoding.EncodingException;
import app.encoding.ObjectEncoder;
import app.encoding.ObjectEncoderContext;
import app.encoding.Serializer;
import app.encoding.ValueEncoder;
import app.encoding.ValueEncoderContext;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builder for JSON serializers. Each type maps to either an object encoder or a value encoder,
 * never both, and types with neither go to the default encoder.
 */
public final class JsonEncoderBuilder implements Configurable<JsonEncoderBuilder> {
    /**
     * Default for types with no registered encoder. It fails with the runtime class name instead
     * of writing anything.
     */
    private static final ObjectEncoder<Object> fallbackEncoder = (obj, ctx) -> {
        throwUnsupportedEncoder(obj, ctx);
    };
    private static final ValueEncoder<String> stringEncoder = (data, ctx) -> encodeString(data, ctx);
    private static final ValueEncoder<Boolean> booleanEncoder = (data, ctx) -> encodeBoolean(data, ctx);
    private static final DateEncoder dateEncoder = new DateEncoder();
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    private ObjectEncoder<Object> defaultEncoder = fallbackEncoder;
    private boolean indentEnabled = false;

    /**
     * Built-in encoders are registered first, so a later registration for the same type replaces
     * them.
     */
    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    private static void throwUnsupportedEncoder(@NonNull Object obj, @NonNull ObjectEncoderContext context)
    {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    /** Registers an object encoder for a type, replacing any value encoder for it */
    @NonNull
    @Override
    public <T> JsonEncoderBuilder registerEncoder(@NonNull Class<T> type, @NonNull ObjectEncoder<? super T> encoder) {
        objectEncoders.put(type, encoder);
        // Removing the value encoder keeps the two maps disjoint, so a type has exactly one
        // encoder.
        valueEncoders.remove(type);
        return this;
    }

    /** Registers a value encoder for a type, replacing any object encoder for it */
    @NonNull
    public <T> JsonEncoderBuilder registerValueEncoder(@NonNull Class<T> type, @NonNull ValueEncoder<? super T> encoder) {
        valueEncoders.put(type, encoder);
        // Removing the object encoder keeps the two maps disjoint, so a type has exactly one
        // encoder.
        objectEncoders.remove(type);
        return this;
    }

    private static void encodeString(String data, ValueEncoderContext context) throws IOException {
        context.encodeString(data);
    }

    private static void encodeBoolean(Boolean data, ValueEncoderContext context) throws IOException {
        context.encodeBoolean(data);
    }

    /** Creates a serializer backed by this builder's encoders */
    @NonNull
    public Serializer createFormatter() {
        // The serializer reads the builder's fields at every serialize call. Changing the indent
        // setting after creation still affects later output.
        return new Serializer() {
            @Override
            public void serialize(@NonNull Object obj, @NonNull Writer os) throws IOException {
                JsonWriter writer = new JsonWriter(os, objectEncoders, valueEncoders, defaultEncoder, indentEnabled);
                writer.encode(obj, false);
                writer.flush();
            }

            @Override
            public String serializeToString(@NonNull Object obj) {
                StringWriter stringWriter = new StringWriter();
                // An IOException is dropped, so the result holds whatever was written before the
                // failure.
                try {
                    serialize(obj, stringWriter);
                } catch (IOException e) {
                    // ignored
                }
                return stringWriter.toString();
            }
        };
    }

    @NonNull
    public JsonEncoderBuilder configure(@NonNull Configuration2 configuration) {
        configuration.configure(this);
        return this;
    }

    @NonNull
    public JsonEncoderBuilder setIndentEnabled(boolean enabled) {
        indentEnabled = enabled;
        return this;
    }

    private final static class DateEncoder implements ValueEncoder<Date> {
        /**
         * The literal 'Z' is only true because the zone is set to UTC below. Locale.US keeps the
         * digits ASCII. The output is always 24 characters.
         */
        private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(@NonNull Date data, @NonNull ValueEncoderContext context) throws IOException {
            context.encodeString(isoFormat.format(data));
        }
    }
}
