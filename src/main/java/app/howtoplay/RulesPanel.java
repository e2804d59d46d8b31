package app.howtoplay;

import b1.e_2;

import d1.c_2;

import app.widget.Label;

/**
 * Wrapped text inside a scroll pane. updateLayout sizes the label to fit its text.
 */
public class RulesPanel extends c_2 {

	private Label textLabel;
	private e_2 scrollPane;

	public RulesPanel(CharSequence text, v0.a_2 font) {
		super(null);

		textLabel = new Label(text, font);
		textLabel.setAlignment(10);
		textLabel.setWrap(true);

		scrollPane = new e_2();
		scrollPane.O0(false);
		scrollPane.q0(b1.i_2.disabled);
		scrollPane.A0(textLabel);

		f1(scrollPane);
	}

	@Override
	public boolean V(b1.c_2 event, boolean captureEnd) {
		boolean shouldScroll = super.V(event, captureEnd);
		if (event.g() && !captureEnd) {
			event.m();
		}
		return shouldScroll;
	}

	public void updateLayout() {
		// textLabel is still unset until the constructor assigns it after super(null).
		if (textLabel == null) {
			return;
		}

		// Set label width
		float scrollbarWidth = O();
		// Dividing by the font scale makes the scaled, wrapped text exactly as wide as O().
		textLabel.s0(scrollbarWidth / textLabel.getFontScaleX());

		// Set label height
		textLabel.invalidate();
		v0.a_2.d_2 labelSize = textLabel.getTextBounds();
		float labelHeight = labelSize.b + (-textLabel.getStyle().font.f() * textLabel.getFontScaleY());
		textLabel.c0(Math.max(D(), labelHeight));

		// Set scroll cell size
		scrollPane.s0(O());
		scrollPane.c0(textLabel.D());
	}

	public void resetScroll() {
		h1(0);
		Y0(0);
	}

	public void setFontSize(float fontSize) {
		textLabel.setFontSize(fontSize);
		// A new font size changes the wrapping, so width and height are recomputed.
		updateLayout();
	}

	@Override
	public void z(v0.d_2 cs, float parentAlpha) {
		// Restore the batch value that drawing the children may change
		float originalScroll = cs.k().g();
		super.z(cs, parentAlpha);
		cs.p(originalScroll);
	}
}
