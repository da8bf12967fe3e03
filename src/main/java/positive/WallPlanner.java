package positive;

/**
 * Paths that turn to run along a near wall.
 */
public final class WallPlanner {
	public Portia robot;

	public WallPlanner(Portia r) {
		robot = r;
	}

	/**
	 * Drives toward the wall at distance, ahead when positive and behind when negative, turning
	 * the shorter way to run along it.
	 */
	public final PathStep pathAlong(double velocity, double distance) {
		double heading = robot.status.heading;
		if(distance < 0) {
			// When backing up, the wall behind counts, so the heading is flipped.
			heading = MathUtil.opposite(heading);
		}
		double left = MathUtil.angleDiff(heading, WallSmoother.smooth(robot.status.position, heading, 160, false));
		double right = MathUtil.angleDiff(heading, WallSmoother.smooth(robot.status.position, heading, 160, true));
		// Turns toward the side needing less bending. Ties go right.
		return new PathStep(velocity, distance > 0 ? 8 : -8, left < right ? -1 : 1);
	}
}
