/*
 * Draws one menu bar button as an icon chosen by its type, dimmed to 70% alpha while pressed. The
 * revoke type picks its grey icon on each draw whenever the board cannot revoke, so the icon
 * follows the board state with no events involved.
 */
package menu;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.proto.GameScreen;

import app.ui.ButtonNode;

import app.sprite.DrawUtil;

public class MenuButton extends ButtonNode {
    private GameScreen game;

    private int type; // 0 setting,1 daily,2 game,3 prompt,4 revoke
    private TextureAtlas.AtlasRegion primaryIcon;
    private TextureAtlas.AtlasRegion greyIcon;

    public MenuButton(GameScreen game, int type, int index) {
        this.game = game;
        this.type = type;
        loadIcons(game.getAdLayer());
        // Buttons are 90 wide on an 88 step, so neighbours overlap by 2 px; index 2 gives x = 194.
        setBounds(18 + index * 88, 22, 90, 64);
    }

    private TextureAtlas.AtlasRegion currentIcon() {
        // Evaluated on every draw rather than cached.
        return type==4 && !game.getBoard().canRevoke() ? greyIcon : primaryIcon;
    }

    private void loadIcons(GameAssets atlas) {
        TextureAtlas uiAtlas = atlas.getNewUiAtlas();
        // A type outside 0 to 4 leaves primaryIcon null.
        switch (type) {
            case 0:
                primaryIcon = uiAtlas.findRegion("setting");
                break;
            case 1:
                primaryIcon = uiAtlas.findRegion("daily");
                break;
            case 2:
                primaryIcon= uiAtlas.findRegion("game");
                break;
            case 3:
                primaryIcon = uiAtlas.findRegion("prompt");
                break;
            case 4:
                primaryIcon = uiAtlas.findRegion("revoke");
                greyIcon= uiAtlas.findRegion("revoke_grey");
                break;
        }
    }

    @Override
    public void draw(Batch canvas, float miliseconds) {
        Color c = null;
        if(isPressed()) {
            // Keeps the batch's rgb and changes only its alpha; afterwards the alpha is set back
            // to 1.
            c = canvas.getColor();
            canvas.setColor(c.r, c.g, c.b, 0.7f);
        }
        TextureAtlas.AtlasRegion t = currentIcon();
        // Centres the icon horizontally by its original width, and vertically within the area
        // above the bottom 20 px; with height 64 and an icon 30 tall, y offset = 20 + (44 − 30) /
        // 2 = 27.
        DrawUtil.drawRegion(canvas, t, getX() + (getWidth() - t.originalWidth) / 2, getY() + 20 + (getHeight() - 20 - t.originalHeight) / 2);

        if( c != null){
            canvas.setColor(c.r, c.g, c.b, 1);
        }
    }

    public int getType() {
        return type;
    }
}
