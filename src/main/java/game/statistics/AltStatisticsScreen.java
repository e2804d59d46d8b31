/*
 * ConfirmationDialog whose positive button resets stored statistics, refreshes the dialog
 * underneath and closes. Cancelling leaves the data alone.
 */
package game.statistics;

import app.dialog.ConfirmationDialog;
import app.proto.GameScreen;

/**
 * Confirms the statistics reset (id 501), opened over the statistics dialog. The reset clears the
 * stored counters and refreshes the statistics beneath.
 */
public class AltStatisticsScreen extends ConfirmationDialog {

    public AltStatisticsScreen(GameScreen gameScreen) {
        super(gameScreen, "本当に統計をリセットされますか?", "リセット", "キャンセル");
    }

    @Override
    protected void onPositiveClick() {
        this.game.getCardStyle().resetStats();
        // The refresh runs after the reset, so the dialog beneath shows the cleared values; close
        // comes last.
        this.game.getBoardPanel().getDialog5Screen().refreshAll();
        close();
    }
}
