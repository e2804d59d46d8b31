/*
 * Draws a checkbox in two layers: first a frame chosen by the enabled and pressed state, then a
 * check mark on top when checked. Callers set the state flags directly, and toggle flips the
 * checked flag. The tag is handed back unchanged so that a listener can tell several checkboxes
 * apart. All five images are looked up once in the constructor from the UI atlas.
 */
package app.dialog;

import app.assets.GameAssets;
import app.sprite.DrawUtil;
import app.ui.ButtonNode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Checkbox extends ButtonNode {

	private TextureAtlas.AtlasRegion normalTexture;
	private TextureAtlas.AtlasRegion pressedTexture;
	private TextureAtlas.AtlasRegion disabledTexture;
	private TextureAtlas.AtlasRegion checkedTexture;
	private TextureAtlas.AtlasRegion checkedDisabledTexture;
	/**
	 * Read only by draw in this class, and changed only through setCheckboxEnabled.
	 */
	private boolean enabled = true;
	private boolean checked;
	private int tag;

	public Checkbox(GameAssets game, int tag) {
		this.tag = tag;
		loadTextures(game);
		setSize(37, 37);
	}

	private void loadTextures(GameAssets game) {
		TextureAtlas atlas = game.getUiAtlas();
		normalTexture = atlas.findRegion("checkbox");
		pressedTexture = atlas.findRegion("checkbox_pressed");
		disabledTexture = atlas.findRegion("checkbox_disabled");
		checkedTexture = atlas.findRegion("checkbox_checked");
		checkedDisabledTexture = atlas.findRegion("checkbox_checked_disabled");
	}

	@Override
	public void draw(Batch canvas, float parentAlpha) {

		float x = getX();
		float y = getY();

		// Frame layer: the disabled image takes priority over the pressed one, so a disabled box
		// never shows a press. Every frame image is drawn 1 unit left of the actor's x.
		if (enabled) {
			if (isPressed()) {
				DrawUtil.draw(canvas, pressedTexture, x - 1, y);
			} else {
				DrawUtil.draw(canvas, normalTexture, x - 1, y);
			}
		} else {
			DrawUtil.draw(canvas, disabledTexture, x - 1, y);
		}

		// Drawn after the frame so the mark sits on top of it, offset (5, 9) inside the 37x37 box.
		// A disabled box swaps in the disabled mark image.
		if (checked) {
			if (enabled) {
				DrawUtil.draw(canvas, checkedTexture, x + 5, y + 9);
			} else {
				DrawUtil.draw(canvas, checkedDisabledTexture, x + 5, y + 9);
			}
		}

	}

	public int getTag() {
		return tag;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCheckboxEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void toggle() {
		checked = !checked;
	}

}
