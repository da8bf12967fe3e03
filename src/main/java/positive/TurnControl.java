/*
 * Turns absolute body and gun headings into the shortest signed right turn from this tick's
 * status, and passes raw turn amounts straight through.
 */
package positive;

/**
 * Turns the body and the gun.
 */
public final class TurnControl {
	private Portia robot;

	TurnControl(Portia r) {
		robot = r;
	}

	public final void setHeading(double heading) {
		robot.setTurnRight(MathUtil.relativeAngle(robot.status.heading, heading));
	}

	public final void setTurnRate(double degrees) {
		robot.setTurnRight(degrees);
	}

	public final void setGunHeading(double heading) {
		robot.setTurnGunRight(MathUtil.relativeAngle(robot.status.gunHeading, heading));
	}
}
