/*
 * Creates the launch command entries once, from a static initializer, and returns them through
 * getCommandSource. The constructor sets MODULE$ and calls AutoRegistrySupport.init before it
 * creates any entry. It then creates the entries in a fixed order. The download, fancy download
 * and offline entries are skipped when downloads are disabled, and the built-in web entry is
 * skipped when that is disabled.
 */
package app.launch2;

import registry.AutoRegistry;
import registry.AutoRegistrySupport;
import scala.collection.mutable.ListBuffer;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import scala.collection.Seq;

/**
 * Registry of command entries; entries are stored through setPageSet.
 */
public class CommandRegistry implements AutoRegistry<CommandEntry> {
    /**
     * Assigned by the constructor, which the static block runs when the class is initialized.
     */
    public static CommandRegistry MODULE$ = null;
    /**
     * Null until setPageSet runs; getPageSet returns it cast to a CommandEntry buffer.
     */
    private ListBuffer<Object> holder;

    static {
        new CommandRegistry();
    }

    public CommandRegistry() {
        scala.runtime.BoxedUnit unit;
        MODULE$ = this;
        AutoRegistrySupport.init(this);
        if (AppConfigHelper.getConfig().isDownloadDisabled()) {
            unit = scala.runtime.BoxedUnit.UNIT;
        } else {
            new TypedCommandEntry("download", Command.ENTER_DOWNLOAD);
            new TypedCommandEntry("fancy.download", Command.FANCY_DOWNLOAD);
            new TypedCommandEntry("offline", Command.OFFLINE);
        }
        new StreamCommand();
        new TypedCommandEntry("browse", Command.BROWSE_URL);
        new ExternalBrowseCommand();
        new FancyBrowseCommand();
        new StreamingCommand();
        if (AppConfigHelper.getConfig().isBuiltinWebDisabled()) {
            unit = scala.runtime.BoxedUnit.UNIT;
        } else {
            new BuiltinWebCommand();
        }
    }

    @Override // registry.AutoRegistry
    public ListBuffer<CommandEntry> getPageSet() {
        return (ListBuffer<CommandEntry>) (ListBuffer) this.holder;
    }

    public Seq<CommandEntry> getCommandSource() {
        return AutoRegistrySupport.items(this);
    }

    @Override // registry.AutoRegistry
    public void setPageSet(ListBuffer entries) {
        this.holder = entries;
    }
}
