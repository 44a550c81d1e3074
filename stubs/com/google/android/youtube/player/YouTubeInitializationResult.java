// Stand-in for the YouTube Android Player API (not served by any registry): why a player failed to start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }
}
