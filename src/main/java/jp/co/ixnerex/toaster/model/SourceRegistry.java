package jp.co.ixnerex.toaster.model;

import newslist.NewsSectionEntry;

import app.webview2.BrowserSection;
import app.webview2.BrowserSection2;

import app.storage2.FileSection;

import app.station.dialog.DownloadSettingSection;

import app.launch2.NavigationTarget;

import app.section.TabSection;

import app.storage3.Countable;

import c5.l0_2;
import c5.q_2;

import d5.f_2;
import d5.g_2;

import y4.a1_2;
import y4.g1_2;
import y4.y0_2;
import y4.z1_2;

import z4.h3_2;
import z4.s6;

public final class SourceRegistry {
	/**
	 * Assigned by the private constructor, which the static initializer runs once when the class
	 * loads.
	 */
	public static SourceRegistry MODULE$ = null;

	static {
		new SourceRegistry();
	}

	private SourceRegistry() {
		MODULE$ = this;
		browserSource = BrowserSection.MODULE$;
		libraryModule = FileSection.DefaultFileSection.MODULE$;
		downloadModule = DownloadSettingSection.MODULE$;
		newsModule = NewsSectionEntry.MODULE$;
		helpModule = BrowserSection2.MODULE$;
	}

	private final BrowserSection browserSource;
	private final FileSection.DefaultFileSection libraryModule;
	private final DownloadSettingSection downloadModule;
	private final NewsSectionEntry newsModule;
	private final BrowserSection2 helpModule;

	/**
	 * Tabs are appended in a fixed order: browser, then the library and download pair, then news,
	 * then help. Each one is added only when its config condition allows it.
	 */
	public q_2<Countable> buildTabList() {
		// Requires AppConfig.initialize to have run first, since getConfig would otherwise return
		// null.
		AppConfigHelper.AppConfig config = AppConfigHelper.getConfig();
		l0_2 key = l0_2.MODULE$;
		g_2 builder;
		builder = (g_2) f_2.MODULE$.a(key);
		if (config.isTitleEmpty()) {
			// nothing
		} else {
			builder.h_5(getBrowserSource());
		}
		if (config.isFeatureFive()) {
		    // nothing
		} else {
			// Library and download are grouped and added together through s2, not one at a time
			// through h_5. Both are skipped when featureFive is set.
			s6 module;
			module = (s6) h3_2.MODULE$.a(g1_2.MODULE$.j(new TabSection[]{
					getLibraryModule(),
					getDownloadModule()}));
			builder.s2(module);
		}
		if (config.isNewsEnabled()) {
			builder.h_5(getNewsModule());
		} else {
			// nothing
		}
		if (config.hasNoArrayItems()) {
			// nothing
		} else {
			builder.h_5(getHelpModule());
		}

		return builder.toIndexedSeq();
	}

	public a1_2<Countable> createView(final NavigationTarget target) {
		// A target with no matching section falls through to y0_2.MODULE$, which is cast to the
		// result type.
		return NavigationTarget.BROWSER.equals(target) ? new z1_2<Countable>(getBrowserSource()) :
			NavigationTarget.LIBRARY.equals(target) ? new z1_2<Countable>(getLibraryModule()) :
			NavigationTarget.DOWNLOAD.equals(target) ? new z1_2<Countable>(getDownloadModule()) :
			NavigationTarget.NEWS.equals(target) ? new z1_2<Countable>(getNewsModule()) :
			NavigationTarget.HELP.equals(target) ? new z1_2<Countable>(getHelpModule()) :
				(a1_2<Countable>) (a1_2) y0_2.MODULE$;
	}

	public BrowserSection getBrowserSource() {
		return browserSource;
	}

	public FileSection.DefaultFileSection getLibraryModule() {
		return libraryModule;
	}

	public DownloadSettingSection getDownloadModule() {
		return downloadModule;
	}

	public NewsSectionEntry getNewsModule() {
		return newsModule;
	}

	public BrowserSection2 getHelpModule() {
		return helpModule;
	}
}
