/*
 * Drawer toggle bound to a DrawerController. It hands the controller's host activity and drawer
 * layout to HostDrawerToggle and takes its action bar title from the page the pager currently
 * shows. It also moves focus between the pager and the drawer as the drawer closes and opens.
 */
package app.drawer;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import host.HostDrawerToggle;

import resources.DrawerStrings;
import app.resources.ResIds;

/**
 * NavigationDrawer を制御する。
 */
public final class DrawerToggle
    extends HostDrawerToggle
{
    private final DrawerController controller;

    public DrawerToggle(DrawerController controller)
    {
        // The controller's drawer layout is read here, so the toggle must be built after the
        // controller's constructor has looked it up, as getDrawerToggle does.
        super(
            (AppCompatActivity) controller.host,
            controller.getDrawerLayout(),
            DrawerStrings.openDescriptionId,
            ResIds.drawerOpen,
            ResIds.drawerClose
        );
        this.controller = controller;
        typicalInit(DrawerStrings.closeDescriptionId, typicalInit$default$2());
    }

    @Override
    public CharSequence getContentTitle()
    {
        // Can be null, because EntryPagerAdapter returns null when no drawer element holds the
        // current page's entry.
        return controller.getViewPager().getAdapter().getPageTitle(controller.getViewPager().getCurrentItem());
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        super.onDrawerClosed(drawerView);
        controller.getViewPager().requestFocus();
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        super.onDrawerOpened(drawerView);
        // Opening refreshes the host and gives the drawer focus; closing hands focus back to the
        // pager.
        controller.notifyHostChanged();
        drawerView.requestFocus();
    }
}
