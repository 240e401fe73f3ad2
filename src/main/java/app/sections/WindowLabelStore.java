/*
 * Keeps display labels for windows keyed by the creator's integer id, in an immutable map that is
 * swapped for an updated copy on each change.
 */
package app.sections;

import android.content.res.Resources;

import app.fragment.SectionEntry;

import scala.Option;
import scala.Predef$;

public class WindowLabelStore {
    private scala.collection.immutable.Map<Object, String> labels = (scala.collection.immutable.Map) Predef$.MODULE$.Map().apply((scala.collection.Seq) scala.collection.immutable.Nil$.MODULE$);

    private scala.collection.immutable.Map<Object, String> getLabels() {
        return this.labels;
    }

    private void setLabels(scala.collection.immutable.Map<Object, String> labels) {
        this.labels = labels;
    }

    public Option<String> getLabel(SectionEntry creator) {
        return getLabels().get(scala.runtime.BoxesRunTime.boxToInteger(creator.id()));
    }

    public void setLabelResource(SectionEntry creator, int labelRes, Resources resources) {
        // A resource id of 0 means no label, so any existing label for this creator is left as is.
        if (labelRes != 0) {
            setLabel(creator, resources.getString(labelRes));
        }
    }

    public void setLabel(SectionEntry creator, String label) {
        // A second label for the same id replaces the first; a null label throws
        // NullPointerException at intern.
        setLabels(getLabels().updated(scala.runtime.BoxesRunTime.boxToInteger(creator.id()), label.intern()));
    }
}
