/*
 * Plain record of one drawn bullet's points, timing, power and colour.
 */
package positive;

import java.awt.Color;

public final class BulletTrace {
	Point origin;
	Point target;
	Point predicted;
	long fireTime;
	long arriveTime;
	long lastTime;
	double power;
	Color color;
}
