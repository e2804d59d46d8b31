/*
 * Checks that ScopedProvider builds its product once and does not wrap a provider that is already
 * scoped.
 */
package app.inject.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.factory.ContextStringIntFactory;
import app.factory.ContextStringIntProduct;

import javax.inject.Provider;

import org.junit.Test;

public class ScopedProviderTest {

    @Test
    public void scopedFactoryBuildsItsProductOnceFromItsProviders() {
        int[] asked = new int[1];
        Provider<ContextStringIntProduct> scoped = ScopedProvider.of(
                ContextStringIntFactory.create(() -> null, () -> "db", () -> ++asked[0]));

        ContextStringIntProduct product = scoped.get();
        assertSame(product, scoped.get());
        // Two get calls but one build: the second call returned the cached product.
        assertEquals(1, asked[0]);
        assertEquals("db", product.str);
        assertEquals(1, product.value);
        // Wrapping an already-scoped provider returns it unchanged rather than adding a second
        // layer.
        assertSame(scoped, ScopedProvider.of(scoped));
    }
}
