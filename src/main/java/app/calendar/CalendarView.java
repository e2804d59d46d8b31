/*
 * Shows the current month's daily-challenge grid and opens the chosen day's deal. onShow reads
 * today's date, hands the year and month to the calendar and calls refresh. refresh checks every
 * day of the month against the date-keyed counter and passes the results to the grid, progress
 * bar, trophy and status icon. The dialog listens to its own events, so a click on a day button
 * changes the selection and reruns refresh, while a click on the play button closes the dialog and
 * starts that date's game. All four date fields are set in onShow, so refresh depends on onShow
 * having run first.
 */
package app.calendar;

import app.dialog.NinePatchDialog;
import app.proto.DateKeyedCounter;
import app.proto.GameScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ui.ClickEvent;
import ui.Label;

/**
 * Daily challenge dialog (id 2): this month's calendar, the month's progress bar and trophy, the
 * chosen day's status and a play button that deals that day's game. A day counts as completed
 * when the daily store holds a best score for it; days after today cannot be chosen.
 */
public class CalendarView extends NinePatchDialog implements EventListener {

    private Label monthLabel;

    private DailyCalendar calendar;

    private DailyProgressBar progressBar;

    private DailyTrophyIcon trophyIcon;

    private DailyStatusIcon statusIcon;

    private DailyPlayButton playButton;

    private int year;

    /**
     * Zero-based, as Calendar.MONTH gives it, so January is 0; only the label adds one.
     */
    private int month;

    /**
     * Day of the month when the dialog was last shown; it is not read again while the dialog stays
     * open.
     */
    private int today;

    private int selectedDay;

    public CalendarView(GameScreen gameScreen) {
        super(gameScreen);
        setSize(398f, 580f);

        // The month takes the title band; the close button stays reachable through it.
        monthLabel = new Label(gameScreen.getAdLayer().getFont2());
        monthLabel.setBounds(0f, 540f, 398f, 24f);
        monthLabel.setFontSize(24f);
        monthLabel.setAlignment(Align.center);
        monthLabel.setTouchable(Touchable.disabled);
        addActor(monthLabel);

        calendar = new DailyCalendar(gameScreen);
        calendar.setPosition(4f, 196f);
        addActor(calendar);

        progressBar = new DailyProgressBar(gameScreen);
        progressBar.setPosition(4f, 140f);
        addActor(progressBar);

        statusIcon = new DailyStatusIcon(gameScreen);
        statusIcon.setPosition(34f, 36f);
        addActor(statusIcon);

        playButton = new DailyPlayButton(gameScreen);
        playButton.setPosition(141f, 14f);
        addActor(playButton);

        trophyIcon = new DailyTrophyIcon(gameScreen);
        trophyIcon.setPosition(324f, 52f);
        addActor(trophyIcon);

        // Clicks on child actors bubble up to this listener, and handle tells them apart by the
        // event target.
        addListener(this);
    }

    private void refresh() {
        DateKeyedCounter counter = game.getContext().getCounter();
        // The day count comes from the calendar, so setYear and setMonth must have run first, as
        // they do in onShow.
        int dayCount = calendar.getDayCount();
        int completed = 0;
        for (int day = 1; day <= dayCount; day++) {
            // Example: in a 30-day month, with today the 12th and counts above zero for days 3, 5
            // and 9, the loop marks those three days and highlights days 1 to 12, and the bar and
            // trophy get 3 of 30.
            boolean won = counter.getCountForDate(year, month, day) > 0;
            if (won) {
                completed++;
            }
            calendar.setDayCompleted(day, won);
            calendar.setDayHighlight(day, day <= today);
            calendar.setDayMarked(day, day == selectedDay);
        }
        progressBar.setTotal(dayCount);
        progressBar.setProgress(completed);
        trophyIcon.setGoal(dayCount);
        trophyIcon.setCount(completed);
        statusIcon.setCompleted(counter.getCountForDate(year, month, selectedDay) > 0);
    }

    @Override
    public void onShow() {
        GregorianCalendar now = new GregorianCalendar();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        today = now.get(Calendar.DAY_OF_MONTH);
        // Each opening selects today again and drops any earlier selection.
        selectedDay = today;
        monthLabel.setText(year + "年" + (month + 1) + "月");
        calendar.setYear(year);
        calendar.setMonth(month);
        refresh();
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ClickEvent) {
            Actor target = event.getTarget();
            if (target instanceof CalendarDayButton) {
                int day = ((CalendarDayButton) target).getDay();
                // A click on a future day is still consumed below, so it goes no further, but the
                // selection and display stay as they were.
                if (day <= today) {
                    selectedDay = day;
                    refresh();
                }
                return true;
            }
            if (target == playButton) {
                // Month is zero-based, as the daily seeds and store expect.
                close();
                game.startNewGame(year, month, selectedDay);
                return true;
            }
        }
        return false;
    }
}
