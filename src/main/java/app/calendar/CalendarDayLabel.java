/*
 * Keeps two flags and recomputes the colour from both after every change, so callers may set them
 * in any order.
 */
package app.calendar;

import app.proto.GameScreen;
import app.sprite.ColorUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import ui.Label;

/**
 * The day number over a CalendarDayButton: light on days that can be played, grey on later days,
 * and faded on completed days so the completed mark shows through. It takes no touches.
 */
public class CalendarDayLabel extends Label {

    private static Color enabledColor = ColorUtils.fromRgb(226, 226, 226);
    private static Color disabledColor = ColorUtils.fromRgb(180, 180, 180);

    private boolean dimmed;

    private boolean enabled;

    public CalendarDayLabel(GameScreen gameScreen, int day) {
        super(Integer.toString(day), gameScreen.getAdLayer().getFont3());
        setSize(56f, 51f);
        setFontSize(20f);
        setAlignment(Align.center);
        setTouchable(Touchable.disabled);
        // Starts grey at full opacity, because both flags begin false.
        updateColor();
    }

    private void updateColor() {
        setColor(enabled ? enabledColor : disabledColor);
        // Alpha is set after the colour, so the colour's own alpha cannot undo the dimming. An
        // enabled, dimmed day is light grey at 40% opacity.
        getColor().a = dimmed ? 0.4f : 1f;
    }

    public void reset() {
        dimmed = false;
        enabled = false;
        updateColor();
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        updateColor();
    }

    public void setLabelColor(boolean enabled) {
        this.enabled = enabled;
        updateColor();
    }
}
