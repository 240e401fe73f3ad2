package app.sections;

import android.content.res.Resources;

import app.fragment.SectionEntry;

import y4.a1_2;
import y4.g1_2;

public class WindowLabelStore {
    /**
     * Labels are kept keyed by the boxed creator id.
     */
    private c5.d0_2<Object, String> labels = (c5.d0_2) g1_2.MODULE$.q().a(c5.l0_2.MODULE$);

    private c5.d0_2<Object, String> getLabels() {
        return this.labels;
    }

    private void setLabels(c5.d0_2<Object, String> labels) {
        this.labels = labels;
    }

    public a1_2<String> getLabel(SectionEntry creator) {
        return getLabels().get(p5.x_2.f(creator.id()));
    }

    public void setLabelResource(SectionEntry creator, int labelRes, Resources resources) {
        // A resource id of zero means no label, so nothing is stored.
        if (labelRes != 0) {
            setLabel(creator, resources.getString(labelRes));
        }
    }

    public void setLabel(SectionEntry creator, String label) {
        // Replaces the map with an updated copy rather than changing it in place; the label is
        // interned.
        setLabels(getLabels().S2(p5.x_2.f(creator.id()), label.intern()));
    }
}
