/*
 * Tracks a solitaire score in three parts (move points, a time bonus and a Vegas score that starts
 * at -52) and derives the displayed score from them. applyMove and undoMove change the parts by
 * the same amounts in opposite directions, while applyTick and addTimeBonus change the time bonus.
 * Every mutator ends with recalculate, so getScore stays current. snapshot and restore carry
 * points, time bonus and Vegas score as first, second and third.
 */
package app.proto;

public class ScoreKeeper {

    private int score;

    private int points;

    private int timeBonus;

    private boolean cumulative;

    private boolean vegas;

    private boolean timed;

    private int extraScore;

    /**
     * Starts at -52 and moves by 5 for each card played to or taken from a foundation.
     */
    private int vegasScore = -52;

    // Keeps points non-negative and derives the displayed score from the active mode.
    private void recalculate() {
        // For example, points -5 and timeBonus 20 become points 0 and timeBonus 15.
        if (points < 0) {
            timeBonus += points;
            points = 0;
        }

        // Raises timeBonus so the sum becomes 0 rather than negative.
        if (points + timeBonus < 0) {
            timeBonus = -points;
        }

        // Outside Vegas the time bonus counts only when cumulative is set. In Vegas, extraScore is
        // added only when timed.
        if (!vegas) {
            if (!cumulative) {
                score = points;
            } else {
                score = points + timeBonus;
            }
        } else {
            if (!timed) {
                score = vegasScore;
            } else {
                score = vegasScore + extraScore;
            }
        }
    }

    /**
     * Leaves the mode flags and extraScore unchanged.
     */
    public void reset() {
        score = 0;
        vegasScore = -52;
        timeBonus = 0;
        points = 0;
        recalculate();
    }

    public void addTimeBonus(int time) {
        // Shorter times earn more, and times under 30 count as 30: a time of 100 gives 7000, and
        // 10 gives 700000 / 30 = 23333.
        timeBonus += 700000 / Math.max(30, time);
        recalculate();
    }

    public void restore(ScoreState state) {
        points = state.getFirst();
        timeBonus = state.getSecond();
        vegasScore = state.getThird();
        recalculate();
    }

    public void applyMove(Move move) {
        // PileType.fromIndex turns the move's first and second fields into the source and target
        // pile kinds.
        PileType from = PileType.fromIndex(move.first);
        PileType to = PileType.fromIndex(move.second);

        if (from == PileType.TABLEAU && to == PileType.FOUNDATION) {
            points += 10;
        } else if (from == PileType.WASTE && to == PileType.TABLEAU) {
            points += 5;
        } else if (from == PileType.WASTE && to == PileType.FOUNDATION) {
            points += 10;
        } else if (from == PileType.FOUNDATION && to == PileType.TABLEAU) {
            points -= 15;
        }

        // The flag adds 5 on top of the score for the pile pair.
        if (move.flag) {
            points += 5;
        }

        if (from != PileType.FOUNDATION && to == PileType.FOUNDATION) {
            vegasScore += 5;
        } else if (from == PileType.FOUNDATION && to != PileType.FOUNDATION) {
            vegasScore -= 5;
        }

        recalculate();
    }

    public ScoreState snapshot() {
        ScoreState.Builder builder = ScoreState.newBuilder();
        builder.setFirst(points);
        builder.setSecond(timeBonus);
        builder.setThird(vegasScore);
        return builder.build();
    }

    public void setCumulative(boolean cumulative) {
        this.cumulative = cumulative;
        recalculate();
    }

    public void setTimed(boolean timed) {
        this.timed = timed;
        recalculate();
    }

    public void setExtraScore(int extraScore) {
        this.extraScore = extraScore;
        recalculate();
    }

    public void setVegas(boolean vegas) {
        this.vegas = vegas;
        recalculate();
    }

    /**
     * Takes 2 from the bonus on each call where time is a multiple of 10, including 0.
     */
    public void applyTick(int time) {
        if (time % 10 == 0) {
            timeBonus -= 2;
            recalculate();
        }
    }

    /**
     * Subtracts the same amounts that applyMove adds for this move.
     */
    public void undoMove(Move move) {
        PileType from = PileType.fromIndex(move.first);
        PileType to = PileType.fromIndex(move.second);

        if (from == PileType.TABLEAU && to == PileType.FOUNDATION) {
            points -= 10;
        } else if (from == PileType.WASTE && to == PileType.TABLEAU) {
            points -= 5;
        } else if (from == PileType.WASTE && to == PileType.FOUNDATION) {
            points -= 10;
        } else if (from == PileType.FOUNDATION && to == PileType.TABLEAU) {
            points += 15;
        }

        if (move.flag) {
            points -= 5;
        }

        if (from != PileType.FOUNDATION && to == PileType.FOUNDATION) {
            vegasScore -= 5;
        } else if (from == PileType.FOUNDATION && to != PileType.FOUNDATION) {
            vegasScore += 5;
        }

        recalculate();
    }

    public int getScore() {
        return score;
    }

    public int getVegasScore() {
        return vegasScore;
    }
}
