package app.sprite;

import v0.c_2;
import v0.e_2;

public class SpriteFactory {

    public static c_2 createNinePatch(e_2.b_2 atlasRegion, int left, int right, int top, int bottom) {
        // Only regions where l equals n and m equals o are accepted.
        if (atlasRegion.l != atlasRegion.n ||
                atlasRegion.m != atlasRegion.o) {
            throw new IllegalArgumentException("Unspported texture region");
        }

        return new c_2(atlasRegion, left, right, top, bottom);
    }
}
