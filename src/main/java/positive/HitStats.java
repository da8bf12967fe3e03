package positive;

/**
 * Where an enemy's bullets hit this robot, counted by guess factor.
 */
public final class HitStats {
	/**
	 * Factor 0 falls in bin 15, -1 in bin 0 and 1 in bin 30.
	 */
	public int[] bins = new int[31];
	public Weights smoother = new Weights();
}
