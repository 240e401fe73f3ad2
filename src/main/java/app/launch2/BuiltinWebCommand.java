/*
 * A command entry named "builtin.web" that opens the given string with WebPageLauncher and lists
 * itself under the library category only.
 */
package app.launch2;

import android.content.Context;
import android.os.Bundle;

import app.browser.WebPageLauncher;
import scala.Predef$;
import scala.collection.Seq$;
import scala.collection.Seq;

public final class BuiltinWebCommand extends CommandEntry {
    public BuiltinWebCommand() {
        super("builtin.web");
    }

    @Override // app.launch2.CommandEntry
    public Seq<Category> categories() {
        return (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new LibraryCategory[]{LibraryCategory.MODULE$}));
    }

    @Override // app.launch2.CommandEntry
    public boolean execute(Context context, String str, Bundle bundle) {
        // Returns true whatever WebPageLauncher does, so the caller always sees the command as
        // handled.
        WebPageLauncher.MODULE$.open(context, str);
        return true;
    }
}
