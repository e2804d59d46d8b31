/*
 * A Label that shows a number between prefix and suffix and animates it toward a target.
 * applyTarget, setTarget or setTargetValue stores the target and clears finished. The next act
 * with no delay left starts a run from the value last shown and interpolates over
 * scaleFactor/speed seconds. finishCount then snaps to the target and fires onFinished once. A
 * target that lies the wrong way for the count direction snaps at once. In randomMode the label
 * instead shows random values in [minValue, maxValue] until its time runs out.
 */
package app.sprite;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import ui.Label;

public class AnimatedCountLabel extends Label {

    public Runnable onTick;
    public Runnable onFinished;
    protected String prefix;
    protected String suffix;
    /**
     * Direction of the count: while false, a target below the shown value is snapped, not
     * animated, and while true, a target above it is.
     */
    boolean countingDown = false;
    protected boolean randomMode;
    protected float delayLeft = 0;
    protected long minValue = 1;
    protected long maxValue = 1;
    protected long targetValue = 0;
    protected float speed = 2;
    protected boolean finished;
    /**
     * Once a run starts, this already holds the target, while lastValue holds the number on
     * screen.
     */
    public long displayedValue;
    public long currentBase = 0;
    long lastValue = 0;
    /**
     * Length of one run in progress units: remaining starts at this value and drops by delta*speed
     * each frame.
     */
    public float scaleFactor = 1;
    long stepSize = 0;
    float remaining;
    long randomValue = 0;

    public AnimatedCountLabel(CharSequence text, BitmapFont bitmapFont) {
        super(text, bitmapFont);
        prefix = "";
        suffix = "";
        randomMode = false;
        finished = true;
    }

    private void resetCounter() {
        currentBase = displayedValue = targetValue;
        lastValue = displayedValue;
        remaining = 0;
        setText(prefix + displayedValue + suffix);
        finished = true;
    }

    public void finishCount() {
        if (onFinished != null) {
            onFinished.run();
            onFinished = null;
        }
        resetCounter();
    }

    public AnimatedCountLabel applyTarget(long target, float speed, boolean instant) {
        targetValue = target;
        this.speed = speed;
        if (instant) {

            currentBase = displayedValue = targetValue;
            lastValue = displayedValue;
            remaining = 0;
            stepSize = 0;
            setText(prefix + displayedValue + suffix);
            // Unlike finishCount, this runs onFinished without clearing it, and only for a
            // positive target.
            if (targetValue > 0 && onFinished != null) {
                onFinished.run();
            }
        }
        // In the instant branch displayedValue already equals the target, so finished is left as
        // it was.
        if (target != displayedValue) {
            finished = false;
        }
        delayLeft = 0;
        return this;
    }

    public AnimatedCountLabel setScaleFactor(float sc) {
        scaleFactor = sc;
        // Speed 1 makes a run last exactly scaleFactor seconds.
        speed = 1;
        return this;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // Copies the actor scale onto the font so the text itself is drawn scaled; the X and Y
        // overrides below do the same per axis.
        setFontScale(scaleX, scaleY);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        setFontScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        setFontScaleY(scaleY);
    }

    @Override
    public void act(float delta) {
        // Random mode: shows random values between minValue and maxValue until the time runs out.
        if (randomMode) {
            // The delay counts down in plain seconds and is not multiplied by speed.
            if (delayLeft > 0) {
                delayLeft -= delta;
                return;
            } else if (remaining > 0) {
                remaining -= delta * speed;
                // The random phase ends with finishCount, which shows the real target.
                if (remaining < 0) {
                    finishCount();
                } else {
                    if (onTick != null) {
                        onTick.run();
                        onTick = null;
                    }

                    randomValue = randomInRange(minValue, maxValue);
                    setText(prefix + randomValue + suffix);
                }
            }
            return;
        }
        if (delayLeft > 0) {
            delayLeft -= delta;
            return;
        }
        super.act(delta);
        if (finished) return;
        if (!countingDown) {
            if (targetValue < displayedValue) {
                finishCount();
            } else if (displayedValue < targetValue) {

                // The target is stored at once and the run starts from lastValue, so a new target
                // set mid-run continues from the number currently on screen.
                displayedValue = targetValue;
                currentBase = lastValue;
                stepSize = displayedValue - currentBase;
                remaining = 1 * scaleFactor;
            }
        }
        if (countingDown) {
            if (targetValue > displayedValue) {
                finishCount();
            } else if (displayedValue > targetValue) {

                displayedValue = targetValue;
                currentBase = lastValue;
                stepSize = displayedValue - currentBase;
                remaining = 1 * scaleFactor;
            }
        }
        if (remaining > 0) {
            remaining -= delta * speed;
            if (remaining <= 0) {
                finishCount();
            } else {
                // onTick fires on the first interpolated frame only, then is cleared.
                if (onTick != null) {
                    onTick.run();
                    onTick = null;
                }

                // Linear progress: base 100, target 200, scaleFactor 1, speed 2 and delta 0.1 give
                // remaining 0.8 and show 120. After 0.5 s remaining reaches 0 and finishCount
                // shows 200.
                lastValue = currentBase + (long) ((1 * scaleFactor - remaining) / scaleFactor * stepSize);
                setText(prefix + lastValue + suffix);
            }
        }
    }

    protected long randomInRange(long min, long max) {
        // Both ends are inclusive: min 1 and max 6 scale Math.random to [1, 7), and truncation
        // yields 1 to 6.
        return (long) (Math.random() * (max - min + 1) + min);
    }

    public void setPrefix(String s) {
        prefix = s;
    }

    public AnimatedCountLabel setTargetValue(long value) {
        return setTarget(value, false);
    }

    public AnimatedCountLabel setTarget(long value, boolean instant) {
        return applyTarget(value, speed, instant);
    }
}
