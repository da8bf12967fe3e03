/*
 * Clamps the requested velocity between minVelocity and maxVelocity when it is read. After the
 * first read, setVelocity throws, so all setting must happen before any read.
 */
package positive;

public final class VelocityBounds {
	static Portia robot;
	
	double accel;
	
	private double velocity = 0;
	
	double maxVelocity;
	double minVelocity;
	
	boolean read;
	
	VelocityBounds(Portia r) {
		robot = r;
	}
	
	public final void setVelocity(double v) {
		if(read) {
			throw new RuntimeException("Trying to change velocity after prediction was read.");
		}
		velocity = v;
	}
	public final double getVelocity() {
		read = true;
		if(velocity >= maxVelocity) {
			return maxVelocity;
		} else if(velocity <= minVelocity) {
			return minVelocity;
		}
		return velocity;
	}	
}
