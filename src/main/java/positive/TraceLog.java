/*
 * Records each shot with its tick of arrival and draws it as a line until that tick has passed;
 * status must be set first.
 */
package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Keeps this robot's shots for painting until they arrive.
 */
public final class TraceLog {
	/** The robot's status, for the time. */
	static Status status;
	public static ArrayList traces = new ArrayList();

	public static final void add(Point origin, Point target, double power, Color color) {
		BulletTrace t = new BulletTrace();
		t.origin = origin;
		t.target = target;
		t.power = power;
		t.color = color;
		t.fireTime = status.time;
		// Flight time is rounded up: 400 away at power 3 (speed 11) is 36.4 ticks, which gives 37.
		t.arriveTime = t.fireTime + (long)Math.ceil(Math.sqrt(MathUtil.distanceSq(origin, target)) / MathUtil.bulletSpeed(power));
		traces.add(t);
	}

	public static final void paint(Graphics2D g) {
		// Going backwards lets expired traces be removed without skipping the next one.
		for(int i = traces.size() - 1; i >= 0; i--) {
			BulletTrace t = (BulletTrace)traces.get(i);
			if(t.arriveTime < status.time) {
				traces.remove(i);
			} else {
				g.setColor(t.color);
				g.drawLine((int)t.origin.x, (int)t.origin.y, (int)t.target.x, (int)t.target.y);
			}
		}
	}
}
