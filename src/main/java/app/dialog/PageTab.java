/*
 * Draws a 208x54 tab button tied to one page index of a PageController. Clicking the tab makes its
 * index the current page. The selected tab draws no background image and uses a fixed font colour.
 * Other tabs draw the normal or pressed tab image, shifted 5 units down, and set the style's font
 * colour to null.
 */
package app.dialog;

import app.assets.GameAssets;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import app.ui.TextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class PageTab extends TextButton {

    private static Color selectedColor = ColorUtils.fromRgb(13, 44, 27);
    private TextureAtlas.AtlasRegion tabImage;
    private TextureAtlas.AtlasRegion pressedTabImage;
    private PageController controller;
    private int pageIndex;

    public PageTab(PageController controller, GameAssets assets, CharSequence label, int pageIndex) {
        super(label, assets.getFont2());
        this.controller = controller;
        this.pageIndex = pageIndex;
        loadTabImages(assets);
        setSize(208, 54);
        setFontSize(20);
    }

    private void loadTabImages(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        this.tabImage = atlas.findRegion("dialog_tab2");
        this.pressedTabImage = atlas.findRegion("dialog_tab2_pressed");
    }

    @Override
    protected void drawState(Batch cv, float parentAlpha) {
        if (controller.getPage() != this.pageIndex) {
            DrawUtil.draw(cv,
                    isPressed() ? pressedTabImage : tabImage, getX(), getY() - 5);
        }
    }

    @Override
    public boolean onClick() {
        // Clicking the tab that is already selected changes nothing, but the click is still
        // reported as handled.
        if (controller.getPage() != pageIndex) {
            controller.setPage(pageIndex);
        }
        return true;
    }

    @Override
    public void draw(Batch cv, float parentAlpha) {
        if (controller.getPage() != pageIndex) {
            // The colour is set on each draw, before super.draw, so it follows the current page
            // even when another tab changes it.
            this.getStyle().fontColor = null;
        } else {
            this.getStyle().fontColor = selectedColor;
        }
        super.draw(cv, parentAlpha);
    }
}
