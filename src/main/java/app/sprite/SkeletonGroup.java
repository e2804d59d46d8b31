package app.sprite;

import java.util.Iterator;

public class SkeletonGroup extends b1.e_2 {

    protected SkeletonActor skeletonActor;

    public SkeletonGroup(SkeletonActor skeletonActor) {
        this.skeletonActor = skeletonActor;
        o0(skeletonActor.O(), skeletonActor.D());
        A0(skeletonActor);
    }

    @Override
    public b1.b_2 R(float x, float y, boolean touchable) {
        if (touchable && N() != b1.i_2.enabled) return null;
        if (!T()) return null;

        y0.h_2 point = new y0.h_2();
        b1.b_2[] actors = (b1.b_2[]) K0().o;
        // Children are tested from last to first, so the most recently added child wins an
        // overlapping hit.
        for (int i = K0().p - 1; i >= 0; i--) {
            b1.b_2 child = actors[i];
            child.W(point.b(x, y));
            b1.b_2 hit = child.R(point.o, point.p, touchable);
            if (hit != null) return hit;
        }

        // The group's own area is centred on its origin; with O() 100, local x from -50 up to but
        // not including 50 hits.
        float gx = x + O() / 2.0F;
        float gy = y + D() / 2.0F;
        return gx >= 0.0F && gx < O() && gy >= 0.0F && gy < D() ? this : null;
    }

    public void centerSkeleton() {
        // 4 is not 1, so the skeleton's hit area becomes centred on its position.
        this.skeletonActor.moveTo(this.O() / 2.0F, this.D() / 2.0F, 4);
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

    public void addSkeletonChild(String spotName, b1.b_2 actor) {
        addSkeletonChildAt(spotName, actor, 0.0F, 0.0F, 1.0F);
    }

    public void addSkeletonChildAt(String spotName, b1.b_2 actor, final float offsetX, final float offsetY, final float scale) {
        b1.b_2 findActor = this.J0(spotName);
        // An actor found under spotName gets v() and X() before the new one is added. spotName is
        // also given to the new actor through d0 below.
        if (findActor != null) {
            findActor.v();
            findActor.X();
        }

        final y0.h_2 tmp = new y0.h_2();
        final p1.j_2 skeleton = this.skeletonActor.getSkeleton();
        final p1.o_2 slot = skeleton.b(spotName);
        // A slot with this name takes precedence over skeleton.a. spotName must resolve through
        // one of them, because a null targetFollow throws on the next line.
        final p1.d_2 targetFollow = slot == null ? skeleton.a(spotName) : slot.c();
        final p1.d_2 parentBone = targetFollow.e();

        actor.d0(spotName);
        // The sizes are captured once, so the action scales by the change since setup; k() going
        // from 1.0 to 1.5 applies scale * 1.5.
        float sizeX = targetFollow.i().f().g();
        float sizeY = targetFollow.i().f().h();
        EffectPlayer.prepareActor(actor, 1);

        Iterator<b1.a_2> actions = actor.B().iterator();

        // Only the first ChildAction found is removed before the new follow action is added.
        while (actions.hasNext()) {
            b1.a_2 act = actions.next();
            if (act instanceof ChildAction) {
                actions.remove();
                break;
            }
        }

        // r0 stays false until the follow action first runs and sets it to true.
        actor.r0(false);

        b1.a_2 action = new ChildAction() {
            @Override
            public boolean a(float delta) {
                // o is the actor this action is attached to
                o.r0(true);
                if (parentBone != null) {
                    y0.h_2 offsetParent = parentBone.q(tmp.b(targetFollow.o(), targetFollow.p()));
                    EffectPlayer.moveActor(o, offsetParent.o + offsetX, offsetParent.p + offsetY, 1);
                    o.j0(parentBone.j());
                } else {
                    EffectPlayer.moveActor(o, targetFollow.m() + offsetX, targetFollow.n() + offsetY, 1);
                    o.j0(targetFollow.j());
                }

                o.l0(scale * targetFollow.k() / sizeX, scale * targetFollow.l() / sizeY);
                if (slot != null) {
                    o.b0(slot.d());
                }

                return false;
            }
        };
        actor.s(action);
        // The action runs once before A0, so the child is placed at the bone before its first
        // frame.
        action.a(0.001F);
        A0(actor);
    }

    /**
     * This marker type lets addSkeletonChildAt find and drop an earlier follow action.
     */
    static class ChildAction extends b1.a_2 {
    }
}
