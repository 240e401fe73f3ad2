/*
 * Holds one process-wide instance, created in the static initializer, that builds a PageMenu from
 * an ItemList. It finds the entry named after the given file's parent folder, then keeps only the
 * collection's non-directory entries other than that one.
 */
package app.storage2;

import java.io.File;

import app.resources.ResourceIds;

import app.storage3.DirProp;
import app.storage3.ItemList;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.JavaConverters$;
import scala.collection.TraversableOnce;

public final class FileSetSelector {

    public static FileSetSelector MODULE$ = null;

    /**
     * Four page item resource ids. selectFiles uses only their count, so at most four entries
     * reach the PageMenu.
     */
    private final Seq<Object> extensions;
    public Seq<Object> getExtensions() {
        return extensions;
    }

    private FileSetSelector(){
        MODULE$ = this;

        extensions = (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[] {
                    ResourceIds.pageItem1, ResourceIds.pageItem2, ResourceIds.pageItem3, ResourceIds.pageItem4}));
    }

    static
    {
        new FileSetSelector();
    }

    public PageMenu selectFiles(File entry, ItemList wholeCollection){
        DirProp parent = wholeCollection.findByName(entry.getParent());

        // Collection order is kept, and take returns fewer than four entries when fewer pass the
        // filter.
        IterableLike result = (Seq) ((TraversableOnce) JavaConverters$.MODULE$.iterableAsScalaIterableConverter(wholeCollection).asScala()).toSeq()
                    .filter(new SiblingFilter(parent));

        return new PageMenu((Seq) result.take(this.getExtensions().size()));
    }
}
