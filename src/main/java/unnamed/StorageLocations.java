/*
 * Built only through of(context), which runs the scan once in the constructor; the getters hand
 * out the lists themselves, so a caller's change shows in later reads.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

import scala.collection.Iterator;

/**
 * The storages the app scans (VideoLoader.scanVideos), as parallel lists of paths and labels.
 */
public final class StorageLocations {
	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> labels = new ArrayList<String>();

	private StorageLocations(final Context context) {
		for (Iterator<StorageEntry> it = VideoLoader.MODULE$.scanVideos(context).iterator(); it.hasNext(); ) {
			final StorageEntry entry = it.next();
			// Adding the path and the label in the same step keeps index i of both lists on the
			// same entry.
			this.paths.add(entry.getPath());
			this.labels.add(entry.getName());
		}
	}

	public static StorageLocations of(final Context context) {
		return new StorageLocations(context);
	}

	public ArrayList<String> paths() {
		return this.paths;
	}

	public ArrayList<String> labels() {
		return this.labels;
	}
}
