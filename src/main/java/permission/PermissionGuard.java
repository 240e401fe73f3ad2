package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Guards storage access: the storage permission must be granted before any storage is listed.
 */
public final class PermissionGuard {
	private PermissionGuard() {}

	/**
	 * @throws SecurityException when the app may not write to external storage
	 */
	public static void require(Context context) {
		// Checked at every call, because the user can revoke the permission at any time.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// The message is the permission name, so a handler can tell which permission was
			// missing.
			throw new SecurityException(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}
}
