/*
 * A text button for dialogs, 183x65 by default, whose font is picked from the constructor's
 * primary argument. Every change of text, font size or width resets the font scale, then shrinks
 * it if needed so the label keeps at least 24 units of horizontal room. The background is one of
 * five atlas images by index: 0 normal, 1 pressed, 2 primary, 3 primary pressed and 4 disabled. At
 * the exact default width the plain image is drawn. At any other width a lazily built nine-patch
 * is stretched to the button's size.
 */
package app.dialog;

import app.assets.GameAssets;
import app.sprite.DrawUtil;
import app.sprite.SpriteFactory;
import app.ui.TextButton;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class DialogButton extends TextButton {

	protected TextureAtlas.AtlasRegion[] textures;
	private NinePatch[] scaledTextures;
	private boolean primary;
	private boolean enabled = true;
	private int index;

	public DialogButton(GameAssets game, CharSequence text, int index) {
		this(game, text, index, false);
	}

	public DialogButton(GameAssets game, CharSequence text, int index,
			boolean primary) {

		// The primary argument only chooses the font here; the primary field, which selects the
		// background images, keeps its default until setPrimary is called.
		super(text, primary ? game.getNewFont3() : game.getFont2());

		this.index = index;

		loadTextures(game);

		setSize(183, 65);
		setFontSize(18);
	}

	private void updateWidth() {
		setFontScale(getDefaultScale());
		float width = getWidth();
		float textWidth = getGlyphLayout().width;
		// Skipped when there is no width or no text. For example, width 183 with text 170 wide at
		// scale 1 leaves 13 < 24, so scale = 159 / 170 ≈ 0.935 and the text shrinks to 159,
		// leaving exactly 24.
		if (width != 0 && textWidth != 0) {
			if (width - textWidth < 24) {
				float scale = getFontScaleX();
				float newWidth = width - 24;
				scale = scale * newWidth / textWidth;
				setFontScale(scale);
			}
		}
	}

	/**
	 * Nine-patches are cached per image index and built on first use with the fixed values 30, 30,
	 * 15, 15. The array has five slots to match textures.
	 */
	private NinePatch getScaledTexture(int which) {
		if (scaledTextures == null) {
			scaledTextures = new NinePatch[5];
		}

		if (scaledTextures[which] == null) {
			scaledTextures[which] = SpriteFactory.createNinePatch(
					textures[which], 30, 30, 15, 15);
		}

		return scaledTextures[which];
	}

	private void loadTextures(GameAssets game) {
		TextureAtlas atlas = game.getUiAtlas();
		textures = new TextureAtlas.AtlasRegion[5];
		textures[0] = atlas.findRegion("dialog_button");
		textures[1] = atlas.findRegion("dialog_button_pressed");
		textures[2] = atlas.findRegion("dialog_button_primary");
		textures[3] = atlas.findRegion("dialog_button_primary_pressed");
		textures[4] = atlas.findRegion("dialog_button_disabled");
	}

	@Override
	public void setText(CharSequence text) {
		super.setText(text);
		updateWidth();
	}

	public int getIndex() {
		return index;
	}

	public boolean isPrimary() {
		return primary;
	}

	@Override
	public void setFontSize(float fontSize) {
		super.setFontSize(fontSize);
		updateWidth();
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isButtonEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected void drawState(Batch canvas, float parentAlpha) {
		// The pressed look is only used while the button is enabled.
		if (isPressed() && isButtonEnabled()) {
			drawButton(canvas, isPrimary() ? 3 : 1);
		} else {
			drawButton(canvas, isPrimary() ? 2 : 0);
		}
	}

	protected void drawButton(Batch canvas, int which) {
		// Only the exact default width draws the image unscaled. The stretched nine-patch starts 5
		// below y and is 5 taller, matching that offset.
		if (getWidth() == 183) {
			DrawUtil.draw(canvas, textures[which], getX(), getY() - 5);
		} else {
			getScaledTexture(which).draw(canvas, getX(), getY() - 5,
					getWidth(), getHeight() + 5);
		}
	}

	@Override
	public void onWidthChanged(float width) {
		super.onWidthChanged(width);
		updateWidth();
	}

	@Override
	public void draw(Batch canvas, float parentAlpha) {
		super.draw(canvas, parentAlpha);

		// The disabled image is drawn on top of the already drawn background and label instead of
		// replacing them.
		if (!isButtonEnabled()) {
			drawButton(canvas, 4);
		}
	}

}
