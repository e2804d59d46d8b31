/*
 * Wraps a Spine skeleton and its animation state as an actor. act advances and applies the
 * animation, then updateSkeleton places the skeleton and folds the actor scale into its root bone.
 * draw renders through GameScreen.statistics and restores the root scale and alpha it changed. The
 * actor's size comes from the skeleton data, and hit tests use either a corner-anchored or a
 * centred box.
 */
package app.sprite;

import app.proto.GameScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

public class SkeletonActor extends ScaledActor {

    protected Skeleton skeleton;
    protected AnimationState animationState;
    /**
     * Root bone scale at construction; the actor scale is multiplied onto it on update, and it is
     * restored after drawing.
     */
    protected float skeletonScaleX;
    protected float skeletonScaleY;
    // 1: hit area spans from the actor's corner; any other value: hit area is centred on it.
    protected int hitMode = 1;
    private final Vector2 offset = new Vector2(0, 0);
    protected String animationName = "default";
    protected String playName = null;
    protected boolean loop = false;

    public SkeletonActor(Skeleton skeleton, AnimationState animationState) {
        this.setTouchable(Touchable.disabled);
        this.skeleton = skeleton;
        this.animationState = animationState;
        skeletonScaleX = skeleton.getRootBone().getScaleX();
        skeletonScaleY = skeleton.getRootBone().getScaleY();
        setSize(skeleton.getData().getWidth(), skeleton.getData().getHeight());
    }

    public float getAttachmentWidth(String name) {
        Animation attachment = skeleton.getData().findAnimation(name);
        // Returns the named animation's duration, or 0 when no animation has that name.
        return attachment == null ? 0.0F : attachment.getDuration();
    }

    public void playAnimation(String play, String skin, int playTimes, Runnable onPlay, String prevSkin, Runnable onFin) {
        // playTimes below 1 throws; otherwise the animation starts on track 0 without looping.
        if (playTimes < 1) {
            throw new IllegalArgumentException("playTimes is " + playTimes + ", less than 1!");
        }
        setAnimation(play, skin, false);
    }

    public void setAnimation(String play, String skin, boolean loop) {
        playName = play;
        animationName = skin;
        this.loop = loop;

        // The skin is set before the animation, and the current entry on track 0 is replaced.
        skeleton.setSkin(skin);

        this.animationState.setAnimation(0, play, loop);
    }

    public SkeletonActor playCount(int times) {
        // Uses the first animation of the skeleton data: negative times loops it, positive plays
        // it once, and zero changes nothing.
        String slotName = this.getSkeleton().getData().getAnimations().get(0).getName();

        if (times < 0) {
            setAnimation(slotName, animationName, true);
        } else if (times > 0) {
            playAnimation(slotName, animationName, times, null, null, null);
        }

        return this;
    }

    public void moveTo(float x, float y, int hitMode) {
        EffectPlayer.moveActor(this, x, y, hitMode);
        this.hitMode = hitMode;
    }

    @Override
    public void act(float delta) {
        // A hidden actor neither moves nor advances its animation time.
        if (!isVisible()) return;
        super.act(delta);
        animationState.update(delta);
        animationState.apply(skeleton);
        updateSkeleton();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;

        if (hitMode == 1) {
            // For width 100, mode 1 accepts x in (0, 100) and any other mode accepts (-50, 50);
            // the bounds themselves miss.
            return x > 0.0F && x < getWidth() && y > 0.0F && y < getHeight() ? this : null;
        } else {
            return Math.abs(x) < getWidth() / 2.0F && Math.abs(y) < getHeight() / 2.0F ? this : null;
        }
    }

    @Override
    public void draw(Batch canvas, float parentAlpha) {
        if (!isVisible()) return;
        // Without a transforming parent, the skeleton is repositioned from the current actor
        // coordinates just before drawing.
        if (!getParent().isTransform()) updateSkeleton();

        Color skeletonColor = skeleton.getColor();
        float oldAlpha = skeletonColor.a;
        // Alpha is the product for this draw only, e.g. 1 × 0.5 × 0.8 = 0.4, and is restored
        // afterwards so it does not compound across frames.
        skeletonColor.a *= getColor().a * parentAlpha;
        GameScreen.statistics.draw(canvas, skeleton);
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        canvas.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        skeletonColor.a = oldAlpha;
        // Resetting the root scale means updateSkeleton must run again before the next draw to
        // reapply the actor scale.
        skeleton.getRootBone().setScale(skeletonScaleX, skeletonScaleY);
    }

    public void clearTracks() {
        animationState.clearTracks();
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setPlayAndLoop(String play, boolean loop) {
        setAnimation(play, animationName, loop);
    }

    public void setHitMode(int hitMode) {
        this.hitMode = hitMode;
    }

    public void updateSkeleton() {
        skeleton.getRootBone().setScale(skeletonScaleX * this.getScaleX(), skeletonScaleY * this.getScaleY());
        // The skeleton's origin sits at the actor's bottom centre, shifted by offset.
        skeleton.setPosition(this.getX() + this.getWidth() / 2.0F + offset.x, this.getY() + offset.y);
        skeleton.updateWorldTransform();
    }
}
