/*
 * A theme tile for one of the twelve table backgrounds. It draws a thumbnail from the UI atlas
 * and, when tapped, stores its index as the chosen background, recreates the backdrop and
 * reinitialises the board.
 */
package app.cardtheme;

import app.assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.proto.GameScreen;
import app.proto.SettingsStore;
import app.sprite.DrawUtil;

public class BackgroundItem extends ThemeItem {

	private GameScreen					rules;

	private TextureAtlas.AtlasRegion	region;

	private int							index;

	/**
	 * Indexed by the tile's index, so only 0 to 11 are valid. The names are not in numeric order:
	 * index 0 shows "bg_thumb4".
	 */
	private static String[]				regionNames	= { "bg_thumb4", "bg_thumb3", "bg_thumb2", "bg_thumb1", "bg_thumb6", "bg_thumb5", "bg_thumb7", "bg_thumb12", "bg_thumb8", "bg_thumb11", "bg_thumb9", "bg_thumb10" };

	public BackgroundItem (final GameScreen game, final int i) {
		super(game);
		this.rules = game;
		this.index = i;
		// Runs after index is assigned, because the region lookup reads this.index.
		loadRegions(game.getAdLayer());
	}
	
	@Override
	public boolean onClicked () {
		SettingsStore options = this.rules.getOptions();
		// Tapping the background that is already chosen does nothing, so the backdrop and board
		// are only rebuilt on a real change.
		if (options.getBackground() != this.index) {
			options.setBackground(this.index);
			this.rules.getAdLayer().createBackground();
			this.rules.getAudio().getBoard().initBoard();
		}
		return true;
	}

	private void loadRegions (final GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		this.region = atlas.findRegion(regionNames[this.index]);
	}

	@Override
	protected void drawContent (Batch canvas) {
		DrawUtil.draw(canvas, this.region, this.getX(), this.getY() - 2.0F);
	}

	@Override
	public boolean isSelected () {
		return (this.rules.getOptions().getBackground() == this.index);
	}
}
