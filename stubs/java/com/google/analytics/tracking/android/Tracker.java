package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's Tracker (com.google.analytics.tracking.android), which is not
 * served. Nothing is sent; each hit is kept in {@link #hits} so tests can see it.
 */
public class Tracker {
    public final String trackingId;

    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Only records the hit; the real Tracker sends it.
     */
    public void send(Map<String, String> params) {
        hits.add(params);
    }
}
