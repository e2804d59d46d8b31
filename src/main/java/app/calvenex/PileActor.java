package app.calvenex;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.assets.GameAssets;
import app.proto.CardPile;
import app.proto.GameScreen;
import app.proto.PileType;
import app.proto.SolitaireGame;
import app.sprite.DrawUtil;
import app.ui.Actor;
import app.ui.BoardActor;

/**
 * Draws the empty-pile placeholder for one board pile and syncs the cards it holds; index selects
 * the pile, with 0 as the deck, tableau from 1, foundations from 8, and 12 drawing no placeholder.
 */
public class PileActor extends Actor {
    private int index;
    private GameScreen game;
    // regions
    private AtlasRegion stackRegion, foundationRegion, deckRegion, forbiddenRegion;

    public PileActor(GameScreen game, int index) {
        this.game = game;
        this.index = index;
        loadRegions(game.getAdLayer());
        // Touch is disabled so input reaches the cards above rather than the pile frame.
        setTouchable(Touchable.disabled);
    }

    private void loadRegions(GameAssets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();
        this.stackRegion = uiAtlas.findRegion("stack");
        this.foundationRegion = uiAtlas.findRegion("stack_foundation");
        this.deckRegion = uiAtlas.findRegion("stack_deck");
        this.forbiddenRegion = uiAtlas.findRegion("stack_deck_forbidden");
    }

    public void refreshCards() {
        CardPile cardPile = getCards();
        for (int i = 0; i < cardPile.getSize(); ++i) {
            app.calvenex.CardPile cardActor = game.getAudio().getDeck().getCard(cardPile.cardAt(i));
            cardActor.clearActions();
            // Only cards already placed in a slot are repositioned.
            if (cardActor.getStage() != null) {
                cardActor.updatePosition();
            }
            cardActor.resetLock();
            cardActor.delayUnlock(1.0f);
            cardActor.updateIfUnlocked();

            // Piles 8–11 and 12 show every card, pile 0 hides all, and other piles show only cards
            // above the face-down count.
            if ((index >= 8 && index <= 11) || index == 12) {
                cardActor.setFaceUp(true);
            } else if (index == 0) {
                cardActor.setFaceUp(false);
            } else {
                cardActor.setFaceUp(i >= cardPile.getFaceDownCount());
            }
        }
    }

    @Override
    public void layout() {
        // All offsets below assume this 64x96 box.
        this.setSize(64, 96);
        if (GameScreen.horizontalLayout) {
            switch (PileType.fromIndex(this.index)) {
                case TABLEAU:
                    // Index 1 gives x = 126, index 7 gives x = 126 + 420 = 546.
                    setPosition(126 + 70 * (index - 1), BoardActor.boardHeight - 122);
                    break;
                case FOUNDATION:
                    // Foundations stack downward 104 apart: index 8 at boardHeight - 122, index 11
                    // at boardHeight - 434.
                    setPosition(28, BoardActor.boardHeight - (122 + 104 * (index - 8)));
                    break;
                case WASTE:
                    setPosition(BoardActor.boardWidth - 155, BoardActor.boardHeight - 122);
                    break;
                case DECK:
                    setPosition(BoardActor.boardWidth - 95, BoardActor.boardHeight - 266);
                    break;
            }
        } else {
            Group parent = getParent();
            // Without a parent, getStage() below has nothing to read, so the pile attaches itself
            // first.
            if (parent == null) {
                parent = game.getAudio().getRoot();
                setParent(parent);
            }
            float top = parent.getStage().getHeight();
            switch (PileType.fromIndex(this.index)) {
                case TABLEAU:
                    // Index 1 gives x = 7, index 7 gives x = 409, the same column as the deck.
                    setPosition(7 + 67 * (index - 1), top - 270);
                    break;
                case FOUNDATION:
                    // Index 8 gives x = 7, index 11 gives x = 208.
                    setPosition(7 + 67 * (index - 8), top - 160);
                    break;
                case WASTE:
                    setPosition(279, top - 160);
                    break;
                case DECK:
                    setPosition(409, top - 160);
                    break;
            }
        }
    }

    @Override
    public void draw(Batch canvas, float dt) {
        final float x = getX();
        final float y = getY();
        // Pile 12 draws no placeholder at all.
        if (index != 12) {
            DrawUtil.draw(canvas, stackRegion, x - 0.5f, y - 0.5f);
            if (index == 0) {
                SolitaireGame board = game.getBoard();
                // In Vegas mode, the forbidden marker replaces the deck icon once drawCount
                // reaches drawSize - 1.
                if (board.isVegas() && board.getDrawCount() >= board.getDrawSize() - 1) {
                    // The icon is centered in the pile box, so its offset is half the leftover
                    // width and height.
                    DrawUtil.draw(canvas, forbiddenRegion, x + (this.getWidth() - forbiddenRegion.originalWidth) / 2, y + (this.getHeight() - forbiddenRegion.originalHeight) / 2);
                } else {
                    DrawUtil.draw(canvas, deckRegion, x + (this.getWidth() - deckRegion.originalWidth) / 2, y + (this.getHeight() - deckRegion.originalHeight) / 2);
                }
            } else if (PileType.fromIndex(index) == PileType.FOUNDATION) {
                DrawUtil.draw(canvas, foundationRegion, x + (this.getWidth() - foundationRegion.originalWidth) / 2, y + (this.getHeight() - foundationRegion.originalHeight) / 2);
            }
        }
    }

    public int getIndex() {
        return this.index;
    }

    public CardPile getCards() {
        return game.getBoard().getPile(index);
    }
}
