/*
 * Static helpers behind DetailsSubjectImpl: they install the start-player click listener, build
 * FolderContents for the data file, and launch the player for that file.
 */
package app.storage2;

import app.launch2.PlayerIntentFactory;

import app.ui2.ClickHandlers;

public abstract class DetailsSubjectHelpersKt {

    public static void setupStartPlayer(DetailsSubject subject) {
        // The listener runs StartPlayerCallback, which calls back into
        // subject.startPlayerActivity() on each click.
        subject.jp$co$ixnerex$toaster$content$DetailsSubject$_setter_$startPlayer_onClick_$eq(ClickHandlers.MODULE$.clickListenerFromAction(new StartPlayerCallback(subject)));
    }

    public static FolderContents createContentInfo(DetailsSubject subject) {
        FolderContentsFactory factory = new FolderContentsFactory(subject.context());
        return factory.createContents(subject.dataFile());
    }

    public static void startPlayer(DetailsSubject subject) {
        PlayerIntentFactory.MODULE$.startFile(subject.context(), subject.dataFile());
    }
}
