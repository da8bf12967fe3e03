package positive;

/**
 * Bends a heading until a stick held out ahead stays on the field.
 */
public final class WallSmoother {
	/**
	 * Turns left, or right when flipped, a degree at a time.
	 */
	public static final double smooth(Point p, double heading, double stick, boolean flipped) {
		// Stops after 360 one-degree steps, back at about the start heading, if no heading keeps
		// the stick inside.
		for(int i = 0; i < 360 && !Battlefield.contains(MathUtil.project(p, stick, heading)); i++) {
			heading = MathUtil.normalize(heading + (flipped ? 1 : -1));
		}
		return heading;
	}
}
