/*
 * Builds libGDX scene2d actions that animate card piles. Shape trails run three timed phases in
 * parallel: gather onto a ring, square, triangle or pentagon around the stage centre, hop along
 * it, then return. Other builders make distance-scaled moves to a pile's column slot, a
 * fade-out/fade-in flip, a gravity bounce and one-shot actions. Shared statics such as linearMode,
 * cameraOffset, floorY and edgeMargin are read when actions are built or run, so they must be set
 * first. The static initializer fills the band and point tables that the builders index, and the
 * pooled actions clear their per-run flags in reset().
 */
package app.calvenex;

import app.proto.GameScreen;
import app.sprite.EffectPlayer;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import app.ui.BoardActor;

/**
 * Builds the actions that move, orbit and flash cards during animations.
 */
public class TrailFactory {
    /**
     * Extra distance past either side of the stage that WobbleMove waits for before it finishes.
     */
    public static float edgeMargin;
    /**
     * Selects band-blended linear moves through scaleByDistance instead of the piecewise sineOut
     * speeds in createHomingShot and createDistanceEase.
     */
    public static boolean linearMode;
    /**
     * Lowest y a WobbleMove target may reach; it bounces off this level.
     */
    public static float floorY;
    public static float bottomLimit;
    /**
     * Vertical shift added to the stage centre in every shape trail.
     */
    public static float cameraOffset;
    /**
     * Eight band edges at k/8 of the world height for k = 1..8, filled by the static initializer.
     */
    private static final float[] baseRadii = new float[8];
    /**
     * Per-band speeds for homing shots in linear mode: baseRadii times a factor falling from 3 to
     * 2.25 (2 for the last edge), then times 1.2.
     */
    public static float[] expandedRadii = new float[8];
    /**
     * Per-band speeds for createDistanceEase in linear mode: factors fall from 2 to 1, then every
     * entry is scaled by 0.8.
     */
    public static float[] shrunkRadii = new float[8];
    /**
     * Twelve ring directions, indexed 0..11 by the ring trail.
     */
    private static float[] cosTable;
    private static float[] sinTable;
    /**
     * Shape vertices relative to the stage centre for the triangle, square and pentagon trails.
     */
    private static float[] triangleX;
    private static float[] triangleY;
    private static float[] squareX;
    private static float[] squareY;
    private static float[] pentaX;
    private static float[] pentaY;

    /**
     * For idx 9 the stagger is (51 - 9) / 12 * 0.04 = 0.12 s, and the card gathers at ring point
     * 9. Its hops start at 3 * 0.06 + 0.12 + 1.1 = 1.4 s, since point 9 is three steps from point
     * 0. It returns at 5.72 s.
     */
    public static Action createRingTrail(CardPile pile, int idx) {
        Stage stage = pile.getStage();
        // Top-left position that centres the pile on the stage; ring offsets are added to it.
        float baseX = (stage.getWidth() - pile.getWidth()) * 0.5F;
        float baseY = (stage.getHeight() - pile.getHeight()) * 0.5F + cameraOffset;
        float radius;
        if (GameScreen.horizontalLayout) {
            radius = 190.0F;
        } else {
            radius = 200.0F;
        }

        SequenceAction seq = Actions.sequence();

        for (int i = 0; i < 8; ++i) {
            // Starting at the card's own point makes the first hop land where the gather move left
            // it; the index wraps at twelve.
            int point = (i + idx) % 12;
            // Inside a sequence these delays add up, so hop i waits i * 0.5 s after hop i - 1
            // ends.
            seq.addAction(Actions.delay(i * 0.5F,
                Actions.moveTo(
                    cosTable[point] * radius + baseX,
                    sinTable[point] * radius + baseY,
                    0.3F
                )));
        }

        // Integer division staggers the start in groups of twelve cards.
        float baseDelay = (51 - idx) / 12 * 0.04F;
        // The ring point the card gathers to.
        int side = idx % 12;
        float approachTime;
        // Steps from point 0 the shorter way round, 0 to 6, so cards nearer point 0 start hopping
        // sooner.
        if (side <= 6) {
            approachTime = (float) side;
        } else {
            approachTime = 12 - side;
        }

        // The three phases share one parallel action, each with its own delay; the final move
        // sends x to getCardY() and y to getAnimatedY().
        return Actions.parallel(
            Actions.delay(baseDelay + 0.6F,
                Actions.moveTo(
                    baseX + cosTable[side] * radius,
                    sinTable[side] * radius + baseY,
                    0.5F
                )),
            Actions.delay(approachTime * 0.06F + baseDelay + 1.1F, seq),
            Actions.delay(baseDelay + 5.6F,
                Actions.moveTo(
                    pile.getCardY(),
                    pile.getAnimatedY(),
                    0.3F
                ))
        );
    }

    /**
     * Same three phases as the ring trail on four corners, scaled to 0.95 in the horizontal
     * layout, with the stagger counted in whole steps of (51 - index) / 4.
     */
    public static Action createSquareTrail(CardPile pile, int index) {
        Stage stage = pile.getStage();
        float xBias = (stage.getWidth() - pile.getWidth()) * 0.5F;
        float yBias = (stage.getHeight() - pile.getHeight()) * 0.5F + cameraOffset;
        float scale;
        if (GameScreen.horizontalLayout) {
            scale = 0.95F;
        } else {
            scale = 1.0F;
        }

        SequenceAction builder = Actions.sequence();

        for (int step = 0; step < 6; ++step) {
            // Six hops over four corners, so the card passes its starting corner again on the
            // fifth hop.
            int varCountIdx = (step + index) % 4;
            builder.addAction(Actions.delay(step * 0.6F,
                Actions.moveTo(
                    squareX[varCountIdx] * scale + xBias,
                    squareY[varCountIdx] * scale + yBias,
                    0.4F
                )));
        }

        // Integer division happens before widening: index 10 gives 41 / 4 = 10, so gathering
        // starts at 0.8 s, hops at 1.7 s and the return at 5.75 s.
        float travelFactor = (51 - index) / 4;
        int pathIdx = index % 4;

        return Actions.parallel(
            Actions.delay(travelFactor * 0.02F + 0.6F,
                Actions.moveTo(
                    xBias + squareX[pathIdx] * scale,
                    yBias + squareY[pathIdx] * scale,
                    0.5F
                )),
            Actions.delay(travelFactor * 0.06F + 1.1F, builder),
            Actions.delay(travelFactor * 0.015F + 5.6F,
                Actions.moveTo(
                    pile.getCardY(),
                    pile.getAnimatedY(),
                    0.3F
                ))
        );
    }

    /**
     * Takes a pooled PulseTween and configures it; a null easing leaves TemporalAction's progress
     * linear, which is how createFlash uses it.
     */
    public static Action createEasedFlash(float holdSeconds, Interpolation easing, boolean reversed) {
        PulseTween pulse = Actions.action(PulseTween.class);
        pulse.setDuration(holdSeconds);
        pulse.setInterpolation(easing);
        pulse.setReverse(reversed);
        return pulse;
    }

    /**
     * Duration grows with distance. In linear mode it is distance over a speed blended from
     * expandedRadii; otherwise it is distance over computeRadius. Example: 150 units away gives
     * speed 400 + 50 * 2 = 500, a 0.3 s sineOut move.
     */
    public static Action createHomingShot(CardPile pile) {
        // The stage must be a GameScreen2, or this cast throws ClassCastException.
        PileActor column = ((GameScreen2) pile.getStage()).getColumn(pile.getPileIndex());
        int modeIdx = pile.getCardIndex();
        // computeCardY supplies the slot's x and computeY its y, for the pile's card index in that
        // column.
        float targetX = CardPile.computeCardY(column, modeIdx);
        float targetY = CardPile.computeY(column, modeIdx);
        Action ease;
        float dx;
        if (linearMode) {
            dx = scaleByDistance(
                targetX,
                targetY,
                pile.getX(),
                pile.getY(),
                expandedRadii
            );
            ease = Actions.moveTo(targetX, targetY, dx, Interpolation.linear);
        } else {
            dx = (float) Math.sqrt(
                Math.pow(pile.getX() - targetX, 2.0)
                    + Math.pow(pile.getY() - targetY, 2.0)
            );
            ease = Actions.moveTo(targetX, targetY, dx / computeRadius(dx), Interpolation.sineOut);
        }

        return ease;
    }

    /**
     * Fixed-duration move to the same column slot that createHomingShot targets; easing may be
     * null for linear progress.
     */
    public static Action createLinearMove(CardPile pile, float duration, Interpolation easing) {
        PileActor column = ((GameScreen2) pile.getStage()).getColumn(pile.getPileIndex());
        int indexIdx = pile.getCardIndex();
        return Actions.moveTo(
            CardPile.computeCardY(column, indexIdx),
            CardPile.computeY(column, indexIdx),
            duration,
            easing
        );
    }

    /**
     * Duration is distance over a speed that rises piecewise-linearly and meets at each band edge:
     * 100 up to 100 units, then 100→200, 200→320, 320→420, 420→520, 520→620, then 620 plus half
     * the distance past 600.
     */
    public static MoveToAction createDistanceEase(float startX, float startY, float endX, float endY) {
        float offset = 0.0F;
        float base = 100.0F;
        float duration;
        float distance;
        if (linearMode) {
            duration = scaleByDistance(endX, endY, startX, startY, shrunkRadii);
            return Actions.moveTo(endX, endY, duration, Interpolation.linear);
        } else {
            // Breaking out of nearby resets offset so short moves keep speed 100; breaking out of
            // banded keeps that band's offset and base.
            banded: {
                nearby: {
                    distance = (float) Math.sqrt(
                        Math.pow(startX - endX, 2.0)
                            + Math.pow(startY - endY, 2.0)
                    );
                    if (distance <= 100.0F) {
                        break nearby;
                    }

                    if (distance <= 200.0F) {
                        offset = (distance - 100.0F) * 100.0F / 100.0F;
                        base = 100.0F;
                        break banded;
                    }

                    if (distance <= 300.0F) {
                        // Example: 250 units gives offset 60 and speed 260, a move of about 0.96
                        // s.
                        offset = (distance - 200.0F) * 120.0F / 100.0F;
                        base = 200.0F;
                        break banded;
                    }

                    if (distance <= 400.0F) {
                        offset = (distance - 300.0F) * 100.0F / 100.0F;
                        base = 320.0F;
                        break banded;
                    }

                    if (distance <= 500.0F) {
                        offset = (distance - 400.0F) * 100.0F / 100.0F;
                        base = 420.0F;
                        break banded;
                    }

                    if (distance <= 600.0F) {
                        offset = (distance - 500.0F) * 100.0F / 100.0F;
                        base = 520.0F;
                        break banded;
                    }

                    offset = (distance - 600.0F) * 100.0F / 200.0F;
                    base = 620.0F;
                    break banded;
                }

                offset = 0.0F;
            }

            // A zero distance yields a zero duration, so the move finishes at once.
            duration = distance / (offset + base);
            return Actions.moveTo(endX, endY, duration, Interpolation.sineOut);
        }
    }

    /**
     * Returns a duration: the distance between the points over a speed chosen by which baseRadii
     * band holds it, blended across that band. The scales array needs at least eight entries, one
     * per edge.
     */
    public static float scaleByDistance(float x, float y, float refX, float refY, float[] scales) {
        float dist = (float) Math.sqrt(
            Math.pow(x - refX, 2.0)
                + Math.pow(y - refY, 2.0)
        );
        int last = baseRadii.length - 1;
        // Distances beyond the last edge keep the final speed.
        float blended = scales[last];

        // Find the radius band containing the distance and blend the matching scales.
        for (int idx = 0; idx < last; ++idx) {
            // Distances below the first edge land in band 0, where lerpFactor clamps the weight to
            // 0, giving scales[0]. Example: 5/16 of the world height sits halfway between edges 1
            // and 2, so weight 0.5.
            float upper = baseRadii[idx + 1];
            if (dist <= upper) {
                float weight = lerpFactor(baseRadii[idx], upper, dist);
                blended = GameUtils.lerp(scales[idx], scales[idx + 1], weight);
                break;
            }
        }

        return dist / blended;
    }

    /**
     * Adds each action in argument order to a pooled ParallelGroup; as that group extends
     * SequenceAction, the actions run one after another.
     */
    public static ParallelGroup createSequence(Action... actions) {
        ParallelGroup parallel = Actions.action(ParallelGroup.class);
        int length = actions.length;

        for (int i = 0; i < length; ++i) {
            Action action = actions[i];
            parallel.addAction(action);
        }

        return parallel;
    }

    /**
     * Pentagon version: five points shifted 5 units down, six hops, stagger (51 - index) / 5 in
     * whole steps. Index 1 gives 10, so gathering starts at 0.75 s, hops at 1.7 s and the return
     * at 5.72 s.
     */
    public static Action createPentaTrail(CardPile pile, int index) {
        Stage stage = pile.getStage();
        float xBias = (stage.getWidth() - pile.getWidth()) * 0.5F;
        float yBias = (stage.getHeight() - pile.getHeight()) * 0.5F + cameraOffset;
        SequenceAction fan = Actions.sequence();

        for (int i = 0; i < 6; ++i) {
            // Six hops over five points bring the card back to its starting point on the sixth.
            int point = (i + index) % 5;
            fan.addAction(Actions.delay(i * 0.6F,
                Actions.moveTo(pentaX[point] + xBias, pentaY[point] + yBias - 5.0F, 0.4F)));
        }

        float stagger = (51 - index) / 5;
        int start = index % 5;
        return Actions.parallel(
            Actions.delay(0.015F * stagger + 0.6F,
                Actions.moveTo(xBias + pentaX[start], yBias + pentaY[start] - 5.0F, 0.5F)),
            Actions.delay(0.06F * stagger + 1.1F, fan),
            Actions.delay(0.012F * stagger + 5.6F,
                Actions.moveTo(pile.getCardY(), pile.getAnimatedY(), 0.3F))
        );
    }

    /**
     * Triangle version: six hops go round the three points twice, with stagger (51 - index) / 3;
     * index 0 gives 17, so hops start at 2.12 s.
     */
    public static Action createTriTrail(CardPile pile, int index) {
        Stage stage = pile.getStage();
        float xBias = (stage.getWidth() - pile.getWidth()) * 0.5F;
        float yBias = (stage.getHeight() - pile.getHeight()) * 0.5F + cameraOffset;
        SequenceAction orbit = Actions.sequence();

        for (int i = 0; i < 6; ++i) {
            int point = (i + index) % 3;
            orbit.addAction(Actions.delay(i * 0.6F,
                Actions.moveTo(triangleX[point] + xBias, triangleY[point] + yBias, 0.4F)));
        }

        float stagger = (51 - index) / 3;
        int start = index % 3;
        return Actions.parallel(
            Actions.delay(0.015F * stagger + 0.6F,
                Actions.moveTo(xBias + triangleX[start], yBias + triangleY[start], 0.5F)),
            Actions.delay(0.06F * stagger + 1.1F, orbit),
            Actions.delay(0.012F * stagger + 5.6F,
                Actions.moveTo(pile.getCardY(), pile.getAnimatedY(), 0.3F))
        );
    }

    /**
     * Pooled one-shot action that calls updateIfUnlocked on the target pile.
     */
    public static Action createFireAction() {
        return Actions.action(FireAction.class);
    }

    /**
     * Pooled gravity bounce whose velocity is picked on its first act.
     */
    public static Action createWobbleMove() {
        return Actions.action(WobbleMove.class);
    }

    /**
     * Flash with linear progress.
     */
    public static Action createFlash(float holdSeconds, boolean reversed) {
        return createEasedFlash(holdSeconds, null, reversed);
    }

    /**
     * Speed in units per second for non-linear homing shots: 400 up to 100 units, then +2 per unit
     * to 600 at 200, then +2.5 per unit through 850, 1100, 1350 and 1600 at 600, then +1.25 per
     * unit. Adjacent bands meet at each edge.
     */
    private static float computeRadius(float distance) {
        float base;
        float offset;
        if (distance <= 100.0F) {
            offset = 0.0F;
            base = 400.0F;
        } else if (distance <= 200.0F) {
            offset = (distance - 100.0F) * 200.0F / 100.0F;
            base = 400.0F;
        } else if (distance <= 300.0F) {
            offset = (distance - 200.0F) * 250.0F / 100.0F;
            base = 600.0F;
        } else if (distance <= 400.0F) {
            offset = (distance - 300.0F) * 250.0F / 100.0F;
            base = 850.0F;
        } else if (distance <= 500.0F) {
            offset = (distance - 400.0F) * 250.0F / 100.0F;
            base = 1100.0F;
        } else if (distance <= 600.0F) {
            offset = (distance - 500.0F) * 250.0F / 100.0F;
            base = 1350.0F;
        } else {
            offset = (distance - 600.0F) * 250.0F / 200.0F;
            base = 1600.0F;
        }

        return base + offset;
    }

    private static float lerpFactor(float from, float to, float value) {
        // Position of value between from and to, clamped to 0..1; equal bounds return 0 rather
        // than dividing by zero.
        return from == to ? 0.0F : MathUtils.clamp((value - from) / (to - from), 0.0F, 1.0F);
    }

    /**
     * The given value becomes the move's duration in seconds, with linear progress.
     */
    public static Action createLinearShot(CardPile pile, float speed) {
        return createLinearMove(pile, speed, null);
    }

    public static Action createResetAction() {
        return Actions.action(ResetAction.class);
    }

    /**
     * Waits, then moves the target to the end of its parent's children, so it draws above its
     * siblings.
     */
    public static Action createDelay(float seconds) {
        return Actions.delay(seconds, createResetAction());
    }

    /**
     * The first half of progress fades alpha from its start to 0, the pile toggles visibility once
     * at the midpoint, and the second half fades alpha from 0 to 1. update casts the target, so it
     * must be a CardPile.
     */
    public static class PulseTween extends TemporalAction {
        private float startValue;
        /**
         * Stored by setReverse and handed to EffectPlayer when the tween ends.
         */
        private boolean reverse;
        /**
         * Keeps the midpoint toggle to once per run, although update is called every frame.
         */
        private boolean triggered;

        @Override
        public void reset() {
            super.reset();
            // Cleared so a pooled instance toggles again when reused.
            triggered = false;
        }

        @Override
        protected void end() {
            float start = startValue;
            // A starting alpha of 1 or more is set back exactly; lower starts keep the last
            // update's value, which is 1 at full progress.
            if (start >= 1.0F) {
                target.getColor().a = start;
            }

            Actor actor = target;
            if (actor instanceof CardPile) {
                CardPile pile = (CardPile) actor;
                if (pile.isFaceUp()) {
                    EffectPlayer.play(pile.getSlot(), reverse);
                } else {
                    // Face-down piles pass the negated slot; since slot 0 negates to itself, it
                    // becomes Integer.MIN_VALUE to stay distinct from face-up 0.
                    int slot = pile.getSlot() == 0 ? Integer.MIN_VALUE : -pile.getSlot();
                    EffectPlayer.play(slot, reverse);
                }
            }
        }

        @Override
        protected void update(float delta) {
            float alpha;
            // This parameter is progress from 0 to 1, not elapsed time. Example: at 0.25 alpha is
            // half the start; at 0.75 it is 0.5.
            if (delta < 0.5F) {
                alpha = 1.0F - delta * 2.0F;
                target.getColor().a = alpha * startValue;
            } else {
                if (!triggered) {
                    triggered = true;
                    ((CardPile) target).toggleVisible();
                }

                alpha = (delta - 0.5F) * 2.0F;
                target.getColor().a = alpha;
            }
        }

        @Override
        protected void begin() {
            // Captured at start so the fade-out scales the alpha the target already had.
            startValue = target.getColor().a;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }
    }

    /**
     * Brings the target to the front and completes in the same frame.
     */
    public static class ResetAction extends Action {
        @Override
        public boolean act(float delta) {
            target.toFront();
            return true;
        }
    }

    /**
     * Calls updateIfUnlocked once and completes at once; the target must be a CardPile.
     */
    public static class FireAction extends Action {
        @Override
        public boolean act(float delta) {
            ((CardPile) target).updateIfUnlocked();
            return true;
        }
    }

    /**
     * Throws the target sideways under gravity, bouncing on floorY, until it leaves the stage
     * sideways by more than edgeMargin; vertical position alone never ends it.
     */
    public static class WobbleMove extends Action {
        private float velocityX;
        private float velocityY;
        private boolean initialized;

        private void randomizeVelocity() {
            float size = target.getX();
            // True when x has reached stage width minus actor width, so a target at the right edge
            // is thrown left; otherwise it goes right, 1.5 times faster in horizontal layout.
            boolean isOutside = Math.abs(target.getStage().getWidth() - target.getWidth()) <= size;
            float multiplier = 1.0F;
            if (GameScreen.horizontalLayout) {
                multiplier = 1.5F;
            }

            if (isOutside) {
                velocityX = MathUtils.random(-200.0F, -50.0F);
            } else {
                velocityX = MathUtils.random(multiplier * 50.0F, multiplier * 200.0F);
            }

            velocityY = MathUtils.random(multiplier * 100.0F, multiplier * 300.0F);
        }

        @Override
        public boolean act(float delta) {
            // Velocity is picked on the first frame, once the target and its position are known.
            if (!initialized) {
                randomizeVelocity();
                initialized = true;
            }

            float dx = velocityX * delta;
            float previousVelocity = velocityY;
            // Gravity is 800 units/s², and the y step uses the mean of the old and new velocities:
            // 300 over 0.016 s drops to 287.2 and the target rises about 4.7 units.
            float gravity = 800.0F * delta;
            float nextVelocity = velocityY - gravity;
            target.moveBy(dx, (previousVelocity + nextVelocity) * 0.5F * delta);
            velocityY -= gravity;
            // Bounce off the floor, losing some speed.
            if (target.getY() <= floorY) {
                target.setY(floorY);
                // y is clamped to floorY first, then the velocity flips and keeps 80 % of its
                // size.
                velocityY *= -0.8F;
            }

            // Returns true, ending the action, once x is more than edgeMargin beyond the left edge
            // (counting the actor's width) or beyond the stage width.
            return target.getX() < -target.getWidth() - edgeMargin || target.getX() > target.getStage().getWidth() + edgeMargin;
        }

        @Override
        public void reset() {
            super.reset();
            // Cleared so a pooled reuse picks a new velocity.
            initialized = false;
        }
    }

    /**
     * A SequenceAction that runs its children in order, plus complete(), which unlocks the target
     * CardPile.
     */
    public static class ParallelGroup extends SequenceAction {
        public void complete() {
            ((CardPile) target).unlock();
        }
    }

    static {
        // Band edges are eighths of BoardActor.worldHeight, so every edge scales with it.
        float base = BoardActor.worldHeight;
        float factor = 0.125F;
        baseRadii[0] = factor * base;
        factor = 0.25F;
        baseRadii[1] = factor * base;
        factor = 0.375F;
        baseRadii[2] = factor * base;
        factor = 0.5F;
        baseRadii[3] = factor * base;
        factor = 0.625F;
        baseRadii[4] = factor * base;
        factor = 0.75F;
        baseRadii[5] = factor * base;
        factor = 0.875F;
        baseRadii[6] = factor * base;
        baseRadii[7] = base;
        factor = 3.0F;
        // Expanded factors fall by 0.125 per band from 3 to 2.25, with 2 for the last edge.
        expandedRadii[0] = baseRadii[0] * 3.0F;
        factor = 2.875F;
        expandedRadii[1] = baseRadii[1] * factor;
        factor = 2.75F;
        expandedRadii[2] = baseRadii[2] * factor;
        factor = 2.625F;
        expandedRadii[3] = baseRadii[3] * factor;
        factor = 2.5F;
        expandedRadii[4] = baseRadii[4] * factor;
        factor = 2.375F;
        expandedRadii[5] = baseRadii[5] * factor;
        factor = 2.25F;
        expandedRadii[6] = baseRadii[6] * factor;
        expandedRadii[7] = base * 2.0F;
        // Shrunk factors fall by 0.125 per band from 2 to 1.
        shrunkRadii[0] = baseRadii[0] * 2.0F;
        factor = 1.875F;
        shrunkRadii[1] = baseRadii[1] * factor;
        factor = 1.75F;
        shrunkRadii[2] = baseRadii[2] * factor;
        factor = 1.625F;
        shrunkRadii[3] = baseRadii[3] * factor;
        factor = 1.5F;
        shrunkRadii[4] = baseRadii[4] * factor;
        factor = 1.375F;
        shrunkRadii[5] = baseRadii[5] * factor;
        factor = 1.25F;
        shrunkRadii[6] = baseRadii[6] * factor;
        factor = 1.0F;
        shrunkRadii[7] = baseRadii[7] * factor;

        // Applied after the factors: expandedRadii[0] ends as 0.125 * 3 * 1.2 = 0.45 of the world
        // height, and shrunkRadii[0] as 0.125 * 2 * 0.8 = 0.2.
        for (int i = 0; i < 8; ++i) {
            expandedRadii[i] = expandedRadii[i] * 1.2F;
            shrunkRadii[i] = shrunkRadii[i] * 0.8F;
        }

        cosTable = new float[12];
        sinTable = new float[12];

        for (int i = 0; i < 12; ++i) {
            // Each angle is 0.5235988 radians past the previous one, starting ten steps in, so
            // index 0 is not angle zero.
            float angle = (i + 10) * 0.5235988F;
            cosTable[i] = MathUtils.cos(angle);
            sinTable[i] = MathUtils.sin(angle);
        }

        // Fixed offsets from the centre; the square's corners sit 200 units up, right, down and
        // left.
        triangleX = new float[]{0.0F, 200.0F, -200.0F};
        triangleY = new float[]{180.0F, -166.0F, -166.0F};
        squareX = new float[]{0.0F, 200.0F, 0.0F, -200.0F};
        squareY = new float[]{200.0F, 0.0F, -200.0F, 0.0F};
        pentaX = new float[5];
        pentaY = new float[5];

        for (int i = 0; i < 5; ++i) {
            // Five points at radius 210, each 2.5132742 radians past the previous one, then moved
            // 15 units down.
            float angle = i * 2.5132742F;
            pentaX[i] = MathUtils.cos(angle) * 210.0F;
            pentaY[i] = MathUtils.sin(angle) * 210.0F - 15.0F;
        }

    }
}
