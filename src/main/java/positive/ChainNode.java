/*
 * Singly linked node pairing a point with a distance; next is null at the end of the chain.
 */
package positive;

public final class ChainNode {
	public final Point point;
	public final double distance;
	public ChainNode next = null;
	public ChainNode(Point p, double d) {
		point = p;
		distance = d;
	}
	
	public final boolean hasNext() {
		if(next != null) return true;
		return false;
	}
}
