package jp.co.ixnerex.toaster.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.resources.ArrayIds;
import app.resources.ResIds;

public class AppConfigHelper {

	public static AppConfig getConfig() {
		return AppConfig.instance;
	}

	public static String stripDownloadSuffix(final String originalName) {
		// With featureThree set, names are returned unchanged and ".download" is kept.
		if (getConfig().isFeatureThree()) {
			return originalName;
		}

		// Only the last occurrence is cut, together with everything after it: "a.download.mp4"
		// becomes "a".
		int pos = originalName.lastIndexOf(".download");
		if (pos < 0) {
			return originalName;
		} else {
			return originalName.substring(0, pos);
		}
	}

	public static class AppConfig {
		private final String packageName;
		private final String intentActionPrefix;
		private final int appFlags;
		private final boolean featureOne;
		private final boolean featureOneAndTwo;
		private final boolean featureThree;
		private final boolean featureFour;
		private final boolean featureFive;
		private final boolean featureSix;
		private final boolean featureSeven;
		private final boolean featureEight;
		private final boolean featureNine;
		private final boolean titleEmpty;
		private final boolean newsEnabled;
		private final boolean hasNoArrayItems;

		private AppConfig(final Context context) {
		    appFlags = context.getApplicationInfo().flags;
			packageName = context.getPackageName();
			// For a package "x.y" this gives "x.y.intent.action.".
			intentActionPrefix = packageName + ".intent.action.";

			// Boolean.valueOf is case-insensitive and treats anything other than "true" as false.
			featureOne = Boolean.valueOf(context.getString(ResIds.featureOne));
			// featureTwo counts only when featureOne is true, so a true featureTwo alone yields
			// false.
			featureOneAndTwo = featureOne && Boolean.valueOf(context.getString(ResIds.featureTwo));
			featureThree = Boolean.valueOf(context.getString(ResIds.featureThree));
			featureFour = Boolean.valueOf(context.getString(ResIds.featureFour));
			featureFive = Boolean.valueOf(context.getString(ResIds.featureFive));
			titleEmpty = TextUtils.isEmpty(context.getString(ResIds.title));
			// A true featureSix resource is ignored when the title string is empty.
			featureSix = !titleEmpty && Boolean.valueOf(context.getString(ResIds.featureSix));
			newsEnabled = !TextUtils.isEmpty(context.getString(ResIds.newsSource));
			hasNoArrayItems = context.getResources().getStringArray(ArrayIds.arrayItems).length == 0;
			featureSeven = Boolean.valueOf(context.getString(ResIds.featureSeven));
			featureEight = Boolean.valueOf(context.getString(ResIds.featureEight));
			featureNine = Boolean.valueOf(context.getString(ResIds.featureNine));
		}

		private static AppConfig instance;
		/**
		 * Each call replaces the previous instance, and getConfig returns null before the first
		 * call.
		 */
		public static void initialize(final Context context) {
			instance = new AppConfig(context);
		}

		public int getMaxCacheSize() {
			// 20 << 20 is 20 * 1,048,576 = 20,971,520 bytes, which is 20 MiB.
			return (20 << 20);
		}

		public boolean isDebuggable() {
		    return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}

		public String getIntentActionPrefix() {
			return intentActionPrefix;
		}

		public boolean hasNoArrayItems() {
			return hasNoArrayItems;
		}

		public boolean isNewsEnabled() {
			return newsEnabled;
		}

		public boolean isTitleEmpty() {
			return titleEmpty;
		}

		public boolean isFeatureOne() {
			return featureOne;
		}

		public boolean isFeatureOneAndTwo() {
			return featureOneAndTwo;
		}

		/**
		 * featureOne: streamed content gets the item title as well.
		 */
		public boolean isStreamingTitleShown() {
			return featureOne;
		}

		public boolean isFeatureThree() {
			return featureThree;
		}

		public boolean isFeatureFour() {
			return featureFour;
		}

		public boolean isFeatureFive() {
			return featureFive;
		}

		/**
		 * featureFive: without downloads the library and download tabs are left out as well.
		 */
		public boolean isDownloadDisabled() {
			return featureFive;
		}

		/**
		 * featureFour: links to videos are played in the app's player.
		 */
		public boolean isPlayerEnabled() {
			return featureFour;
		}

		public boolean isFeatureSix() {
			return featureSix;
		}

		/**
		 * featureSix: the browser opens on a start page of its own, so a plain launch skips the
		 * first-run handling. Like featureSix it needs the browser title.
		 */
		public boolean hasStartPage() {
			return featureSix;
		}

		/**
		 * featureSeven: stream links are handed to the streaming player.
		 */
		public boolean isStreamingEnabled() {
			return featureSeven;
		}

		/**
		 * featureEight: the built-in web command is left out of the command registry.
		 */
		public boolean isBuiltinWebDisabled() {
			return featureEight;
		}

		/**
		 * The player is told to acquire the rights again, as the intent key's own default has it.
		 */
		public boolean shouldReacquireRights() {
			return true;
		}

		public boolean isFeatureSeven() {
			return featureSeven;
		}

		public boolean isFeatureEight() {
			return featureEight;
		}

		/**
		 * featureNine turns on the warning that a running download has passed getSizeWarningBytes.
		 */
		public boolean isSizeWarningEnabled() {
			return featureNine;
		}

		public long getSizeWarningBytes() {
			// 4 GiB - 1, the largest file a FAT32 volume holds.
			return 0xFFFFFFFFL;
		}
	}
}
