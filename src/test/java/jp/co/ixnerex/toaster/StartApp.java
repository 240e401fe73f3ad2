/*
 * Opens one activity of the app under Robolectric as a device would start it, prints what is on
 * screen and saves a picture of it. It first grants every permission the manifest requests. It
 * then builds the intent from a system property or a launcher query, resolves it to a class and
 * runs the activity through setup. The output lists the activity name, its title, any action bar
 * tabs and the text of each visible TextView indented by depth. The decor view is then drawn at
 * 480 by 800 into target/start.png.
 */
package jp.co.ixnerex.toaster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: opens the launcher activity that the manifest names (or the activity that
 * -Dstart.intent=&lt;intent URI&gt; resolves to), prints what the screen shows and writes
 * target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// The device has granted the permissions that the manifest asks for, as at installation.
		String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		// requestedPermissions is null when the manifest asks for none, so the grant is skipped in
		// that case.
		if (requested != null) {
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
		}
		String uri = System.getProperty("start.intent");
		Intent intent;
		if (uri != null && !uri.isEmpty()) {
			// Flags 0 parses with the default rules, and a malformed value throws
			// URISyntaxException, which fails the run.
			intent = Intent.parseUri(uri, 0);
		} else {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		}
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
		// Only the first match is used, and only when the intent names no component. If nothing
		// matches and no component was given, getComponent() below returns null and the start
		// fails.
		if (intent.getComponent() == null && !found.isEmpty()) {
			intent.setClassName(context, found.get(0).activityInfo.name);
		}
		System.out.println("start: " + intent);
		// The class is loaded by name because the component is known only at run time, and the
		// cast to an activity type is not checked.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Idling the main looper runs messages posted during setup, so the printed state includes
		// work queued while starting.
		ShadowLooper.idleMainLooper();
		Activity activity = controller.get();
		System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		System.out.println("title: " + activity.getTitle());
		if (activity instanceof AppCompatActivity) {
			ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
			if (bar != null) {
				for (int i = 0; i < bar.getTabCount(); i++) {
					// The index from getSelectedNavigationIndex marks which tab is current.
					System.out.println("tab " + i + ": " + bar.getTabAt(i).getText() + (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
				}
			}
		}
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// EXACTLY specs force a 480 by 800 layout whatever the views ask for. This matches the
		// bitmap, so the whole decor view fits in it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and try-with-resources closes the file
		// even if compress throws. The quality of 100 has no effect for PNG, which is lossless.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Walks the view tree depth first, and each level adds two spaces of indent. A view that is
	 * not VISIBLE ends the walk at that point, so its whole subtree is skipped. Only TextViews
	 * with non-empty text are printed, and since buttons are TextViews their labels appear too.
	 */
	private static void print(final View view, final String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
