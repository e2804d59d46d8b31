/*
 * Confirmation dialog with a fixed message and a single OK button; it adds no behaviour of its
 * own.
 */
package game.ui;

import app.proto.GameScreen;
import app.dialog.ConfirmationDialog;

public class ReplayUnavailableDialog extends ConfirmationDialog {
    public ReplayUnavailableDialog(GameScreen gameScreen) {
        super(gameScreen, "\u7d2f\u7a4d\u578b\u30d9\u30ac\u30b9\u30e2\u30fc\u30c9\u3067\u306f\u30ea\u30d7\u30ec\u30a4\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002", "OK");
    }
}
