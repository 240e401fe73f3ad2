package app.launch2;

import android.content.Context;
import android.os.Bundle;

import app.browser.WebPageLauncher;
import y4.g1_2;
import z4.h3_2;
import z4.j3_2;

public final class BuiltinWebCommand extends CommandEntry {
    /**
     * Handles the "builtin.web" key by opening a built-in web page.
     */
    public BuiltinWebCommand() {
        super("builtin.web");
    }

    @Override // app.launch2.CommandEntry
    public j3_2<LibraryCategory> categories() {
        // Lists the single category LibraryCategory.MODULE$.
        return (j3_2) h3_2.MODULE$.a(g1_2.MODULE$.j(new LibraryCategory[]{LibraryCategory.MODULE$}));
    }

    @Override // app.launch2.CommandEntry
    public boolean execute(Context context, String str, Bundle bundle) {
        WebPageLauncher.MODULE$.open(context, str);
        // Always reports the command as handled, whatever the page load outcome.
        return true;
    }
}
