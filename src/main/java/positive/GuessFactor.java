package positive;

/**
 * Angle offsets as fractions of the maximum escape angle, -1 to 1.
 */
public final class GuessFactor {
	public static final double fromAngle(double offset, double bulletSpeed) {
		return Math.max(-1, Math.min(1, offset / maxEscape(bulletSpeed)));
	}

	public static final double toAngle(double factor, double bulletSpeed) {
		return factor * maxEscape(bulletSpeed);
	}

	private static double maxEscape(double bulletSpeed) {
		// Widest angle a robot at speed 8 can reach in the bullet's flight. Speed 11 gives about
		// 46.7 degrees.
		return Math.toDegrees(Math.asin(8 / bulletSpeed));
	}
}
