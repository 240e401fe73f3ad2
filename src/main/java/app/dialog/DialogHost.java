/*
 * Lets an object expose the dialog source that DialogManager.from looks for.
 */
package app.dialog;

public interface DialogHost {
    DialogSource getDialogSource();
}
