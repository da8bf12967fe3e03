/*
 * Record tying a bullet wave to its bearing, power, visit-count bins and clockwise flag; the bins
 * array is stored as given, not copied.
 */
package positive;

public final class Wave {
	public final BulletWave source;
	public final double bearing;
	public final double power;
	public final int[] bins;
	public final boolean clockwise;

	public Wave(BulletWave s, double b, double p, int[] v, boolean cc)
	{
		source = s;
		bearing = b;
		power = p;
		bins = v;
		clockwise = cc;
	}
}
