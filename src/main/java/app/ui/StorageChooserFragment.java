/*
 * Library fragment that chooses its storage filter from the storage entry passed in its arguments.
 * Like ModuleFragment, it routes attach, create and menu callbacks through InjectionHelper and
 * FragmentHandlerSupport, with separate methods that reach the superclass versions. onCreate reads
 * the entry through getStorageSource and sets storageFilter to built-in, external or all storage.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;

import app.dialog2.LibraryFragment;
import app.fragment.PacketBundles;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import app.inject.InjectionHelper;
import app.inject.InjectorHost;
import scala.reflect.ClassTag$;
import app.resources.FragmentIds;
import scala.runtime.AbstractFunction1;
import binding.ViewSource;
import app.state.FragmentHandlerSupport;
import app.state.HandlerOwnerFragment;
import app.storage2.FileSection;
import app.storage3.StorageEntry;
import scala.collection.Seq$;
import scala.collection.Seq;

public class StorageChooserFragment extends LibraryFragment implements InjectorHost, HandlerOwnerFragment {
    public StorageChooserFragment() {
        InjectionHelper.register(this);
        FragmentHandlerSupport.init(this);
    }

    @Override
    public void onAttach(Activity activity) {
        FragmentHandlerSupport.attachActivity(this, activity);
    }

    @Override
    public void onAttach(Context context) {
        FragmentHandlerSupport.attachContext(this, context);
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttach(context);
    }

    @Override
    public Option<Handler> getUiHandler() {
        return FragmentHandlerSupport.getUiHandlerOf(this);
    }

    @Override
    public Seq<Object> getInjector() {
        // Identifies this fragment to injection by the single id FragmentIds.storageChooser.
        return (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[]{FragmentIds.storageChooser}));
    }

    @Override
    public boolean shouldInject(Seq<Object> ref) {
        return InjectionHelper.checkShouldInject(this, ref);
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        InjectionHelper.injectMenu(this, menu, inflater);
    }

    /**
     * Does not call super.onCreate directly; the superclass runs only if injectCreate calls
     * onCreateFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so storageFilter is assigned only after injectCreate returns.
        InjectionHelper.injectCreate(this, savedInstanceState);
        final String str = Environment.getExternalStorageDirectory().getPath();
        LibraryFragment.StorageLocation storageLocation;
        Option<StorageEntry> source = getStorageSource();
        if (source instanceof Some) {
            String path = ((StorageEntry) Some.class.cast(source).x()).getPath();
            // the chosen storage is built in when it is the primary external storage directory
            boolean isBuiltin;
            // The comparison is an exact string match, so the same directory written with a
            // trailing slash counts as external, and a null entry path matches only if the storage
            // path is also null. With a storage directory of /A, an entry /A gives BuiltinStorage
            // and an entry /B gives ExternalStorage.
            if (path != null) {
                isBuiltin = path.equals(str);
            } else {
                isBuiltin = str == null;
            }
            storageLocation = isBuiltin ? LibraryFragment.StorageLocation.BuiltinStorage : LibraryFragment.StorageLocation.ExternalStorage;
        } else if (None$.MODULE$.equals(source)) {
            storageLocation = LibraryFragment.StorageLocation.All;
        } else {
            // A standard Option is always Some or None, so this branch is not reached.
            throw new MatchError(source);
        }
        storageFilter = storageLocation;
    }

    public Option<StorageEntry> getStorageSource() {
        // Decodes a FileSection from the fragment arguments as an Option; flatMap then yields the
        // section's provider, so the result is None when no section is decoded or the section has
        // no provider.
        final Option sections = PacketBundles.MODULE$.decodeFragment(getArguments(), ClassTag$.MODULE$.apply(FileSection.class), ViewSource.MODULE$.evidence());
        AbstractFunction1<FileSection, Option<StorageEntry>> toProvider = new AbstractFunction1<FileSection, Option<StorageEntry>>() {
            public Option<StorageEntry> apply(FileSection fileSection) {
                return fileSection.getProvider();
            }
        };
        return sections.flatMap(toProvider);
    }
}
