/*
 * Mutable holder for one robot's debug and paint switches, models, cache, solver tolerances,
 * recording flags and scratch values, starting from the defaults given here.
 */
package positive;

import java.util.HashMap;

public final class Settings {
	Portia robot;
	
	public boolean debug = false;
	public boolean paint = false;
	
	public long tick = 0;
	
	public Model model;
	public HashMap cache;
	
	public Model enemyModel;
	
	public boolean active = false;
	
	public double lastTime;
	public double lastEnergy;
	
	public boolean recording = false;
	public boolean logging = false;
	public boolean enabled = false;
	
	public Solver solver;
	public double threshold = 0;
	public Point origin = null;
	public double epsilon = 0.0000000000001;
	public double tolerance = 0.0000000000000001;
	
	public Enemy waveModel = null;
	public Settings(Portia r) {
		robot = r;
	}
}
