/*
 * A dialog for choosing card faces, card backs and the table background. It stacks three
 * ThemeCarousels 200 units apart (6 face tiles, 12 back tiles, 12 background tiles), each under a
 * text label, and onShow scrolls each carousel to the saved choice from SettingsStore.
 * layoutLargeScreen and layoutSmallScreen reposition the same actors for the two layouts, and
 * closing the dialog reinitialises the board.
 */
package app.cardtheme;

import app.assets.GameAssets;
import app.dialog.ImageDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.proto.GameScreen;
import app.proto.SettingsStore;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.sprite.DrawUtil;
import ui.Label;

public class ThemeScreen extends ImageDialog {

	private TextureAtlas.AtlasRegion	backgroundRegion;
	private TextureAtlas.AtlasRegion	textRegion;

	private ThemeCarousel	faceCarousel;
	private ThemeCarousel	backCarousel;
	private ThemeCarousel	backgroundCarousel;

	private Actor			faceLabel;
	private Actor			backgroundLabel;
	private Actor			backLabel;

	/**
	 * Text-background images beside each section, shown only in the large layout.
	 */
	private Actor[]			cardSlots	= new Actor[3];

	public ThemeScreen (GameScreen game) {
		super(game);
		this.loadTextures(game.getAdLayer());
		for (int i = 0; i < this.cardSlots.length; i++) {
			cardSlots[i] = new Image(this.textRegion);
			this.content.addActor(cardSlots[i]);
		}
		this.faceLabel = createLabel(game, "カードの絵柄", 0);
		this.content.addActor(this.faceLabel);
		this.backLabel = createLabel(game, "カードの裏面", 1);
		this.content.addActor(this.backLabel);
		this.backgroundLabel = createLabel(game, "背景", 2);
		this.content.addActor(this.backgroundLabel);

		this.faceCarousel = createFaceCarousel(game);
		this.content.addActor(faceCarousel);

		this.backCarousel = createBackCarousel(game);
		this.content.addActor(backCarousel);

		this.backgroundCarousel = createBackgroundCarousel(game);
		this.content.addActor(backgroundCarousel);
	}

	private void loadTextures (final GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		this.setTitleTexture(atlas.findRegion("title_themes"));
		this.backgroundRegion = atlas.findRegion("themes_bg");
		TextureAtlas dialogAtlas = assets.getDialogAtlas();
		this.textRegion = dialogAtlas.findRegion("text_bg");
	}

	private static ThemeCarousel createBackgroundCarousel (final GameScreen game) {
		ThemeCarousel ret = new ThemeCarousel(game);
		ret.setPosition(0f, 18f);
		// The count must not exceed BackgroundItem's 12-entry name table, since each index looks
		// up a region name there.
		for (int i = 0; i < 12; i++) {
			ret.addItem(new BackgroundItem(game, i));
		}
		return ret;
	}

	private static ThemeCarousel createBackCarousel (final GameScreen game) {
		ThemeCarousel ret = new ThemeCarousel(game);
		ret.setPosition(0f, 218f);
		for (int i = 0; i < 12; i++) {
			ret.addItem(new CardBackItem(game, i));
		}
		return ret;
	}

	private static ThemeCarousel createFaceCarousel (final GameScreen game) {
		ThemeCarousel ret = new ThemeCarousel(game);
		ret.setPosition(0f, 418.0F);
		for (int i = 0; i < 6; i++) {
			ret.addItem(new CardFaceItem(game, i));
		}
		return ret;
	}

	private static Label createLabel (final GameScreen game, final CharSequence s, final int i) {
		BitmapFont font = game.getAdLayer().getDefaultFont();
		Label ret = new Label(s, font);
		// The row index sets the height: 589 - i*200 gives 589, 389 and 189 for face, back and
		// background.
		int y = 589 - i * 200;
		ret.setBounds(150f, y, 136f, 18f);
		ret.setFontSize(16f);
		ret.setAlignment(1);
		return ret;
	}

	@Override
	public void close () {
		super.close();
		// Face and back tiles only write settings, so the board is reinitialised here once the
		// dialog has closed.
		game.getAudio().getBoard().initBoard();
	}

	@Override
	protected void drawBackground (Batch canvas2) {
		super.drawBackground(canvas2);
		// The three section backdrops are drawn only in portrait, at 585, 385 and 185, matching
		// the 200-unit row spacing.
		if (!GameScreen.horizontalLayout) {
			float x = this.getX(), y = this.getY();
			DrawUtil.draw(canvas2, this.backgroundRegion, x + 2f, y + 585f);
			DrawUtil.draw(canvas2, this.backgroundRegion, x + 2f, y + 385f);
			DrawUtil.draw(canvas2, this.backgroundRegion, x + 2f, y + 185f);
		}
	}

	@Override
	public void onShow () {
		SettingsStore options = this.game.getOptions();
		// Each carousel opens with its saved choice in view, clamped by scrollToIndex.
		faceCarousel.scrollToIndex(options.getCardFace());
		backCarousel.scrollToIndex(options.getCardBack());
		backgroundCarousel.scrollToIndex(options.getBackground());
	}

	@Override
	protected void layoutLargeScreen () {
		super.layoutLargeScreen();
		this.content.setSize(642.0F, 560.0F);
		this.scrollArea.setWidget(this.content);
		this.faceLabel.setPosition(253f, 589f);
		this.backLabel.setPosition(253f, 389f);
		this.backgroundLabel.setPosition(253f, 189f);
		this.faceCarousel.relayout();
		this.backCarousel.relayout();
		this.backgroundCarousel.relayout();
		// These sit 20 above the small-screen positions. The loop below then moves every child
		// down 58, so the face carousel ends at 380 and the first card slot at 528.
		this.faceCarousel.setPosition(0f, 438f);
		this.backCarousel.setPosition(0f, 238f);
		this.backgroundCarousel.setPosition(0f, 38f);
		for (int i = 0; i < this.cardSlots.length; i++) {
			this.cardSlots[i].setVisible(true);
			this.cardSlots[i].setPosition(10f, (float) (586 - 200 * i));
		}
		// Every child of content gets an absolute position earlier in this method, so repeating
		// the layout does not stack up the 58-unit shift.
		for (Actor node : this.content.getChildren()) {
			node.moveBy(-0f, -58f);
		}
	}

	@Override
	protected void layoutSmallScreen () {
		super.layoutSmallScreen();
		this.faceLabel.setPosition(150f, 589f);
		this.backLabel.setPosition(150f, 389f);
		this.backgroundLabel.setPosition(150f, 189f);
		this.faceCarousel.relayout();
		this.backCarousel.relayout();
		this.backgroundCarousel.relayout();
		this.faceCarousel.setPosition(0f, 418f);
		this.backCarousel.setPosition(0f, 218f);
		this.backgroundCarousel.setPosition(0f, 18f);
		// The slots are only hidden, not removed, so the large layout can show them again.
		for (Actor slot : this.cardSlots)
			slot.setVisible(false);
	}
}
