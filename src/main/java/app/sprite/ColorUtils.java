/*
 * Converts 0–255 channel integers to libGDX colours by dividing each by 255; fromRgb adds full
 * opacity.
 */
package app.sprite;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {
    public static Color fromRgb(int r, int g, int b) {
        return fromRgba(r, g, b, 255);
    }

    public static Color fromRgba(int r, int g, int b, int a) {
        return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
    }

}
