/*
 * Pairs an Arc state with a position; both fields remain mutable.
 */
package positive;

public final class StatePoint {
	public Arc state;
	public Point position;
	public StatePoint(Arc a, Point p) {
		state = a;
		position = p;
	}
}
