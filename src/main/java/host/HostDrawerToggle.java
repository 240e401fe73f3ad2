package host;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle of a host activity's action bar: while the drawer is open the bar shows the drawer
 * title, while it is closed the title of the content that getContentTitle gives.
 */
public abstract class HostDrawerToggle extends ActionBarDrawerToggle {
    private final AppCompatActivity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerTitleRes;

    public HostDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout, int drawerTitleRes, int openDescriptionRes, int closeDescriptionRes) {
        // The description ids go to ActionBarDrawerToggle. drawerTitleRes is kept for the title
        // shown while the drawer is open.
        super(activity, drawerLayout, openDescriptionRes, closeDescriptionRes);
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerTitleRes = drawerTitleRes;
    }

    public abstract CharSequence getContentTitle();

    /**
     * Listens to the drawer and shows the home button, described by homeDescriptionRes, that opens
     * it.
     */
    public void typicalInit(int homeDescriptionRes, boolean homeAsUp) {
        drawerLayout.addDrawerListener(this);
        // getSupportActionBar is null when the activity has no action bar, so call this only after
        // one is set.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        actionBar.setHomeActionContentDescription(homeDescriptionRes);
    }

    /**
     * The default for typicalInit's second argument, which shows the home button as up.
     */
    public boolean typicalInit$default$2() {
        return true;
    }

    public void updateActionBarTitle(boolean drawerOpen) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (drawerOpen) {
            actionBar.setTitle(drawerTitleRes);
        } else {
            actionBar.setTitle(getContentTitle());
        }
    }

    /**
     * The default for updateActionBarTitle's argument: whether the drawer at the start edge is
     * open now.
     */
    public boolean updateActionBarTitle$default$1() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The base toggle updates first. Invalidating the options menu afterwards lets the menu be
        // rebuilt for the new drawer state.
        super.onDrawerOpened(drawerView);
        updateActionBarTitle(true);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        updateActionBarTitle(false);
        activity.supportInvalidateOptionsMenu();
    }
}
