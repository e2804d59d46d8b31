/*
 * Holds three flags set by the calendar dialog and reads them only in draw(). It draws no day
 * number, which CalendarDayLabel supplies over it. The nine-patches and the completed image are
 * taken from the ad layer's UI atlas once, in the constructor.
 */
package app.calendar;

import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.sprite.SpriteFactory;
import app.ui.ButtonNode;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * One 56 by 51 day cell of DailyCalendar, drawn under the day's label: the completed mark on a
 * won day and a frame on the marked (chosen) day. A click reaches the dialog as a ClickEvent.
 */
public class CalendarDayButton extends ButtonNode {

    private final int day;

    private NinePatch frame;

    private NinePatch pressedFrame;

    private TextureAtlas.AtlasRegion completedImage;

    private boolean completed;

    private boolean enabledState;

    private boolean marked;

    public CalendarDayButton(GameScreen gameScreen, int day) {
        this.day = day;
        TextureAtlas atlas = gameScreen.getAdLayer().getUiAtlas();
        // The 4-pixel borders keep their size when the patch is stretched to the 56 by 51 cell.
        frame = SpriteFactory.createNinePatch(atlas.findRegion("frame"), 4, 4, 4, 4);
        pressedFrame = SpriteFactory.createNinePatch(atlas.findRegion("frame_pressed"), 4, 4, 4, 4);
        completedImage = atlas.findRegion("daily_completed");
        setSize(56f, 51f);
    }

    public int getDay() {
        return day;
    }

    /**
     * Clears the three flags but keeps day.
     */
    public void reset() {
        completed = false;
        enabledState = false;
        marked = false;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Only an enabled day shows the pressed frame.
     */
    public void setEnabledState(boolean enabled) {
        this.enabledState = enabled;
    }

    public void setToday(boolean marked) {
        this.marked = marked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (completed) {
            // The 40 by 40 image is centred in the cell: (56 - 40) / 2 = 8 across and (51 - 40) /
            // 2 = 5.5 up.
            DrawUtil.drawRegion(batch, completedImage, getX() + 8f, getY() + 5.5f, 40f, 40f);
        }
        // At most one frame is drawn, and a pressed enabled day shows the pressed frame even when
        // it is also marked.
        if (enabledState && isPressed()) {
            pressedFrame.draw(batch, getX(), getY(), getWidth(), getHeight());
        } else if (marked) {
            frame.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
    }
}
