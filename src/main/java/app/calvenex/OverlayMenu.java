package app.calvenex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.sprite.SpriteUtils;
import app.ui.Actor;
import app.ui.BoardActor;

/**
 * Full-screen win overlay: a dimming mask plus a Spine animation that plays once and then loops.
 */
public class OverlayMenu extends Actor {
    private Skeleton skeleton;
    private AnimationState animationState;
    private AtlasRegion maskRegion;
    private SkeletonRenderer renderer;
    private TextureAtlas atlas;
    private GameScreen game;

    public OverlayMenu(GameScreen game) {
        loadMask(game.getAdLayer());
        this.game = game;
        // This atlas is owned here and released only by dispose().
        atlas = new TextureAtlas("animation/win.atlas");
        SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("animation/win.json"));
        skeleton = new Skeleton(skeletonData);
        animationState = new AnimationState(new AnimationStateData(skeletonData));
        renderer = new SkeletonRenderer();
    }

    private void drawMask(Batch canvas) {
        // The stage must be a BoardActor; the mask is shifted back by the board offset so it
        // covers the whole board.
        BoardActor boardActor = (BoardActor) getStage();
        DrawUtil.drawRegion(canvas, maskRegion, -boardActor.getOffsetX(), -boardActor.getOffsetY(), boardActor.getBoardWidth(), boardActor.getBoardHeight());
    }

    private void loadMask(GameAssets assets) {
        this.maskRegion = assets.getUiAtlas().findRegion("mask");
        // Drops a 1-pixel border on each side, so a 16x16 mask becomes a 14x14 interior.
        this.maskRegion = SpriteUtils.subRegion(this.maskRegion, 1, 1, this.maskRegion.originalWidth - 2, this.maskRegion.originalHeight - 2);
    }

    public void startAnimation() {
        game.getContext().setInputEnabled(true);
        animationState.setAnimation(0, "1", false);
        // Animation "2" loops and starts once "1" has finished.
        animationState.addAnimation(0, "2", true, 0);
    }

    @Override
    public void layout() {
        Group parent = getParent();
        if (parent == null) {
            parent = game.getAudio().getRoot();
            setParent(parent);
        }
        setSize(parent.getStage().getWidth(), parent.getStage().getHeight());
        // Centered on the overlay, 20 units below the middle.
        skeleton.setPosition(getWidth() / 2, getHeight() / 2 - 20);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // A hidden overlay keeps its animation frozen where it stopped.
        if (isVisible()) {
            animationState.update(dt);
        }
    }

    @Override
    public void draw(Batch canvas, float dt) {
        drawMask(canvas);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        renderer.draw(canvas, skeleton);
    }

    public void dispose() {
        atlas.dispose();
    }
}
