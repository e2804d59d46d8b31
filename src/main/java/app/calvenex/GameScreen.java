package app.calvenex;

import app.assets.GameAssets;
import app.proto.GameApp;
import b1.f_2;
import board.Board;
import menu.MainMenuScene;
import app.ui.BoardActor;
import app.ui.Control;

/**
 * Game screen root: a 480x800 panel centred and scaled to the stage.
 * A click swaps the board and the menu with a slide animation when the game flag is set.
 */
public class GameScreen extends d1.a_2 implements Control
{
	private Board primaryBoard;
	
	private MainMenuScene secondaryBoard;
	
	/** Reference to game resources */
	private final GameAssets resources;
	private GameApp game;
	
	/**
	 * Creates a new GameScreen.
	 * 
	 * @param game Parent game instance
	 */
	public GameScreen(GameApp game)
	{
		this.resources = game.getAdLayer();
		this.game = game;
		this.initBoard();
		this.o0(480.0f, 800.0f);
		this.e0(this.O() / 2.0f, this.D() / 2.0f);
		this.u(new e1.d_2()
		{
			@Override
			public void k(f_2 event, float x, float y)
			{
				super.k(event, x, y);
				// Clicks do nothing unless the horizontal layout flag is set.
				if (GameApp.horizontalLayout)
				{
					// Both panels are fetched lazily on the first click and reused afterwards.
					// Both are set before either is used below.
					if (GameScreen.this.primaryBoard == null)
					{
						GameScreen.this.primaryBoard = game.getAudio().loadGameData();
					}
					if (GameScreen.this.secondaryBoard == null)
					{
						GameScreen.this.secondaryBoard = game.getAudio().getOptions();
					}
					GameScreen.this.primaryBoard.v();
					GameScreen.this.secondaryBoard.v();
					// Slide the visible panel out and the other one in
					if (GameScreen.this.primaryBoard.T())
					{
						// The outgoing panel gets -120 over 0.3. The incoming one starts 120 under
						// its restY and is brought to restY with the same duration and easing.
						GameScreen.this.primaryBoard.s(c1.a_2.B(c1.a_2.k(0.0f, -120.0f, 0.3f, y0.b_2.q), c1.a_2.i()));
						GameScreen.this.secondaryBoard.r0(true);
						GameScreen.this.secondaryBoard.u0(MainMenuScene.restY - 120.0f);
						GameScreen.this.secondaryBoard.s(c1.a_2.m(GameScreen.this.secondaryBoard.P(), MainMenuScene.restY, 0.3f, y0.b_2.q));
					}
					else
					{
						GameScreen.this.secondaryBoard.s(c1.a_2.B(c1.a_2.k(0.0f, -120.0f, 0.3f, y0.b_2.q), c1.a_2.i()));
						GameScreen.this.primaryBoard.r0(true);
						GameScreen.this.primaryBoard.u0(Board.restY - 120.0f);
						GameScreen.this.primaryBoard.s(c1.a_2.m(GameScreen.this.secondaryBoard.P(), Board.restY, 0.3f, y0.b_2.q));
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
		this.i0((BoardActor.viewWidth - this.O()) / 2.0f, (BoardActor.viewHeight - this.D()) / 2.0f);
		b1.h_2 controller = this.M();
		// When M() gives nothing, game.getAudio() is used and passed to p0, so the scale below
		// never reads null.
		if (controller == null)
		{
			controller = this.game.getAudio();
			this.p0(controller);
		}
		// E.g. z() = 960 and w() = 1200 give max(2.0, 1.5) = 2.0; one factor for both axes keeps
		// the 480x800 aspect.
		final float scale = Math.max(controller.z() / 480.0f, controller.w() / 800.0f);
		this.l0(scale, scale);
	}
	
	public void initBoard()
	{
		this.C0(new e1.l_2(this.resources.getBackground()));
	}
}
