package app.dialog2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import app.state.UiHandlerProvider;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentFragment;
import scala.Option;

/**
 * Hosts one tab as the main screen does: an AppCompat activity that gives a UI handler and holds
 * the offline controller the lists report to.
 */
public class TabHost extends AppCompatActivity implements UiHandlerProvider {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller exists before any tab attaches, so lists can find it.
        OfflineContentFragment.getOrCreate(getSupportFragmentManager());
    }

    @Override
    public Option<Handler> getUiHandler() {
        // A fresh handler on the main looper each time, so posted work runs when the main looper
        // idles.
        return Option.apply(new Handler(Looper.getMainLooper()));
    }

    /** Shows the tab in a new host and runs what it posted. */
    static <F extends Fragment> F show(F tab) {
        // setup runs create, start and resume.
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        // commitNow attaches the tab synchronously, and idling then runs what it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }
}
