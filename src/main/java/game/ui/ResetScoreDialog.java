package game.ui;

import app.proto.GameScreen;
import app.dialog.ConfirmationDialog;

public class ResetScoreDialog extends ConfirmationDialog {
    public ResetScoreDialog(GameScreen gameScreen) {
        super(gameScreen, "\u672c\u5f53\u306b\u7d2f\u7a4d\u578b\u30d9\u30ac\u30b9\u30e2\u30fc\u30c9\u306e\u30b9\u30b3\u30a2\u3092\u30ea\u30bb\u30c3\u30c8\u3055\u308c\u307e\u3059\u304b?", "\u30ea\u30bb\u30c3\u30c8", "\u30ad\u30e3\u30f3\u30bb\u30eb");
    }

    /**
     * Only the positive button is handled here.
     */
    @Override
    protected void onPositiveClick() {
        // Zeroes both the stored cumulative score and the current game's score, then refreshes the
        // display and closes.
        this.game.getCardStyle().setCumulativeScore(0);
        this.game.getBoard().setPenalty(0);
        this.game.refreshView();
        close();
    }
}
