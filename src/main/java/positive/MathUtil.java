package positive;

/**
 * Robocode's rules and angle helpers; angles in degrees, 0 = north, clockwise.
 */
public final class MathUtil {
	public static final double damage(double power) {
		// Power 3 gives 12 + 4 = 16, and power 1 gives 4.
		return 4 * power + (power > 1 ? 2 * (power - 1) : 0);
	}

	public static final double bulletSpeed(double power) {
		// Power 3 flies at 11, power 0.1 at 19.7.
		return 20 - 3 * power;
	}

	public static final long coolingTicks(double power) {
		// Heat of 1 + power / 5, drained at 0.1 a tick and rounded up. Power 0 gives 10.
		return (long)Math.ceil((1 + power / 5) / 0.1);
	}

	/**
	 * Ticks until a shot leaves; a cool gun still needs this tick's command to go out.
	 */
	public static final long delayTicks(long wait) {
		return Math.max(wait, 1);
	}

	public static final double normalize(double angle) {
		// Java's % keeps the sign, so -30 stays -30 and is then shifted to 330.
		angle %= 360;
		return angle < 0 ? angle + 360 : angle;
	}

	public static final double opposite(double angle) {
		return normalize(angle + 180);
	}

	/**
	 * Signed turn from a to b, in [-180, 180).
	 */
	public static final double relativeAngle(double a, double b) {
		// From 350 to 10 gives 20. Exactly opposite gives -180.
		return normalize(b - a + 180) - 180;
	}

	public static final double angleDiff(double a, double b) {
		return Math.abs(relativeAngle(a, b));
	}

	public static final boolean sameAngle(double a, double b) {
		return angleDiff(a, b) < 0.001;
	}

	public static final double angleTo(Point from, Point to) {
		// atan2(dx, dy) rather than (dy, dx), because 0 is north and angles run clockwise.
		return normalize(Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y)));
	}

	public static final Point project(Point p, double distance, double heading) {
		double h = Math.toRadians(heading);
		return new Point(p.x + Math.sin(h) * distance, p.y + Math.cos(h) * distance);
	}

	public static final double distanceSq(Point a, Point b) {
		return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
	}

	public static final double turnRate(double velocity) {
		// Speed 8 turns 4 degrees a tick; standing still turns 10.
		return 10 - 0.75 * Math.abs(velocity);
	}

	/**
	 * Next tick's velocity toward the wanted one: 1 faster when speeding up, 2 slower when braking.
	 */
	public static final double accelerate(double velocity, double wanted) {
		// Speeding up in the current direction, or starting from 0, gains 1. Anything else brakes
		// by 2, so 4 toward -8 gives 2.
		double step = (velocity == 0 || (velocity > 0) == (wanted > velocity)) ? 1 : 2;
		return Math.max(-8, Math.min(8, velocity + Math.max(-step, Math.min(step, wanted - velocity))));
	}

	/**
	 * Heading after one tick's turn toward wanted, limited by the turn rate at velocity.
	 */
	public static final double turnToward(double heading, double velocity, double wanted) {
		double rate = turnRate(velocity);
		return normalize(heading + Math.max(-rate, Math.min(rate, relativeAngle(heading, wanted))));
	}

	public static final double min(double a, double b) {
		return Math.min(a, b);
	}

	public static final double max(double a, double b) {
		return Math.max(a, b);
	}

	public static final double abs(double a) {
		return Math.abs(a);
	}
}
