package positive;

/**
 * The battlefield's size and its walls; a robot's centre stays 18 from each wall.
 */
public final class Battlefield {
	public static double width = 800;
	public static double height = 600;
	static final double MARGIN = 18;

	public static final boolean contains(Point p) {
		// Points exactly on the margin count as inside.
		return p.x >= MARGIN && p.y >= MARGIN && p.x <= width - MARGIN && p.y <= height - MARGIN;
	}

	public static final Point clamp(Point p) {
		return new Point(Math.max(MARGIN, Math.min(width - MARGIN, p.x)), Math.max(MARGIN, Math.min(height - MARGIN, p.y)));
	}

	/**
	 * Pins a point that went past a wall onto the wall, as a wall hit does.
	 */
	public static final Point stopAtWall(Point p, double heading) {
		return clamp(p);
	}

	/**
	 * Distance from p along heading to the wall margin.
	 */
	public static final double wallDistance(Point p, double heading) {
		double h = Math.toRadians(heading);
		double sin = Math.sin(h);
		double cos = Math.cos(h);
		double distance = Double.POSITIVE_INFINITY;
		if(sin != 0) {
			// With 0 north and clockwise, sin moves x. Heading 90 from x 400 gives 782 - 400 =
			// 382.
			distance = ((sin > 0 ? width - MARGIN : MARGIN) - p.x) / sin;
		}
		if(cos != 0) {
			// cos moves y. The smaller distance is the first wall reached.
			distance = Math.min(distance, ((cos > 0 ? height - MARGIN : MARGIN) - p.y) / cos);
		}
		return distance;
	}
}
