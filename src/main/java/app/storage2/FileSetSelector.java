package app.storage2;

import java.io.File;

import app.resources.ResourceIds;

import app.storage3.DirProp;
import app.storage3.ItemList;

import y4.g1_2;

import z4.h3_2;
import z4.i1_2;
import z4.j3_2;
import z4.n2_2;
import z4.s6;

/**
 * This is a singleton, created in the static block below.
 */
public final class FileSetSelector {

    public static FileSetSelector MODULE$ = null;

    private final j3_2<Object> extensions;
    public j3_2<Object> getExtensions() {
        return extensions;
    }

    private FileSetSelector(){
        MODULE$ = this;

        // Only the count of these ids is used, as the page size.
        extensions = (j3_2) h3_2.MODULE$.a(g1_2.MODULE$.h(new int[] {
                    ResourceIds.pageItem1, ResourceIds.pageItem2, ResourceIds.pageItem3, ResourceIds.pageItem4}));
    }

    static
    {
        new FileSetSelector();
    }

    /**
     * Returns up to four non-directory entries of the collection that are not the parent entry
     * itself.
     */
    public PageMenu selectFiles(File entry, ItemList wholeCollection){
        DirProp parent = wholeCollection.findByName(entry.getParent());

        // A null parent lets every non-null, non-directory entry through.
        i1_2 result = (j3_2) ((s6) n2_2.MODULE$.c(wholeCollection).a()).toSeq_2()
                    .filter(new SiblingFilter(parent));

        return new PageMenu((j3_2) result.take(this.getExtensions().size()));
    }
}
