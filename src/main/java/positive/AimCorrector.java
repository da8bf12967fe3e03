package positive;

/**
 * Turns an aim into a gun heading.
 */
public final class AimCorrector {
	/**
	 * The shot leaves from origin, where the aim was taken, so the aim needs only bringing into
	 * the gun's range of headings.
	 */
	public static final double adjust(Point origin, double angle) {
		// Brings any angle into [0, 360), so -30 becomes 330.
		return MathUtil.normalize(angle);
	}
}
