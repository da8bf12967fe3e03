/*
 * Builds movement candidates and drives the robot along a chosen one. buildCandidates wraps each
 * step chain from PathLibrary for the current velocity. It also adds wall-following paths when a
 * wall lies within 160 units ahead or behind. simulateSteps replays a candidate's turns and
 * velocities from the current pose into positions. advance sends the candidate's current step to
 * the speed and turn controls and then moves the candidate on to its next step.
 */
package positive;

import java.util.ArrayList;

public final class CandidateGenerator {
	private Portia robot;
	
	private WallPlanner wallPlanner;
	
	public CandidateGenerator(Portia r) {
		robot = r;
		wallPlanner = new WallPlanner(r);
	}
	
	public final ArrayList buildCandidates() {
		double velocity = robot.status.velocity;
		
		ArrayList paths = new ArrayList();
		ArrayList p = PathLibrary.build(velocity);
		
		for(int i = 0; i < p.size(); i++) {
			paths.add(new Candidate((PathStep)p.get(i)));
		}
		
		//paths along the walls ahead of and behind the robot
		WallPlanner planner = wallPlanner;
		ArrayList orbits = new ArrayList();
		double forward = Battlefield.wallDistance(planner.robot.status.position, planner.robot.status.heading);
		// The distance behind is negated, so pathAlong gets a signed distance where negative means
		// behind the robot.
		double backward = -Battlefield.wallDistance(planner.robot.status.position, MathUtil.opposite(planner.robot.status.heading));
		// For example, a wall 100 units ahead gives forward = 100, which adds a forward wall path.
		if(forward < 160) {
			orbits.add(planner.pathAlong(planner.robot.status.velocity, forward));
		}
		if(backward > -160) {
			orbits.add(planner.pathAlong(planner.robot.status.velocity, backward));
		}
		
		for(int i = 0; i < orbits.size(); i++) {
			paths.add(new Candidate((PathStep)orbits.get(i)));
		}
		
		return paths;
	}
	
	public final ArrayList simulateSteps(Candidate candidate, int stepCount) {
		ArrayList steps = new ArrayList();
		
		double mHeading = robot.status.heading;
		Point position = Battlefield.clamp(robot.status.position);
				
		PathStep currentPath = candidate.path;
		
		// At most 20 steps are simulated whatever stepCount is, and the loop stops at the first
		// position outside the battlefield without adding it.
		for(int i = 0; i < 20; i++) {
			mHeading = MathUtil.normalize(mHeading + currentPath.turn);
			if(!Battlefield.contains(position = MathUtil.project(position, currentPath.velocity, mHeading))) {
				break;
			}
			Step newStep = new Step();
			newStep.position = position;
			steps.add(newStep);
			
			currentPath = currentPath.next();
		}
		return steps;
	}
	
	public final void advance(Candidate candidate) {
		// With zero energy no commands are issued and the candidate is not advanced.
		if(robot.status.energy == 0) {
			return;
		}
		
		double vel = candidate.path.targetVelocity;
		robot.speedControl.setVelocity(vel);
		robot.turnControl.setTurnRate(candidate.path.turn);
		
		candidate.path = candidate.path.next();
	}
}
