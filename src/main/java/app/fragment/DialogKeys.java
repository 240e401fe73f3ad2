/*
 * Singleton holding the tag string "dialog", built once by its static initializer.
 */
package app.fragment;

public final class DialogKeys
{
    private DialogKeys()
    {
        INSTANCE = this;
        this.dialogTag = "dialog";
    }

    public static DialogKeys INSTANCE;

    static
    {
        new DialogKeys();
    }

    private final String dialogTag;

    public String getDialogTag() { return this.dialogTag; }
}
