package app.sections;

import android.os.Bundle;

import java.io.Serializable;

import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;

import scala.Option;
import scala.Option$;

import scala.collection.Seq;

/**
 * Reads the section ids stored in a bundle and resolves them to the entries of the configured section.
 */
public final class SectionLoader extends AbstractFunction1<Bundle, Option<Seq<SectionEntry>>> implements Serializable {
    private final WebMaster config;
    private final PageOperator request;

    public SectionLoader(WebMaster config, PageOperator request) {
        super();
        this.config = config;
        this.request = request;
    }

    @Override
    public final Option<Seq<SectionEntry>> apply(Bundle args) {
        // The bundle may lack the key; whatever the wrapper makes of a null array decides whether
        // the result is empty or a lookup.
        return Option$.MODULE$.apply(args.getIntArray(this.request.bundleKey())).flatMap(new SectionsFunction(this));
    }

    public WebMaster getConfig() {
        return this.config;
    }
}
