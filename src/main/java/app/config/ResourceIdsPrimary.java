/*
 * Holds one integer constant, configId, assigned in a static initializer.
 */
package app.config;

public final class ResourceIdsPrimary {
	public final static int configId;

	static {
		configId=2130968843;
	}
}
