package app.dialog;

import app.assets.GameAssets;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import app.ui.TextButton;

public class PageTab extends TextButton {

    private static u0.b_2 selectedColor = ColorUtils.fromRgb(13, 44, 27);
    private v0.e_2.b_2 tabImage;
    private v0.e_2.b_2 pressedTabImage;
    private PageController controller;
    private int pageIndex;

    public PageTab(PageController controller, GameAssets assets, CharSequence label, int pageIndex) {
        super(label, assets.getFont2());
        this.controller = controller;
        this.pageIndex = pageIndex;
        loadTabImages(assets);
        o0(208, 54);
        R0(20);
    }

    private void loadTabImages(GameAssets assets) {
        v0.e_2 atlas = assets.getUiAtlas();
        this.tabImage = atlas.b("dialog_tab2");
        this.pressedTabImage = atlas.b("dialog_tab2_pressed");
    }

    @Override
    protected void drawBackground(v0.d_2 cv, float elapsed) {
        // Only tabs for pages other than the current one draw a tab image, 5 below Q(). The
        // current page's tab shows no background.
        if (controller.getPage() != this.pageIndex) {
            DrawUtil.draw(cv,
                    isPressed() ? pressedTabImage : tabImage, P(), Q() - 5);
        }
    }

    @Override
    public boolean onClick() {
        // Clicking the already current tab does not call setPage again. The click is always
        // consumed.
        if (controller.getPage() != pageIndex) {
            controller.setPage(pageIndex);
        }
        return true;
    }

    @Override
    public void z(v0.d_2 cv, float elapsed) {
        // F0().b is set before super.z so this frame draws with it: selectedColor only for the
        // current page, null otherwise.
        if (controller.getPage() != pageIndex) {
            this.F0().b = null;
        } else {
            this.F0().b = selectedColor;
        }
        super.z(cv, elapsed);
    }
}
