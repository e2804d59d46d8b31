/*
 * Tracks one static Mission for the game screen and updates it from Notifier events. The
 * constructor builds the Mission and subscribes to the Notifier only when the host context's
 * first-run flags are set; otherwise mission stays null and onEvent returns false. onEvent updates
 * counters, found slots and card statuses for event types 7, 3, 2, 1 and 0, and passes any other
 * type to each incomplete card. reset clears the static instance and the loaded flag.
 */
package achievement;

import java.util.Arrays;

import event.Notifier;
import event.GameEvent;
import event.GameListener;

import app.proto.GameScreen;

public class MissionModule implements GameListener {
  /**
   * Event type 2 carries one; a special slot is added only while hasIncompleteCode(600, 601, 602,
   * 603) is false.
   */
  public static class Slot {
    public int index;
    public boolean special;

    public Slot(final int index, final boolean special) {
      this.index = index;
      this.special = special;
    }
  }

  public GameScreen host;
  Mission mission;
  protected static boolean loaded;
  private static MissionModule instance;

  private MissionModule(final GameScreen host) {
    this.host = host;
    if (this.host.getContext().getFirstRunFlags().isSet()) {
      this.mission = new Mission(host);
      Notifier.getInstance().addListener(this, 0);
      Notifier.getInstance().addListener(this, 1);
      Notifier.getInstance().addListener(this, 2);
      Notifier.getInstance().addListener(this, 3);
    }
  }

  public static boolean isActive() {
    // Requires the instance, a mission, the first-run flag, a successful load and the mission atlas.
    return instance != null && instance.mission != null && instance.host.getContext().getFirstRunFlags().isSet() && loaded && instance.host.getAdLayer() != null && instance.host.getAdLayer().getAtlas() != null;
  }

  @Override
  public boolean onEvent(final GameEvent event) {
    // Without a host, a mission or host audio, no event is handled.
    if (this.host == null || this.mission == null || this.host.getAudio() == null) {
      return false;
    }
    switch (event.type) {
      // Resets the found tally, tableMaxNum and every run length to zero.
      case 7: {
        this.mission.foundIds.items.clear();
        this.mission.foundNum = 0;
        mission.tableMaxNum = 0;
        Arrays.fill(mission.runLengths, 0);
        return true;
      }
      case 3: {
        final int pileId = (int) event.data;
        // Negative data removes one found item and other data adds one; a count outside 0..51
        // after removing, or 1..52 after adding, is replaced by mission.getLevel().
        if (pileId < 0) {
          --mission.foundNum;
          if (this.mission.foundNum < 0 || this.mission.foundNum > 51) {
            this.mission.foundNum = this.mission.getLevel();
          }
        } else {
          final Mission mission2 = this.mission;
          ++mission2.foundNum;
          if (this.mission.foundNum < 1 || this.mission.foundNum > 52) {
            this.mission.foundNum = this.mission.getLevel();
          }
          // The run grows from the previous entry when data modulo 4 equals mission.decor, else
          // restarts at 0: data 10 gives 2, so with decor 2 and count 5, runLengths[5] becomes
          // runLengths[4] + 1.
          final int decor = pileId % 4;
          if (decor == this.mission.decor) {
            mission.runLengths[mission.foundNum] = mission.runLengths[mission.foundNum - 1] + 1;
          } else {
            mission.runLengths[mission.foundNum] = 0;
          }
        }
        return true;
      }
      case 2: {
        final Slot slot = (Slot) event.data;
        if (slot.index < 0) {
          return false;
        }
        // Accepts indexes from target to target + 3: with target 8, index 11 passes (11 - 8 = 3)
        // and 12 fails.
        if (slot.index >= this.mission.foundIds.target && slot.index - this.mission.foundIds.target < 4
            && (!slot.special || !this.mission.hasIncompleteCode(600, 601, 602, 603))) {
          this.mission.foundIds.items.add(slot.index);
        }
        return true;
      }
      case 1: {
        final Achievement card = (Achievement) event.data;
        this.mission.incompleteCards.removeValue(card, false);
        this.mission.statuses.put(card, Mission.Status.complete);
        System.out.println(card);
        // The completed count is the statuses size minus the incomplete size; reaching 1, 2 or 3
        // fires the matching milestone.
        switch (this.mission.statuses.size - this.mission.incompleteCards.size) {
          case 1: {
            this.mission.onMilestone("complete1");
            break;
          }
          case 3: {
            this.mission.onMilestone("complete3");
            break;
          }
          case 2: {
            this.mission.onMilestone("complete2");
            break;
          }
        }

        this.host.getAudio().getAchievements().updateCircleState();
        return true;
      }
      // Data 1 raises both win count and streak, 0 zeroes the streak, and other values change
      // nothing.
      case 0: {
        final int win = (int) event.data;
        if (win == 1) {
          final MissionModule mission3 = this;
          ++mission3.mission.winCount;
          final MissionModule mission4 = this;
          ++mission4.mission.winStreak;
        } else if (win == 0) {
          this.mission.winStreak = 0;
        }
        return true;
      }
      // Other types go to each incomplete card but still report unhandled by returning false.
      default: {
        for (final Achievement card : this.mission.incompleteCards) {
          card.handleEvent(this.mission, event);
        }
        return false;
      }
    }
  }

  public void reset() {
    instance = null;
    loaded = false;
  }

  public static MissionModule getInstance() {
    return instance;
  }

  public Mission getMission() {
    return this.mission;
  }

  public boolean hasActiveCards() {
    return this.mission != null && this.mission.hasIncompleteCards();
  }

  public static void init(final GameScreen host) {
    instance = new MissionModule(host);
  }

  /**
   * Runs apply on each incomplete card; unlockTasks below runs check the same way.
   */
  public void refreshTasks() {
    if (this.mission != null && this.mission.incompleteCards != null) {
      for (final Achievement card : this.mission.incompleteCards) {
        card.apply(this.mission);
      }
    }
  }

  public void unlockTasks() {
    if (this.mission != null && this.mission.incompleteCards != null) {
      for (final Achievement card : this.mission.incompleteCards) {
        card.check(this.mission);
      }
    }
  }
}
