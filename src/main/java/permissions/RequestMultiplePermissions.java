/*
 * Activity-result contract for requesting several permissions in one go. createIntent packs the
 * names into a request intent, getSynchronousResult skips the request when nothing needs asking,
 * and parseResult maps the returned grant codes back to permission names.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

import androidx.collection.ArrayMap;

/**
 Contract that requests several permissions at once and reports for each one whether it was granted.
 */
public final class RequestMultiplePermissions extends ResultContract<String[], Map<String, Boolean>> {

   @Override
   public Intent createIntent(Context context, String[] input) {
      return createIntent(input);
   }

   static Intent createIntent(String[] permissions) {
      // parseResult later reads the names back from this same extra key on the result intent.
      return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
   }

   /** Returns the grants right away when every permission is already held, else null. */
   @Override
   public SynchronousResult<Map<String, Boolean>> getSynchronousResult(
         Context context, String[] input) {
      // A null or empty input returns an empty map at once. The loop checks every permission
      // without stopping early, and a duplicated name keeps a single key.
      if (input != null && input.length != 0) {
         Map<String, Boolean> grants = new ArrayMap<>();
         boolean allGranted = true;
         for (String permission : input) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            grants.put(permission, isGranted);
            if (!isGranted) {
               allGranted = false;
            }
         }
         if (allGranted) {
            return new SynchronousResult<>(grants);
         }
         // Any missing permission yields null, so the request intent must be launched. For
         // example, camera granted but microphone denied gives null.
         return null;
      }
      return new SynchronousResult<>(Collections.<String, Boolean>emptyMap());
   }

   @Override
   public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
      // A cancelled result, a missing intent or a missing array all give an empty map rather than
      // null.
      if (resultCode != Activity.RESULT_OK) return Collections.emptyMap();

      if (intent == null) return Collections.emptyMap();

      String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
      int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
      if (grantResults == null || permissions == null) return Collections.emptyMap();

      Map<String, Boolean> result = new HashMap<>();
      // Names and codes are paired by position, so grantResults must be at least as long as
      // permissions. A repeated name keeps the last code.
      for (int i = 0, length = permissions.length; i < length; i++) {
         boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
         result.put(permissions[i], isGranted);
      }

      return result;
   }
}
