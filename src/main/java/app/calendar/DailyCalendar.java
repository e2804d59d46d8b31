/*
 * Lays out one month as a Sunday-first grid of 31 day buttons, each paired with a progress label
 * at the same spot. The constructor builds all 31 pairs once. setMonth reads the weekday of the
 * 1st from a GregorianCalendar, places the cells for days that exist and hides the rest. setYear
 * only stores the year, so it must be called before setMonth to affect the layout. The per-day
 * setters take 1-based days, and the getters report the day count, row count and final weekday
 * from the latest layout.
 */
package app.calendar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.proto.GameScreen;
import app.sprite.DateUtils;

public class DailyCalendar extends Group {

    private int year;
    private int month;

    /**
     * Reused for every layout; each update overwrites only YEAR, MONTH and DAY_OF_MONTH before
     * reading the weekday.
     */
    private GregorianCalendar calendar = new GregorianCalendar();

    /**
     * Index i holds the button for day i + 1, parallel to progressCells.
     */
    private CalendarDayButton[] dayCells;

    private CalendarDayLabel[] progressCells;

    private int dayCount;

    // 日付ボタンの下の段の月の末端
    private int lastRow;

    // 日付ボタン下の段の月末端の日の曜日
    private int lastDayOfWeek;

    /**
     * childrenOnly lets the day buttons receive touches while the group itself ignores them.
     */
    public DailyCalendar(GameScreen gameScreen) {
        setSize(390f, 310f);
        setTouchable(Touchable.childrenOnly);

        dayCells = new CalendarDayButton[31];

        for (int i = 0; i < dayCells.length; i++) {
            CalendarDayButton dayButton = new CalendarDayButton(gameScreen, i + 1);
            dayCells[i] = dayButton;
            addActor(dayButton);
        }

        progressCells = new CalendarDayLabel[31];

        for (int i = 0; i < progressCells.length; i++) {
            CalendarDayLabel dayLabel = new CalendarDayLabel(gameScreen, i + 1);
            progressCells[i] = dayLabel;
            addActor(dayLabel);
        }
    }

    /**
     * DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, which matches the column numbering
     * layoutDays expects.
     */
    private void updateCalendar() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        layoutDays(dayOfWeek);
    }

    /**
     * Each day goes in column dayOfWeek and moves down a row after Saturday; for example, if the
     * 1st is a Wednesday (4), day 1 sits at x = 3 * 56 + 2 = 170, y = 258, and day 5 wraps to
     * column 1 at y = 207.
     */
    private void layoutDays(int dayOfWeek2) {
        final int lastDayOfMonth = DateUtils.daysInMonth(year, month);

        dayCount = lastDayOfMonth;

        int pos = 0;
        int row = 0;
        int dayOfWeek = dayOfWeek2;

        while (pos < lastDayOfMonth) {
            // 日曜始まり
            float x = (dayOfWeek - 1) * 56f + 2f;
            float y = 258f - row * 51f;

            CalendarDayButton dayButton = dayCells[pos];
            dayButton.setVisible(true);
            dayButton.setPosition(x, y);
            dayButton.reset();

            CalendarDayLabel dayLabel = progressCells[pos];
            dayLabel.setVisible(true);
            dayLabel.setPosition(x, y);
            dayLabel.reset();

            if (pos == lastDayOfMonth - 1) {
                // Stored 1-based, so it is the number of rows used, not the index of the last row.
                lastRow = row + 1;
                lastDayOfWeek = dayOfWeek;
            }

            pos++;

            if (dayOfWeek == 7) {
                dayOfWeek = 1;
                row++;
            } else {
                dayOfWeek++;
            }
        }

        // Hides the cells past month end; a 30-day month hides only index 30 (day 31).
        while (pos < dayCells.length) {
            CalendarDayButton dayButton = dayCells[pos];
            dayButton.setVisible(false);

            CalendarDayLabel dayLabel = progressCells[pos];
            dayLabel.setVisible(false);

            pos++;
        }
    }

    public void setDayCompleted(int day, boolean completed) {
        // day must be 1 to 31; other values throw ArrayIndexOutOfBoundsException.
        CalendarDayButton dayButton = dayCells[day - 1];
        dayButton.setCompleted(completed);

        CalendarDayLabel dayLabel = progressCells[day - 1];
        dayLabel.setDimmed(completed);
    }

    public void setDayHighlight(final int day, boolean green) {
        CalendarDayButton dayButton = dayCells[day - 1];
        dayButton.setEnabledState(green);

        CalendarDayLabel dayLabel = progressCells[day - 1];
        dayLabel.setLabelColor(green);
    }

    /**
     * Sets current month and lays out the days. Month starts with zero.
     *
     * @param month month of year
     */
    public void setMonth(int month) {
        this.month = month;
        // The layout uses the year already stored by setYear.
        updateCalendar();
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastDayOfWeek() {
        return lastDayOfWeek;
    }

    public void setDayMarked(int day, boolean marked) {
        CalendarDayButton dayButton = dayCells[day - 1];
        dayButton.setToday(marked);
    }

    public void setYear(int year) {
        this.year = year;
    }
}
