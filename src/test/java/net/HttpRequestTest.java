/*
 * Sends a GET to a port with no listener and checks the URL that HttpRequest logs before it fails.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void getRequestAppendsItsEncodedParametersToTheUrl() throws Exception {
        int closedPort;
        // Port 0 picks a free port; closing the socket leaves nothing listening there, so the
        // request fails with IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("empty", null);
        String base = "https://127.0.0.1:" + closedPort + "/s?x=1";
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.VERBOSE);

        assertThrows(IOException.class, () -> new HttpRequest(base, params).execute());
        // The base already holds ?, so the parameters follow with &, in LinkedHashMap order: the
        // space becomes + and the null value an empty string.
        assertEquals("GET Request URL: " + base + "&q=a+b&empty=",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }
}
