package positive;

/**
 * One tick of a path that drives toward targetVelocity, turning at full rate one way or not at all.
 */
public final class PathStep {
	public final double velocity;
	public final double targetVelocity;
	public final double turn;

	/**
	 * turnDirection is -1 left, 0 straight or 1 right.
	 */
	public PathStep(double previousVelocity, double target, double turnDirection) {
		velocity = MathUtil.accelerate(previousVelocity, target);
		targetVelocity = target;
		// Degrees for this tick. Right at velocity 8 gives 4.
		turn = turnDirection * MathUtil.turnRate(velocity);
	}

	public final PathStep next() {
		// turnRate is never below 4, so signum recovers the direction, and 0 stays 0.
		return new PathStep(velocity, targetVelocity, Math.signum(turn));
	}
}
