/*
 * Holds the page registry state for a web host: an operator map keyed by Symbol, a serial counter
 * and a window label store. It answers each WebMaster call by passing itself to a static
 * WebMasterHelper method, which works on that state through the accessors here. The constructor
 * runs WebMasterHelper.initOperators first and then builds the Traits object. Traits fixes the
 * fragment class to BrowserFragment and routes creator lookups to CreatorFactory.
 * WebHostSupport.installDelegate creates one per call and hands it to WebHost.setDelegate.
 */
package app.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import app.fragment.SectionEntry;
import app.sections.CreatorFactory;
import app.sections.PageOperator;
import app.sections.WebMaster;
import app.sections.WebMasterHelper;
import app.sections.WindowLabelStore;
import serial.SerialCounter;
import app.webview2.BrowserFragment;

import scala.collection.immutable.Map;

import scala.Option;
import scala.Symbol;

public final class WebHostDelegate implements WebMaster {

    private final WebMaster.Traits traits;

    /**
     * The map type is immutable, so any change to the registry has to come through setOperators
     * with a new map.
     */
    private Map<Symbol, PageOperator> operators;
    private SerialCounter serial;
    private WindowLabelStore homepages;
    @Override
    public WindowLabelStore homepages() {
        return homepages;
    }
    @Override
    public Map<Symbol, PageOperator> operators() {
        return operators;
    }

    @Override
    public void setOperators(Map<Symbol, PageOperator> map2) {
        this.operators = map2;
    }

    @Override
    public SerialCounter serial() {
        return serial;
    }

    @Override
    public void setSerial(SerialCounter serial) {
        this.serial = serial;
    }

    @Override
    public void setHomepages(WindowLabelStore homepages) {
        this.homepages = homepages;
    }

    @Override
    public void closeWindow(int i) {
        WebMasterHelper.destroyView(this, i);
    }

    @Override
    public SectionEntry newCreator() {
        return WebMasterHelper.newCreator(this);
    }

    @Override
    public Option<WebView> popWebView(int i) {
        return WebMasterHelper.getPageView(this, i);
    }

    /**
     * Overload on Symbol unregisters; the PageOperator overload below registers.
     */
    @Override
    public void resetOperator(Symbol sectionName) {
        WebMasterHelper.unregisterOperator(this, sectionName);
    }

    @Override
    public void resetOperator(PageOperator pageOperator) {
        WebMasterHelper.registerOperator(this, pageOperator);
    }

    @Override
    public void restoreOperator(PageOperator pageOperator, Bundle bundle) {
        WebMasterHelper.restoreOperator(this, pageOperator, bundle);
    }

    @Override
    public void restoreRegistry(Bundle bundle) {
        WebMasterHelper.restoreState(this, bundle);
    }

    @Override
    public void saveOperator(PageOperator pageOperator, Bundle bundle) {
        WebMasterHelper.saveOperator(this, pageOperator, bundle);
    }

    @Override
    public void saveRegistry(Bundle bundle) {
        WebMasterHelper.saveState(this, bundle);
    }

    @Override
    public Option<PageOperator> findOperator(int i) {
        return WebMasterHelper.getView(this, i);
    }

    @Override
    public Option<PageOperator> findOperator(SectionEntry sectionEntry) {
        return WebMasterHelper.findOperator(this, sectionEntry);
    }

    @Override
    public WebMaster.Traits traits() {
        return this.traits;
    }

    @Override
    public Option<WebView> createWindow(int index, Context context) {
        // Passes the Context on to WebMasterHelper.getOrCreateView; this is the only helper call
        // here that is given one.
        return WebMasterHelper.getOrCreateView(this, index, context);
    }


    public WebHostDelegate(WebHost webHost) {
        // This runs before traits is assigned, so traits() returns null for the whole of this
        // call.
        WebMasterHelper.initOperators(this);
        // Traits object owned by this delegate; sectionName is its one mutable field, and fragment
        // is fixed when it is built.
        this.traits = new WebMaster.Traits() {

            private final Class<BrowserFragment> fragment;

            private Symbol sectionName;

            @Override
            public Class<BrowserFragment> fragment() {
                return fragment;
            }

            @Override
            public Option<SectionEntry> getCreator(int i) {
                // Creator lookups and creation pass this Traits object, not the delegate, to
                // CreatorFactory.
                return CreatorFactory.findCreatorView(this, i);
            }

            @Override
            public Symbol sectionName() {
                return sectionName;
            }

            @Override
            public void setSectionName(Symbol sectionName) {
                this.sectionName = sectionName;
            }

            @Override
            public SectionEntry newCreator(int key) {
                return CreatorFactory.newCreator(this, key);
            }

            {
                // Instance initializer: it runs before the enclosing constructor stores the object
                // in traits. CreatorFactory.setSectionName therefore sees fragment still null,
                // since that field is set on the next line.
                CreatorFactory.setSectionName(this);
                this.fragment = BrowserFragment.class;
            }
        };
    }
}
