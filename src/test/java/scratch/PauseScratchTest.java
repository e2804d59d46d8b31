package scratch;

import com.badlogic.gdx.Gdx;
import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PauseScratchTest {
    @Test
    public void pauseAfterNewGame() throws Exception {
        ShadowLog.stream = System.out;
        Device device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        device.tap(441, 113).frames(120);
        device.tap(239, 752).frames(120);
        device.tap(239, 253).frames(300);
        app.proto.GameScreen g = (app.proto.GameScreen) Gdx.app.getApplicationListener();
        java.lang.reflect.Field f = app.proto.GameScreen.class.getDeclaredField("paused"); f.setAccessible(true);
        System.out.println("BEFORE paused=" + f.get(g) + " adShowing=" + g.isAdShowing());
        device.pause();
        System.out.println("AFTER paused=" + f.get(g));


        System.out.println("PREFS1 " + RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).getAll());
        System.out.println("PREFS " + RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).getAll());
        device.resume();
        device.pause();
        System.out.println("AFTER2 paused=" + f.get(g));
    }
}
