/*
 * Draws a 170 by 90 button whose frame switches to the pressed variant while pressed, with the
 * theme icon centred on it.
 */
package app.game.menu;

import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.sprite.SpriteFactory;
import app.assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import app.ui.ButtonNode;

public class ThemeButton extends ButtonNode {

	private NinePatch normalFrame;
	private NinePatch pressedFrame;
	private AtlasRegion themeIcon;

	public ThemeButton(GameScreen game) {
		loadImages(game.getAdLayer());
		setSize(170, 90);
	}

	private void loadImages(GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		// Each frame has 4 px borders on every side that are not stretched, so the corners keep
		// their shape at any size.
		this.normalFrame = SpriteFactory.createNinePatch(atlas.findRegion("frame"), 4, 4, 4, 4);
		this.pressedFrame = SpriteFactory.createNinePatch(atlas.findRegion("frame_pressed"), 4, 4, 4, 4);
		this.themeIcon = atlas.findRegion("settings_themes");
	}

	@Override
	public void draw(Batch batch, float alpha) {
		float x = getX(), y = getY(), width = getWidth(), height = getHeight();
		if (isPressed()) {
			pressedFrame.draw(batch, x, y, width, height);
		} else {
			normalFrame.draw(batch, x, y, width, height);
		}
		AtlasRegion icon = themeIcon;
		// Centres on the icon's original size and lifts it 2 px; for example, a 60 by 40 icon is
		// drawn at x + 55 and y + 23.
		DrawUtil.draw(batch, icon, x + (width - icon.originalWidth) / 2, y + (height - icon.originalHeight) / 2 - 2);
	}

}
