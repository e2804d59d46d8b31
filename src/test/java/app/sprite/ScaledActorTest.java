/*
 * Checks that ScaledActor keeps its origin at the same fraction of its size when resized.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScaledActorTest {

    @Test
    public void originKeepsItsFractionWhenTheSizeChanges() {
        ScaledActor actor = new ScaledActor();
        actor.setSize(100, 40);
        actor.setOrigin(25, 30);

        // 25/100 and 30/40 give 0.25 and 0.75; at 400x80 that is 100 and 60.
        actor.setSize(200, 80);
        actor.setWidth(400);

        assertEquals(100, actor.getOriginX(), 1e-4f);
        assertEquals(60, actor.getOriginY(), 1e-4f);
    }
}
