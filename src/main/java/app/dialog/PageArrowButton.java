/*
 * Draws and handles a 48x48 arrow button that moves a PageNavigator back or forward. A direction
 * of -1 makes it the previous arrow, and any other value makes it the next arrow; this choice sets
 * both the atlas images and which navigator methods are queried. The button draws nothing when no
 * page exists in that direction. It shows the disabled image when the move exists but is disabled,
 * and otherwise the normal or pressed image.
 */
package app.dialog;

import app.assets.GameAssets;
import app.sprite.DrawUtil;
import app.ui.ButtonNode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class PageArrowButton extends ButtonNode {
	public TextureAtlas.AtlasRegion normalImage;
	public TextureAtlas.AtlasRegion pressedImage;
	public TextureAtlas.AtlasRegion disabledImage;
	private PageNavigator navigator;
	private int direction;

	public PageArrowButton(PageNavigator navigator, GameAssets assets, int direction) {
		this.navigator = navigator;
		this.direction = direction;
		loadArrowImages(assets);
		setSize(48, 48);
	}

	private void loadArrowImages(GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		if (this.direction == -1) {
			this.normalImage = atlas.findRegion("previous");
			this.pressedImage = atlas.findRegion("previous_pressed");
			this.disabledImage = atlas.findRegion("previous_disabled");
		} else {
			this.normalImage = atlas.findRegion("next");
			this.pressedImage = atlas.findRegion("next_pressed");
			this.disabledImage = atlas.findRegion("next_disabled");
		}
	}

	@Override
	public boolean onClicked() {
		if (direction == -1) {
			if (navigator.hasPrevious() && navigator.isPreviousEnabled()) {
				navigator.previous();
			}
		} else {
			if (navigator.hasNext() && navigator.isNextEnabled()) {
				navigator.next();
			}
		}
		// Returns true even when the navigator refuses the move, so the click always counts as
		// handled.
		return true;
	}

	@Override
	public void draw(Batch cv, float parentAlpha) {
		TextureAtlas.AtlasRegion image;
		if (this.direction == -1) {
			if (!navigator.hasPrevious()) {
				// Even while hidden the button can still receive clicks, but onClicked then does
				// nothing because the same hasPrevious check fails.
				return;
			}
			if (navigator.isPreviousEnabled()) {
				image = isPressed() ? this.pressedImage : this.normalImage;
			} else {
				image = this.disabledImage;
			}
		} else {
			if (!navigator.hasNext()) {
				return;
			}
			if (navigator.isNextEnabled()) {
				image = isPressed() ? this.pressedImage : this.normalImage;
			} else {
				image = this.disabledImage;
			}
		}
		// Center the image in the button
		DrawUtil.draw(cv, image,
				getX() + (getWidth() - image.originalWidth) / 2,
				getY() + (getHeight() - image.originalHeight) / 2);
	}
}
