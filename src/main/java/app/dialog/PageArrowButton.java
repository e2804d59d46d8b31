package app.dialog;

import app.assets.GameAssets;
import app.sprite.DrawUtil;
import app.ui.ButtonNode;

public class PageArrowButton extends ButtonNode {
	public v0.e_2.b_2 normalImage;
	public v0.e_2.b_2 pressedImage;
	public v0.e_2.b_2 disabledImage;
	private PageNavigator navigator;
	private int direction;

	public PageArrowButton(PageNavigator navigator, GameAssets assets, int direction) {
		this.navigator = navigator;
		this.direction = direction;
		loadArrowImages(assets);
		o0(48, 48);
	}

	private void loadArrowImages(GameAssets assets) {
		v0.e_2 atlas = assets.getUiAtlas();
		// Any direction other than -1 gets the "next" images and behaviour.
		if (this.direction == -1) {
			this.normalImage = atlas.b("previous");
			this.pressedImage = atlas.b("previous_pressed");
			this.disabledImage = atlas.b("previous_disabled");
		} else {
			this.normalImage = atlas.b("next");
			this.pressedImage = atlas.b("next_pressed");
			this.disabledImage = atlas.b("next_disabled");
		}
	}

	@Override
	public boolean onClick() {
		if (direction == -1) {
			// The page moves only when the previous page exists and is enabled. The click is
			// consumed either way.
			if (navigator.hasPrevious() && navigator.isPreviousEnabled()) {
				navigator.previous();
			}
		} else {
			if (navigator.hasNext() && navigator.isNextEnabled()) {
				navigator.next();
			}
		}
		return true;
	}

	@Override
	public void z(v0.d_2 cv, float elapsed) {
		// A missing page draws nothing at all, not even the disabled image. With O() 48 and
		// image.n 32, x is P() + 8.
		v0.e_2.b_2 image;
		if (this.direction == -1) {
			// Drawing returns early here, so the arrow is invisible, not greyed out.
			if (!navigator.hasPrevious()) {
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
				P() + (O() - image.n) / 2,
				Q() + (D() - image.o) / 2);
	}
}
