package positive;

/**
 * An enemy bullet's circle, growing from where it was fired.
 */
public final class BulletWave {
	public Point origin;
	public double speed;
	public long fireTime;
	public double power;

	public final double radiusAt(long tick) {
		// Speed 11, 20 ticks after fireTime, gives a radius of 220.
		return speed * (tick - fireTime);
	}
}
