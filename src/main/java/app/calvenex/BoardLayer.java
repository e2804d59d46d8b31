package app.calvenex;

import app.assets.GameAssets;
import app.effects.EffectLayer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import menu.MainMenuScene;
import app.ui.BoardActor;
import app.ui.Control;

/**
 * Game screen root: a 480x800 panel centred and scaled to the stage.
 * A click swaps the board and the menu with a slide animation when the game flag is set.
 */
public class BoardLayer extends Image implements Control
{
	private EffectLayer primaryBoard;
	
	private MainMenuScene secondaryBoard;
	
	/** Reference to game resources */
	private final GameAssets resources;
	private app.proto.GameScreen game;
	
	/**
	 * Creates a new GameScreen.
	 * 
	 * @param game Parent game instance
	 */
	public BoardLayer(app.proto.GameScreen game)
	{
		this.resources = game.getAdLayer();
		this.game = game;
		this.initBoard();
		this.setSize(480.0f, 800.0f);
		this.setOrigin(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
		this.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Clicks do nothing unless the horizontal layout flag is set.
				if (app.proto.GameScreen.horizontalLayout)
				{
					// Both panels are fetched lazily on the first click and reused afterwards.
					// Both are set before either is used below.
					if (BoardLayer.this.primaryBoard == null)
					{
						BoardLayer.this.primaryBoard = game.getAudio().getEffects();
					}
					if (BoardLayer.this.secondaryBoard == null)
					{
						BoardLayer.this.secondaryBoard = game.getAudio().getAchievements();
					}
					BoardLayer.this.primaryBoard.clearActions();
					BoardLayer.this.secondaryBoard.clearActions();
					// Slide the visible panel out and the other one in
					if (BoardLayer.this.primaryBoard.isVisible())
					{
						// The outgoing panel gets -120 over 0.3. The incoming one starts 120 under
						// its restY and is brought to restY with the same duration and easing.
						BoardLayer.this.primaryBoard.addAction(Actions.sequence(Actions.moveBy(0.0f, -120.0f, 0.3f, Interpolation.sineOut), Actions.hide()));
						BoardLayer.this.secondaryBoard.setVisible(true);
						BoardLayer.this.secondaryBoard.setY(MainMenuScene.menuOffset - 120.0f);
						BoardLayer.this.secondaryBoard.addAction(Actions.moveTo(BoardLayer.this.secondaryBoard.getX(), MainMenuScene.menuOffset, 0.3f, Interpolation.sineOut));
					}
					else
					{
						BoardLayer.this.secondaryBoard.addAction(Actions.sequence(Actions.moveBy(0.0f, -120.0f, 0.3f, Interpolation.sineOut), Actions.hide()));
						BoardLayer.this.primaryBoard.setVisible(true);
						BoardLayer.this.primaryBoard.setY(EffectLayer.restY - 120.0f);
						BoardLayer.this.primaryBoard.addAction(Actions.moveTo(BoardLayer.this.primaryBoard.getX(), EffectLayer.restY, 0.3f, Interpolation.sineOut));
					}
				}
			}
		});
	}
	
	/**
	 * Centres the panel on the screen and scales it to cover the stage.
	 */
	@Override
	public void layout()
	{
		// Centres by the panel's unscaled 480x800 size against the view size.
		this.setPosition((BoardActor.viewWidth - this.getWidth()) / 2.0f, (BoardActor.viewHeight - this.getHeight()) / 2.0f);
		Stage controller = this.getStage();
		// When M() gives nothing, game.getAudio() is used and passed to p0, so the scale below
		// never reads null.
		if (controller == null)
		{
			controller = this.game.getAudio();
			this.setStage(controller);
		}
		// E.g. z() = 960 and w() = 1200 give max(2.0, 1.5) = 2.0; one factor for both axes keeps
		// the 480x800 aspect.
		final float scale = Math.max(controller.getWidth() / 480.0f, controller.getHeight() / 800.0f);
		this.setScale(scale, scale);
		// Image lays out its drawable here too.
		super.layout();
	}
	
	public void initBoard()
	{
		this.setDrawable(new TextureRegionDrawable(this.resources.getBackground()));
	}
}
