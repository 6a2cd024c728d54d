package core;

import unnamed.GameLoop;

/**
 * Reads the MIDlet's application properties, which the descriptor and the JAR's manifest give.
 */
public final class AppProperties {
	/**
	 * Needs GameLoop.instance set. Gives null for a name that neither the descriptor nor the
	 * manifest defines.
	 */
	public static String get(String name) {
		return GameLoop.instance.getMidlet().getAppProperty(name);
	}
}
