package app.sprite;

import app.proto.GameScreen;

public class SkeletonActor extends ScaledActor {

    protected p1.j_2 skeleton;
    protected p1.b_2 animationState;
    protected float skeletonScaleX;
    protected float skeletonScaleY;
    // 1: hit area spans from the actor's corner; any other value: hit area is centred on it.
    protected int hitMode = 1;
    private final y0.h_2 offset = new y0.h_2(0, 0);
    protected String animationName = "default";
    protected String playName = null;
    protected boolean loop = false;

    public SkeletonActor(p1.j_2 skeleton, p1.b_2 animationState) {
        this.q0(b1.i_2.disabled);
        this.skeleton = skeleton;
        this.animationState = animationState;
        // The base scales are read once here. updateSkeleton multiplies them by K() and L() every
        // update.
        skeletonScaleX = skeleton.f().g();
        skeletonScaleY = skeleton.f().h();
        o0(skeleton.e().k(), skeleton.e().i());
    }

    public float getAttachmentWidth(String name) {
        p1.a_2 attachment = skeleton.e().a(name);
        return attachment == null ? 0.0F : attachment.d();
    }

    public void playAnimation(String play, String skin, int playTimes, Runnable onPlay, String prevSkin, Runnable onFin) {
        // A playTimes below 1 is rejected before any animation state changes.
        if (playTimes < 1) {
            throw new IllegalArgumentException("playTimes is " + playTimes + ", less than 1!");
        }
        setAnimation(play, skin, false);
    }

    public void setAnimation(String play, String skin, boolean loop) {
        playName = play;
        animationName = skin;
        this.loop = loop;

        skeleton.j(skin);

        this.animationState.h(0, play, loop);
    }

    public SkeletonActor playCount(int times) {
        String slotName = ((p1.a_2) this.getSkeleton().e().h().get(0)).e();

        // A negative count loops, zero changes nothing, and a positive count sets the animation
        // without looping.
        if (times < 0) {
            setAnimation(slotName, animationName, true);
        } else if (times > 0) {
            playAnimation(slotName, animationName, times, null, null, null);
        }

        return this;
    }

    public void moveTo(float x, float y, int hitMode) {
        EffectPlayer.moveActor(this, x, y, hitMode);
        // The same mode used for placement is kept for the hit test in R.
        this.hitMode = hitMode;
    }

    @Override
    public void r(float delta) {
        // While T() is false, neither the animation state nor the skeleton advances.
        if (!T()) return;
        super.r(delta);
        animationState.k(delta);
        animationState.c(skeleton);
        updateSkeleton();
    }

    @Override
    public b1.b_2 R(float x, float y, boolean touchable) {
        if (touchable && N() != b1.i_2.enabled) return null;
        if (!T()) return null;

        if (hitMode == 1) {
            // The bounds are exclusive, so points exactly on an edge miss.
            return x > 0.0F && x < O() && y > 0.0F && y < D() ? this : null;
        } else {
            // The area is centred on the origin; with O() 100, x must lie strictly between -50 and
            // 50.
            return Math.abs(x) < O() / 2.0F && Math.abs(y) < D() / 2.0F ? this : null;
        }
    }

    @Override
    public void z(v0.d_2 canvas, float parentAlpha) {
        if (!T()) return;
        // The skeleton is refreshed here only when I().L0() is false.
        if (!I().L0()) updateSkeleton();

        u0.b_2 skeletonColor = skeleton.d();
        float oldAlpha = skeletonColor.d;
        // Alpha is scaled by C().d and parentAlpha for this draw only and restored below, so
        // repeated frames do not compound it.
        skeletonColor.d *= C().d * parentAlpha;
        GameScreen.statistics.a(canvas, skeleton);
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        canvas.o(770, 771);
        skeletonColor.d = oldAlpha;
        // The base scale is put back after drawing, and updateSkeleton reapplies K() and L()
        // before the next use.
        skeleton.f().u(skeletonScaleX, skeletonScaleY);
    }

    public void clearTracks() {
        animationState.e();
    }

    public p1.j_2 getSkeleton() {
        return skeleton;
    }

    public void setPlayAndLoop(String play, boolean loop) {
        setAnimation(play, animationName, loop);
    }

    public void setHitMode(int hitMode) {
        this.hitMode = hitMode;
    }

    public void updateSkeleton() {
        skeleton.f().u(skeletonScaleX * this.K(), skeletonScaleY * this.L());
        // The skeleton is anchored at P() plus half of O() horizontally and at Q() vertically.
        // offset stays 0, 0 in this class.
        skeleton.i(this.P() + this.O() / 2.0F + offset.o, this.Q() + offset.p);
        skeleton.o();
    }
}
