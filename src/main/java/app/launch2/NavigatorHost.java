/*
 * A web fragment that also supplies a Navigator; PagerNavigator casts it to Fragment.
 */
package app.launch2;

import app.sections.WebFragment;

public interface NavigatorHost
        extends WebFragment, NavigatorProvider
{
}
