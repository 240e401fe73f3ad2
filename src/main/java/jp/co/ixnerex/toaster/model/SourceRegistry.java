/*
 * Holds one shared instance of each tab section and decides, from AppConfig, which tabs appear and
 * which section a navigation target opens. The static initializer creates the single instance,
 * which stores itself in MODULE$ and captures each section's MODULE$ singleton. buildTabList reads
 * AppConfigHelper.getConfig(), so AppConfig must be initialized before it runs. createView maps a
 * target to its section without checking the config.
 */
package jp.co.ixnerex.toaster.model;

import newslist.NewsSectionEntry;

import app.webview2.BrowserSection;
import app.webview2.BrowserSection2;

import app.storage2.FileSection;

import app.station.dialog.DownloadSettingSection;

import app.launch2.NavigationTarget;


import app.storage3.Countable;

import scala.collection.immutable.Nil$;
import scala.collection.immutable.IndexedSeq;

import scala.collection.mutable.ArrayBuffer$;
import scala.collection.mutable.ArrayBuffer;

import scala.Option;
import scala.Predef$;
import scala.None$;
import scala.Some;

import scala.collection.Seq$;
import scala.collection.TraversableOnce;

public final class SourceRegistry {
	public static SourceRegistry MODULE$ = null;

	static {
		// The constructor assigns MODULE$, so the result of new needs no variable.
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

	public IndexedSeq<Countable> buildTabList() {
		AppConfigHelper.AppConfig config = AppConfigHelper.getConfig();
		Nil$ key = Nil$.MODULE$;
		ArrayBuffer builder;
		// Starts from an empty Scala list, so the buffer begins empty and tabs are appended in
		// display order: browser, library, download, news, help.
		builder = (ArrayBuffer) ArrayBuffer$.MODULE$.apply(key);
		if (config.isTitleEmpty()) {
			// nothing
		} else {
			builder.$plus$eq(getBrowserSource());
		}
		// The library and download tabs are added or left out together, as one two-element Seq.
		if (config.isFeatureFive()) {
		    // nothing
		} else {
			TraversableOnce module;
			module = (TraversableOnce) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new Countable[]{
					getLibraryModule(),
					getDownloadModule()}));
			builder.$plus$plus$eq(module);
		}
		if (config.isNewsEnabled()) {
			builder.$plus$eq(getNewsModule());
		} else {
			// nothing
		}
		// The help tab appears only when the arrayItems resource has at least one entry.
		if (config.hasNoArrayItems()) {
			// nothing
		} else {
			builder.$plus$eq(getHelpModule());
		}

		// Example: a non-empty title, featureFive true, no news source and one array item give
		// browser then help.
		return builder.toIndexedSeq();
	}

	public Option<Countable> createView(final NavigationTarget target) {
		// A target with no matching section falls through to None$.MODULE$, which is cast to the
		// result type.
		return NavigationTarget.BROWSER.equals(target) ? new Some<Countable>(getBrowserSource()) :
			NavigationTarget.LIBRARY.equals(target) ? new Some<Countable>(getLibraryModule()) :
			NavigationTarget.DOWNLOAD.equals(target) ? new Some<Countable>(getDownloadModule()) :
			NavigationTarget.NEWS.equals(target) ? new Some<Countable>(getNewsModule()) :
			NavigationTarget.HELP.equals(target) ? new Some<Countable>(getHelpModule()) :
				(Option<Countable>) (Option) None$.MODULE$;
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
