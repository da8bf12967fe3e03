package positive;

import java.util.ArrayList;

/**
 * MoveStates to follow, one a tick.
 */
public final class Path {
	public ArrayList states;

	public Path(ArrayList s) {
		// Keeps the caller's list rather than a copy.
		states = s;
	}
}
