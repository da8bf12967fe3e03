package positive;

import java.util.ArrayList;

/**
 * The enemies seen this round.
 */
public final class EnemyTracker {
	/**
	 * Static, so run() clears it at the start of each round.
	 */
	public static ArrayList enemies = new ArrayList();
}
