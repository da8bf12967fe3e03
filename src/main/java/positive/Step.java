package positive;

/**
 * One projected tick of a candidate path.
 */
public final class Step {
	public Point position;
}
