/*
 * Binds the All Videos tab's rows through VideoAdapter and routes its hooks to the AllVideos
 * fragment. The folder chooser starts from the fragment, so the fragment's onActivityResult
 * receives the chosen folder. Before playback "shufflevideoplay" is set to false, and every
 * selection change redraws the fragment's bottom menu.
 */
package com.galdebex.allvideo.Adapters;

import android.app.Activity;
import android.content.Intent;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.Fragment.AllVideos;

import java.util.ArrayList;

/**
 * Rows of the All Videos tab, whose sizes are in kilobytes.
 */
public class AllVideosAdapter extends VideoAdapter {

    private final AllVideos allVideos;

    public AllVideosAdapter(Activity activity, ArrayList<Model_Video> videos, AllVideos allVideos) {
        // A unit of 1024 turns the stored kilobyte size into bytes before formatting. The activity
        // argument is not kept.
        super(videos, 1024);
        this.allVideos = allVideos;
    }

    @Override
    protected void startForResult(Intent intent, int requestCode) {
        allVideos.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void beforePlay() {
        allVideos.setShuffleVideoPlay("shufflevideoplay", false);
    }

    @Override
    protected void onSelectionChanged() {
        allVideos.BottomMenuHandler();
    }
}
