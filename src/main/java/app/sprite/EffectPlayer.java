/*
 * Static helpers for scene2d actors. Several names each forward to Actor's aligned position,
 * coordinate and origin calls, where an Align value picks which point of the actor (x, y) refers
 * to. The press effects swap the actor's scale while it is touched and run a callback on click.
 * The card hooks only post game events through Notifier. The progress-bar factory builds a style
 * from two regions.
 */
package app.sprite;

import event.Notifier;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Actor helpers: placing by alignment (libGDX Align values), press effects and progress bars.
 */
public class EffectPlayer {

    public static void setPosition(Actor actor, float x, float y, int align) {
        // With Align.center, (x, y) becomes the actor's centre. For example, a 100x50 actor set to
        // (240, 400) gets its corner at (190, 375).
        actor.setPosition(x, y, align);
    }

    public static void placeAt(Actor actor, float x, float y, int align) {
        actor.setPosition(x, y, align);
    }

    public static void place(Actor actor, float x, float y, int align) {
        actor.setPosition(x, y, align);
    }

    public static void moveActor(Actor actor, float x, float y, int align) {
        actor.setPosition(x, y, align);
    }

    public static void setX(Actor actor, float x, int align) {
        actor.setX(x, align);
    }

    public static void setY(Actor actor, float y, int align) {
        actor.setY(y, align);
    }

    public static float getX(Actor actor, int align) {
        // Reads the point named by align; for example, Align.right gives x plus width.
        return actor.getX(align);
    }

    public static float anchorX(Actor actor, int align) {
        return actor.getX(align);
    }

    public static float alignedX(Actor actor, int align) {
        return actor.getX(align);
    }

    public static float getY(Actor actor, int align) {
        return actor.getY(align);
    }

    public static float anchorY(Actor actor, int align) {
        return actor.getY(align);
    }

    public static float alignedY(Actor actor, int align) {
        return actor.getY(align);
    }

    public static void setOrigin(Actor actor, int align) {
        // The origin is relative to the actor's own corner, and it is the point that scale and
        // rotation turn about.
        actor.setOrigin(align);
    }

    public static void setOriginAlign(Actor actor, int align) {
        actor.setOrigin(align);
    }

    public static void prepareActor(Actor actor, int align) {
        actor.setOrigin(align);
    }

    public static void alignCenter(Actor actor, int align) {
        actor.setOrigin(align);
    }

    /**
     * Sets the origin by the alignment, with its x at originX.
     */
    public static void align(Actor actor, float originX, int align) {
        // The alignment sets both origin coordinates, then x is overwritten, so only y keeps the
        // aligned value. For example, Align.top on a 100x50 actor with originX 10 gives origin
        // (10, 50).
        actor.setOrigin(align);
        actor.setOriginX(originX);
    }

    /**
     * The actor takes pressedScale while a touch holds it down and scale when the touch ends; a
     * click runs onClick.
     */
    public static void addPressEffect(Actor actor, final float pressedScale, final float scale,
            final Runnable onClick) {
        actor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // ClickListener refuses a second pointer or a non-primary button. The scale is
                // then left alone, and the touch is free for other listeners.
                if (!super.touchDown(event, x, y, pointer, button))
                    return false;
                // The listener actor is the one this listener was added to, even when a child was
                // hit.
                event.getListenerActor().setScale(pressedScale);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Restored on every release, also when the touch slides off and no click follows.
                event.getListenerActor().setScale(scale);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // clicked runs only when the release is over the actor. onClick is called on every
                // click, so it must not be null.
                onClick.run();
            }
        });
    }

    /**
     * A press effect that returns to the actor's present scale.
     */
    public static void pulse(Actor actor, float pressedScale, Runnable onClick) {
        // Only scaleX is read, and setScale sets both axes, so an unevenly scaled actor comes back
        // with scaleY equal to scaleX.
        addPressEffect(actor, pressedScale, actor.getScaleX(), onClick);
    }

    // The card effects below get only a card or slot id (negated for a hidden card,
    // Integer.MIN_VALUE for a hidden 0) and nothing in the tree says where they show, so they
    // draw nothing. The slot goes to the missions as game event 2 (a card turned over or moved).

    public static void flash(int slot, boolean reverse) {
        // Each call builds a new Slot and posts it with code 2; flash and play send exactly the
        // same thing.
        Notifier.getInstance().post(2, new achievement.MissionModule.Slot(slot, reverse));
    }

    public static void play(int slot, boolean reverse) {
        Notifier.getInstance().post(2, new achievement.MissionModule.Slot(slot, reverse));
    }

    /**
     * A card reached a foundation (the card id) or left one (negated; Integer.MIN_VALUE for card
     * 0): sent to the missions as game event 3.
     */
    public static void showScore(int cardId) {
        // The id is boxed to an Integer for the post.
        Notifier.getInstance().post(3, cardId);
    }

    /**
     * A bar whose background is the first region and whose filled part stretches the second.
     */
    public static ProgressBar createProgressBar(float min, float max, float stepSize, boolean vertical,
            TextureRegion background, TextureRegion bar) {
        // Only background and knobBefore are set, so no knob is drawn. knobBefore fills from the
        // bar's start up to the current value.
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.background = new TextureRegionDrawable(background);
        style.knobBefore = new TextureRegionDrawable(bar);
        // Values are rounded to multiples of stepSize and clamped to min..max.
        return new ProgressBar(min, max, stepSize, vertical, style);
    }
}
