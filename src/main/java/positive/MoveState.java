package positive;

/**
 * Where a robot is, where it heads and how fast.
 */
public final class MoveState {
	public Point position;
	public double heading;
	public double velocity;

	public MoveState(Point p, double h, double v) {
		position = p;
		heading = h;
		velocity = v;
	}

	public final MoveState copy() {
		// Shares the immutable Point, so the copy stays independent.
		return new MoveState(position, heading, velocity);
	}
}
