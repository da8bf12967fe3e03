/*
 * Runs the robot through one loop pass per tick. Each pass refreshes Status, gun wait and waves,
 * picks a target, fixes this tick's velocity bounds, then moves by surfing or by candidate paths,
 * aims, and sends movement and radar commands before execute(). Scan events keep each Enemy's
 * position, energy and predictors current, and an energy drop between two scans becomes a new
 * wave. Hit events match a bullet to its wave and count it into the shooter's bins, which the wave
 * shares. Enemies, traces, field size and enemy count live in static classes that run() resets at
 * the start of each round.
 */
package positive;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

/**
 * Surfs the waves of enemy fire, moves by candidate paths when none comes, and aims at the best
 * group of predicted targets.
 */
public final class Portia extends AdvancedRobot {
	public Status status = new Status();
	public VelocityBounds speedControl = new VelocityBounds(this);
	public TurnControl turnControl = new TurnControl(this);
	public Gun gun = new Gun(this);
	public Enemy target;

	WaveSurfer waveSurfer = new WaveSurfer(this);
	private CandidateGenerator candidates = new CandidateGenerator(this);
	private GunAimer gunAimer = new GunAimer(this);

	public final void run() {
		Battlefield.width = getBattleFieldWidth();
		Battlefield.height = getBattleFieldHeight();
		Config.enemyCount = getOthers();
		BattleStats.startRound(this);
		EnemyTracker.enemies.clear();
		TraceLog.traces.clear();
		TraceLog.status = status;
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);

		while(true) {
			status.update(this);
			// Ticks until the gun is cool: heat 1.2 at cooling rate 0.1 gives 12, and 0 means it
			// can fire now.
			GunTimer.waitTime = Math.ceil(getGunHeat() / getGunCoolingRate());
			// Waves are pruned before movement so that surfing and painting only see bullets still
			// on their way.
			dropPassedWaves();
			chooseTarget();

			// Clears the read flag so a velocity can be set again this tick; once getVelocity()
			// has read it, it stays fixed.
			speedControl.read = false;
			// Only speeds reachable in one tick are allowed: from 4 the bounds are 5 ahead and 2
			// braking.
			speedControl.maxVelocity = MathUtil.accelerate(status.velocity, 8);
			speedControl.minVelocity = MathUtil.accelerate(status.velocity, -8);
			// Candidate paths are used when there is no target or surfWave() returns false.
			if(target == null || !waveSurfer.surfWave()) {
				moveByCandidates();
			}
			gunAimer.aim();
			// Counts a tick on which the gun was cool and a target existed but no shot left.
			if(GunTimer.waitTime == 0 && target != null && gun.firedAt != status.time) {
				BattleStats.missedOpportunities++;
			}
			double velocity = speedControl.getVelocity();
			// The speed limit sets how fast, and the far setAhead distance only sets the
			// direction, so the robot drives at the chosen velocity.
			setMaxVelocity(Math.abs(velocity));
			setAhead(velocity * 100);

			// target is always an active enemy, so a lost lock falls back to spinning.
			if(status.others == 1 && target != null) {
				// Turning twice the gap swings the radar past the last known bearing: radar at 10
				// and enemy at 30 gives a 40 degree turn that ends at 50, so the scan arc covers
				// the enemy.
				setTurnRadarRight(2 * MathUtil.relativeAngle(getRadarHeading(), target.bearing));
			} else {
				// An endless turn keeps the radar spinning, so in melee every enemy keeps being
				// rescanned.
				setTurnRadarRight(Double.POSITIVE_INFINITY);
			}
			execute();
		}
	}

	/**
	 * Drops the waves that have passed this robot, with room for the hit event to find its wave.
	 */
	private void dropPassedWaves() {
		// The explicit iterator lets waves be removed while looping over them.
		for(Iterator i = waveSurfer.waves.values().iterator(); i.hasNext();) {
			BulletWave s = ((Wave)i.next()).source;
			// A wave goes once its radius passes our distance plus 50: from 300 away at speed 11,
			// it stays at 30 ticks (330 < 350) and goes at 32 (352 > 350).
			if(s.radiusAt(status.time) > Math.sqrt(MathUtil.distanceSq(s.origin, status.position)) + 50) {
				i.remove();
			}
		}
	}

	/**
	 * Marks enemies not scanned for over a radar turn inactive and targets the nearest active one.
	 */
	private void chooseTarget() {
		target = null;
		for(int i = 0; i < EnemyTracker.enemies.size(); i++) {
			Enemy e = (Enemy)EnemyTracker.enemies.get(i);
			// Ten ticks without a scan is more than the eight a full radar turn takes.
			e.inactive = status.time - e.lastSeen > 10;
			// Strict less-than keeps the earlier enemy in the list when two are equally near.
			if(!e.inactive && (target == null || e.distance < target.distance)) {
				target = e;
			}
		}
	}

	/**
	 * Takes the candidate whose steps stay on the field longest and, among those, keep farthest
	 * from the enemies.
	 */
	private void moveByCandidates() {
		ArrayList paths = candidates.buildCandidates();
		Candidate best = null;
		// Starting at -1 means the first candidate is always taken, even when it has no steps.
		int bestSteps = -1;
		double bestDistance = -1;
		for(int i = 0; i < paths.size(); i++) {
			Candidate c = (Candidate)paths.get(i);
			ArrayList steps = candidates.simulateSteps(c, 20);
			// The score adds up, over the steps, each step's distance to its nearest enemy. With
			// no enemies every score is infinite and the step count alone decides.
			double distance = 0;
			for(int j = 0; j < steps.size(); j++) {
				double nearest = Double.POSITIVE_INFINITY;
				for(int k = 0; k < EnemyTracker.enemies.size(); k++) {
					nearest = Math.min(nearest, MathUtil.distanceSq(((Step)steps.get(j)).position, ((Enemy)EnemyTracker.enemies.get(k)).position));
				}
				distance += Math.sqrt(nearest);
			}
			// Staying on the field longer always wins, and distance only breaks ties, so a far
			// path that hits a wall loses to a near one that doesn't.
			if(steps.size() > bestSteps || (steps.size() == bestSteps && distance > bestDistance)) {
				best = c;
				bestSteps = steps.size();
				bestDistance = distance;
			}
		}
		candidates.advance(best);
	}

	public final void onScannedRobot(ScannedRobotEvent e) {
		Enemy enemy = find(e.getName());
		if(enemy == null) {
			enemy = new Enemy();
			enemy.name = e.getName();
			EnemyTracker.enemies.add(enemy);
		}
		Point me = new Point(getX(), getY());
		// The previous position and energy are read before they are overwritten, because a shot is
		// fired from where the enemy was at its last scan.
		Point last = enemy.position;
		double drop = enemy.energy - e.getEnergy();
		enemy.bearing = MathUtil.normalize(getHeading() + e.getBearing());
		enemy.distance = e.getDistance();
		// Position is rebuilt from our own spot, the scan distance and the absolute bearing, using
		// north-zero clockwise angles.
		enemy.position = MathUtil.project(me, e.getDistance(), enemy.bearing);
		enemy.energy = e.getEnergy();
		enemy.lastSeen = e.getTime();
		enemy.inactive = false;

		// The circular predictor turns as much a tick as the enemy did since its last scan.
		double turn = 0;
		if(last != null) {
			// The predictor still holds the last scan's heading and tick, so it has to be read
			// before track() runs. A change from 90 to 100 over 2 ticks gives 5 per tick, and the
			// Math.max(1, ...) guards against a zero tick gap.
			turn = MathUtil.relativeAngle(enemy.predictor.heading, e.getHeading()) / Math.max(1, e.getTime() - enemy.predictor.startTick);
		}
		track(enemy.predictor, enemy, e, turn);
		// The fallback predictor is given no turn, so it keeps the enemy going straight.
		track(enemy.fallbackPredictor, enemy, e, 0);

		// Only a drop in Robocode's bullet-power range of 0.1 to 3 counts as a shot, and it needs
		// an earlier scan to give the firing point.
		if(last != null && drop >= 0.1 && drop <= 3) {
			BulletWave s = new BulletWave();
			s.origin = last;
			s.power = drop;
			s.speed = MathUtil.bulletSpeed(drop);
			// The bullet counts as fired one tick before the scan that showed the drop.
			s.fireTime = e.getTime() - 1;
			double bearing = MathUtil.angleTo(last, me);
			// Records which way we were moving across the wave's bearing, so later hits can be
			// mirrored into one common orientation.
			boolean clockwise = getVelocity() * Math.sin(Math.toRadians(getHeading() - bearing)) > 0;
			// Waves are keyed by their BulletWave. The wave holds the enemy's own bins array, so
			// hits counted through the wave land in that enemy's stats.
			waveSurfer.waves.put(s, new Wave(s, bearing, drop, enemy.stats.bins, clockwise));
			BattleStats.onEnemyFired(s);
		}
	}

	/**
	 * Copies a scan into a predictor: turnPerTick keeps the size of the turn, direction keeps its
	 * sign, and stopped marks zero velocity.
	 */
	private static void track(PositionPredictor p, Enemy enemy, ScannedRobotEvent e, double turn) {
		p.position = enemy.position;
		p.heading = e.getHeading();
		p.velocity = e.getVelocity();
		p.speed = Math.abs(e.getVelocity());
		p.turnPerTick = Math.abs(turn);
		p.direction = turn;
		p.startTick = e.getTime();
		p.stopped = e.getVelocity() == 0;
	}

	/**
	 * Counts the hit into the bins of the wave that carried the bullet, then drops that wave.
	 */
	public final void onHitByBullet(HitByBulletEvent e) {
		BattleStats.onHitByBullet(e);
		Bullet b = e.getBullet();
		Point hit = new Point(b.getX(), b.getY());
		Wave hitWave = null;
		double bestGap = Double.POSITIVE_INFINITY;
		// Picks the wave whose power matches the bullet within 0.01 and whose radius at hit time
		// is closest to the hit point's distance from its origin.
		for(Iterator i = waveSurfer.waves.values().iterator(); i.hasNext();) {
			Wave w = (Wave)i.next();
			double gap = Math.abs(w.source.radiusAt(e.getTime()) - Math.sqrt(MathUtil.distanceSq(w.source.origin, hit)));
			if(Math.abs(w.source.power - b.getPower()) < 0.01 && gap < bestGap) {
				bestGap = gap;
				hitWave = w;
			}
		}
		Enemy shooter = find(e.getName());
		// This gain is applied before the wave check, so it also happens for hits that match no
		// wave.
		if(shooter != null) {
			// The shooter regains three times the power, which would hide its next shot.
			shooter.energy += 3 * b.getPower();
		}
		if(hitWave == null) {
			return;
		}
		// The angle from the wave's bearing to the hit becomes a guess factor. It is negated for
		// clockwise waves, so a hit at +1 on a clockwise wave is counted as -1, into bin 0.
		double factor = GuessFactor.fromAngle(MathUtil.relativeAngle(hitWave.bearing, MathUtil.angleTo(hitWave.source.origin, hit)), hitWave.source.speed);
		if(hitWave.clockwise) {
			factor = -factor;
		}
		hitWave.bins[BinLookup.index(hitWave.bins.length, factor)]++;
		// Removing the wave that matched keeps it from also being matched to a later hit.
		waveSurfer.waves.remove(hitWave.source);
	}

	public final void onBulletHit(BulletHitEvent e) {
		BattleStats.onBulletHit(e);
		Enemy enemy = find(e.getName());
		if(enemy != null) {
			// The energy our bullet took is no enemy shot.
			enemy.energy = e.getEnergy();
		}
	}

	public final void onBulletMissed(BulletMissedEvent e) {
		BattleStats.onBulletMissed(e);
	}

	public final void onRobotDeath(RobotDeathEvent e) {
		// A name that was never tracked gives null, and removing null from the list removes
		// nothing.
		EnemyTracker.enemies.remove(find(e.getName()));
	}

	/**
	 * Linear search by name that returns the first match, or null.
	 */
	private static Enemy find(String name) {
		for(int i = 0; i < EnemyTracker.enemies.size(); i++) {
			if(((Enemy)EnemyTracker.enemies.get(i)).name.equals(name)) {
				return (Enemy)EnemyTracker.enemies.get(i);
			}
		}
		return null;
	}

	public final void onWin(WinEvent e) {
		BattleStats.onSurvive();
		BattleStats.printStats();
	}

	public final void onDeath(DeathEvent e) {
		BattleStats.onDeath();
		BattleStats.printStats();
	}

	public final void onPaint(Graphics2D g) {
		// Waves are painted only while there is a target, but shot traces are always painted.
		if(target != null) {
			waveSurfer.paint(g);
		}
		TraceLog.paint(g);
	}
}
