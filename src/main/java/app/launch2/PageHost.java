/*
 * Maps navigation targets to optional fragments and reports which fragments it handles.
 */
package app.launch2;

import androidx.fragment.app.Fragment;

public interface PageHost {
    boolean isFragmentHandled(Fragment fragment);
    scala.Option<Fragment> fragmentFor(NavigationTarget target);
}
