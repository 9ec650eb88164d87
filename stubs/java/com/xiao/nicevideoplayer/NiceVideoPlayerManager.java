// Stand-in for com.xiao.nicevideoplayer.NiceVideoPlayerManager (part of a video player that no registry serves):
// keeps the one player that is playing, so starting another or leaving a screen stops it.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** The player here has no full-screen or small-window mode to leave, so back is never consumed. */
    public boolean onBackPressd() {
        return false;
    }
}
