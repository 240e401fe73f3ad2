package app.launch2;

import app.registry.Registry;
import app.registry.RegistrySupport;
import d5.o1_2;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import z4.j3_2;

/**
 * Registry of command entries; entries are stored through setEntries.
 */
public class CommandRegistry implements Registry<CommandEntry> {
    public static CommandRegistry MODULE$ = null;
    private o1_2<Object> holder;

    static {
        new CommandRegistry();
    }

    /**
     * Entries are registered while the instance is constructed, so init must run first.
     */
    public CommandRegistry() {
        p5.w_2 unit;
        MODULE$ = this;
        RegistrySupport.init(this);
        // When downloads are disabled, the download, fancy download and offline entries are never
        // created.
        if (AppConfigHelper.getConfig().isDownloadDisabled()) {
            unit = p5.w_2.b;
        } else {
            new TypedCommandEntry("download", Command.ENTER_DOWNLOAD);
            new TypedCommandEntry("fancy.download", Command.FANCY_DOWNLOAD);
            new TypedCommandEntry("offline", Command.OFFLINE);
        }
        // These entries are always registered, whatever the configuration.
        new StreamCommand();
        new TypedCommandEntry("browse", Command.BROWSE_URL);
        new ExternalBrowseCommand();
        new FancyBrowseCommand();
        new StreamingCommand();
        // The built-in web entry exists only while built-in web is enabled.
        if (AppConfigHelper.getConfig().isBuiltinWebDisabled()) {
            unit = p5.w_2.b;
        } else {
            new BuiltinWebCommand();
        }
    }

    @Override // app.registry.Registry
    public o1_2<CommandEntry> entries() {
        // The stored holder is returned cast to the entry type; nothing is copied.
        return (o1_2<CommandEntry>) (o1_2) this.holder;
    }

    public j3_2<CommandEntry> getCommandSource() {
        return RegistrySupport.all(this);
    }

    @Override // app.registry.Registry
    public void setEntries(o1_2 entries) {
        this.holder = entries;
    }
}
