/*
 * Registers listeners for event types 3 and 1 on the shared Notifier, then checks that
 * showScore(-7) reaches only the type-3 listener, as "3:-7", and that showScore(8) after flush
 * reaches neither.
 */
package event;

import static org.junit.Assert.assertEquals;

import app.sprite.EffectPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NotifierTest {

    @Test
    public void aFoundationMoveReachesOnlyTheListenersOfEvent3UntilTheBusIsFlushed() {
        List<Object> got = new ArrayList<>();
        Notifier.getInstance().addListener(e -> got.add(e.type + ":" + e.data), 3);
        Notifier.getInstance().addListener(e -> got.add("event 1"), 1);

        EffectPlayer.showScore(-7);
        Notifier.getInstance().flush();
        EffectPlayer.showScore(8);

        assertEquals(Arrays.asList("3:-7"), got);
    }
}
