/*
 * Checks that FieldDescriptor.Builder snapshots its annotations when build is called, and that
 * equality follows name and annotations.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FieldDescriptorTest {

    @Deprecated
    private static class Marked { }

    @Test
    public void builtDescriptorKeepsItsAnnotationsByTypeAndLaterAddsDoNotChangeIt() {
        // A real Deprecated instance is taken from Marked, since annotation instances cannot
        // simply be constructed.
        Deprecated mark = Marked.class.getAnnotation(Deprecated.class);
        FieldDescriptor.Builder builder = FieldDescriptor.builder("id");
        FieldDescriptor built = builder.build();
        FieldDescriptor marked = builder.add(mark).build();

        assertSame(mark, marked.getProperty(Deprecated.class));
        // Built before the add, so the later add must not reach it.
        assertNull(built.getProperty(Deprecated.class));
        // A descriptor with no annotations equals one made by of with the same name.
        assertEquals(FieldDescriptor.of("id"), built);
    }
}
