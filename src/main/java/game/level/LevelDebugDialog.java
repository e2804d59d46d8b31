/*
 * Debug dialog with two buttons that listens to its own events. handle reacts only to a ClickEvent
 * whose target is a DialogButton and branches on that button's index. The level branch needs
 * LevelManager to be ready, and the mission branch needs MissionModule to be active. nextCard
 * carries the position in the achievement list from one click to the next.
 */
package game.level;

import achievement.Mission;
import achievement.MissionModule;
import achievement.Achievement;
import app.dialog.DialogButton;
import app.dialog.SmallNinePatchDialog;
import app.proto.GameScreen;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import ui.ClickEvent;

/**
 * Debug dialog (id 99999, hard mode only). Button 0 raises the level by one; button 1 replaces the
 * mission with the next three achievement cards in definition order.
 */
public class LevelDebugDialog extends SmallNinePatchDialog implements EventListener {
    /**
     * Index into Achievement.values(). It starts at 0, lives as long as this dialog and wraps
     * around, so repeated clicks walk the whole list.
     */
    private int nextCard;

    public LevelDebugDialog(GameScreen game) {
        super(game);
        addActor(createButton("Lv +1", 0, 12.0f));
        addActor(createButton("Mission", 1, 203.0f));
        addListener(this);
    }

    private DialogButton createButton(CharSequence text, int index, float x) {
        // The index given here is what handle reads back to tell the buttons apart.
        DialogButton button = new DialogButton(game.getAdLayer(), text, index);
        button.setPosition(x, 22.0f);
        return button;
    }

    @Override
    public boolean handle(Event event) {
        // Returning false for other events lets them keep propagating to other listeners.
        if (!(event instanceof ClickEvent) || !(event.getTarget() instanceof DialogButton)) {
            return false;
        }
        if (((DialogButton) event.getTarget()).getIndex() == 0) {
            if (LevelManager.isReady()) {
                LevelManager.getInstance().advanceLevel(1);
            }
        } else if (MissionModule.isActive()) {
            Mission mission = MissionModule.getInstance().getMission();
            Achievement[] cards = Achievement.values();
            // The first card resets the mission, so it always holds three cards.
            for (int i = 0; i < 3; i++) {
                mission.addCard(cards[nextCard], i == 0);
                // Wraps modulo the card count: with 5 cards and nextCard 3, one click adds cards
                // 3, 4 and 0 and leaves nextCard at 1.
                nextCard = (nextCard + 1) % cards.length;
            }
        }
        // The click counts as handled even when the readiness or activity check let nothing
        // happen.
        return true;
    }
}
