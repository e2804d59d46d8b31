/*
 * Keeps the player's current set of mission cards, their statuses and the counters the Achievement
 * checks read, and persists them through AppPrefs. load() must run first: it builds the static
 * card groups, reads the task list from data/mission.json and restores saved statuses and
 * counters. It then draws a new mission when none is stored or the day changed. addCard and save
 * act only once MissionModule is active, which needs a successful load. Board queries go through
 * the host GameScreen and fall back to 0 or false without one.
 */
package achievement;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StringBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

import com.badlogic.gdx.Gdx;

import app.calvenex.AppPrefs;

import app.sprite.PlayStreak;

import app.proto.GameScreen;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.math.MathUtils;

/**
 * Holds the daily mission: a set of achievement cards with a status for each, plus the progress
 * counters that the cards read.
 */
public class Mission {
  /**
   * Indexed by foundNum in the FOUND_3 checks, saved as Arrays.toString text and parsed back in
   * load().
   */
  int[] runLengths;
  /**
   * Follows Achievement's declaration order, hence ascending codes, and the same index picks a
   * Task in getTask().
   */
  private static Achievement[] allCards;
  /**
   * Static and null until load() fills them through cardsInGroup, and newMission() draws from
   * them.
   */
  public static Achievement[] group1;
  public static Achievement[] group2;
  public static Achievement[] group3;
  public static Achievement[] group4;
  public static Achievement[] group5;
  public static Achievement[] group6;
  public static Achievement[] group7;
  public static Achievement[] group8;

  /**
   * Saved by name and read back with Status.valueOf, so renaming a constant makes stored missions
   * fail to parse.
   */
  public enum Status {
    incomplete, complete, receive
  }

  /**
   * Saved through toString in save().
   */
  public enum Kind {
    exp,
  }

  /**
   * One entry from mission.json, holding tips, totalNum as total, and reward.
   */
  public static class Task {
    public String tips;
    public int total;
    public int reward;

    public Task(final String tips, final int total, final int reward) {
      this.tips = tips;
      this.total = total;
      this.reward = reward;
    }
  }

  /**
   * The first card id of the face-card group that a MOVE card counts, and the ids of that group
   * found so far.
   */
  public static class FoundIds {
    public int target;
    /**
     * Final, so resets clear it rather than replace it.
     */
    public final HashSet<Integer> items;

    public FoundIds(final int target, final HashSet<Integer> items) {
      this.target = target;
      this.items = items;
    }
  }

  /**
   * ArrayMap keeps insertion order, which is the order save() writes pairs in. incompleteCards
   * holds only cards added as incomplete, and load() adds just those whose saved status is
   * incomplete.
   */
  ArrayMap<Achievement, Status> statuses;
  Array<Achievement> incompleteCards;
  Kind kind;
  /**
   * When null, addCard, newMission, load and save do nothing and the board queries return 0 or
   * false.
   */
  private final GameScreen host;

  public int getStatusCount() {
    return this.statuses == null ? 0 : this.statuses.size;
  }

  public Mission(GameScreen host) {
    this.host = host;
    // The target -10086 is restored by every reset path in this class. Keep those reset paths in sync
    // with this value.
    foundIds = new FoundIds(-10086, new HashSet<Integer>(4));
    // There are 53 slots so that foundNum in 0..52, and foundNum - 1, are always valid indexes.
    this.runLengths = new int[53];
    this.statuses = new ArrayMap<>();
    this.incompleteCards = new Array<>();
    // allCards is static and is replaced each time a LevelStage is constructed.
    allCards = Achievement.values();
    // Empty until load() appends one Task per mission.json entry.
    this.tasks = new Array<>();
  }

  /**
   * Binary search, so allCards must be sorted by ascending code. Returns -1 when the code is
   * absent.
   */
  private int indexOfCode(final int code) {
    int l = 0, h = allCards.length - 1;
    while (l <= h) {
      // The unsigned shift halves the sum without overflow. Tracing code 704 over the 37 cards,
      // mid lands on 18 (code 600), 27 (701), 32 (706) and 29 (703), then on 30, which matches.
      int mid = (l + h) >>> 1;
      int c = allCards[mid].code;
      if (c == code) {
        return mid;
      } else if (c < code) {
        l = mid + 1;
      } else {
        h = mid - 1;
      }
    }
    return -1;
  }

  /**
   * Group n spans codes from n*100 up to the card with code (n+1)*100, exclusive. For example,
   * group 2 runs from the index of code 200 to the index of code 300. A card with code n*100 must
   * exist because begin is used as an index.
   */
  private Achievement[] cardsInGroup(final int n) {
    // For group 8, begin is index 33 (code 800). Code 900 is absent, so end becomes 37 and the
    // range holds the four FOUND_3 cards.
    final int begin = this.indexOfCode(n * 100);
    int end = this.indexOfCode((n + 1) * 100);
    // When code (n+1)*100 is absent, the range runs to the end of allCards.
    if (end == -1) {
      end = allCards.length;
    }
    final Array<Achievement> arr = new Array<>(Achievement.class);
    // Only cards whose threshold is reached by the current streak day count are kept.
    final int dayNum = PlayStreak.getInstance().getStreakDays();
    for (int i = begin; i < end; i++) {
      // With 2 streak days, group 1 keeps WIN3 and WIN4 and drops WIN5 to WIN10, whose thresholds
      // are 3 or more.
      if (allCards[i].reachesThreshold(dayNum)) {
        arr.add(allCards[i]);
      }
    }
    return arr.toArray();
  }

  /**
   * Does nothing unless there is a host and the module is active. With reset, the new card
   * replaces all existing cards and the progress counters are zeroed.
   */
  public void addCard(final Achievement card, final boolean reset) {
    if (this.host == null || !MissionModule.isActive()) {
      return;
    }
    if (reset) {
      this.statuses.clear();
      this.incompleteCards.clear();
    }
    // ArrayMap.put replaces the status when the card is already present.
    this.statuses.put(card, Status.incomplete);
    this.incompleteCards.add(card);
    if (reset) {
      this.winCount = 0;
      this.winStreak = 0;
      this.foundIds.target = -10086;
      this.foundIds.items.clear();
      this.decor = 0;
      this.foundNum = 0;
      Arrays.fill(runLengths, 0);
      tableMaxNum = 0;
    }
    // Runs after the card is added so the new card also applies itself.
    MissionModule.getInstance().refreshTasks();
    if (this.host.getAudio() != null) {
      this.host.getAudio().getAchievements().updateTickState();
      this.host.getAudio().getAchievements().updateCircleState();
    }
  }

  /**
   * True if any incomplete card has any of the given codes. With no codes, this is false.
   */
  public boolean hasIncompleteCode(final int... codes) {
    if (this.incompleteCards == null) {
      return false;
    }
    for (final Achievement card : this.incompleteCards) {
      for (final int code : codes) {
        if (card.code == code) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Draws three cards from the groups that load() fills, so load() must run first. Card 1 comes
   * from groups 1, 2, 4 and 5. Card 2 comes from group 3. Card 3 comes from groups 6, 7 and 8.
   */
  public void newMission() {
    if (this.host == null || !this.host.getContext().getFirstRunFlags().isSet()) {
      return;
    }
    final Array<Achievement> pool = new Array<>(false, 40);
    this.statuses.clear();
    this.incompleteCards.clear();
    pool.addAll(group1);
    pool.addAll(group2);
    pool.addAll(group4);
    pool.addAll(group5);
    // The draw is uniform over the pooled cards, so larger groups weigh more. With 0 streak days
    // the pool holds 2 + 3 + 2 + 1 = 8 cards.
    final Achievement card1 = pool.get(MathUtils.random.nextInt(pool.size));
    this.statuses.put(card1, Status.incomplete);
    this.incompleteCards.add(card1);
    pool.clear();
    pool.addAll(group3);
    // Groups 1 and 4 are left out when card 1 came from them, so card 2 cannot repeat card 1.
    if (Achievement.groupOf(card1.code) != 1) {
      pool.addAll(group1);
    }
    if (Achievement.groupOf(card1.code) != 4) {
      pool.addAll(group4);
    }
    // With 0 streak days and card 1 from group 2, this pool holds WIN_STREAK3, WIN_STREAK4 and the
    // four cards of groups 1 and 4.
    final Achievement card2 = pool.get(MathUtils.random.nextInt(pool.size));
    this.statuses.put(card2, Status.incomplete);
    this.incompleteCards.add(card2);
    pool.clear();
    pool.addAll(group6);
    pool.addAll(group7);
    pool.addAll(group8);
    // At 0 streak days this pool has 8 + 5 + 4 = 17 cards.
    final Achievement card3 = pool.get(MathUtils.random.nextInt(pool.size));
    this.statuses.put(card3, Status.incomplete);
    this.incompleteCards.add(card3);
    // The counters are zeroed to match the fresh set of cards.
    this.winCount = 0;
    this.winStreak = 0;
    this.foundIds.target = -10086;
    this.foundIds.items.clear();
    this.decor = 0;
    this.foundNum = 0;
    Arrays.fill(runLengths, 0);
    tableMaxNum = 0;
  }

  public int getLevel() {
    return this.host == null ? 0 : this.host.foundationCount();
  }

  public Array<Achievement> getIncompleteCards() {
    if (this.incompleteCards == null) {
      this.incompleteCards = new Array<Achievement>();
    }
    return this.incompleteCards;
  }

  public int getTableIndex() {
    // Without a board this returns 0, which passes the move limit of any check that does not also
    // need isTableOpen.
    if (this.host == null || this.host.getBoard() == null) {
      return 0;
    }
    return this.host.getBoard().getMoveCount();
  }

  public int getTableSize() {
    if (this.host == null || this.host.getBoard() == null) {
      return 0;
    }
    // Hints used on the board, and NO_HINT needs 0.
    return this.host.getBoard().getHintsUsed();
  }

  public int getBonus() {
    if (this.host == null || this.host.getBoard() == null) {
      return 0;
    }
    // Undo count on the board, and NO_UNDO needs 0.
    return this.host.getBoard().getUndoCount();
  }

  /**
   * True when at least one card is complete but has not yet been received.
   */
  public boolean hasCompleted() {
    if (this.statuses == null) {
      return false;
    }
    for (int i = 0; i < this.statuses.size; ++i) {
      if (this.statuses.getValueAt(i) == Status.complete) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when statuses is null or empty.
   */
  public boolean isAllReceived() {
    if (this.statuses == null) {
      return true;
    }
    for (int i = 0; i < this.statuses.size; ++i) {
      // Also true when every status is receive, and one incomplete or complete card makes it
      // false.
      if (this.statuses.getValueAt(i) != Status.receive) {
        return false;
      }
    }
    return true;
  }

  public boolean isReady() {
    if (this.host == null) {
      return false;
    }
    return this.host.isDaily();
  }

  /**
   * Always enabled in hard mode. Otherwise enabled once cards exist or the day number exceeds 7.
   */
  public boolean isMissionEnabled() {
    if (GameScreen.hardModeEnabled) {
      return true;
    }
    return (this.statuses != null && this.statuses.size > 0) || PlayStreak.getInstance().getDayNumber() > 7;
  }

  public boolean isTableOpen() {
    // Reads the board's score lock, which MOVE110 to MOVE140, NO_HINT, NO_UNDO and DAILY all need.
    return this.host != null && this.host.getBoard() != null && this.host.getBoard().isScoreLocked();
  }

  public void load() {
    if (this.host == null || !this.host.getContext().getFirstRunFlags().isSet()) {
      return;
    }
    try {
      // Called before the streak-day reads in cardsInGroup and before the isNewDay test further
      // down.
      PlayStreak.getInstance().checkDayChange();
      // Groups must be built before newMission() below draws from them.
      Mission.group1 = this.cardsInGroup(1);
      Mission.group2 = this.cardsInGroup(2);
      Mission.group3 = this.cardsInGroup(3);
      Mission.group4 = this.cardsInGroup(4);
      Mission.group5 = this.cardsInGroup(5);
      Mission.group6 = this.cardsInGroup(6);
      Mission.group7 = this.cardsInGroup(7);
      Mission.group8 = this.cardsInGroup(8);
      this.kind = Kind.exp;
      final FileHandle fileHandle = Gdx.files.internal("data/mission.json");
      // A missing or unreadable file throws, and the catch at the end marks the load failed.
      final BufferedReader reader = new BufferedReader(new InputStreamReader(fileHandle.read(), "UTF-8"));
      final JsonReader jReader = new JsonReader();
      JsonValue rootV = jReader.parse(reader);
      JsonValue itemV = rootV.child;
      while (itemV != null) {
        // Tasks are appended in file order. getTask() indexes them by a card's position in
        // allCards, so the file entries must follow Achievement order.
        this.tasks.add(new Task(itemV.getString("tips"), itemV.getInt("totalNum"), itemV.getInt("reward")));
        // Each pass removes the first child and reads the new first one, so the loop empties
        // rootV. getString and getInt throw for a missing field, and that fails the whole load.
        rootV.remove(0);
        itemV = rootV.get(0);
      }
      // Saved as "code,status;" pairs
      final String loadedMission = AppPrefs.getInstance().getString("mission_info", null);
      if (loadedMission != null && !loadedMission.isEmpty()) {
        int start;
        int i;
        int k;
        int id = 0;
        String name = null;
        start = (i = (k = 0));
        try {
          // A comma ends a code and a semicolon ends a status name. For example,
          // "101,incomplete;305,complete;" yields two entries. Unknown codes are skipped. A bad
          // number or status name stops parsing but keeps the entries already read.
          while (i < loadedMission.length()) {
            char ch = loadedMission.charAt(i);
            if (ch == ',') {
              id = Integer.parseInt(loadedMission.substring(start, i));
              start = i + 1;
            } else if (ch == ';') {
              name = loadedMission.substring(start, i);
              start = i + 1;
              k = this.indexOfCode(id);
              if (k != -1) {
                final Status status = Status.valueOf(name);
                this.statuses.put(allCards[k], status);
                if (status == Status.incomplete) {
                  this.incompleteCards.add(allCards[k]);
                }
              }
            }
            ++i;
          }
        } catch (Exception ex) {
        }
      }
      // Returning here leaves MissionModule.loaded as it was.
      if (!this.isMissionEnabled()) {
        return;
      }
      // Fewer than three stored cards means there is no full mission, so a new one is drawn.
      if (this.statuses.size < 3) {
        this.newMission();
      } else if (PlayStreak.getInstance().isNewDay()) {
        // No card was completed that day.
        if (this.statuses.size == this.incompleteCards.size) {
          this.onMilestone("complete0");
        }
        // Each card still incomplete when the day changed is passed to onCardCleared as its code
        // text before the new draw.
        for (final Achievement card : this.incompleteCards) {
          this.onCardCleared(Integer.toString(card.code));
        }
        this.newMission();
      } else if (this.incompleteCards.size > 0) {
        this.winCount = AppPrefs.getInstance().getInt("mission_win_num", 0);
        this.winStreak = AppPrefs.getInstance().getInt("mission_winning_streak", 0);
        this.decor = AppPrefs.getInstance().getInt("mission_decor", 0);
        this.foundNum = AppPrefs.getInstance().getInt("mission_found_num", 0);
        this.tableMaxNum = AppPrefs.getInstance().getInt("mission_table_max_num", 0);
        // The stored form comes from Arrays.toString(runLengths), for example "[0, 2, 0]".
        final String foundLen = AppPrefs.getInstance().getString("mission_found_info", null);
        if (foundLen != null) {
          int start = 0;
          int n = 0;
          // Tracing "[0, 2, 0]": the '[' and each space move start past themselves, and each ','
          // or ']' parses the digits before it, giving 0, 2 and 0. More values than runLengths
          // holds throw, and that fails the load.
          for (int i = 0; i < foundLen.length(); ++i) {
            final char ch = foundLen.charAt(i);
            if (ch == '[' || ch == ' ') {
              start = i + 1;
            } else if (ch == ',' || ch == ']') {
              this.runLengths[n++] = Integer.parseInt(foundLen.substring(start, i));
            }
          }
        }
      }
      // Set only on success. isActive() requires it, so a failed load disables addCard() and
      // save().
      MissionModule.loaded = true;
    } catch (Exception ex2) {
      // Any exception above lands here, including parse errors that the inner catch does not
      // cover.
      System.out.println("mission load error: " + ex2);
      MissionModule.loaded = false;
    }
  }

  /**
   * Writes only when active and at least one card exists. The mission string uses the
   * "code,status;" form that load() parses.
   */
  public void save() {
    if (this.host != null && MissionModule.isActive()) {
      if (this.statuses.size > 0) {
        // Pairs come out in statuses order, for example "100,complete;300,incomplete;", and
        // appending a Status writes its name.
        final StringBuilder joiner = new StringBuilder();
        for (int i = 0; i < this.statuses.size; ++i) {
          joiner.append(this.statuses.getKeyAt(i).code).append(",");
          joiner.append(this.statuses.getValueAt(i)).append(";");
        }
        AppPrefs.getInstance().saveMission(this.winCount, this.winStreak, this.decor, this.foundNum,
                Arrays.toString(runLengths), joiner.toString(), this.tableMaxNum, this.kind.toString());
      }
    }
  }

  /**
   * An empty hook, which load() calls with "complete0" when a new day finds no card completed.
   */
  public void onMilestone(String milestone) {

  }

  /**
   * An empty hook, which load() calls with each leftover card's code at a day change.
   */
  public void onCardCleared(final String code) {

  }

  /**
   * winCount and winStreak feed the WIN and WIN_STREAK checks, decor is set by the FOUND_3 apply
   * methods, foundNum indexes runLengths, and tableMaxNum only grows, through the GO cards. All of
   * them are saved by save() and zeroed by addCard with reset and by newMission().
   */
  int winCount;
  int winStreak;
  FoundIds foundIds;
  int decor;
  int foundNum;
  int tableMaxNum;
  Array<Task> tasks;
  /**
   * Returned by getTask() when the card's index has no matching task.
   */
  private final Task defaultTask = new Task("Win 1 Normal deal.", 1, 50);

  public int getWinCount() {
    return this.winCount;
  }

  public int getWinStreak() {
    return this.winStreak;
  }

  public boolean hasIncompleteCards() {
    return this.incompleteCards != null && this.incompleteCards.size > 0;
  }

  /**
   * Code 100 is index 0 and gets the first task. An unknown code gives -1 and the default task,
   * and so does any index past the loaded tasks.
   */
  public Task getTask(final int code) {
    final int index = this.indexOfCode(code);
    if (index < 0 || index >= this.tasks.size) {
      return this.defaultTask;
    }
    return this.tasks.get(index);
  }

  public ArrayMap<Achievement, Status> getStatuses() {
    if (this.statuses == null) {
      this.statuses = new ArrayMap<>();
    }
    return this.statuses;
  }
}
