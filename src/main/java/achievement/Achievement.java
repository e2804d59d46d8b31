/*
 * Defines the mission cards that Mission draws from and evaluates. Codes rise in declaration order
 * and fall into groups by hundreds, and Mission relies on both for its binary search and its
 * groups. Through reachesThreshold and the streak day count, threshold decides whether a card can
 * be drawn. Mission calls check to test its counters, handleEvent for incoming events and apply to
 * set up state for a card, and a card that passes posts to Notifier.
 */
package achievement;

import event.GameEvent;
import event.Notifier;

/**
 * Each constant carries a code and a threshold and overrides check, handleEvent or apply as
 * needed. A passing check always posts type 1 with the constant itself.
 */
public enum Achievement {
	/**
	 * Posts once winCount reaches 3, while at 2 it returns early. The WIN cards differ only in
	 * this count and in threshold.
	 */
	WIN3( 100, 0 ) { public void check( Mission t ) {
		if( t.winCount < 3 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN4( 101, 0 ) { public void check( Mission t ) {
		if( t.winCount < 4 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * Threshold 3 means cardsInGroup offers this card only when the streak day count is 3 or more.
	 */
	WIN5( 102, 3 ) { public void check( Mission t ) {
		if( t.winCount < 5 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN6( 103, 3 ) { public void check( Mission t ) {
		if( t.winCount < 6 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN7( 104, 3 ) { public void check( Mission t ) {
		if( t.winCount < 7 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN8( 105, 5 ) { public void check( Mission t ) {
		if( t.winCount < 8 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN9( 106, 7 ) { public void check( Mission t ) {
		if( t.winCount < 9 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN10( 107, 14 ) { public void check( Mission t ) {
		if( t.winCount < 10 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * Besides the move limit, this needs the board's score to be locked, as read by isTableOpen.
	 */
	MOVE110( 200, 3 ) { public void check( Mission t ) {
		// The index limit is inclusive: index 110 still posts, 111 does not.
		if( !t.isTableOpen() || t.getTableIndex() > 110 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	MOVE120( 201, 0 ) { public void check( Mission t ) {
		if( !t.isTableOpen() || t.getTableIndex() > 120 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	MOVE130( 202, 0 ) { public void check( Mission t ) {
		if( !t.isTableOpen() || t.getTableIndex() > 130 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	MOVE140( 203, 0 ) { public void check( Mission t ) {
		if( !t.isTableOpen() || t.getTableIndex() > 140 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * Same pattern as the WIN cards, but reads winStreak.
	 */
	WIN_STREAK3( 300, 0 ) { public void check( Mission t ) {
		if( t.winStreak < 3 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN_STREAK4( 301, 0 ) { public void check( Mission t ) {
		if( t.winStreak < 4 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	WIN_STREAK5( 302, 3 ) { public void check( Mission t ) {
		if( t.winStreak < 5 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * getTableSize returns the board's hint count, so this posts only while no hint has been used
	 * on a locked board.
	 */
	NO_HINT( 400, 0 ) { public void check( Mission t ) {
		if( !t.isTableOpen() || t.getTableSize() > 0 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * getBonus returns the board's undo count, so zero undos passes.
	 */
	NO_UNDO( 401, 0 ) { public void check( Mission t ) {
		if( !t.isTableOpen() || t.getBonus() > 0 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * isReady returns host.isDaily(), so this posts only on a daily deal with a locked board.
	 */
	DAILY( 500, 0 ) { public void check( Mission t ) {
		if( !t.isTableOpen() || !t.isReady() ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * Passes with at least one found id and at most 10 moves. apply sets foundIds.target to 40
	 * here, 44 for Q, 48 for K and 0 for A, and check itself never reads target.
	 */
	MOVE10_J( 600, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.isEmpty() || t.getTableIndex() > 10 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 10 * 4 + 0; } },
	MOVE10_Q( 601, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.isEmpty() || t.getTableIndex() > 10 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 11 * 4 + 0; } },
	MOVE10_K( 602, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.isEmpty() || t.getTableIndex() > 10 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 12 * 4 + 0; } },
	MOVE10_A( 603, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.isEmpty() || t.getTableIndex() > 10 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 0 * 4 + 0; } },
	MOVE50_J( 604, 0 ) { public void check( Mission t ) {
		// This needs at least 4 found items, where the MOVE10 variants need only one.
		if( t.foundIds.items.size() < 4 || t.getTableIndex() > 50 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 10 * 4 + 0; } },
	MOVE50_Q( 605, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.size() < 4 || t.getTableIndex() > 50 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 11 * 4 + 0; } },
	MOVE50_K( 606, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.size() < 4 || t.getTableIndex() > 50 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 12 * 4 + 0; } },
	MOVE50_A( 607, 0 ) { public void check( Mission t ) {
		if( t.foundIds.items.size() < 4 || t.getTableIndex() > 50 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.foundIds.target = 0 * 4 + 0; } },
	/**
	 * With foundNum at 1 this returns early, and 2 or more within 10 moves posts.
	 */
	MOVE10_FOUND_2( 700, 0 ) { public void check( Mission t ) {
		if( t.foundNum < 2 || t.getTableIndex() > 10 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	MOVE10_FOUND_3( 701, 0 ) { public void check( Mission t ) {
		if( t.foundNum < 3 || t.getTableIndex() > 10 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	MOVE15_FOUND_4( 702, 0 ) { public void check( Mission t ) {
		if( t.foundNum < 4 || t.getTableIndex() > 15 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * The only card in group 7's FOUND set with a nonzero threshold, so it is drawn only at a
	 * streak day count of 3 or more.
	 */
	MOVE20_FOUND_5( 703, 3 ) { public void check( Mission t ) {
		if( t.foundNum < 5 || t.getTableIndex() > 20 ) return;
		Notifier.getInstance().post( 1, this );
	} },
	/**
	 * Only type 4 events are taken here; any other type goes to the default, which returns false.
	 * A type 4 event is always consumed (returns true), even when nothing is posted.
	 */
	MOVE10_GO_3( 704, 0 ) { public boolean handleEvent( Mission t, GameEvent e ) {
		if( e.type != 4 ) return super.handleEvent( t, e );
		// Past table index 10 the event is consumed without updating tableMaxNum.
		if( t.getTableIndex() > 10 ) return true;
		// e.data must be an Integer; null or another type throws here. tableMaxNum only grows, so
		// the largest value seen so far counts.
		t.tableMaxNum = Math.max( ( (Integer) e.data ).intValue(), t.tableMaxNum );
		// For example, take type 4 events with data 1 and then 3. The first leaves tableMaxNum at
		// 1 and posts nothing, the second raises it to 3 and posts, and later type 4 events post
		// again.
		if( t.tableMaxNum < 3 ) return true;
		Notifier.getInstance().post( 1, this );
		return true;
	} },
	/**
	 * Same as MOVE10_GO_3, with a limit of 15 moves and a count of 4.
	 */
	MOVE15_GO_4( 705, 0 ) { public boolean handleEvent( Mission t, GameEvent e ) {
		if( e.type != 4 ) return super.handleEvent( t, e );
		if( t.getTableIndex() > 15 ) return true;
		t.tableMaxNum = Math.max( ( (Integer) e.data ).intValue(), t.tableMaxNum );
		if( t.tableMaxNum < 4 ) return true;
		Notifier.getInstance().post( 1, this );
		return true;
	} },
	MOVE20_GO_5( 706, 3 ) { public boolean handleEvent( Mission t, GameEvent e ) {
		if( e.type != 4 ) return super.handleEvent( t, e );
		if( t.getTableIndex() > 20 ) return true;
		t.tableMaxNum = Math.max( ( (Integer) e.data ).intValue(), t.tableMaxNum );
		if( t.tableMaxNum < 5 ) return true;
		Notifier.getInstance().post( 1, this );
		return true;
	} },
	/**
	 * apply stores a decor value from 0 to 3 across the FOUND_3 cards, and check reads only
	 * runLengths at foundNum, never decor.
	 */
	FOUND_3_CLUB( 800, 0 ) { public void check( Mission t ) {
		// foundNum must be a valid index into runLengths, or this throws.
		if( t.runLengths[ t.foundNum ] < 3 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.decor = 0; } },
	FOUND_3_DIAMOND( 801, 0 ) { public void check( Mission t ) {
		if( t.runLengths[ t.foundNum ] < 3 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.decor = 1; } },
	FOUND_3_HEART( 802, 0 ) { public void check( Mission t ) {
		if( t.runLengths[ t.foundNum ] < 3 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.decor = 2; } },
	FOUND_3_SPADE( 803, 0 ) { public void check( Mission t ) {
		if( t.runLengths[ t.foundNum ] < 3 ) return;
		Notifier.getInstance().post( 1, this );
	} public void apply( Mission t ) { t.decor = 3; } },
	;
	/**
	 * values() returns constants in declaration order, and Mission binary-searches that array by
	 * code, so new constants must keep codes ascending. The same position also picks the card's
	 * Task.
	 */
	public final int code;
	/**
	 * Compared with the streak day count by reachesThreshold.
	 */
	private final int threshold;
	Achievement( int code, int threshold ) { this.code = code; this.threshold = threshold; }
	/**
	 * Codes are grouped by hundreds, so 704 gives group 7 and 100 gives group 1.
	 */
	public static int groupOf( int id ) { return id / 100; }

	/**
	 * The comparison is inclusive, so a threshold of 0 is met by any value of 0 or more.
	 */
	public boolean reachesThreshold( int value ) { return value >= threshold; }
	/**
	 * The default check and apply do nothing. check keeps no record of having posted, so every
	 * passing call posts again.
	 */
	public void check( Mission t ) {}
	/**
	 * The return says whether the event was consumed, and the default ignores every event.
	 */
	public boolean handleEvent( Mission t, GameEvent e ) { return false; }
	/**
	 * Overrides set Mission fields such as foundIds.target or decor.
	 */
	public void apply( Mission t ) {}
}
