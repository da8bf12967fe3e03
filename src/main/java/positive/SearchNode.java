package positive;

/**
 * One tick of a surfing branch: direction -1 back, 0 braking, 1 ahead; danger 0 until scored.
 */
public final class SearchNode {
	public final SearchNode parent;
	public final MoveState state;
	public final long tick;
	public final int direction;
	public final double danger;

	public SearchNode(SearchNode p, MoveState s, long t, int d, double dg) {
		parent = p;
		state = s;
		tick = t;
		direction = d;
		danger = dg;
	}
}
