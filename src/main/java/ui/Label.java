/*
 * libGDX Label with shorthand constructors and a font size that is turned into a font scale.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * The project's libGDX Label. A font size sets the font scale so that one line of text is that
 * many units high.
 */
public class Label extends com.badlogic.gdx.scenes.scene2d.ui.Label {

    /**
     * 0 means no size is set; only positive values change the scale.
     */
    private float fontSize;

    public Label(CharSequence text, BitmapFont font) {
        this(text, font, null);
    }

    public Label(CharSequence text, BitmapFont font, Color color) {
        super(text, new LabelStyle(font, color));
    }

    public Label(BitmapFont font) {
        this(null, font, null);
    }

    public Label(BitmapFont font, Color color) {
        this(null, font, color);
    }

    public Label(LabelStyle style) {
        super(null, style);
    }

    public Label(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        // The scale is computed once, from the current style's font. A later change of font does
        // not recompute it.
        setFontScale(getDefaultScale());
    }

    /**
     * The font scale of the font size set last, or 1 while none is set.
     */
    public float getDefaultScale() {
        // Example: a line height of 32 and a font size of 24 give a scale of 0.75.
        return fontSize > 0 ? fontSize / getStyle().font.getLineHeight() : 1;
    }

    /**
     * Lays the text out first, so the layout follows the latest text, scale, wrap and width.
     */
    @Override
    public GlyphLayout getGlyphLayout() {
        validate();
        return super.getGlyphLayout();
    }

    public float getTextWidth() {
        // The width comes from the validated layout, so it already includes the font scale.
        return getGlyphLayout().width;
    }
}
