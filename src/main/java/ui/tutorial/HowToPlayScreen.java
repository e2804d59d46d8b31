package ui.tutorial;

import app.assets.GameAssets;
import app.dialog.Checkbox;
import app.dialog.DialogButton;
import app.dialog.NinePatchDialog;
import app.dialog.PageArrowButton;
import app.dialog.PageNavigator;
import app.proto.GameScreen;
import app.sprite.DrawUtil;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import ui.Label;

/**
 * Dialog that walks the player through the game rules across multiple pages.
 * <p>
 * Provides page navigation (prev/next), a "don't show again" toggle, and a
 * "Start" button that only appears on the final page. The page text and page
 * indicator dots update with the current page.
 */
public class HowToPlayScreen extends NinePatchDialog implements PageNavigator, EventListener {

    /**
     * The length of this array sets the number of indicator dots, the limits for paging, and which
     * page shows the Start button.
     */
    private static final String[] pages = {

            "クロンダイクでは、４つの組札に小さい数から大きい数までカードを重ねていきます。スートも同じでなければなりません。",

            "ソリティアではAが一番小さい数、Kが一番大きい数です。４組分のスペースのある組札はAで始まり、Kで終わらなければいけません。",

            "組札の下で、カードを一つの場札から別の場札列へドラッグすることが出来ます。列には小さい数字から大きい数字の順で黒と赤が交互に並んでなければなりません。例えば、あかの5はくろの6の上に置かなければなりません。",

            "続きカードを列から別の列へドラッグすることもできます。続きカードの一番奥のカードをクリックして別の列に全てドラッグします。",

            "空列がある時にはKまたはKで始まるつづきカードを置くとこが出来ます。",

            "行き詰ったら、左上隅にある場札をタップして、カードをもう一枚引けます。山札がなくなったらテーブル上の外枠をタップしてもう一度ディールします。",

            "設定で様々な情報、記録など見ることが出来ます。\n\n\n\n\n"
    };

    private TextureAtlas.AtlasRegion pageRegion;
    private TextureAtlas.AtlasRegion currentPageRegion;
    private TextureAtlas.AtlasRegion lineRegion;

    private int pageIndex;
    private Checkbox toggle;
    private Label pageText;
    private DialogButton startButton;

    /**
     * Constructs and populates the dialog with all UI components.
     */
    public HowToPlayScreen(GameScreen gameRef) {
        super(gameRef);
        this.loadFrame(gameRef.getAdLayer());
        // The direction values -1 and 1 pick the previous and next arrows, placed at the left and
        // right edges.
        this.addActor(this.createArrowButton(gameRef, -1, 0.0F, 172.0F));
        this.addActor(this.createArrowButton(gameRef, 1, 350.0F, 172.0F));
        this.toggle = this.createToggle(gameRef);
        this.addActor(this.toggle);
        this.addActor(this.createNoShowLabel(gameRef));
        // pageText and startButton must be assigned before onShow, because showPage uses both.
        this.pageText = this.createPageText(gameRef);
        this.addActor(this.pageText);
        this.startButton = this.createStartButton(gameRef);
        this.addActor(this.startButton);
        // The dialog registers itself so that handle receives the toggle and Start events.
        this.addListener(this);
    }

    /**
     * Loads frame-specific textures from the UI atlas.
     */
    private void loadFrame(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        this.setTitleTexture(atlas.findRegion("title_how_to_play"));
        this.pageRegion = atlas.findRegion("page");
        this.currentPageRegion = atlas.findRegion("page_current");
        this.lineRegion = atlas.findRegion("line");
    }

    /**
     * Creates the page text label at the 16-unit font size.
     */
    private Label createPageText(GameScreen gameRef) {
        BitmapFont sheet = gameRef.getAdLayer().getSettingFont();
        Label label = new Label(sheet);
        label.setBounds(48.0F, 70.0F, 302.0F, 200.0F);
        label.setFontSize(16.0F);
        label.setAlignment(10);
        label.setWrap(true);
        label.setTouchable(Touchable.disabled);
        return label;
    }

    /**
     * Creates the "don't show again" checkbox toggle.
     */
    private Checkbox createToggle(GameScreen gameRef) {
        Checkbox checkbox = new Checkbox(gameRef.getAdLayer(), 0);
        // The tag 0 set here is the value that handle checks for.
        checkbox.setPosition(338.0F, 14.0F);
        return checkbox;
    }

    /**
     * Creates the "don't show again" text label.
     */
    private Label createNoShowLabel(GameScreen gameRef) {
        BitmapFont sheet = gameRef.getAdLayer().getSettingFont();
        Label label = new Label("以後表示しない", sheet);
        label.setBounds(132.0F, 24.0F, 200.0F, 18.0F);
        label.setFontSize(16.0F);
        label.setAlignment(16);
        return label;
    }

    /**
     * Creates a left or right arrow navigation button at the given absolute position.
     */
    private PageArrowButton createArrowButton(GameScreen gameRef, int direction, float x, float y) {
        PageArrowButton button = new PageArrowButton(this, gameRef.getAdLayer(), direction);
        button.setPosition(x, y);
        return button;
    }

    /**
     * Creates the primary "Start" button shown only on the final page.
     */
    private DialogButton createStartButton(GameScreen gameRef) {
        // Index 1 is the value that handle matches to start the game.
        DialogButton button = new DialogButton(gameRef.getAdLayer(), "スタート", 1);
        button.setPrimary(true);
        button.setPosition(107.0F, 120.0F);
        return button;
    }

    /**
     * Draws the page indicator dots, highlighting the current page.
     * Dot spacing is 30; the row is placed around the horizontal middle of the dialog.
     */
    private void drawPageDots(Batch canvas) {
        // With seven pages there are six gaps of 30, a span of 180. On a dialog 400 wide, startX =
        // x + (400 - 180) / 2 - 10 = x + 100.
        float gaps = (float) (pages.length - 1);
        float startX = this.getX() + (this.getWidth() - gaps * 30) / 2.0F - 10.0F;
        float dotY = this.getY() + 64.0F;

        for (int i = 0; i < pages.length; i++) {
            DrawUtil.draw(canvas, this.pageRegion, startX + (float) (i * 30), dotY);
        }

        // The marker is drawn after the dots so it sits on top. It is offset by 2.5 and 2 from its
        // dot.
        DrawUtil.draw(canvas, this.currentPageRegion, startX + (float) (this.pageIndex * 30) + 2.5F, dotY + 2.0F);
    }

    /**
     * Toggles the "don't show again" state and stores whether the screen should be shown.
     */
    private void onToggleClicked() {
        // The toggle flips first, and the setting is then read from its new state. Checked means
        // the screen is not shown again.
        this.toggle.toggle();
        this.game.getSettings().setShowHowToPlay(!this.toggle.isChecked());
    }

    /**
     * Starts the game and closes the dialog.
     */
    private void onStartClicked() {
        // close() resumes the timer, so the resume always comes after this restart.
        this.game.getTutorial().start();
        this.game.getContext().resumeTimer();
        this.close();
    }

    /**
     * Updates the page text and start button visibility for the given page index.
     */
    private void showPage(int index) {
        // index must lie between 0 and pages.length - 1; anything else throws
        // ArrayIndexOutOfBoundsException.
        this.pageIndex = index;
        this.pageText.setText(pages[index]);
        this.startButton.setVisible(index == pages.length - 1);
    }

    /**
     * Closes the dialog and resumes the timer.
     */
    @Override
    public void close() {
        super.close();
        // Every close path resumes the timer, including the one from the Start button.
        this.game.getContext().resumeTimer();
    }

    /**
     * Draws the dialog background followed by page indicators and the divider line.
     */
    @Override
    protected void drawBackground(Batch canvas) {
        super.drawBackground(canvas);
        this.drawPageDots(canvas);
        DrawUtil.draw(canvas, this.lineRegion, this.getX() + 6.0F, this.getY() + 15.0F);
    }

    /**
     * Resets to the first page and loads the toggle state on show.
     * The toggle is checked when the screen should not be shown again.
     */
    @Override
    public void onShow() {
        // Each showing starts from the first page, and the toggle shows the inverse of the stored
        // setting.
        this.showPage(0);
        this.toggle.setChecked(!this.game.getSettings().isShowHowToPlay());
    }

    /**
     * Handles toggle and start button events.
     */
    @Override
    public boolean handle(Event event) {
        if (event instanceof ui.ClickEvent) {
            Actor target = event.getTarget();
            if (target instanceof Checkbox) {
                if (((Checkbox) target).getTag() == 0) {
                    this.onToggleClicked();
                }

                // Any Checkbox or DialogButton action is consumed, even when its tag or index does
                // not match.
                return true;
            }

            if (target instanceof DialogButton) {
                if (((DialogButton) target).getIndex() == 1) {
                    this.onStartClicked();
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if there is a page after the current one.
     */
    @Override
    public boolean isNextEnabled() {
        // This is the same test as hasNext.
        return this.pageIndex < pages.length - 1;
    }

    /**
     * Returns true if there is a page after the current one.
     */
    @Override
    public boolean hasNext() {
        return this.pageIndex < pages.length - 1;
    }

    /**
     * Returns true if the current page is not the first.
     */
    @Override
    public boolean hasPrevious() {
        return this.pageIndex > 0;
    }

    /**
     * Advances to the next page.
     */
    @Override
    public void next() {
        this.showPage(this.pageIndex + 1);
    }

    /**
     * Returns true if there is a page before the current one.
     */
    @Override
    public boolean isPreviousEnabled() {
        // This is the same test as hasPrevious.
        return this.pageIndex > 0;
    }

    /**
     * Goes back to the previous page.
     */
    @Override
    public void previous() {
        this.showPage(this.pageIndex - 1);
    }
}
