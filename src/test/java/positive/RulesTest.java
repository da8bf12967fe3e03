/*
 * Checks movement arithmetic, velocity bounds, hit-to-bin mapping, guess factors and smoothing,
 * wall-stopped prediction, low-energy aiming and candidate paths. Each test builds its objects by
 * hand, and a proxy peer catches the gun turn. Battlefield size is reset inside each test that
 * uses it, since it is shared static state.
 */
package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;
import robocode.robotinterfaces.peer.IBasicRobotPeer;

/**
 * The rules that movement, surfing and aiming rest on, run without Robocode's engine.
 */
public class RulesTest {
	@Test
	public void velocityFollowsRobocodeRules() {
		// From 4 toward 8 the step is 1, giving 5. Toward -8 it brakes by 2, giving 2. At 8 it
		// stays at 8, and from rest it moves 1, giving -1.
		assertEquals(5, MathUtil.accelerate(4, 8), 0);
		assertEquals(2, MathUtil.accelerate(4, -8), 0);
		assertEquals(8, MathUtil.accelerate(8, 8), 0);
		assertEquals(-1, MathUtil.accelerate(0, -8), 0);
		// At full speed the body turns 4 degrees a tick.
		assertEquals(4, MathUtil.turnToward(0, 8, 90), 1e-9);
		// At rest the turn rate is 10, so a wanted turn of -60 (to 300) is cut to -10, which gives
		// 350.
		assertEquals(350, MathUtil.turnToward(0, 0, 300), 1e-9);

		VelocityBounds bounds = new VelocityBounds(null);
		bounds.minVelocity = 2;
		bounds.maxVelocity = 5;
		// A request above the bound is cut down to maxVelocity.
		bounds.setVelocity(8);
		assertEquals(5, bounds.getVelocity(), 0);
		try {
			bounds.setVelocity(0);
			fail();
		} catch(RuntimeException e) {
			// the velocity read is final for the tick
		}
	}

	@Test
	public void hitCountsIntoTheWaveBinMirroredWhenClockwise() {
		Battlefield.width = 800;
		Battlefield.height = 600;
		Portia robot = new Portia();
		int[] bins = new int[31];
		BulletWave s = new BulletWave();
		s.origin = new Point(400, 100);
		s.power = 3;
		s.speed = MathUtil.bulletSpeed(3);
		// An event at tick 0 puts the speed-11 wave's radius at 20 × 11 = 220, equal to the hit's
		// distance, so the distance gap is zero.
		s.fireTime = -20;
		robot.waveSurfer.waves.put(s, new Wave(s, 0, 3, bins, true));
		// 220 away along the wave's bearing, turned by the full escape angle to the right.
		Point hit = MathUtil.project(s.origin, 220, GuessFactor.toAngle(1, s.speed));
		robot.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, hit.x, hit.y, 3, "enemy", "positive.Portia", false, 1)));
		// A hit at factor +1 on a clockwise wave is counted as -1, which is index 0.
		assertEquals(1, bins[0]);
		assertTrue(robot.waveSurfer.waves.isEmpty());
	}

	@Test
	public void guessFactorsClampAndSmoothingSpreads() {
		// At speed 11 the escape angle is asin(8/11), about 46.7 degrees, so 90 clamps to 1.
		assertEquals(1, GuessFactor.fromAngle(90, 11), 0);
		assertEquals(-0.5, GuessFactor.fromAngle(GuessFactor.toAngle(-0.5, 14), 14), 1e-9);
		// The index is round((f + 1) / 2 × 30): -1 gives 0, 0 gives 15 and 1 gives 30.
		assertEquals(0, BinLookup.index(31, -1));
		assertEquals(15, BinLookup.index(31, 0));
		assertEquals(30, BinLookup.index(31, 1));
		double[] smoothed = new Weights().smooth(new int[] {0, 0, 2, 0, 0});
		assertEquals(2, smoothed[2], 0);
		assertEquals(1, smoothed[1], 0);
		assertEquals(smoothed[0], smoothed[4], 0);
		assertTrue(smoothed[0] < smoothed[1]);
	}

	@Test
	public void predictionStopsAtTheWall() {
		Battlefield.width = 800;
		Battlefield.height = 600;
		PositionPredictor p = new PositionPredictor();
		p.position = new Point(400, 550);
		p.heading = 0;
		p.velocity = 8;
		p.speed = 8;
		// Heading north at 8 from y 550, the prediction stops at the top margin, 600 - 18 = 582.
		Point predicted = p.predict(new Point(400, 50), 11, 0);
		assertEquals(400, predicted.x, 1e-9);
		assertEquals(582, predicted.y, 1e-9);
		// A turning enemy is followed around its circle.
		p.turnPerTick = 5;
		p.position = new Point(400, 300);
		assertTrue(p.predict(new Point(400, 50), 11, 0).x > 400);
	}

	@Test
	public void lowEnergyAimsWithTheFasterCappedBullet() {
		Battlefield.width = 800;
		Battlefield.height = 600;
		Portia robot = new Portia();
		final double[] gunTurn = new double[1];
		// The proxy peer keeps, in degrees, the first argument of its latest call. The test takes
		// that to be the gun turn.
		robot.setPeer((IBasicRobotPeer)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IAdvancedRobotPeer.class}, (proxy, method, args) -> {
			gunTurn[0] = Math.toDegrees((Double)args[0]);
			return null;
		}));
		robot.status.time = 100;
		robot.status.position = new Point(400, 100);
		robot.status.energy = 1;
		robot.status.others = 1;
		// Zero wait means the gun is cool, so aiming is done for a shot one tick ahead.
		GunTimer.waitTime = 0;
		Enemy enemy = new Enemy();
		enemy.distance = 400;
		enemy.fallbackPredictor.position = new Point(400, 500);
		enemy.fallbackPredictor.heading = 90;
		enemy.fallbackPredictor.velocity = 8;
		enemy.fallbackPredictor.speed = 8;
		enemy.fallbackPredictor.startTick = 100;
		EnemyTracker.enemies.clear();
		EnemyTracker.enemies.add(enemy);
		new GunAimer(robot).aim();
		EnemyTracker.enemies.clear();
		// Energy 1 caps the power at 0.98999, whose bullet flies at 17.03.
		Point expected = enemy.fallbackPredictor.predict(robot.status.position, MathUtil.bulletSpeed(1 - 0.01001), 101);
		// Gun heading is left at 0, so the turn it records equals the absolute angle to the
		// predicted spot.
		assertEquals(MathUtil.angleTo(robot.status.position, expected), gunTurn[0], 1e-9);
	}

	@Test
	public void candidatesStopAtTheFieldAndWallsBendTheHeading() {
		Battlefield.width = 800;
		Battlefield.height = 600;
		Portia robot = new Portia();
		// At full speed heading north, 22 below the top margin of 582.
		robot.status.position = new Point(400, 560);
		robot.status.heading = 0;
		robot.status.velocity = 8;
		CandidateGenerator generator = new CandidateGenerator(robot);
		ArrayList candidates = generator.buildCandidates();
		// Nine basic paths and one along the wall ahead.
		assertEquals(10, candidates.size());
		// In PathLibrary's order, index 7 is full ahead straight, which reaches the wall, and
		// index 1 is full back straight, which stays on the field.
		assertTrue(generator.simulateSteps((Candidate)candidates.get(7), 20).size() < 20);
		assertEquals(20, generator.simulateSteps((Candidate)candidates.get(1), 20).size());

		// A 150 stick straight north from y 560 ends off the field, so the heading is bent right
		// until it fits.
		double heading = WallSmoother.smooth(robot.status.position, 0, 150, true);
		assertTrue(Battlefield.contains(MathUtil.project(robot.status.position, 150, heading)));
		assertTrue(heading > 0 && heading < 180);
	}
}
