package positive;

/**
 * Ticks until the gun is cool, set each tick.
 */
public final class GunTimer {
	/**
	 * Heat over cooling rate, rounded up, so it is 0 only when heat is 0.
	 */
	public static double waitTime;
}
