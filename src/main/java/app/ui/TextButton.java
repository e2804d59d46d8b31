/*
 * A centred Label with a ClickListener. draw paints the drawState background before the text.
 * Clicks go to onClick and travel up as a ClickEvent when not consumed. sizeChanged reports width
 * changes to onWidthChanged. Subclasses fill in the three empty hooks.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ui.ClickEvent;
import ui.Label;

/**
 * A label that works as a button: drawState() draws the background of the current state under
 * the centred text, and a click that onClick() does not consume is fired as a ClickEvent up to
 * the ancestors.
 */
public class TextButton extends Label {

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (!onClick())
                fire(new ClickEvent());
        }
    };
    /**
     * The width last reported. It starts at 0, so a first size of width 0 is never reported.
     */
    private float lastWidth;

    public TextButton(CharSequence text, BitmapFont font) {
        super(text, font);
        setAlignment(Align.center);
        addListener(clickListener);
    }

    public boolean isPressed() {
        return clickListener.isPressed();
    }

    /**
     * Returns true when the click is consumed here.
     */
    public boolean onClick() {
        return false;
    }

    protected void drawState(Batch batch, float parentAlpha) {
    }

    public void onWidthChanged(float width) {
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Only the width is compared, so a change of height alone calls no hook.
        if (getWidth() != lastWidth) {
            lastWidth = getWidth();
            onWidthChanged(lastWidth);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background goes first, so the text lands on top of it.
        drawState(batch, parentAlpha);
        super.draw(batch, parentAlpha);
    }
}
