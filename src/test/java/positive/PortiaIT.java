/*
 * Runs real battles once before the tests. A Battle listener follows robot 0 turn by turn,
 * collecting its console output, the turns it was alive, moving and hitting walls, and whether it
 * painted, plus its final results. The tests then check that output and those counts for firing,
 * wave detection, movement, statistics printing and painting. call() reaches engine methods by
 * reflection where only their names are known.
 */
package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.robocode.core.Container;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;

/**
 * Battles of the packaged robot in Robocode's own engine, the robots folder set by the build.
 */
public class PortiaIT {
	/**
	 * The duel is run with painting on and the melee with it off, so only the duel's painted count
	 * means anything.
	 */
	static Battle duel;
	static Battle melee;

	/** What Portia (robot 0) did in one battle. */
	static class Battle extends BattleAdaptor {
		final boolean paint;
		final StringBuilder console = new StringBuilder();
		BattleResults portia;
		int turns;
		int moving;
		int wallHits;
		int painted;

		Battle(boolean paint) {
			this.paint = paint;
		}

		public void onRoundStarted(RoundStartedEvent e) {
			if(paint) {
				// The engine's classes come from its own class loader, so they are reached by name.
				try {
					call(Container.getComponent(Class.forName("net.sf.robocode.battle.IBattleManager", false, e.getStartSnapshot().getClass().getClassLoader())), "setPaintEnabled", 0, true);
				} catch(ClassNotFoundException x) {
					throw new RuntimeException(x);
				}
			}
		}

		public void onTurnEnded(TurnEndedEvent e) {
			// Robot 0 is Portia because fight() lists it first.
			IRobotSnapshot r = e.getTurnSnapshot().getRobots()[0];
			console.append(r.getOutputStreamSnapshot());
			// Console output is still collected after death, but the counts cover only turns
			// alive.
			if(!r.getState().isAlive()) {
				return;
			}
			turns++;
			if(r.getVelocity() != 0) {
				moving++;
			}
			if(r.getState() == RobotState.HIT_WALL) {
				wallHits++;
			}
			// One byte is the empty record of a turn with nothing drawn.
			if(paint && ((byte[])call(r, "getGraphicsCalls")).length > 1) {
				painted++;
			}
		}

		public void onBattleCompleted(BattleCompletedEvent e) {
			for(BattleResults r : e.getIndexedResults()) {
				// Matched by prefix, so anything the engine adds after the class name still
				// matches.
				if(r.getTeamLeaderName().startsWith("positive.Portia")) {
					portia = r;
				}
			}
		}
	}

	/**
	 * Invokes the first public method with that name, wraps any invocation failure in a
	 * RuntimeException, and throws IllegalArgumentException when no method has that name.
	 */
	static Object call(Object o, String method, Object... args) {
		for(java.lang.reflect.Method m : o.getClass().getMethods()) {
			if(m.getName().equals(method)) {
				try {
					return m.invoke(o, args);
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException(method);
	}

	static Battle fight(int rounds, String robots, boolean paint) {
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("user.dir")));
		Battle battle = new Battle(paint);
		engine.addBattleListener(battle);
		// The true flag makes runBattle wait until the battle is over, so the results are ready
		// when fight() returns.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), engine.getLocalRepository(robots)), true);
		engine.close();
		// Printing the console makes the robot's output show in the test log.
		System.out.println(battle.console);
		return battle;
	}

	/**
	 * Battles run once per class, and every test reads the same duel and melee.
	 */
	@BeforeClass
	public static void fightBattles() {
		duel = fight(3, "positive.Portia,sample.SpinBot", true);
		melee = fight(2, "positive.Portia,sample.SpinBot,sample.Crazy,sample.Fire,sample.Walls", false);
	}

	@Test
	public void firesAndHitsInDuelAndMelee() {
		assertTrue(duel.portia.getBulletDamage() > 0);
		assertTrue(melee.portia.getBulletDamage() > 0);
		assertFalse(duel.console.toString(), duel.console.toString().contains("Exception"));
		assertFalse(melee.console.toString(), melee.console.toString().contains("Exception"));
	}

	@Test
	public void detectsEnemyShotsAndKeepsMovingOffTheWalls() {
		Matcher m = Pattern.compile("Enemy hit percentage: \\d+% \\(\\d+/(\\d+)\\)").matcher(duel.console);
		// The number after the slash counts detected enemy shots and has to be above zero.
		assertTrue(duel.console.toString(), m.find() && Integer.parseInt(m.group(1)) > 0);
		// The robot must be moving on more than a third of its living turns.
		assertTrue(duel.moving > duel.turns / 3);
		// Standing still by a wall is allowed, while the surfer waits for its first hit; driving into it is not.
		assertTrue(duel.wallHits < duel.turns / 100);
		assertTrue(melee.moving > melee.turns / 3);
		assertTrue(melee.wallHits < melee.turns / 100);
	}

	@Test
	public void printsStatisticsAfterEveryRound() {
		String out = duel.console.toString();
		for(int round = 1; round <= 3; round++) {
			// Each round's line shows the survival count over the rounds so far, so all of 1, 2
			// and 3 must appear.
			assertTrue(out, Pattern.compile("Survival percentage: \\d+% \\(\\d/" + round + "\\)").matcher(out).find());
		}
		// Splitting on the label gives one more piece than it has occurrences, so the label must
		// appear exactly three times.
		assertEquals(3, out.split("My hit percentage: ").length - 1);
		assertTrue(melee.console.toString().contains("Total damage dealt to me: "));
	}

	@Test
	public void paintsWithoutThrowing() {
		assertTrue(duel.painted > 0);
		// Robocode reports what onPaint throws as occurring on a PaintEvent.
		assertFalse(duel.console.toString(), duel.console.toString().contains("PaintEvent"));
	}
}
