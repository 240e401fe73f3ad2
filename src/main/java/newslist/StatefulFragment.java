/*
 * Operations FragmentStateHelper needs from a fragment: its own create, save and restore steps, a
 * tag, a bundle key, and the kicked flag that marks that the news service was started.
 */
package newslist;

import android.os.Bundle;

public interface StatefulFragment {

    public void performCreate(Bundle savedInstanceState);

    public void restoreInstanceState(Bundle state);

    public void setTag(String tag);

    public String getStateKey();

    public boolean isKicked();

    public void setKicked(boolean kicked);

    public void saveInstanceState(Bundle state);
}
