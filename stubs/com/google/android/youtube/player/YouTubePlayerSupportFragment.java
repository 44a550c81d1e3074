// Stand-in for the YouTube Android Player API (not served by any registry): a support fragment whose
// view is an empty FrameLayout and whose player only records the video it was asked to cue.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String cuedVideoId;
    private boolean restored;

    /**
     * Answers on the main looper, as the real player answers once its service is bound. A player
     * restored from saved state keeps its video and reports wasRestored.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds whatever the key, unlike the YouTube Android Player API, which
                // calls onInitializationFailure when its service is missing or the key is
                // rejected.
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new YouTubePlayer() {
                    @Override
                    public void cueVideo(String videoId) {
                        cuedVideoId = videoId;
                    }
                }, restored);
            }
        });
    }

    /**
     * The id of the last video cued, or null before any.
     */
    public String getCuedVideoId() {
        return cuedVideoId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = true;
            cuedVideoId = savedInstanceState.getString("cuedVideoId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cuedVideoId", cuedVideoId);
    }
}
