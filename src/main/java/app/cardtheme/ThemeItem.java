/*
 * Base for a selectable theme tile: a 64x96 button that draws its subclass content, then overlays
 * a pressed frame while held and a selected frame when isSelected is true. Subclasses supply
 * drawContent and isSelected. Both frame regions come from the UI atlas at construction, and the
 * selection is re-queried on every draw.
 */
package app.cardtheme;

import app.assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.ui.ButtonNode;

public abstract class ThemeItem extends ButtonNode {

	private TextureAtlas.AtlasRegion	pressedRegion;
	private TextureAtlas.AtlasRegion	selectedRegion;

	public ThemeItem(GameScreen game) {
		loadRegions(game.getAdLayer());
		setSize(64.0F, 96.0F);
	}

	private void loadRegions (final GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		this.pressedRegion = atlas.findRegion("themes_pressed");
		this.selectedRegion = atlas.findRegion("themes_selected");
	}

	@Override
	public void draw (final Batch canvas, final float alpha) {
		drawContent(canvas);
		// The frames are drawn after the content so they sit on top of it. Both offsets shift
		// down-left so the frames surround the tile.
		if (this.isPressed()) {
			DrawUtil.draw(canvas, this.pressedRegion, this.getX() - 2.5F, this.getY() - 2.5F);
		}
		if (this.isSelected()) {
			DrawUtil.draw(canvas, this.selectedRegion, this.getX() - 6.5F, this.getY() - 6.5F);
		}
	}

	protected abstract void drawContent (Batch canvas);

	public abstract boolean isSelected ();
}
