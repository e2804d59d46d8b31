package app.sprite;

import v0.a_2;

public class TextureLoader {
    /**
     * Each call builds a new a_2 from the path; nothing is cached here.
     */
    public static a_2 loadLinearTexture(String path) {
        a_2 spriteSheet = new a_2(n0.f_2.e.a(path), false);
        u0.l_2 sampler = spriteSheet.i().f();
        sampler.p(u0.l_2.a_2.Linear, u0.l_2.a_2.Linear);
        spriteSheet.s(false);
        return spriteSheet;
    }
}
