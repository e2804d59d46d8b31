package app.calvenex;

import app.proto.GameScreen;
import app.ui.ButtonNode;
import app.ui.Control;
import b1.b_2;
import b1.h_2;

public class StockDrawState extends ButtonNode implements Control {
	
	private boolean drawing = false;
	private GameScreen game;
	
	public StockDrawState(GameScreen game) {
		this.game = game;
	}
	
	@Override
	public void refreshView() {
		if (!(game.getContext().getState().isReady()))
			return;
		
		drawing = false;
		if (game.getBoard().getPile(0).getSize() <= 0) {
			return;
		}
		game.getBoard().autoMove();
		drawing = true;
	}
	
	@Override
	public void layout() {
		GameScreen2 screen = (GameScreen2) M();
		if (screen == null) {
			screen = game.getAudio();
			p0(screen);
		}
		b_2 column = screen.getColumn(0);
		a0(column.P(), column.Q(), column.O(), column.D());
	}

	@Override
	public boolean handleDraw() {
		if (drawing == false) {
			if (game.getBoard().getPile(12).getSize() > 0 || game.getBoard().getPile(0).getSize() > 0) {
				game.getBoard().autoMove();
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void p0(h_2 parent) {
		super.p0(parent);
		if (parent != null) {
			layout();
		}
	}
	
	@Override
	public void r(float dt) {
		super.r(dt);
		b_2 column = ((GameScreen2) M()).getColumn(0);
		u0(column.Q());
	}
}
