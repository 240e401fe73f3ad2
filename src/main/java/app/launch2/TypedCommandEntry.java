/*
 * A command entry holding only a name and the Command code that cmd returns; CommandRegistry uses
 * it for the download, offline and browse entries.
 */
package app.launch2;

public class TypedCommandEntry extends CommandEntry {
    private final Command command;

    @Override // app.launch2.CommandEntry
    public Command cmd() {
        return this.command;
    }

    public TypedCommandEntry(String str, Command command) {
        super(str);
        this.command = command;
    }
}
