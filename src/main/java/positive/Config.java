package positive;

/**
 * Values fixed for a round.
 */
public final class Config {
	/** Enemies alive at the start of the round. */
	public static int enemyCount;
	/** The gun waits one full radar turn (360 / 45 degrees a tick), so every enemy is known. */
	public static final long startTime = 8;
}
