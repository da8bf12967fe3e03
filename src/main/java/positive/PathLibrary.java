package positive;

import java.util.ArrayList;

/**
 * The basic paths: full ahead, stop and full back, each turning left, straight or right.
 */
public final class PathLibrary {
	public static final ArrayList build(double velocity) {
		ArrayList paths = new ArrayList();
		// Order is back, stop, ahead, each turning left, straight, right. Index 1 is back straight
		// and 7 is ahead straight.
		for(int v = -8; v <= 8; v += 8) {
			for(int turn = -1; turn <= 1; turn++) {
				paths.add(new PathStep(velocity, v, turn));
			}
		}
		return paths;
	}
}
