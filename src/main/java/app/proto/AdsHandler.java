/*
 * A libGDX Screen for the loading phase. It owns a LoadingScreen, forwards resize, the per-frame
 * update and drawing to it, and takes input only between show and hide.
 */
package app.proto;

import com.badlogic.gdx.graphics.g2d.Batch;
import app.calvenex.LoadingScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

/**
 * Screen shown during loading. It forwards resize, update and draw to its LoadingScreen.
 */
public class AdsHandler extends InputAdapter implements Screen {
    private LoadingScreen menu;

    public void dispose() {
        // The LoadingScreen is created in the constructor, so it exists whenever dispose runs.
        this.menu.dispose();
    }

    public AdsHandler(GameScreen game, Batch spriteCache) {
        this.menu = new LoadingScreen(game, spriteCache);
    }

    @Override
    public void show() {
        // This screen takes input while shown and releases it on hide.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void hide() {
        // With null set, no processor is left, so input is dropped until another screen sets one.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
        // Forces the vertical layout before the menu lays itself out.
        GameScreen.horizontalLayout = false;
        this.menu.onResize();
    }

    @Override
    public void render(float dt) {
        // Updates the menu before clearing and drawing.
        this.menu.update(dt);
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // The frame is cleared to fully transparent black each time, before the menu draws over
        // it.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.menu.draw();
    }

    public LoadingScreen getMenu() {
        return this.menu;
    }
}
