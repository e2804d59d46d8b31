package app.calvenex;

import app.proto.GameScreen;
import app.ui.ButtonNode;
import app.ui.Control;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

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
		GameScreen2 screen = (GameScreen2) getStage();
		if (screen == null) {
			screen = game.getAudio();
			setStage(screen);
		}
		Actor column = screen.getColumn(0);
		setBounds(column.getX(), column.getY(), column.getWidth(), column.getHeight());
	}

	@Override
	public boolean onClicked() {
		if (drawing == false) {
			if (game.getBoard().getPile(12).getSize() > 0 || game.getBoard().getPile(0).getSize() > 0) {
				game.getBoard().autoMove();
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void setStage(Stage parent) {
		super.setStage(parent);
		if (parent != null) {
			layout();
		}
	}
	
	@Override
	public void act(float dt) {
		super.act(dt);
		Actor column = ((GameScreen2) getStage()).getColumn(0);
		setY(column.getY());
	}
}
