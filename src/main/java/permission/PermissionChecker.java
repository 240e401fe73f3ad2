package permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import app.compat.AppOps;

/**
 * Permission check functions.
 */
public final class PermissionChecker {

	/**
	 * @return {@link PackageManager#PERMISSION_GRANTED}, {@link PackageManager#PERMISSION_DENIED} or
	 * -2 if the app op is not allowed
	 */
	public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
		// A platform denial returns immediately and never reaches the app-op step.
		if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
			return PackageManager.PERMISSION_DENIED;
		}

		String op = AppOps.opFor(permission);
		// A permission with no app op is granted on the platform check alone.
		if (op == null) {
			return PackageManager.PERMISSION_GRANTED;
		}

		if (packageName == null) {
			// With no package name given, the first package for the uid is used. A uid with no
			// packages is denied.
			String[] packages = context.getPackageManager().getPackagesForUid(uid);
			if (packages == null || packages.length <= 0) {
				return PackageManager.PERMISSION_DENIED;
			}
			packageName = packages[0];
		}

		// Any mode other than MODE_ALLOWED gives -2, which is distinct from PERMISSION_DENIED
		// (-1).
		if (AppOps.noteOp(context, op, packageName) != AppOpsManager.MODE_ALLOWED) {
			return -2;
		}

		return PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * @return {@link PackageManager#PERMISSION_GRANTED}, {@link PackageManager#PERMISSION_DENIED} or
	 * -2 if the app op is not allowed
	 */
	public static int checkPackagePermission(Context context, String permission) {
		return checkPermission(
				context,
				permission,
				android.os.Process.myPid(),
				android.os.Process.myUid(),
				context.getPackageName()
		);
	}
}
