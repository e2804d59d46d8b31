package app.dialog;

import app.proto.GameScreen;
import app.ui.ClickEvent;
import app.ui.Label;

/**
 * Button indices 0 (positive) and 1 (negative) from createButton are what o() switches on.
 */
public abstract class ConfirmationDialog extends SmallNinePatchDialog implements b1.d_2 {


    public ConfirmationDialog(GameScreen screen, CharSequence message,
                              CharSequence positiveButtonText) {
        this(screen, message, positiveButtonText, null);
    }

    public ConfirmationDialog(GameScreen screen, CharSequence message,
                              CharSequence positiveButtonText, CharSequence negativeButtonText) {
        super(screen);
        o0(398, 250);
        A0(createMessageLabel(screen, message));
        // A single positive button goes at x 107. With two, the positive goes right at 203 and the
        // negative left at 12.
        if (null == negativeButtonText) {
            A0(createButton(screen, positiveButtonText, 0, true, 107, 22));
        } else {
            A0(createButton(screen, positiveButtonText, 0, true, 203, 22));
            A0(createButton(screen, negativeButtonText, 1, false, 12, 22));
        }
        // This is called after the label and buttons are added.
        u(this);
    }

    private Label createMessageLabel(GameScreen screen, CharSequence message) {
        v0.a_2 font = screen.getAdLayer().getFont();
        Label label = new Label(message, font);
        label.R0(22);
        // Sizes 22, 20 and 18 are tried in order, and the first with G0().a at most 350 is kept.
        // Each smaller size moves y up by 1 (133, 134, 135).
        if (label.G0().a <= 350) {
            label.a0(24, 133, 350, 22);
            label.H0(1);
        } else {
            label.R0(20);
            if (label.G0().a <= 350) {
                label.a0(24, 134, 350, 20);
                label.H0(1);
            } else {
                label.R0(18);
                if (label.G0().a <= 350) {
                    label.a0(24, 135, 350, 18);
                    label.H0(1);
                } else {
                    // If even 18 is too wide, the label is a 48-high box at y 120 with P0(true).
                    label.a0(24, 120, 350 / label.D0(), 48);
                    label.H0(8);
                    label.P0(true);
                    label.q0(b1.i_2.disabled);
                    float requiredHeight = label.G0().b;
                    // The dialog grows by the label's shortfall. With dialog D() 250, label 48 and
                    // required 72, the new height is 274.
                    if (requiredHeight > label.D()) {
                        this.c0(D() - label.D() + requiredHeight);
                        label.c0(requiredHeight);
                    }
                }
            }
        }
        return label;
    }

    private static DialogButton createButton(GameScreen screen, CharSequence label,
                                             int index, boolean positive, float x, float y) {
        DialogButton button = new DialogButton(screen.getAdLayer(), label, index);
        button.setPositive(positive);
        button.i0(x, y);
        return button;
    }

    @Override
    public boolean o(b1.c_2 event) {
        if (event instanceof ClickEvent) {
            b1.b_2 source = event.d();
            if (source instanceof DialogButton) {
                int buttonIndex = ((DialogButton) source).getIndex();
                // Other indices play no sound and do nothing but still return true.
                // Non-DialogButton sources return false.
                switch (buttonIndex) {
                    case 0:
                        game.getSounds().playClick();
                        onPositiveClick();
                        break;
                    case 1:
                        game.getSounds().playClick();
                        onNegativeClick();
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Both defaults just close. Subclasses override them to act before closing.
     */
    protected void onPositiveClick() {
        close();
    }

    protected void onNegativeClick() {
        close();
    }
}
