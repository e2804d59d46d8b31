package app.howtoplay;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import ui.Label;

/**
 * Wrapped text inside a scroll pane. updateLayout sizes the label to fit its text.
 */
public class RulesPanel extends ScrollPane {

	private Label textLabel;
	private Group content;

	public RulesPanel(CharSequence text, BitmapFont font) {
		super(null);

		textLabel = new Label(text, font);
		textLabel.setAlignment(10);
		textLabel.setWrap(true);

		content = new Group();
		content.setTransform(false);
		content.setTouchable(Touchable.disabled);
		content.addActor(textLabel);

		setActor(content);
	}

	@Override
	public boolean notify(Event event, boolean capture) {
		boolean shouldScroll = super.notify(event, capture);
		if (event.isHandled() && !capture) {
			event.stop();
		}
		return shouldScroll;
	}

	public void updateLayout() {
		// textLabel is still unset until the constructor assigns it after super(null).
		if (textLabel == null) {
			return;
		}

		// Set label width
		// The label wraps its scaled text at its own width, so the text is exactly as wide as the pane.
		textLabel.setWidth(getWidth());

		// Set label height
		textLabel.invalidate();
		float labelHeight = textLabel.getGlyphLayout().height + (-textLabel.getStyle().font.getDescent() * textLabel.getFontScaleY());
		textLabel.setHeight(Math.max(getHeight(), labelHeight));

		// Set scroll cell size
		content.setWidth(getWidth());
		content.setHeight(textLabel.getHeight());
	}

	public void resetScroll() {
		visualScrollY(0);
		setScrollY(0);
	}

	public void setFontSize(float fontSize) {
		textLabel.setFontSize(fontSize);
		// A new font size changes the wrapping, so width and height are recomputed.
		updateLayout();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Restore the batch value that drawing the children may change
		float originalColor = batch.getColor().toFloatBits();
		super.draw(batch, parentAlpha);
		batch.setPackedColor(originalColor);
	}
}
