/*
 * Chooses a bullet power and a gun heading on each call, and first fires if the gun is ready.
 * Firing needs the gun to be cool, the previous power to be positive and the gun to already point
 * at the previous aim. Power comes from the distance to the nearest candidate enemy. Each enemy's
 * position at bullet arrival is predicted and weighted by closeness and by how reachable its angle
 * is. The gun aims at the predicted angle whose own weight plus support from nearby angles is
 * highest, after correction by AimCorrector.
 */
package positive;

import java.awt.Color;
import java.util.ArrayList;

public final class GunAimer {
	private Portia robot;
	
	private Point target;
	
	private double aimAngle = Double.NaN;
	private double firePower = 0;
	
	public GunAimer(Portia p) {
		robot = p;
	}
	
	public final void aim() {
		if(robot.status.time < Config.startTime) {
    		return;
    	}
		
		long waitTime;
		
		// Firing uses the firePower and aimAngle left from the previous call; waitTime becomes the
		// new shot's cooling ticks only when a target was recorded.
		if((waitTime = (long)GunTimer.waitTime) == 0 && firePower > 0 && MathUtil.sameAngle(aimAngle, robot.status.gunHeading) && robot.gun.fire(firePower) != null) {
			if(target != null) {
				TraceLog.add(robot.status.position, target, firePower, Color.BLUE);
				waitTime = MathUtil.coolingTicks(firePower);
			}
		}

        Enemy r;
        double distance = Double.POSITIVE_INFINITY;
        ArrayList targets = new ArrayList();
        for(int i = 0; i < EnemyTracker.enemies.size(); i++) {
        	// An enemy is skipped only when it is both inactive and farther than 200.
        	if(!(r = (Enemy)EnemyTracker.enemies.get(i)).inactive || !(r.distance > 200)) {
        		if(distance > r.distance) {
        			distance = r.distance;
        		}
        		targets.add(r);
        	}
        }

        // Power is near the maximum up close and steps down with distance only when fewer than six
        // opponents remain; for example, with 3 others and the nearest enemy at 550, power is
        // about 1.
        double firePower = 2.9999981252116;
        
        if(distance > 120) {
        	firePower = 2.499991821621612;
        }
        
        if(robot.status.others < 6) {
	        if(distance > 300) {
	        	firePower = 1.99291589126521;
	        }
	        if(distance > 500) {
	        	firePower = 0.99991295182521;
	        }
	        if(distance > 700) {
	        	firePower = 0.1;
	        }
        }
        
        // Caps power just below current energy, so a shot never drains energy to zero.
        this.firePower = MathUtil.min(firePower, robot.status.energy - 0.01001);
        
        long delay = MathUtil.delayTicks(waitTime);
        int fireTime = (int)(robot.status.time + delay);
        
        Point origin = robot.status.nextPosition();
        
        double bulletVelocity = MathUtil.bulletSpeed(this.firePower);
       
        int index;
        
        // With no candidate targets the method returns after setting power, leaving the previous
        // aim angle and target in place.
        if((index = targets.size()) == 0) {
        	return;
        }
        
        double sigma = 20;
        
        int i;
        double w;
        double ang;
        Point position;
        
        double turn = 18;
        // Degrees the gun can turn before it can fire, 18 per tick of delay; enemies whose angle
        // is beyond this lose 30% of their weight.
        double distanceTurnable = turn * delay;
        
        double[] angles = new double[index];
        double[] weights = new double[index];
        double[] ratings = new double[index];
        Point[] pos = new Point[index];
        
        double frontAngle = robot.status.gunHeading;
        for(int a = 0; a < index; a++) {
        	r = (Enemy)targets.get(a);
        	w = 1200 - r.distance;
        	// The weight is (1200 - d)^2 / 1,440,000, so it is 1 at distance 0 and 0.25 at
        	// distance 600.
        	w = w * w / 1440000;
        	if(r.predictor.stopped) {
        		position = r.predictor.predict(origin, bulletVelocity, fireTime);
        		// When an enemy's predictor reports stopped, that predictor is used and the enemy
        		// gets a large bonus of 80 over the distance weight.
        		w += 80;
        	} else {
        		position = r.fallbackPredictor.predict(origin, bulletVelocity, fireTime);
        	}
        	ang = MathUtil.angleTo(origin, position);
        	if(MathUtil.angleDiff(frontAngle, ang) > distanceTurnable) {
        		w *= 0.7D;
        	}
        	angles[a] = ang;
        	weights[a] = w;
        	pos[a] = position;
        }
        
        //each target adds to the rating of the other targets aimed within sigma degrees of it
        for(int a = 0; a < index; a++) {
        	ang = angles[a];
        	w = weights[a];
        	for(i = 0; i < index; i++) {
        		if(i == a) {
        			continue;
        		}
        		double separation;
        		// Support falls off linearly with separation; with sigma 20, a separation of 5
        		// adds 0.75 × w.
        		if(!((separation = MathUtil.angleDiff(ang, angles[i])) > sigma)) {
        			ratings[i] += w * ((sigma - separation) / sigma);

        		}
        	}
        }
        double bestRating = 0;
        double bestAngle = 0;
        double rating;
        Point targ = null;
    
        for(int a = 0; a < index; a++) {
        	// bestRating starts at 0, so a target with no positive rating leaves targ null and
        	// bestAngle 0.
        	if((rating = ratings[a] + weights[a]) > bestRating) {
        		bestRating = rating;
        		bestAngle = angles[a];
        		targ = pos[a];
        	}
        }
        target = targ;
        aimAngle = bestAngle;
        
        aimAngle = AimCorrector.adjust(origin, aimAngle);
	        
        robot.turnControl.setGunHeading(aimAngle);
    }
}
