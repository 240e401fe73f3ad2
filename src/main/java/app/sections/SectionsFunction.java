/*
 * Finds the section registered under the config's section name and, if there is one, maps the
 * bundle's id array to its entries. An unregistered name gives None, so nothing is loaded.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import app.fragment.SectionRegistry;

import scala.runtime.AbstractFunction1;

import scala.Option;

import scala.collection.Seq;

public final class SectionsFunction extends AbstractFunction1<int[], Option<Seq<SectionEntry>>> implements Serializable {
    private final SectionLoader loader;

    public SectionsFunction(SectionLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final Option<Seq<SectionEntry>> apply(int[] sectionIds) {
        return SectionRegistry.MODULE$.get(this.loader.getConfig().traits().sectionName()).map(new SectionIdsFunction(this, sectionIds));
    }
}
