package app.sprite;

import b1.b_2;
import b1.i_2;

public class ScaledActor extends b_2 {

    protected float ratioX = 0.5F;
    protected float ratioY = 0.5F;

    public ScaledActor() {
        q0(i_2.disabled);
        applyRatios();
    }

    @Override
    public void c0(float value) {
        super.c0(value);
        refreshSize();
    }

    // Remembers the given values as fractions of the current width and height.
    @Override
    public void e0(float x, float y) {
        super.e0(x, y);
        // Each ratio is updated only when its dimension is non-zero, so a zero O() or D() keeps
        // the previous ratio rather than storing NaN or infinity.
        if (O() != 0.0F) {
            ratioX = x / O();
        }
        if (D() != 0.0F) {
            ratioY = y / D();
        }
    }

    @Override
    public void f0(float x) {
        super.f0(x);
        if (O() != 0.0F) {
            ratioX = x / O();
        }
    }

    @Override
    public void g0(float y) {
        super.g0(y);
        if (D() != 0.0F) {
            ratioY = y / D();
        }
    }

    @Override
    public void o0(float width, float height) {
        super.o0(width, height);
        refreshSize();
    }

    @Override
    public void s0(float value) {
        super.s0(value);
        refreshSize();
    }

    protected void refreshSize() {
        applyRatios();
    }

    public void applyRatios() {
        // Converts the stored ratios back to values; with O() 200 and ratioX 0.5 this passes 100,
        // and the e0 override then stores 100 / 200 = 0.5 again.
        e0(O() * ratioX, D() * ratioY);
    }
}
