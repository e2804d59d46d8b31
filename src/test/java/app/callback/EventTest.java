/*
 * Checks value equality of the app's Event and Encoding classes, including equality with a
 * datatransport Event.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.datatransport.Priority;

import org.junit.Test;

public class EventTest {

    @Test
    public void valuesAreEqualByTheirFieldsAcrossEventKinds() {
        Event<String> event = new Event<>(null, "payload", Priority.DEFAULT);
        // ofData fills the default priority and no code, so it must equal an Event built from the
        // same values.
        assertEquals(event, com.google.android.datatransport.Event.ofData("payload"));
        assertEquals(event.hashCode(), new Event<>(null, "payload", Priority.DEFAULT).hashCode());
        // Only the code differs here, which is enough to break equality.
        assertNotEquals(event, new Event<>(7, "payload", Priority.DEFAULT));
        assertEquals(Encoding.of("json"), Encoding.of("json"));
    }
}
