/*
 * Checks that an encoder registered on JsonEncoderBuilder writes an object's fields in the order
 * they are added, and that dates come out as UTC text.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import com.google.firebase.encoders.ObjectEncoderContext;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderBuilderTest {

    private static class Score {
        final String name = "ace";
        final int points = 12;
        /**
         * Date(0) is the epoch, so the expected text holds only if the time zone is UTC, whatever
         * the default zone is.
         */
        final Date when = new Date(0);
    }

    @Test
    public void encoderWritesTheObjectsFieldsWithDatesInUtc() {
        String json = new JsonEncoderBuilder()
                .registerEncoder(Score.class, (Score score, ObjectEncoderContext ctx) -> ctx.add("name", score.name)
                        .add("points", score.points).add("when", score.when))
                .createFormatter().encode(new Score());
        // Key order follows the add calls, the int stays a bare number, and the date is ISO text
        // with milliseconds and a Z suffix.
        assertEquals("{\"name\":\"ace\",\"points\":12,\"when\":\"1970-01-01T00:00:00.000Z\"}", json);
    }
}
