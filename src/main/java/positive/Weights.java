package positive;

/**
 * Per-bin weights with an order defaulting to 2.
 */
public final class Weights {
	public double[] bins;
	public int order = 2;

	/**
	 * Spreads each count to every bin, falling off as 1 / (distance^order + 1).
	 */
	public final double[] smooth(int[] counts) {
		bins = new double[counts.length];
		for(int i = 0; i < counts.length; i++) {
			for(int j = 0; j < counts.length; j++) {
				bins[i] += counts[j] / (Math.pow(Math.abs(i - j), order) + 1);
			}
		}
		return bins;
	}
}
