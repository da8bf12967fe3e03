/*
 * Dodges enemy bullet waves by searching short movement plans against the oncoming wave that
 * arrives soonest, then following the safest plan one tick at a time. surfWave smooths that wave's
 * visit counts into danger bins. It then runs a breadth-first search over branches that reverse,
 * coast or advance along headings set at an escape angle to the target and smoothed away from
 * walls. The lowest-danger branch that comes to a stop becomes plannedPath, and each call uses up
 * one state of it. paint draws the same wave's arc, coloured by those bins.
 */
package positive;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//surfs on waves rather than robots
public final class WaveSurfer {
	public Portia robot;
	public HashMap waves = new HashMap();
	public int[] leftBins;
	public int[] rightBins;
	public boolean flipped;
	public boolean pending;
	public double maxEscape = 90;
	
	public WaveSurfer(Portia b) {
		robot = b;
	}
	
	private ArrayList plannedPath = new ArrayList();
	/**
	 * Returns false with no commands when no wave is approaching; otherwise it always sets a
	 * velocity and a heading and returns true.
	 */
	public final boolean surfWave() {
		//find nearest wave that is approaching this robot
		double distance;
		Wave dangerWave = null;
		double minimumTime = Double.POSITIVE_INFINITY;
		Wave w;
		BulletWave s;
		double t;
		double radius;
		
		for(Iterator i = waves.values().iterator(); i.hasNext();) {
			s = (w = (Wave)i.next()).source;
			// A wave counts only while its radius has not yet reached the robot's centre; t is the
			// ticks until arrival, for example distance 300, radius 100 and speed 14 give about
			// 14.3.
			if((!((distance = MathUtil.distanceSq(s.origin, robot.status.position)) < (radius = s.radiusAt(robot.status.time)) * radius)) && ((t = (Math.sqrt(distance) - radius) / s.speed) < minimumTime)) {
				minimumTime = t;
				dangerWave = w;
			}
		}
		if(dangerWave == null) {
			//if no wave detected, return that no surfing was done
			return false;
		}
		
		double angleFactor;
		double[] bins = robot.target.stats.smoother.smooth(dangerWave.bins);
		Wave surfedWave = dangerWave;
		
		long curTick = robot.status.time;
		// Search horizon: a branch reaching 16 ticks ahead is scored even if the wave has not
		// passed it yet.
		long finalTick = curTick + 16;
		
		SearchNode bestNode = null;
		double lowestDanger = Double.POSITIVE_INFINITY;
		
		double enemyAngle;

		
		
		ArrayList nodeStack = new ArrayList();
		// Roots for reversing and advancing, plus a coasting root only when the speed is under 2.
		nodeStack.add(new SearchNode(null, robot.status.moveState.copy(), robot.status.time, -1, 0.0));
		nodeStack.add(new SearchNode(null, robot.status.moveState.copy(), robot.status.time, 1, 0.0));
		if(MathUtil.abs(robot.status.velocity) < 2) {
			nodeStack.add(new SearchNode(null, robot.status.moveState.copy(), robot.status.time, 0, 0.0));
		}
		
		double acceleration;
		
		double escapeAngle = maxEscape;
		
		boolean flipped = false;
		
		// Mirrors the escape angle when the forward escape heading is more than 90 degrees from
		// the current heading, so advancing stays close to the way the robot already faces.
		if(MathUtil.angleDiff(robot.status.heading, MathUtil.normalize(robot.target.bearing + escapeAngle)) > 90) {
			escapeAngle = -escapeAngle;
			flipped = true;
		}
		
		double rotation;
		double heading;
		double smoothedHeading;
		
		Point enemyPosition = robot.target.position;
		
		while(nodeStack.size() > 0) {
			// Taking nodes from the front makes the search breadth-first, so branches are expanded
			// tick by tick in order.
			SearchNode node = (SearchNode)nodeStack.get(0);
			nodeStack.remove(0);

			//acceleration of this branch: backwards, none or forwards
			if(node.direction == -1) {
				// These values are passed to MathUtil.accelerate as the wanted velocity: near full
				// reverse, a stop, or near full forward.
				acceleration = -7.99999999999998;
			} else if(node.direction == 0) {
				acceleration = 0;
			} else {
				acceleration = 7.99999999999997;
			}
			
			MoveState state = node.state;
			
			enemyAngle = MathUtil.angleTo(state.position, enemyPosition);
			
			// Forward motion uses the escape heading directly; backward motion smooths the
			// opposite direction and turns it back, so the robot's rear follows the mirrored
			// escape heading.
			if(acceleration > 0 || (acceleration == 0 && state.velocity > 0)) {
				heading = MathUtil.normalize(escapeAngle + enemyAngle);
				smoothedHeading = WallSmoother.smooth(state.position, heading, 150, flipped);
			} else {
				heading = MathUtil.normalize(180 - escapeAngle + enemyAngle);
				smoothedHeading = MathUtil.opposite(WallSmoother.smooth(state.position, MathUtil.opposite(heading), 150, !flipped));
			}
			
			// Reversing or advancing branches that wall smoothing would bend by more than 55
			// degrees are dropped; coasting branches are kept.
			if(((MathUtil.angleDiff(heading, smoothedHeading) > 55) && (acceleration != 0))) {
				continue;
			}
			
			double newVelocity = MathUtil.accelerate(state.velocity, acceleration);
			
			rotation = MathUtil.turnToward(state.heading, state.velocity, smoothedHeading);
			
			Point newLoc;
			// A move that leaves the field ends its branch without children.
			if(!(newLoc = MathUtil.project(state.position, newVelocity, rotation)).outOfBounds()) {
				
				long newTick = node.tick + 1;
				double danger;
				
				// Danger is computed once per branch, on the first tick where the wave front plus
				// 18 reaches the position, a coasting branch has stopped, or the horizon is hit;
				// children inherit it.
				if((danger = node.danger) == 0) {
					double waveRadius = surfedWave.source.radiusAt(newTick) + 18;
					if(waveRadius * waveRadius > MathUtil.distanceSq(newLoc, surfedWave.source.origin) || (node.direction == 0 && newVelocity == 0) || newTick >= finalTick) {
						angleFactor = MathUtil.relativeAngle(surfedWave.bearing, MathUtil.angleTo(surfedWave.source.origin, newLoc));
						// The angle offset becomes a guess factor, and its sign is flipped for
						// clockwise waves so the bins are read in the wave's orbit direction.
						angleFactor = GuessFactor.fromAngle(angleFactor, surfedWave.source.speed);
						
						if(surfedWave.clockwise) {
							angleFactor = -angleFactor;
						}
						
						//danger stays above zero, zero marks a node not yet scored
						danger = MathUtil.max(0.00000001, BinLookup.valueAt(bins, angleFactor));
					}
				}
				
				MoveState newState = new MoveState(newLoc, rotation, newVelocity);
				

				// A scored node that has stopped ends its branch, and it is kept only if it beats
				// the lowest danger so far.
				if(danger != 0.0 && newVelocity == 0) {
					if(danger < lowestDanger) {
						lowestDanger = danger;
						bestNode = new SearchNode(node, newState, newTick, 0, danger);
					}
				} else {
					// Scored or coasting nodes only coast on; an unscored reversing or advancing
					// node keeps accelerating and, once moving that way, also branches into
					// coasting.
					if(danger != 0 || node.direction == 0) {
						nodeStack.add(new SearchNode(node, newState, newTick, 0, danger));
					} else if(node.direction == -1) {
						if(newVelocity < 0) {
							nodeStack.add(new SearchNode(node, newState, newTick, 0, danger));
						}
						nodeStack.add(new SearchNode(node, newState, newTick, -1, danger));
					} else if(node.direction == 1) {
						if(newVelocity > 0) {
							nodeStack.add(new SearchNode(node, newState, newTick, 0, danger));
						}
						nodeStack.add(new SearchNode(node, newState, newTick, 1, danger));
					}
				}
			}
		}
		//if bestnode not null that is the result path
		Path path = null;
		if(bestNode != null) {
			ArrayList states = new ArrayList();
			SearchNode n = bestNode;
			
			// Walks back to the root and excludes it because it is the current state, so the
			// states end up oldest first.
			while(n.parent != null) {
				states.add(0, n.state);
				
				n = n.parent;
			}
			path = new Path(states);
		}
		// Without a new plan, the states left from an earlier plan continue to be used.
		if(path != null) {
			plannedPath = path.states;
		}
		
		//planned path fully used up, or did not exist
		if(plannedPath.size() == 0) {
			//if cannot move, stop
			robot.speedControl.setVelocity(0);
			robot.turnControl.setHeading(robot.status.heading);
		} else {
			// Each call uses and removes the first planned state.
			MoveState s1 = ((MoveState)plannedPath.get(0));
			plannedPath.remove(0);
			robot.speedControl.setVelocity(s1.velocity);
			robot.turnControl.setHeading(s1.heading);
		}
		return true;
	}
	
	public final void paint(Graphics2D g) {
		//find nearest wave that is approaching this robot
		double distance = 0;
		Wave dangerWave = null;
		double minimumTime = Double.POSITIVE_INFINITY;
		Wave w;
		BulletWave s;
		double t;
		double radius;
		
		for(Iterator i = waves.values().iterator(); i.hasNext();) {
			s = (w = (Wave)i.next()).source;
			// Uses radius - 19, so a wave stays drawn until its front is about 19 units past the
			// robot's centre.
			if((!((distance = MathUtil.distanceSq(s.origin, robot.status.position)) < ((radius = s.radiusAt(robot.status.time)) - 19) * (radius - 19))) && ((t = (Math.sqrt(distance) - radius) / s.speed) < minimumTime)) {
				minimumTime = t;
				dangerWave = w;
			}
		}
		if(dangerWave == null) {
			return;
		}
		Wave surfedWave = dangerWave;
		// The arc is drawn 4 units inside the wave's current front.
		double startDistance = surfedWave.source.radiusAt(robot.getTime()) - 4;
		double fixedBearing = surfedWave.bearing;
		double speed = surfedWave.source.speed;
		Point source = surfedWave.source.origin;
		double[] bins = robot.target.stats.smoother.smooth(surfedWave.bins);
		
		double maxBin = 0;
		for(int i = 0; i < bins.length; i++) {
			if(bins[i] > maxBin) {
				maxBin = bins[i];
			}
		}
		double scale = maxBin;
		// When every bin is zero, scale stays 0 and every segment is drawn blue.
		if(maxBin != 0) {
			scale = 1 / maxBin;
		}
		Point s1 = MathUtil.project(source, startDistance, MathUtil.normalize(fixedBearing + GuessFactor.toAngle(-1, speed)));
		Point s2;
		Color c;
		double v;
		double factor;
		
		g.setStroke(new BasicStroke(2));
		// Segments run from guess factor -1 up to about 1 in steps of 0.1, each coloured by the
		// bin value near its midpoint, from blue for low danger to red at the maximum bin.
		for(double i = -0.9; i <= 1; i += 0.1) {
			s2 = MathUtil.project(source, startDistance, MathUtil.normalize(fixedBearing + GuessFactor.toAngle(i, speed)));
			factor = (i - 0.05);
			if(surfedWave.clockwise) {
				factor = -factor;
			}
			v = BinLookup.valueAt(bins, factor) * scale;
			c = new Color((int)(v*255),0,255-(int)(v*255));
			g.setColor(c);
			
			g.drawLine((int)s1.x, (int)s1.y, (int)s2.x, (int)s2.y);
			s1 = s2;
		}
	}
}
