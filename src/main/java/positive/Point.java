/*
 * Holds one immutable battlefield coordinate and tests it against the wall margin.
 */
package positive;

/**
 * A spot on the battlefield.
 */
public final class Point {
	public final double x;
	public final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final boolean outOfBounds() {
		return !Battlefield.contains(this);
	}
}
