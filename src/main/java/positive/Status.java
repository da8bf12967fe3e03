/*
 * Takes a snapshot of the robot's readings once per loop pass so every part works from the same
 * tick, with moveState built from those same values.
 */
package positive;

/**
 * This robot's state at the current tick.
 */
public final class Status {
	public long time;
	public Point position;
	public double heading;
	public double velocity;
	public double energy;
	public double gunHeading;
	public int others;
	public MoveState moveState;

	final void update(Portia r) {
		time = r.getTime();
		position = new Point(r.getX(), r.getY());
		heading = r.getHeading();
		velocity = r.getVelocity();
		energy = r.getEnergy();
		gunHeading = r.getGunHeading();
		others = r.getOthers();
		moveState = new MoveState(position, heading, velocity);
	}

	/**
	 * Position one tick ahead, assuming velocity and heading stay the same.
	 */
	public final Point nextPosition() {
		return MathUtil.project(position, velocity, heading);
	}
}
