/*
 * Keeps combat counters for the robot and its enemy in static fields, fed by event hooks, and
 * prints them as text through the robot's output stream. startRound stores the robot and zeroes
 * the per-round counters, while survived, deaths and rounds keep growing across rounds. startRound
 * must therefore run before printStats, which uses the stored robot and divides by rounds. The
 * percentages use integer division, so they round down.
 */
package positive;

import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;

public final class BattleStats {
	private static long hits;
	private static long shotsFired;
	private static long misses;
	private static long totalShots;
	private static double damageDone;
	private static double energyLost;
	private static long enemyShots;
	private static double enemyEnergyLost;
	private static long enemyHits;
	private static long damageTaken;
	private static long survived = 0;
	private static long deaths = 0;
	private static long rounds = 0;
	public static long missedOpportunities = 0;
	private static double damageReceived = 0.0D;
	private static Portia robot;  

    /**
     * Call once at the start of each round before any other member; survived, deaths and rounds
     * are not reset here, so the survival figure covers the whole battle.
     */
    public static void startRound(Portia r) {
      robot = r;
      hits = 0;
      shotsFired = 0;
      misses = 0;
      damageDone = 0;
      totalShots = 0;
      energyLost = 0;
      enemyShots = 0;
      enemyEnergyLost = 0;
      enemyHits = 0;
      damageTaken = 0;
      missedOpportunities = 0;
      damageReceived = 0.0;
      rounds++;
    }
    
    public static void printStats() {
        robot.out.println(new StringBuilder("My energy lost by shooting: ").append(energyLost).toString());
        robot.out.println(new StringBuilder("My damage done by shooting: ").append(damageDone).toString());
        int shots;
        // shots counts only resolved bullets (hits plus misses), not shotsFired; for example, 3
        // hits and 9 misses print 100*3/12 = 25%.
        if((shots = (int)(hits + misses)) != 0) {
          robot.out.println(new StringBuilder("My hit percentage: ").append((int)(100 * hits) / shots).append("% (").append(hits).append("/").append(shots).append(")").toString());
        } else {
          robot.out.println("My hit percentage: no bullets fired.");
        }
        robot.out.println(new StringBuilder("Shot opportunities missed: ").append(missedOpportunities).toString());
        // Enemy shooting figures are printed only when there is exactly one enemy; otherwise only
        // the total damage received is printed.
        if(Config.enemyCount == 1) {
          robot.out.println(new StringBuilder("Enemy energy lost to shoot: ").append(enemyEnergyLost).toString());
          robot.out.println(new StringBuilder("Enemy damage dealt to me: ").append(damageTaken).toString());
          if(enemyShots != 0) {
            robot.out.println(new StringBuilder("Enemy hit percentage: ").append((int)(100 * enemyHits) / enemyShots).append("% (").append(enemyHits).append("/").append(enemyShots).append(")").toString());
          } else {
        	  robot.out.println("Enemy hit percentage: enemy shot no bullets");
          }
        } else {
          robot.out.println(new StringBuilder("Total damage dealt to me: ").append(damageReceived).toString());
        }
        // rounds is at least 1 here once startRound has run, because startRound increments it.
        robot.out.println(new StringBuilder("Survival percentage: ").append(100 * survived / rounds).append("% (").append(survived).append("/").append(rounds).append(")").toString());
      }

      public static void onEnemyFired(BulletWave e) {
        enemyShots++;
        enemyEnergyLost += e.power;
      }

      public static void onHitByBullet(HitByBulletEvent event) {
        enemyHits++;
        damageReceived += MathUtil.damage(event.getBullet().getPower());
        // The same damage as damageReceived, but kept as a whole number.
        damageTaken += MathUtil.damage(event.getBullet().getPower());
        // In Robocode a bullet that hits gives its shooter back 3 × power, so that amount is taken
        // off the enemy's spent energy.
        enemyEnergyLost -= 3 * event.getBullet().getPower();
      }
      
      public static void onBulletHit(BulletHitEvent event) {
        hits++;
        damageDone += MathUtil.damage(event.getBullet().getPower());
        // The bullet's cost is added.
        energyLost += event.getBullet().getPower();
        // The energy regained on a hit is taken off, so a hit with power 2 changes energyLost by 2
        // - 6 = -4.
        energyLost -= 3 * event.getBullet().getPower();
        totalShots++;
      }

      public static void onShotFired() {
        shotsFired++;
        totalShots++;
      }
      
      public static void onBulletMissed(BulletMissedEvent event) {
        misses++;
        // A miss costs the full bullet power and gives nothing back.
        energyLost += event.getBullet().getPower();
        totalShots++;
      }

      public static void onSurvive() {
        survived++;
      }
      
      public static void onDeath() {
        deaths++;
      }
}
