package positive;

/**
 * What is known of one enemy from its scans.
 */
public final class Enemy {
	public String name;
	public Point position;
	public double distance;
	/** Absolute angle from this robot to the enemy. */
	public double bearing;
	public double energy;
	public long lastSeen;
	public boolean inactive;
	public PositionPredictor predictor = new PositionPredictor();
	/**
	 * Given a turn of 0 on every scan, unlike predictor.
	 */
	public PositionPredictor fallbackPredictor = new PositionPredictor();
	public HitStats stats = new HitStats();
}
