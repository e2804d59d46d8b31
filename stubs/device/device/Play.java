// The start: runs the BI server stand-in (biserver.BiServer) beside the game on the phone stand-in
// (device.Device) and takes typed commands from standard input, one a line; after each it prints the
// screen as text. Commands:
//   tap X Y | drag X1 Y1 X2 Y2 | back | frames N | wait S | pause | resume | restart | quit
// X and Y are screen pixels of the 480x800 screen, from the top left, as the printed bounds are.
// frames N runs N frames of 1/60 s at once; wait S lets S seconds of real time pass with frames at the
// phone's pace; restart closes the app and opens it again on the same phone.
package device;

import biserver.BiServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Play {

    public static void main(String[] args) {
        BiServer server = null;
        try {
            server = new BiServer(BiServer.PORT);
        } catch (IOException e) {
            System.out.println("BI server stand-in not started (port " + BiServer.PORT + "): " + e);
        }
        Result result = new JUnitCore().run(Play.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Device device = new Device().start().frames(240);
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        for (String line; (line = in.readLine()) != null; System.out.print("> ")) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "tap": device.tap(f(w[1]), f(w[2])); break;
                    case "drag": device.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                    case "back": device.back(); break;
                    case "frames": device.frames(Integer.parseInt(w[1])); break;
                    case "wait": device.realTime(f(w[1])); break;
                    case "pause": device.pause(); break;
                    case "resume": device.resume(); break;
                    case "restart": device.quit(); device = new Device().start().frames(240); break;
                    case "quit": device.quit(); return;
                    default: System.out.println("commands: tap X Y, drag X1 Y1 X2 Y2, back, frames N, wait S, pause, resume, restart, quit"); continue;
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                System.out.println("missing or bad number in: " + line);
                continue;
            }
            System.out.print(device.screen());
        }
        device.quit();
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
