/*
 * A 60x60 button that, when clicked, asks the dialog it was built for to close, and draws a normal
 * or pressed image from the UI atlas. The image is offset (23, 13) from the button's corner.
 */
package app.dialog;

import app.assets.GameAssets;
import app.sprite.DrawUtil;
import app.ui.ButtonNode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class CloseButton extends ButtonNode {

	private TextureAtlas.AtlasRegion normalTexture;
	private TextureAtlas.AtlasRegion pressedTexture;
	private Dialog dialog;

	public CloseButton(GameAssets game, Dialog dialog) {
		this.dialog = dialog;
		loadTextures(game);
		setSize(60, 60);
	}

	private void loadTextures(GameAssets game) {
		TextureAtlas atlas = game.getUiAtlas();
		normalTexture = atlas.findRegion("close");
		pressedTexture = atlas.findRegion("close_pressed");
	}

	@Override
	public boolean onClicked() {
		dialog.close();
		return true;
	}

	@Override
	public void draw(Batch canvas, float parentAlpha) {
		TextureAtlas.AtlasRegion texture = isPressed() ? pressedTexture
				: normalTexture;
		DrawUtil.draw(canvas, texture, getX() + 23, getY() + 13);
	}

}
