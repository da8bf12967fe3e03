package positive;

public final class PositionPredictor {
	public double heading;
	public long startTick;
	public double velocity;
	public double accel;
	public double maxVelocity;
	
	public Point position;
	
	public double direction;
	public int turnSign;
	
	public long maxTicks = 50;
	
	public boolean stopped;
	/**
	 * Steps the motion forward one tick at a time until the position is within reach of target;
	 * never ends if reach never catches up.
	 */
	public final Point predict(Point target, double radius, int delay) {
		double lastVel = velocity;
		double lastHead = heading;
		Point position = this.position;
		long dist = startTick;
		double rodist = this.maxVelocity;
		if(direction < 0) {
			rodist = -rodist;
		}
		double distAcc;
		if(lastVel > 0) {
    		distAcc = accel;
    	} else {
    		distAcc = -accel;
    	}
		//reach grows by radius each tick once the delay has passed
		double reach = 18;
		while(true) {
	    	double angleFactor = MathUtil.turnRate(lastVel);

	    	// Turn is clamped to the turn rate allowed at the current speed.
	    	angleFactor = Math.max(Math.min(rodist, angleFactor), -angleFactor);
	    	
	    	lastVel = MathUtil.accelerate(lastVel, distAcc);
	    	lastHead += angleFactor;
	    	lastHead = MathUtil.normalize(lastHead);
			position = MathUtil.project(position, lastVel, lastHead);
			
			
			// Leaving the field pins the position at the wall and zeroes velocity, as a wall hit
			// does.
			if(!Battlefield.contains(position)) {
				position = Battlefield.stopAtWall(position, lastHead);
				lastVel = 0;
	    	}
			
			if(dist >= delay) {
				reach += radius;
				if(MathUtil.distanceSq(target, position) < reach * reach) {
					return position;
				}
			}
			dist++;
		}
	}
}
