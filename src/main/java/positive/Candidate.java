package positive;

/**
 * A path the robot may take, from its next step on.
 */
public final class Candidate {
	public PathStep path;

	/**
	 * No copy is needed, since every PathStep field is final.
	 */
	public Candidate(PathStep p) {
		path = p;
	}
}
