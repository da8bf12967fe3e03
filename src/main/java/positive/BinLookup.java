package positive;

/**
 * Reads the bin of a guess factor, -1 to 1.
 */
public final class BinLookup {
	public static final double valueAt(double[] bins, double factor) {
		return bins[index(bins.length, factor)];
	}

	public static final int index(int length, double factor) {
		// Factor -1 maps to bin 0, 1 to the last bin, and 0 to the middle, which is 15 of 31.
		return Math.max(0, Math.min(length - 1, (int)Math.round((factor + 1) / 2 * (length - 1))));
	}
}
