package app.dialog;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.sprite.SpriteUtils;
import app.ui.BoardActor;
import app.ui.Control;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Full-screen group that draws the mask under each visible child, so every dialog dims what was
 * drawn before it.
 */
public class MaskedGroup extends Group implements Control {

	private TextureAtlas.AtlasRegion maskTexture;
	private GameScreen game;

	public MaskedGroup(GameScreen game) {
		this.game = game;
		loadMask(game.getAdLayer());
		setSize(480, 800);
		setTouchable(Touchable.childrenOnly);
		setTransform(false);
	}

	private void drawMasked(Batch canvas) {
		// The target must be a BoardActor; layout assigns the board panel when none is set.
		BoardActor panel = (BoardActor) getStage();
		DrawUtil.drawRegion(canvas, maskTexture,
				-panel.getOffsetX(), -panel.getOffsetY(),
				panel.getViewWidth(), panel.getViewHeight());
	}

	private void loadMask(GameAssets game) {
		TextureAtlas.AtlasRegion texture = game.getUiAtlas().findRegion("mask");
		// Trims one pixel from each side so only the interior of the mask sprite is stretched.
		maskTexture = SpriteUtils.subRegion(texture, 1, 1, texture.originalWidth - 2,
				texture.originalHeight - 2);
	}

	@Override
	public void layout() {
		if (getStage() == null) {
			setStage(game.getBoardPanel());
		}

		setSize(BoardActor.SCREEN_WIDTH, BoardActor.SCREEN_HEIGHT);
		setPosition(0, 0);

		for (Actor c : getChildren()) {
			if (c instanceof Control) {
				((Control) c).layout();
			}
		}
	}

	@Override
	public void draw(Batch canvas, float parentAlpha) {
		parentAlpha *= getColor().a;
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();

		float cx = getX();
		float cy = getY();

		// The group position is zeroed and instead added to each child for the duration of its
		// draw, then restored. Children therefore keep local coordinates.
		setX(0);
		setY(0);

		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = actors[i];
			if (!child.isVisible())
				continue;

			// The mask is drawn once per visible child, so each stacked dialog darkens the ones
			// beneath it again.
			drawMasked(canvas);

			float childX = child.getX();
			float childY = child.getY();
			child.setX(childX + cx);
			child.setY(childY + cy);
			child.draw(canvas, parentAlpha);
			child.setX(childX);
			child.setY(childY);
		}
		setX(cx);
		setY(cy);

		children.end();
	}

}
