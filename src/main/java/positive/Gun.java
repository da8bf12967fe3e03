package positive;

import robocode.Bullet;

/**
 * Fires and counts the shots that go out.
 */
public final class Gun {
	private Portia robot;
	long firedAt = -1;

	Gun(Portia r) {
		robot = r;
	}

	public final Bullet fire(double power) {
		Bullet bullet = robot.setFireBullet(power);
		// setFireBullet gives null when no shot goes out, so only real shots count.
		if(bullet != null) {
			firedAt = robot.status.time;
			BattleStats.onShotFired();
		}
		return bullet;
	}
}
