// Stands in for the phone: starts the game's launcher activity under Robolectric on the GL stand-ins,
// gives the phone an Android id, feeds the renderer callbacks at a fixed step of 1/60 s, turns taps,
// drags and keys into the touch and key events a screen would send, and prints the screen as text
// (each visible actor of the open stages with its class, bounds in screen pixels from the top left,
// and its text or card).
// Used by the start (device.Play) and by the tests. Call it on Robolectric's main thread.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import device.gl.GdxAndroid;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Device {
    public static final String ACTIVITY = "com.smilerlee.calvenex.CalvenexActivity";
    public static final int WIDTH = 480, HEIGHT = 800;
    private static final long STEP_NANOS = 1_000_000_000L / 60;

    private ActivityController<? extends Activity> controller;
    private AndroidGraphics graphics;

    /** Starts the launcher activity and runs the first frame; a new phone first gets its Android id. */
    public Device start() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            String id = String.format("%016x", new Random().nextLong());
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, id);
            // a phone answers the old System key with the same id
            Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, id);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(ACTIVITY);
        controller = Robolectric.buildActivity(type).create().start().resume().visible();
        graphics = (AndroidGraphics) ((AndroidApplication) controller.get()).getGraphics();
        // Called directly on the caller's thread, whereas on a phone GLSurfaceView's render thread
        // calls onSurfaceCreated and onSurfaceChanged itself.
        graphics.onSurfaceCreated(GdxAndroid.GL, null);
        graphics.onSurfaceChanged(GdxAndroid.GL, WIDTH, HEIGHT);
        frames(1);
        return this;
    }

    public Activity activity() {
        return controller.get();
    }

    /** Runs n frames of 1/60 s each, with the main looper's clock moved on by as much. */
    public Device frames(int n) throws Exception {
        Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        last.setAccessible(true);
        for (int i = 0; i < n; i++) {
            // Setting lastFrameTime one step back makes onDrawFrame's delta about 1/60 s on each
            // call, plus the moment until it reads the clock, where libGDX on a phone takes the
            // real time since the last frame.
            last.setLong(graphics, System.nanoTime() - STEP_NANOS);
            graphics.onDrawFrame(GdxAndroid.GL);
            // The main looper's tasks and clock move only here, by one step per frame, while on a
            // phone they run by themselves in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(STEP_NANOS));
        }
        return this;
    }

    /** Lets seconds of real time pass, running a frame every 1/60 s of it as the phone would. */
    public Device realTime(float seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        for (long next = System.nanoTime(); next < end; next += STEP_NANOS) {
            long ahead = next - System.nanoTime();
            if (ahead > 0) {
                Thread.sleep(ahead / 1_000_000, (int) (ahead % 1_000_000));
            }
            frames(1);
        }
        return this;
    }

    public Device tap(float x, float y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(30);
    }

    public Device drag(float x1, float y1, float x2, float y2) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(2);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(30);
    }

    public Device back() throws Exception {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(30);
    }

    /**
     * Pauses the activity; a helper thread has the GL thread run the frames that the pause waits for, one
     * after another as on a phone, so a closing app's game is paused before it is disposed.
     */
    public Device pause() throws Exception {
        android.opengl.GLSurfaceView view = (android.opengl.GLSurfaceView) graphics.getView();
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Thread pump = new Thread(() -> {
            while (!done.get()) {
                view.queueEvent(() -> graphics.onDrawFrame(GdxAndroid.GL));
                SystemClock.sleep(5);
            }
        });
        pump.start();
        try {
            controller.pause();
        } finally {
            done.set(true);
            pump.join();
        }
        // The GL thread may run the game's pause after the activity's pause returns: wait for it.
        java.util.concurrent.CountDownLatch paused = new java.util.concurrent.CountDownLatch(1);
        view.queueEvent(paused::countDown);
        paused.await(10, java.util.concurrent.TimeUnit.SECONDS);
        return this;
    }

    public Device resume() throws Exception {
        controller.resume();
        return frames(30);
    }

    /** Closes the app as the player quitting it does: the activity finishes, so its pause disposes the game. */
    public void quit() throws Exception {
        controller.get().finish();
        pause();
        controller.stop().destroy();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event gets now as its down time, while on a phone a move or up event keeps the
        // down time of its touch's ACTION_DOWN.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The stages that the game shows now: the current screen's stack of stages, else its Stage fields. */
    public List<Stage> stages() throws Exception {
        List<Stage> stages = new ArrayList<>();
        List<Stage> stacked = new ArrayList<>();
        Object screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
        for (Class<?> c = screen == null ? Object.class : screen.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : field.get(screen);
                if (value instanceof Stage && !stages.contains(value)) {
                    stages.add((Stage) value);
                } else if (value instanceof Iterable) {
                    for (Object item : (Iterable<?>) value) {
                        if (item instanceof Stage && !stacked.contains(item)) stacked.add((Stage) item);
                    }
                }
            }
        }
        return stacked.isEmpty() ? stages : stacked;
    }

    /** The screen as text: one line per visible actor, indented by depth. */
    public String screen() throws Exception {
        StringBuilder out = new StringBuilder();
        for (Stage stage : stages()) {
            out.append("stage ").append(stage.getClass().getSimpleName()).append('\n');
            for (Actor actor : stage.getActors()) print(out, stage, actor, 1);
        }
        return out.toString();
    }

    private void print(StringBuilder out, Stage stage, Actor actor, int depth) throws Exception {
        if (!actor.isVisible()) return;
        Vector2 a = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, actor.getHeight())));
        Vector2 b = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), 0)));
        Class<?> type = actor.getClass().isAnonymousClass() ? actor.getClass().getSuperclass() : actor.getClass();
        out.append("  ".repeat(depth)).append(type.getSimpleName())
                .append(String.format(" [%.0f,%.0f %.0fx%.0f]", a.x, a.y, b.x - a.x, b.y - a.y));
        String text = describe(actor);
        if (text != null) out.append(' ').append(text);
        out.append('\n');
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) print(out, stage, child, depth + 1);
        }
    }

    /** A label's text, or a card actor's card (rank and suit, or "face down"). */
    private static String describe(Actor actor) throws Exception {
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) {
            return "\"" + ((com.badlogic.gdx.scenes.scene2d.ui.Label) actor).getText() + "\"";
        }
        if (actor.getClass().getName().equals("app.calvenex.CardPile")) {
            Method card = actor.getClass().getMethod("getSlot");
            Method faceUp = actor.getClass().getMethod("isFaceUp");
            if (!(Boolean) faceUp.invoke(actor)) return "card (face down)";
            int id = (Integer) card.invoke(actor);
            return "card " + "A23456789TJQK".charAt(id >> 2) + "cdhs".charAt(id & 3);
        }
        return null;
    }
}
