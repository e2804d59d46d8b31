/*
 * Group around one SkeletonActor, sized to it, that can pin other actors to the skeleton's slots
 * or bones. addSkeletonChildAt names the actor after the slot or bone and gives it an action that
 * never ends. Each frame that action copies the bone's position, rotation and relative scale, and
 * the slot's colour. Adding under an existing name removes the previous actor. Hit tests try
 * children topmost first, then fall back to a box centred on the group's origin.
 */
package app.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import java.util.Iterator;

public class SkeletonGroup extends Group {

    protected SkeletonActor skeletonActor;

    public SkeletonGroup(SkeletonActor skeletonActor) {
        this.skeletonActor = skeletonActor;
        setSize(skeletonActor.getWidth(), skeletonActor.getHeight());
        addActor(skeletonActor);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;

        Vector2 point = new Vector2();
        Actor[] actors = getChildren().items;
        // Later children are drawn above earlier ones, so they are tested first, with the point
        // converted into each child's coordinates.
        for (int i = getChildren().size - 1; i >= 0; i--) {
            Actor child = actors[i];
            child.parentToLocalCoordinates(point.set(x, y));
            Actor hit = child.hit(point.x, point.y, touchable);
            if (hit != null) return hit;
        }

        float gx = x + getWidth() / 2.0F;
        float gy = y + getHeight() / 2.0F;
        // For width 200, x is accepted from -100 up to just under 100.
        return gx >= 0.0F && gx < getWidth() && gy >= 0.0F && gy < getHeight() ? this : null;
    }

    public void centerSkeleton() {
        // Any hit mode other than 1 centres the actor's hit box on its position.
        this.skeletonActor.moveTo(this.getWidth() / 2.0F, this.getHeight() / 2.0F, 4);
    }

    public SkeletonActor getSkeletonActor() {
        return skeletonActor;
    }

    public void setAnimation(String play) {
        skeletonActor.setPlayAndLoop(play, false);
    }

    public void playCount(int times) {
        skeletonActor.playCount(times);
    }

    public void addSkeletonChild(String spotName, Actor actor) {
        addSkeletonChildAt(spotName, actor, 0.0F, 0.0F, 1.0F);
    }

    public void addSkeletonChildAt(String spotName, Actor actor, final float offsetX, final float offsetY, final float scale) {
        Actor findActor = this.findActor(spotName);
        if (findActor != null) {
            findActor.clearActions();
            findActor.remove();
        }

        final Vector2 tmp = new Vector2();
        final Skeleton skeleton = this.skeletonActor.getSkeleton();
        final Slot slot = skeleton.findSlot(spotName);
        // A name that matches neither a slot nor a bone leaves targetFollow null, and getParent
        // then throws NullPointerException.
        final Bone targetFollow = slot == null ? skeleton.findBone(spotName) : slot.getBone();
        final Bone parentBone = targetFollow.getParent();

        actor.setName(spotName);
        // This base root scale is divided out below, so scale 1 follows the bone's scale relative
        // to the whole skeleton.
        float sizeX = targetFollow.getSkeleton().getRootBone().getScaleX();
        float sizeY = targetFollow.getSkeleton().getRootBone().getScaleY();
        EffectPlayer.prepareActor(actor, 1);

        Iterator<Action> actions = actor.getActions().iterator();

        while (actions.hasNext()) {
            Action act = actions.next();
            // At most one earlier follow action is removed, so re-adding the same actor does not
            // stack followers.
            if (act instanceof ChildAction) {
                actions.remove();
                break;
            }
        }

        // Hidden until the follow action first places it.
        actor.setVisible(false);

        Action action = new ChildAction() {
            @Override
            public boolean act(float delta) {
                // o is the actor this action is attached to
                actor.setVisible(true);
                if (parentBone != null) {
                    // The parent maps the bone's local position into world space; a root bone uses
                    // its world position directly.
                    Vector2 offsetParent = parentBone.localToWorld(tmp.set(targetFollow.getX(), targetFollow.getY()));
                    EffectPlayer.moveActor(actor, offsetParent.x + offsetX, offsetParent.y + offsetY, Align.center);
                    actor.setRotation(parentBone.getWorldRotationX());
                } else {
                    EffectPlayer.moveActor(actor, targetFollow.getWorldX() + offsetX, targetFollow.getWorldY() + offsetY, Align.center);
                    actor.setRotation(targetFollow.getWorldRotationX());
                }

                actor.setScale(scale * targetFollow.getWorldScaleX() / sizeX, scale * targetFollow.getWorldScaleY() / sizeY);
                if (slot != null) {
                    actor.setColor(slot.getColor());
                }

                // Returning false keeps the action running every frame.
                return false;
            }
        };
        actor.addAction(action);
        // Runs once now, so the actor is placed and visible before it is added.
        action.act(0.001F);
        addActor(actor);
    }

    /**
     * Marker type that lets the removal loop above find follow actions.
     */
    static abstract class ChildAction extends Action {
    }
}
