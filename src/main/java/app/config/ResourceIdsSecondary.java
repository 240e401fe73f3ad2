/*
 * Holds one integer constant, menuId, assigned in a static initializer.
 */
package app.config;

public final class ResourceIdsSecondary {
	public final static int menuId;

	static {
		menuId=2131821361;
	}
}
