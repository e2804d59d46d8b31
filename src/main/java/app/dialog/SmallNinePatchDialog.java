/*
 * A shorter dialog whose background is the "dialog3" nine-patch stretched to its size, 398x294 by
 * default with a 52-high title band.
 */
package app.dialog;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.SpriteFactory;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class SmallNinePatchDialog extends Dialog {

	private NinePatch frame;

	public SmallNinePatchDialog(GameScreen game) {
		super(game);
		
		loadFrame(game.getAdLayer());

		setSize(398, 294);
		setTitleHeight(52);
	}

	private void loadFrame(GameAssets game) {
		TextureAtlas atlas = game.getUiAtlas();
		frame = SpriteFactory.createNinePatch(atlas.findRegion("dialog3"), 10,
				10, 60, 20);
	}

	@Override
	protected void drawBackground(Batch canvas) {
		// The frame spans from x - 3 to x + width + 2 and from y - 9 to y + height, extending past
		// the left, right and bottom edges while staying flush with the top.
		frame.draw(canvas, getX() - 3, getY() - 9, getWidth() + 5,
				getHeight() + 9);
	}

}
