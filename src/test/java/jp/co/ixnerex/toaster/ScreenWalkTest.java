/*
 * Walks the app's screens under Robolectric, starting from the main tab activity. setUp downloads
 * one offline item and saves a one-entry news feed, so the library and news tabs each have a first
 * row to touch. The test then taps the menu, the tabs, the rows and the buttons in a fixed order,
 * and passes every screen it reaches to check. check draws the screen to a PNG and calls walk,
 * which prints the view tree, asserts the size, on-screen and overlap rules, and gathers the
 * controls that are then held through hold. Every touch is sent from the root view, so whatever
 * view lies on top at that point receives it.
 */
package jp.co.ixnerex.toaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.feed.FeedStoreProvider;
import app.feed.NewsEntry;
import app.feed.NewsFeed;
import app.offline.Ids;
import jp.co.ixnerex.cenclib.ExtendPlayerActivity;
import jp.co.ixnerex.cencplayerlib.offline.DetailActivity;
import jp.co.ixnerex.cencplayerlib.offline.service.OfflineTestBed;
import jp.co.ixnerex.toaster.misc.SettingsActivity;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import scala.Some;
import scala.collection.JavaConverters;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: each control that is
 * shown has a size, lies on the screen and gets the touch aimed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /**
     * Built fresh in setUp for each test and stopped in tearDown.
     */
    private OfflineTestBed bed;

    @Before
    public void setUp() throws Exception {
        bed = new OfflineTestBed();
        shadowOf(bed.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The downloaded item gives the library tab the row that the test later touches at index
        // 0.
        bed.download("plain:" + bed.base + "/c/content.mpd");
        // NewsFeed takes a Scala indexed sequence, so the one-entry Java list is converted; that
        // single entry becomes the news tab's first row.
        FeedStoreProvider.MODULE$.open(bed.app).save(new NewsFeed(2000L, "urn:feed", "Site news", "http://127.0.0.1/news/",
                JavaConverters.asScalaBufferConverter(Arrays.asList(
                        new NewsEntry(2000L, "urn:e1", "First", "http://127.0.0.1/news/1", new Some<>("One"), 0L)))
                        .asScala().toIndexedSeq()));
    }

    @After
    public void tearDown() {
        bed.stop();
    }

    @Test
    public void eachTabItsRowsTheItemAndItsPlayerAreUsable() throws Exception {
        String[] names = {"browser", "library", "download", "news", "help"};
        // setup() takes the activity through its lifecycle to a visible state, so its views are
        // laid out before check measures them.
        BarTabActivity main = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        check(main, names[0]);
        // the menu's first entry opens Settings
        touch(find(main.getWindow().getDecorView(), "OverflowMenuButton", 0));
        // The popup menu opens in its own window, and the last root name listed is taken as that
        // window.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        View menu = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        check(menu, "menu");
        // The first ListMenuItemView in the popup is the menu's first entry.
        touch(find(menu, "ListMenuItemView", 0));
        start(main, SettingsActivity.class, "settings");
        for (int i = 1; i < names.length; i++) {
            View tab = find(main.getWindow().getDecorView(), "TabView", i);
            // A tab beyond the strip's edge is first scrolled into view and left to settle;
            // otherwise the tap at its middle would land on whatever lies there instead.
            tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
            idle();
            touch(tab);
            // The touch must have switched the action bar's selection to tab i; i == 1 is the
            // library tab and i == 3 is the news tab.
            assertEquals(i, main.getSupportActionBar().getSelectedNavigationIndex());
            check(main, names[i]);
            if (i == 1) {
                touch(shownList(main).getChildAt(0));
                Activity detail = start(main, DetailActivity.class, "detail");
                touch(detail.findViewById(Ids.play_button));
                start(detail, ExtendPlayerActivity.class, "player");
                // a long press checks the row; the action bar's Delete asks first
                press(shownList(main).getChildAt(0), Duration.ofSeconds(1));
                touch(main.findViewById(Ids.actionDelete));
                // The confirmation dialog has its own window, so its decor view is checked
                // directly; cancelling it closes the dialog without deleting, which leaves the row
                // in place.
                check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "delete");
                ShadowDialog.getLatestDialog().cancel();
            } else if (i == 3) {
                touch(shownList(main).getChildAt(0));
                check(main, "news page");
            }
        }
    }

    /** Checks the activity that the last touch started. */
    private static Activity start(Activity from, Class<? extends Activity> type, String name) throws Exception {
        // Reads the intent that the last touch started; if nothing was started this is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built straight from the intent, and the caller's activity stays
        // usable, which is why main is touched again afterwards.
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        check(started, name);
        return started;
    }

    private static void idle() {
        // Runs main-looper work due within the next 100 ms of simulated time, so layout and posted
        // tasks finish before views are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list on the screen; the tabs beside it keep theirs off the screen. */
    private static ListView shownList(Activity activity) {
        List<View> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), "ListView", lists);
        for (View list : lists) {
            // getGlobalVisibleRect is false when no part of the list shows, so the first list with
            // a visible part wins.
            if (list.getGlobalVisibleRect(new Rect())) {
                return (ListView) list;
            }
        }
        throw new AssertionError("no list on the screen");
    }

    /** The index-th view whose class name ends with the given name. */
    private static View find(View view, String type, int index) {
        List<View> found = new ArrayList<>();
        collect(view, type, found);
        // Matches come in depth-first order, parent before children; an index past the last match
        // throws.
        return found.get(index);
    }

    private static void collect(View view, String type, List<View> found) {
        // getName of a nested class contains a dollar sign, so a class named a.b.Bar$TabView also
        // matches "TabView".
        if (view.getClass().getName().endsWith(type)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** A tap at the view's middle, sent through the window as a finger would. */
    private static void touch(View view) {
        press(view, Duration.ofMillis(50));
    }

    private static void press(View view, Duration held) {
        // The down must have been taken; the one-second idle then lets the click run, along with
        // any activity start or menu it posts.
        assertTrue(hold(view, held, MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A finger down at the view's middle for the given time, then lifted (ACTION_UP) or slid away
     * (ACTION_CANCEL); true when a view took the touch.
     */
    private static boolean hold(View view, Duration held, int end) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, an 80x40 view at window position (20, 100) is pressed at (60, 120).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events share the down time now; the end event's time comes after the simulated
        // hold.
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // For a tap, the result is whether any view in the window handled the down.
        boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(held);
        if (end == MotionEvent.ACTION_CANCEL) {
            // For a cancelled hold, the result is instead whether this very view went pressed, so
            // a view lying on top that took the down makes it false.
            taken = view.isPressed();
        }
        // An ACTION_UP at the same point completes the tap, while ACTION_CANCEL clears the pressed
        // state.
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), end, x, y, 0));
        return taken;
    }

    /**
     * Prints each shown view's size and place and writes a picture of the screen to target/walk.
     * Each shown view with an id has a size and, outside a scrolling list or pager, lies on the
     * screen; no shown control or text lies under another; each control takes a touch.
     */
    private static void check(Activity activity, String name) throws Exception {
        idle();
        // The window must be as wide as the configured 360, or the layout rules below would be
        // judged at another size.
        assertEquals(360, activity.getWindow().getDecorView().getWidth());
        check(activity.getWindow().getDecorView(), name);
    }

    private static void check(View root, String name) throws Exception {
        // The bitmap takes the root's laid-out size; a root of zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a later screen with the same name
        // overwrites the earlier picture.
        new File("target/walk").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/walk/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " " + root.getWidth() + "x" + root.getHeight());
        List<View> controls = new ArrayList<>();
        // The list of drawn views starts empty for each root, so overlaps are only compared within
        // one window.
        walk(root, name, "", false, controls, new ArrayList<>());
        for (View control : controls) {
            // pressed once the tap's wait is over, then slid away so that nothing is clicked
            assertTrue(name + ": a touch on " + control.getResources().getResourceEntryName(control.getId()) + " is taken by another view",
                    hold(control, Duration.ofMillis(150), MotionEvent.ACTION_CANCEL));
        }
    }

    private static void walk(View view, String name, String indent, boolean scrolled, List<View> controls, List<View> drawn) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect shown = new Rect();
        boolean onScreen = view.getGlobalVisibleRect(shown);
        // The hex id is a fallback; for NO_ID the lookup throws and id stays empty.
        String id = view.getId() == View.NO_ID ? "" : Integer.toHexString(view.getId());
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id that code gives a view has no name
        }
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + view.getWidth() + "x" + view.getHeight() + " " + shown.toShortString());
        // Views without an id are only printed and descended into.
        if (view.getId() != View.NO_ID) {
            // the host gives a web view its measured size but no frame
            boolean sized = view instanceof WebView ? view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0
                    : view.getWidth() > 0 && view.getHeight() > 0;
            // An empty label or a childless group is excused from both the size rule and the
            // on-screen rule.
            boolean empty = view instanceof TextView && ((TextView) view).getText().length() == 0
                    || view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0;
            assertTrue(name + ": " + id + " has no size", sized || empty);
            // Inside a list, scroller or pager, children beyond the edge are expected to be off
            // the screen.
            assertTrue(name + ": " + id + " is off the screen", scrolled || onScreen || view instanceof WebView || empty);
            // Only enabled, clickable views outside scrolling containers whose id has 0x7f as its
            // top byte are gathered for check to touch.
            if (!scrolled && view.isClickable() && view.isEnabled() && (view.getId() >>> 24) == 0x7f) {
                controls.add(view);
            }
            // Each interactive or text-bearing leaf is compared with every leaf drawn before it in
            // tree order, and any intersection fails: a button at (0,0,100,48) and text at
            // (90,10,200,40) overlap.
            if (!scrolled && !(view instanceof ViewGroup) && (view.isClickable() || view.isFocusable() || view instanceof ProgressBar
                    || view instanceof TextView && !empty)) {
                for (View below : drawn) {
                    Rect under = new Rect();
                    // The earlier view's rectangle is read again now instead of being stored.
                    below.getGlobalVisibleRect(under);
                    assertFalse(name + ": " + below.getResources().getResourceEntryName(below.getId()) + " lies under " + id,
                            Rect.intersects(under, shown));
                }
                drawn.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            // Once set, scrolled stays true for the whole subtree below the scrolling container.
            boolean scrolls = scrolled || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), name, indent + "  ", scrolls, controls, drawn);
            }
        }
    }
}
