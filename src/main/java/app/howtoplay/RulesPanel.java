package app.howtoplay;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import ui.Label;

/**
 * Wrapped text inside a scroll pane. updateLayout sizes the label to fit its text.
 */
public class RulesPanel extends ScrollPane {

	private Label textLabel;
	private Group scrollPane;

	public RulesPanel(CharSequence text, BitmapFont font) {
		super(null);

		textLabel = new Label(text, font);
		textLabel.setAlignment(10);
		textLabel.setWrap(true);

		scrollPane = new Group();
		scrollPane.setTransform(false);
		scrollPane.setTouchable(Touchable.disabled);
		scrollPane.addActor(textLabel);

		setActor(scrollPane);
	}

	@Override
	public boolean notify(Event event, boolean captureEnd) {
		boolean shouldScroll = super.notify(event, captureEnd);
		if (event.isHandled() && !captureEnd) {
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
		float scrollbarWidth = getWidth();
		// The label wraps its scaled text at its own width, so the text is exactly as wide as the pane.
		textLabel.setWidth(scrollbarWidth);

		// Set label height
		textLabel.invalidate();
		GlyphLayout labelSize = textLabel.getGlyphLayout();
		float labelHeight = labelSize.height + (-textLabel.getStyle().font.getDescent() * textLabel.getFontScaleY());
		textLabel.setHeight(Math.max(getHeight(), labelHeight));

		// Set scroll cell size
		scrollPane.setWidth(getWidth());
		scrollPane.setHeight(textLabel.getHeight());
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
	public void draw(Batch cs, float parentAlpha) {
		// Restore the batch value that drawing the children may change
		float originalScroll = cs.getColor().toFloatBits();
		super.draw(cs, parentAlpha);
		cs.setPackedColor(originalScroll);
	}
}
