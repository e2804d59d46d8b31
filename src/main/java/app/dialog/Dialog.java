package app.dialog;

import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.ui.BoardActor;
import app.ui.Control;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import scene.NodeContainer;

/**
 * Base for dialogs. It draws background, then title, then children, and intercepts touches aimed
 * at dialogs that are not on top.
 */
public abstract class Dialog extends NodeContainer implements Control {

	protected GameScreen game;
	private float titleHeight;
	private TextureAtlas.AtlasRegion titleTexture;
	protected CloseButton closeButton;

	public Dialog(GameScreen game) {
		this.game = game;
		setTransform(false);

		closeButton = new CloseButton(game.getAdLayer(), this);
		addActor(closeButton);

		installInputListener();
	}

	private void drawTitle(Batch canvas) {
		if (titleTexture != null) {
			// Centres the title horizontally and vertically within a band of titleHeight at the
			// top. With titleHeight 56 and a 30 px texture, the title starts 43 px below the top
			// edge.
			float x = getX() + (getWidth() - titleTexture.originalWidth) / 2;
			float y = getY() + getHeight();
			DrawUtil.draw(
					canvas,
					titleTexture,
					x,
					y - (titleHeight + titleTexture.originalHeight) / 2f);
		}
	}

	private void layoutCloseButtonX() {
		float roomWidth = getWidth();
		// Skipped while the size is still zero, so the button is never placed at a negative
		// offset.
		if (roomWidth != 0) {
			closeButton.setX(roomWidth - closeButton.getWidth() - 8);
		}
	}

	private void layoutCloseButtonY() {
		float roomHeight = getHeight();
		if (roomHeight != 0) {
			closeButton.setY(roomHeight
					- (titleHeight + closeButton.getHeight()) / 2f);
		}
	}

	public void setTitleHeight(float titleHeight) {
		this.titleHeight = titleHeight;
		layoutCloseButtonY();
	}

	@Override
	public void onHeightChanged(float height) {
		super.onHeightChanged(height);

		// Keeps 60% of the leftover space of an 800-high screen below the dialog. A 670-high
		// dialog gets y = 130 * 0.6 = 78, lowered by the game scale while locked.
		setY((800 - height) * 0.6F
				- (game.isLocked() ? game.getScale() : 0F));
		layoutCloseButtonY();
	}

	@Override
	public void onWidthChanged(float width) {
		super.onWidthChanged(width);

		// Centred in a 480-wide screen: a width of 436 gives x = 22.
		setX((480 - width) * 0.5f);
		layoutCloseButtonX();
	}

	@Override
	public void draw(Batch canvas, float parentAlpha) {
		drawBackground(canvas);
		drawTitle(canvas);
		super.draw(canvas, parentAlpha);
	}

	protected abstract void drawBackground(Batch canvas);

	private void installInputListener() {
		addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				// Touches on a dialog below the top one close the top dialog
				// and are consumed
				if (event instanceof InputEvent
						&& (game.getBoardPanel().getTopDialog() != Dialog.this)) {
					// Both touchDown and touchUp are cancelled, but only touchUp closes the top
					// dialog, so one tap closes exactly one dialog.
					if (((InputEvent) event).getType() == InputEvent.Type.touchUp) {
						close();
					}
					event.cancel();
					return true;
				}
				return false;
			}
		});
	}

	public void setCloseButtonVisible(boolean visible) {
		closeButton.setVisible(visible);
	}

	public void setTitleTexture(TextureAtlas.AtlasRegion titleTexture) {
		this.titleTexture = titleTexture;
	}

	/**
	 * Always closes the top dialog, whichever dialog this is called on.
	 */
	public void close() {
		game.getBoardPanel().closeTopDialog();
	}

	public void onShow() {
	}

	@Override
	public void layout() {
		// Centres on SCREEN_WIDTH/SCREEN_HEIGHT, while the size callbacks use 480/800. Whichever
		// runs last decides the position.
		setPosition((BoardActor.SCREEN_WIDTH - getWidth()) / 2,
				(BoardActor.SCREEN_HEIGHT - getHeight()) / 2);
	}

}
