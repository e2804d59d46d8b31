/*
 * A tab on a paged dialog; the owner holds which page is selected. Clicking asks the owner to
 * switch to this tab's index. The selected tab draws no background and uses a fixed label colour.
 * Other tabs draw their normal or pressed image with no style colour set.
 */
package app.dialog;

import app.assets.GameAssets;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import app.ui.TextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class DialogTab extends TextButton {

	/**
	 * Label colour for the selected tab; a single static instance shared by all tabs.
	 */
	private static Color selectedTint = ColorUtils.fromRgb(13, 44, 27);

	private PageController owner;
	private TextureAtlas.AtlasRegion normalTexture;
	private TextureAtlas.AtlasRegion pressedTexture;
	private int index;

	public DialogTab(PageController owner, GameAssets game, CharSequence text,
			int index) {
		super(text, game.getFont2());
		this.owner = owner;
		this.index = index;
		loadTextures(game);
		setSize(141, 54);
		setFontSize(18);
	}

	private void loadTextures(GameAssets game) {
		TextureAtlas atlas = game.getUiAtlas();
		normalTexture = atlas.findRegion("dialog_tab1");
		pressedTexture = atlas.findRegion("dialog_tab1_pressed");
	}

	@Override
	protected void drawState(Batch canvas, float parentAlpha) {
		// The selected tab draws no background image, so it blends with the dialog behind it.
		if (owner.getPage() != index) {
			if (isPressed()) {
				DrawUtil.draw(canvas, pressedTexture, getX(), getY() - 5);
			} else {
				DrawUtil.draw(canvas, normalTexture, getX(), getY() - 5);
			}
		}
	}

	@Override
	public boolean onClick() {
		// Clicking the tab that is already selected is still consumed, but setPage is not called
		// again.
		if (owner.getPage() != index) {
			owner.setPage(index);
		}
		return true;
	}

	@Override
	public void draw(Batch canvas, float parentAlpha) {
		// Colour is reassigned every frame from the owner's current page, so page changes made
		// elsewhere show up without notifying the tabs.
		if (owner.getPage() != index) {
			getStyle().fontColor = null;
		} else {
			getStyle().fontColor = selectedTint;
		}
		super.draw(canvas, parentAlpha);
	}

}
