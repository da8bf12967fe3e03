/*
 * Four visit states: none, left only, right only, or all visited.
 */
package positive;

enum VisitState {
	NONE,
	LEFTVISITED,
	RIGHTVISITED,
	ALLVISITED
}
