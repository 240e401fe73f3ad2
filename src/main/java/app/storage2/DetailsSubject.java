/*
 * Supplies one media file's context, file, lazily built content info and a click listener that
 * starts its player.
 */
package app.storage2;

import android.content.Context;
import android.view.View;

import java.io.File;

public interface DetailsSubject {
    View.OnClickListener startPlayer_onClick ();
    void jp$co$ixnerex$toaster$content$DetailsSubject$_setter_$startPlayer_onClick_$eq(View.OnClickListener listener);
    FolderContents contentInfo ();
    Context context ();
    File dataFile ();
    void startPlayerActivity ();
}
