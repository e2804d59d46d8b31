package app.dialog;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.ui.BoardActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import scene.NodeContainer;

public abstract class ImageDialog extends Dialog {

	private TextureAtlas.AtlasRegion dialogTexture;
	private TextureAtlas.AtlasRegion backgroundTexture;

	protected NodeContainer content = new NodeContainer();
	protected ScrollPane scrollArea;

	public ImageDialog(GameScreen game) {
		super(game);

		loadTextures(game.getAdLayer());
		// 436x670: the screen of 480x800 minus margins of 22 px per side and 65 px top and bottom.
		setSize(480 - 22 * 2, 800 - 65 * 2);
		setTitleHeight(56);

		scrollArea = new ScrollPane(content);
		addActor(scrollArea);
	}

	private void loadTextures(GameAssets game) {
		TextureAtlas atlas = game.getUiAtlas();
		dialogTexture = atlas.findRegion("dialog1");
		backgroundTexture = game.getDialogAtlas().findRegion("bg");
	}

	@Override
	protected void drawBackground(Batch canvas) {
		// Horizontal layout draws the full background at the origin. Otherwise the framed sprite
		// is drawn 3 px left and 9 px below to cover its border.
		if (GameScreen.horizontalLayout)
			DrawUtil.draw(canvas, backgroundTexture, getX(), getY());
		else
			DrawUtil.draw(canvas, dialogTexture, getX() - 3, getY() - 9);
	}

	protected void layoutLargeScreen() {
		setSize(642, 418);
		setPosition((BoardActor.SCREEN_WIDTH - getWidth()) / 2,
				(BoardActor.SCREEN_HEIGHT - getHeight()) / 2);
		// Scroll area is 346 px high (152 + 128 + 66) and sits 14 px above the dialog bottom. It
		// and its content take touches directly.
		scrollArea.setSize(getWidth(), 152 + 128 + 66);
		scrollArea.setPosition(0, 14);
		scrollArea.setTouchable(Touchable.enabled);
		content.setTouchable(Touchable.enabled);
	}

	protected void layoutSmallScreen() {
		setSize(480 - 22 * 2, 800 - 65 * 2);
		setPosition((BoardActor.SCREEN_WIDTH - getWidth()) / 2,
				(BoardActor.SCREEN_HEIGHT - getHeight()) / 2);
		scrollArea.setSize(getWidth(), getHeight());
		scrollArea.setPosition(0, 0);

		// Match content size
		content.setSize(getWidth(), getHeight());
		// Content is reassigned after resizing it so the scroll area picks up the new size.
		scrollArea.setActor(content);

		// childrenOnly lets touches on empty parts of the scroll area and content fall through to
		// the dialog.
		scrollArea.setTouchable(Touchable.childrenOnly);
		content.setTouchable(Touchable.childrenOnly);
	}

	@Override
	public void layout() {
		if (GameScreen.horizontalLayout)
			layoutLargeScreen();
		else
			layoutSmallScreen();
	}

}
