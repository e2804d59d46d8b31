/*
 * Builds a fixed-size dialog with a message label and one or two buttons, and reacts to clicks on
 * them. The constructor fits the label by shrinking its font from 22 to 20 to 18 until the text is
 * at most 350 wide; if it still does not fit, the text wraps and the dialog grows. The positive
 * button gets index 0 and the optional negative button index 1. The dialog registers itself as its
 * own listener, so handle sees button clicks, plays a click sound and sends index 0 to
 * onPositiveClick and index 1 to onNegativeClick.
 */
package app.dialog;

import app.proto.GameScreen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import ui.ClickEvent;
import ui.Label;

public abstract class ConfirmationDialog extends SmallNinePatchDialog implements EventListener {


    public ConfirmationDialog(GameScreen screen, CharSequence message,
                              CharSequence positiveButtonText) {
        this(screen, message, positiveButtonText, null);
    }

    public ConfirmationDialog(GameScreen screen, CharSequence message,
                              CharSequence positiveButtonText, CharSequence negativeButtonText) {
        super(screen);
        setSize(398, 250);
        addActor(createMessageLabel(screen, message));
        // With no negative text, the positive button sits alone at x 107. Otherwise the positive
        // button goes on the right at 203 and the negative one on the left at 12.
        if (null == negativeButtonText) {
            addActor(createButton(screen, positiveButtonText, 0, true, 107, 22));
        } else {
            addActor(createButton(screen, positiveButtonText, 0, true, 203, 22));
            addActor(createButton(screen, negativeButtonText, 1, false, 12, 22));
        }
        addListener(this);
    }

    private Label createMessageLabel(GameScreen screen, CharSequence message) {
        BitmapFont font = screen.getAdLayer().getFont();
        Label label = new Label(message, font);
        label.setFontSize(22);
        if (label.getGlyphLayout().width <= 350) {
            label.setBounds(24, 133, 350, 22);
            label.setAlignment(Align.center);
        } else {
            label.setFontSize(20);
            if (label.getGlyphLayout().width <= 350) {
                label.setBounds(24, 134, 350, 20);
                label.setAlignment(Align.center);
            } else {
                label.setFontSize(18);
                if (label.getGlyphLayout().width <= 350) {
                    label.setBounds(24, 135, 350, 18);
                    label.setAlignment(Align.center);
                } else {
                    // The text is too wide even at size 18, so it is left-aligned and wrapped in a
                    // box 48 high starting at y 120.
                    label.setBounds(24, 120, 350 / label.getFontScaleX(), 48);
                    label.setAlignment(Align.left);
                    label.setWrap(true);
                    label.setTouchable(Touchable.disabled);
                    float requiredHeight = label.getGlyphLayout().height;
                    // If the wrapped text needs more than 48, the dialog grows by the difference.
                    // For example, a 70-high layout gives 250 - 48 + 70 = 272, so the label fits.
                    if (requiredHeight > label.getHeight()) {
                        this.setHeight(getHeight() - label.getHeight() + requiredHeight);
                        label.setHeight(requiredHeight);
                    }
                }
            }
        }
        return label;
    }

    private static DialogButton createButton(GameScreen screen, CharSequence label,
                                             int index, boolean positive, float x, float y) {
        DialogButton button = new DialogButton(screen.getAdLayer(), label, index);
        button.setPrimary(positive);
        button.setPosition(x, y);
        return button;
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent) {
            Actor source = event.getTarget();
            if (source instanceof DialogButton) {
                int buttonIndex = ((DialogButton) source).getIndex();
                switch (buttonIndex) {
                    case 0:
                        game.getMenu().playClick();
                        onPositiveClick();
                        break;
                    case 1:
                        game.getMenu().playClick();
                        onNegativeClick();
                        break;
                }
                // A click on any DialogButton is consumed, even one whose index is neither 0 nor
                // 1, which then does nothing.
                return true;
            }
        }
        return false;
    }

    /**
     * Both defaults only close the dialog, and subclasses override them to act on the choice.
     */
    protected void onPositiveClick() {
        close();
    }

    protected void onNegativeClick() {
        close();
    }
}
