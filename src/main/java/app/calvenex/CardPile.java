/*
 * A scene2d actor that draws one card, face or back, and places itself in a column using the
 * board's pile data. Vertical placement steps down by a hidden-card gap for face-down cards and a
 * shown-card gap for face-up ones. Face-up tableau cards also get an extra per-card shift, kept in
 * the shared static cardOffsets array keyed by card value. Horizontal placement fans out the top
 * three cards of column 12. A lock counter gates updateIfUnlocked, and the position methods expect
 * a GameScreen2 stage and a prior setCardIndex call.
 */
package app.calvenex;

import app.proto.PileType;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardPile extends Actor {

    /**
     * Extra vertical shift per card, indexed by the value cardAt returns and shared by all
     * instances; computeAnimatedY and setStackOffset write it.
     */
    public static float[] cardOffsets = new float[52];
    public static float hiddenCardOffset;
    public static float shownCardOffset;
    /**
     * Once the last card's base y reaches this value, face-up tableau cards get their extra shift
     * reset to zero.
     */
    public static float bottomLimit;

    private final int slot;

    private int pileIndex = -1;
    private int cardIndex = -1;

    private boolean visible = true;

    /**
     * Counts outstanding lock calls; unlock never takes it below zero, and isUnlocked is true at
     * zero.
     */
    private int lockCount = 0;

    private CardRenderer renderer;

    public CardPile(int slot, CardRenderer renderer){
        this.slot = slot;
        this.renderer = renderer;
        setSize(64,96);
    }

    public static float computeY(PileActor column, int index){
        return computeAnimatedY(column, index, false);
    }

    public static float computeCardY(PileActor column, int index){
        float xPos = column.getX();
        // Only column 12 fans horizontally; other columns return their own x. Example: with 5
        // cards, index 4 gets x+60, index 3 gets x+30, and index 2 and lower get x+0, because the
        // distance from the top is clamped at 2.
        if(column.getIndex() != 12) return xPos;
        return xPos + 60f - 30 * (Math.min(column.getCards().getSize() - index - 1,2));
    }

    public static float computeAnimatedY(PileActor column, int index, boolean simulate){
        float yPos = column.getY();
        var pile = column.getCards();
        // Non-tableau piles stack flat at the column's y. Unless simulating or the index is
        // negative, the card's extra shift is also cleared.
        if(PileType.fromIndex(column.getIndex()) != PileType.TABLEAU){
            if(index < 0 || simulate){
                return yPos;
            }
            var card = pile.cardAt(index);
            cardOffsets[card] = 0;
            return yPos;
        }

        float offset = computeOffsetY(column, index);
        // Face-down cards and the first face-up card keep only the base offset.
        if(index <= pile.getFaceDownCount()) return offset;
        if(computeOffsetY(column, pile.getSize() - 1) >= CardPile.bottomLimit){
            var card = pile.cardAt(index);
            cardOffsets[card] = 0;
            return offset;
        }

        // Extrapolate or interpolate the extra offset from the neighbouring face-up cards
        int hiddenCount = index - pile.getFaceDownCount() - 1;
        // Example: faceDown 2, size 8, index 6 gives hiddenCount 3 and endCount 1. The shift
        // becomes 2*shift(card 5) - shift(card 4), a linear extrapolation. When no branch matches,
        // the stored shift is reused unchanged.
        int endCount = pile.getSize() - index - 1;
        if(hiddenCount >= 2){
            var card = pile.cardAt(index);
            var prev = pile.cardAt(index - 1);
            var prevPrev = pile.cardAt(index - 2);
            cardOffsets[card] = 2 * cardOffsets[prev] -  cardOffsets[prevPrev];
        }else if(hiddenCount == 1 && endCount >= 1){
            var card = pile.cardAt(index);
            var prev = pile.cardAt(index - 1);
            // If the card above has no shift, this one stays at zero instead of taking an average.
            if(cardOffsets[prev] == 0) {
                cardOffsets[card] = 0;
            }else{
                var next = pile.cardAt(index + 1);
                cardOffsets[card] = (cardOffsets[next] + cardOffsets[prev]) / 2;
            }
        }else if(endCount >= 2){
            var card = pile.cardAt(index);
            var next = pile.cardAt(index + 1);
            var nextNext = pile.cardAt(index + 2);
            cardOffsets[card] = 2 * cardOffsets[next] - cardOffsets[nextNext];
        }
        return offset + cardOffsets[pile.cardAt(index)];
    }

    public static float computeOffsetY(PileActor column, int index){
        float y = column.getY();
        var cards = column.getCards();

        var pileType = PileType.fromIndex(column.getIndex());
        if(pileType != PileType.TABLEAU) return y;
        int faceDown = cards.getFaceDownCount();
        // Example: faceDown 3, hiddenCardOffset 10, shownCardOffset 25, index 5 gives y - (2*25 +
        // 3*10) = y - 80.
        if(index <= faceDown){
            return y - index * CardPile.hiddenCardOffset;
        }else{
            return y - ((index - faceDown)* CardPile.shownCardOffset + faceDown*CardPile.hiddenCardOffset);
        }
    }

    public void updateIfUnlocked(){
        // unlock runs first, so one call both releases a lock and repositions the card only if
        // that was the last lock.
        unlock();
        if(isUnlocked())
            updatePosition();
    }

    public float getCardY(){
        // The stage must be a GameScreen2 for this cast to succeed.
        var column = ((GameScreen2)getStage()).getColumn(pileIndex);
        return computeCardY(column,cardIndex);
    }

    public float getAnimatedY(){
        var column = ((GameScreen2)getStage()).getColumn(pileIndex);
        return computeY(column,cardIndex);
    }

    public float getOffsetY(){
        var column = ((GameScreen2)getStage()).getColumn(pileIndex);
        return computeOffsetY(column,cardIndex);
    }

    public void queueEvent(Action action){
        // The fire action is sequenced after the given action, so it starts only when that action
        // finishes.
        addAction(Actions.sequence(action, TrailFactory.createFireAction()));
    }

    public void unlock() {
        if(lockCount > 0){
            lockCount--;
        }
    }

    public void delayUnlock(float time) {
        // The unlock happens through the actor's action queue after the given number of seconds,
        // so it depends on act being called.
        addAction(Actions.delay(time,Actions.run(this::unlock)));
    }

    public void lock(){
        lockCount++;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        var hitActor = super.hit(x, y, touchable);
        // A hit on any child is reported as a hit on this card.
        if(hitActor != null) return this;
        if(touchable && getTouchable() != Touchable.enabled) return null;
        if(x >= 0 && x < getWidth() && PileType.fromIndex(pileIndex) == PileType.TABLEAU){
            var cards = ((GameScreen2)getStage()).getGame().getBoard().getPile(pileIndex);
            // Tableau bounds extend 10 units above the first face-up card and 10 below the last
            // card, which widens the grab area at the pile's edges.
            float heightEps0 = (cardIndex == cards.getFaceDownCount()) ? 10f : 0f;
            float heightEps1 = (cardIndex == (cards.getSize() - 1)) ? 10f : 0f;
            if(y >= -heightEps1 && y < getHeight() + heightEps0) return this;
        }
        return null;
    }

    public int getSlot() {
        return slot;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public int getPileIndex() {
        return pileIndex;
    }

    public boolean isUnlocked() {
        return lockCount <= 0;
    }

    public boolean isFaceUp() {
        return visible;
    }

    public void toggleVisible(){
        visible = !visible;
    }

    public void setCardIndex(int pile, int index) {
        pileIndex = pile;
        cardIndex = index;
    }

    public void setFaceUp(boolean visible) {
        this.visible = visible;
    }

    public void resetLock() {
        lockCount = 0;
    }

    public void updatePosition(){
        var column = ((GameScreen2)getStage()).getColumn(pileIndex);
        var yPos = computeY(column,cardIndex);
        // x comes from computeCardY and y from computeY, which is not simulated and so also
        // updates cardOffsets.
        var xPos = computeCardY(column,cardIndex);
        setPosition(xPos,yPos);
    }

    // Only tableau piles (1..7) keep stacking offsets
    public void setStackOffset(float offset, int index){
        // The index argument is used directly as the array slot.
        if(pileIndex < 1 || pileIndex > 7) return;
        cardOffsets[index] = offset;
    }

    @Override
    public void draw(Batch c, float parentAlpha) {
        if(renderer == null) return;
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // Scaling is about the centre. Example: w 64 with scale 1.5 moves x left by 16 and draws
        // the card 96 wide.
        if(scaleX != 1 || scaleY != 1){
            float x = getX();
            float y = getY();
            float w = getWidth();
            float h = getHeight();
            x -= (scaleX - 1)*w/2;
            y -= (scaleY - 1)*h/2;
            w *= scaleX;
            h *= scaleY;
            if(visible){
                renderer.drawCardSized(c,slot,x,y,w,h);
            }else{
                renderer.drawCardBackSized(c,x,y,w,h);
            }
        }else{
            if(visible){
                renderer.drawCard(c, slot, getX(), getY());
            }else {
                renderer.drawCardBack(c,getX(),getY());
            }
        }
    }

}
