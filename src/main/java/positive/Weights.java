package positive;

/**
 * Per-bin weights with an order defaulting to 2.
 */
public final class Weights {
	public double[] bins;
	public int order = 2;
}
