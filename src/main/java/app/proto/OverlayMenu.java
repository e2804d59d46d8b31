package app.proto;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;

public class OverlayMenu {
    private SettingsStore settings;
    private GameAssets assets;
    private float cooldown;

    public OverlayMenu(GameScreen scr) {
        assets = scr.getAdLayer();
        settings = scr.getOptions();
    }

    /** Counts the cooldown down and replays the auto sound each time it runs out. */
    private void updateCooldown() {
        // After the first 0.8 s the auto sound repeats every 2.8 s until stopSounds or
        // resetCooldown sets it to 0.
        if (cooldown > 0.0f) {
            cooldown -= Gdx.graphics.getDeltaTime();
            if (cooldown <= 0.0f) {
                assets.getAutoSound().play();
                cooldown = 2.8f;
            }
        }
    }

    public void triggerCooldown() {
        // Starts only when idle, so a repeating cooldown is never restarted.
        if (settings.isSound())
            if (cooldown == 0.0f)
                cooldown = 0.8f;
    }

    public void playMenuClick() {
        // This sound may be absent, so it is checked for null before the sound setting.
        if (assets.getAddExpSound() == null)
            return;
        if (settings.isSound())
            assets.getAddExpSound().play();
    }

    public void playClick() {
        if (settings.isSound())
            assets.getButtonSound().play();
    }

    public void playCombo(int count) {
        if (settings.isSound()) {
            // Larger counts reuse the last combo sound. count must be at least 1, since count 1
            // picks index 0.
            if (count > assets.getComboSounds().length)
                count = assets.getComboSounds().length;
            assets.getComboSounds()[count - 1].play();
        }
    }

    public void playShuffle() {
        if (settings.isSound())
            assets.getDealSound().play();
    }

    public void playInvalid() {
        if (settings.isSound())
            assets.getDropFailSound().play();
    }

    public void playMove() {
        if (settings.isSound())
            assets.getDropSound().play();
    }

    public void playHint() {
        if (assets.getExpLandSound() == null)
            return;
        if (settings.isSound())
            assets.getExpLandSound().play();
    }

    public void playDeal() {
        if (settings.isSound())
            assets.getFlipOverSound().play();
    }

    public void playDraw() {
        if (settings.isSound())
            assets.getFlipSound().play();
    }

    public void playRestart() {
        if (assets.getBonusExpSound() == null)
            return;
        if (settings.isSound())
            assets.getBonusExpSound().play();
    }

    public void playCancel() {
        if (assets.getLevelUpSound() == null)
            return;
        if (settings.isSound())
            assets.getLevelUpSound().play();
    }

    public void refresh() {
        if (settings.isSound())
            assets.getNumRollingSound().play();
    }

    public void playAlert() {
        if (assets.getTaskClaimSound() == null)
            return;
        if (settings.isSound())
            assets.getTaskClaimSound().play();
    }

    public void playFinish() {
        if (settings.isSound())
            assets.getWinSound().play();
    }

    public void reset() {
        assets.getAutoSound().stop();
        cooldown = 0.0f;
    }

    public void complete() {
        // Unlike stopSounds, a sound already playing keeps going.
        cooldown = 0.0f;
    }

    public void tickCooldown() {
        // Must run every frame, since the countdown subtracts the frame delta.
        updateCooldown();
    }

    /** Closing the menu stops the looping auto sound. */
    public void close() {
        reset();
    }

    /** While an ad or a dialog holds the screen every sound is paused. */
    public void pause() {
        assets.getAutoSound().pause();
    }

    public void resume() {
        assets.getAutoSound().resume();
    }

    /** The sounds are loaded with the assets. */
    public boolean isReady() {
        return assets.getAutoSound() != null;
    }
}
