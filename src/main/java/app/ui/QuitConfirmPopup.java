/*
 * Builds a quit dialog on ConfirmationDialog and adds an invisible 50 by 50 touch target near its
 * top-left corner whose click listener counts taps; confirming clears the static hard-mode flag
 * and exits the app.
 */
package app.ui;

import app.dialog.ConfirmationDialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.Gdx;
import app.proto.GameScreen;

// Quit confirmation. Tapping the small actor in the corner six or more times toggles
// GameScreen.hardModeEnabled; each time it is switched on, the options are refreshed.
public class QuitConfirmPopup extends ConfirmationDialog {
    private int tapCount = 0;

    public QuitConfirmPopup(GameScreen gameScreen) {
        // The prompt asks whether to really end the game, with Quit and Cancel as the two buttons.
        super(gameScreen, "本当にゲームを終了しますか？", "終了", "キャンセル");

        Actor spacer = new Actor();
        spacer.setSize(50.0f, 50.0f);
        spacer.setPosition(12.0f, getHeight() - spacer.getHeight() - 6.0f);
        addActor(spacer);
        spacer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float localX, float localY) {
                tapCount++;
                // tapCount is never reset, so from the sixth tap on every tap flips the flag: tap
                // 6 turns it on, tap 7 off, tap 8 on again.
                if (tapCount < 6) return;
                boolean wasHard = GameScreen.hardModeEnabled;
                GameScreen.hardModeEnabled = !wasHard;
                if (wasHard) return;
                gameScreen.getAudio().getAchievements().addDebugButton();
            }
        });
    }

    @Override
    protected void onPositiveClick() {
        GameScreen.hardModeEnabled = false;
        Gdx.app.exit();
    }
}
