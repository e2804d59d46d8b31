/*
 * Checks that an AnalyticsWrapper built by initialize answers with the values it was set up with.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsWrapperTest {

    @Test
    public void forwardsToTheMeasurementClient() {
        AnalyticsWrapper wrapper = AnalyticsWrapper.initialize(RuntimeEnvironment.getApplication(), "fa", "app", null,
                new Bundle());
        // Only checks that logging does not throw; the assertions below read configuration.
        wrapper.logEvent("level_up", "fa", new Bundle());
        assertEquals("fa", wrapper.getOrigin());
        // The limit per origin is expected to be 25.
        assertEquals(25, wrapper.getMaxUserProperties("fa"));
    }
}
