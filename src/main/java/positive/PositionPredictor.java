package positive;

public final class PositionPredictor {
	public double heading;
	public long startTick;
	public double velocity;
	public double speed;
	public double turnPerTick;
	
	public Point position;
	
	public double direction;
	public int turnSign;
	
	public long maxTicks = 50;
	
	public boolean stopped;
	/**
	 * Steps the motion forward one tick at a time until the position is within reach of origin;
	 * never ends if reach never catches up.
	 */
	public final Point predict(Point origin, double bulletSpeed, int fireTime) {
		double lastVel = velocity;
		double lastHead = heading;
		Point position = this.position;
		long tick = startTick;
		double turn = turnPerTick;
		if(direction < 0) {
			turn = -turn;
		}
		double wantedVelocity;
		if(lastVel > 0) {
    		wantedVelocity = speed;
    	} else {
    		wantedVelocity = -speed;
    	}
		//reach grows by the bullet speed each tick once the fire time has passed
		double reach = 18;
		while(true) {
	    	double tickTurn = MathUtil.turnRate(lastVel);

	    	// Turn is clamped to the turn rate allowed at the current speed.
	    	tickTurn = Math.max(Math.min(turn, tickTurn), -tickTurn);
	    	
	    	lastVel = MathUtil.accelerate(lastVel, wantedVelocity);
	    	lastHead += tickTurn;
	    	lastHead = MathUtil.normalize(lastHead);
			position = MathUtil.project(position, lastVel, lastHead);
			
			
			// Leaving the field pins the position at the wall and zeroes velocity, as a wall hit
			// does.
			if(!Battlefield.contains(position)) {
				position = Battlefield.stopAtWall(position, lastHead);
				lastVel = 0;
	    	}
			
			if(tick >= fireTime) {
				reach += bulletSpeed;
				if(MathUtil.distanceSq(origin, position) < reach * reach) {
					return position;
				}
			}
			tick++;
		}
	}
}
