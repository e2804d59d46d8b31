/*
 * Shows a five-character score as slot-machine reels: each reel has a digit label over a shared
 * background image, topped by its own Spine roll animation. showResult hides the digits and starts
 * every roll. After a staggered delay, onReelStopped hides each animation and slides its digit
 * down into place. The instance loads its own texture atlas for the animation, which disposeAtlas
 * releases.
 */
package game.slot;

import com.badlogic.gdx.Gdx;
import app.proto.GameScreen;
import app.sprite.EffectPlayer;
import app.sprite.SkeletonActor;
import app.sprite.SkeletonGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import scene.NodeContainer;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.StringBuilder;

public class SlotReelScene extends NodeContainer {
    private GameScreen screen;
    private final BitmapFont font;
    /**
     * One digit label per reel, ordered left to right; reelActors holds the matching roll
     * animation at the same index.
     */
    private final Label[] reels;
    private final SkeletonGroup[] reelActors;
    /**
     * Loaded per instance from the atlas beside the skeleton JSON and released only through
     * disposeAtlas.
     */
    TextureAtlas atlas;

    public SlotReelScene(GameScreen game) {
        setTouchable(false);
        this.screen = game;
        BitmapFont font = game.getAdLayer().getScoreFont();
        this.font = font;
        Actor background = new Image(game.getAdLayer().getNewUiAtlas().findRegion("score_bg"));
        addActor(background);
        // The size comes from the background image, which is the width the result dialog centers
        // against.
        setSize(background.getWidth(), background.getHeight());
        Label[] labelArr = new Label[5];
        this.reels = labelArr;
        this.reelActors = new SkeletonGroup[5];
        FileHandle handle = Gdx.files.internal("animation/roll.json");
        // pathWithoutExtension turns animation/roll.json into animation/roll, so the atlas file
        // must sit beside the skeleton JSON.
        this.atlas = new TextureAtlas(handle.pathWithoutExtension() + ".atlas");
        SkeletonData data = new SkeletonJson(this.atlas).readSkeletonData(handle);
        // The skeleton data and state data are shared, but each reel gets its own Skeleton and
        // AnimationState so the reels animate on their own.
        AnimationStateData loader = new AnimationStateData(data);
        for (int i = 0; i < 5; i++) {
            Label reel = createReel(i);
            addActor(reel);
            labelArr[i] = reel;
            SkeletonGroup actor = new SkeletonGroup(new SkeletonActor(new Skeleton(data), new AnimationState(loader))) {
                @Override
                public void draw(Batch canvas, float a) {
                    // The flush before clipping keeps sprites other actors already batched from
                    // being clipped. The flush after makes the skeleton render inside the clip
                    // before it ends. clipEnd runs only when clipBegin returned true.
                    canvas.flush();
                    boolean clip = clipBegin();
                    super.draw(canvas, a);
                    canvas.flush();
                    if (clip) {
                        clipEnd();
                    }
                }
            };
            // The animation box is the same size as the digit label but sits 15 px lower.
            actor.setBounds(reel.getX(), reel.getY() - 15.0f, reel.getWidth(), reel.getHeight());
            actor.centerSkeleton();
            EffectPlayer.align(reel, actor.getWidth() / 2.0f, 1);
            addActor(actor);
            this.reelActors[i] = actor;
        }
    }

    private Label createReel(int i) {
        Label reel = new Label("0", this.font);
        reel.setSize(42.0f, 63.0f);
        // Reels are 42 px wide and 44 px apart, so reel 0 sits at x 13.5 and reel 4 at 189.5, with
        // 2-px gaps; 26.5 is the digit's resting y.
        reel.setPosition((i * 44) + 13.5f, 26.5f);
        reel.setAlignment(1);
        return reel;
    }

    /**
     * Runs once per reel when its delay ends: it stops and hides the roll, then drops the digit
     * from the top of the reel area to y 26.5 over 0.3 s.
     */
    private void onReelStopped(SkeletonGroup skel, Widget reel) {
        skel.getSkeletonActor().clearTracks();
        skel.getSkeletonActor().setVisible(false);
        reel.setVisible(true);
        reel.setY(skel.getHeight());
        reel.addAction(Actions.moveTo(reel.getX(), 26.5f, 0.3f, Interpolation.exp5Out));
        this.screen.getMenu().refresh();
    }

    public void disposeAtlas() {
        TextureAtlas textureAtlas = this.atlas;
        if (textureAtlas != null) {
            textureAtlas.dispose();
        }
    }

    public void showResult(CharSequence score) {
        try {
            // Pads on the left with the character 0 to at least five characters, working on a copy
            // so the caller's buffer is left unchanged.
            StringBuilder digits = new StringBuilder(score);
            while (digits.length < 5) {
                digits.insert(0, 0);
            }
            int i = 0;
            // i is increased before the text is set, so subSequence(i - 1, i) takes the character
            // for reel i - 1; only the first five characters are shown.
            while (i < 5) {
                final Label reel = this.reels[i];
                // Clearing the actions cancels any pending stop from an earlier call, so a second
                // showResult restarts every reel from the beginning.
                reel.clearActions();
                reel.setY(53.0f);
                i++;
                reel.setText(digits.subSequence(i - 1, i));
                reel.setVisible(false);
                final SkeletonGroup group = this.reelActors[i - 1];
                group.clearActions();
                group.getSkeletonActor().setVisible(true);
                group.playCount(-1);
                // Stops are staggered 0.1 s apart: reel 0 stops at 0.6 s and reel 4 at 1.0 s.
                group.addAction(Actions.sequence(Actions.delay(0.6f + ((i - 1) * 0.1f)), Actions.run(() -> onReelStopped(group, reel))));
            }
        } catch (Exception e) {
            // errors while updating the reels are ignored
        }
    }
}
