package app.sections;

import android.os.Bundle;

import java.io.Serializable;

import app.fragment.SectionEntry;

import p5.l_2;

import y4.a1_2;
import y4.b1_2;

import z4.j3_2;

/**
 * Reads the section ids stored in a bundle and resolves them to the entries of the configured section.
 */
public final class SectionLoader extends l_2<Bundle, a1_2<j3_2<SectionEntry>>> implements Serializable {
    private final WebMaster config;
    private final PageOperator request;

    public SectionLoader(WebMaster config, PageOperator request) {
        super();
        this.config = config;
        this.request = request;
    }

    @Override
    public final a1_2<j3_2<SectionEntry>> apply_2(Bundle args) {
        // The bundle may lack the key; whatever the wrapper makes of a null array decides whether
        // the result is empty or a lookup.
        return b1_2.MODULE$.a(args.getIntArray(this.request.bundleKey())).m(new SectionsFunction(this));
    }

    public WebMaster getConfig() {
        return this.config;
    }
}
