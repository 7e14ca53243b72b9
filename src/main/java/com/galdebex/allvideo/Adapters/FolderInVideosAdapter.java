/*
 * Binds one folder's video rows through VideoAdapter and routes its hooks to the VideoFolder
 * screen: the folder chooser starts there, playback first sets "shufflevideoplay" to false, and
 * selection changes redraw that screen's bottom menu.
 */
package com.galdebex.allvideo.Adapters;

import android.content.Intent;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.VideoFolder;

import java.util.ArrayList;

/**
 * Rows of one folder's videos.
 */
public class FolderInVideosAdapter extends VideoAdapter {

    private final VideoFolder videoFolder;

    public FolderInVideosAdapter(ArrayList<Model_Video> videos, VideoFolder activity, VideoFolder videoFolder) {
        // A unit of 1 treats the stored sizes as bytes. Of the two VideoFolder arguments, only the
        // last is stored and used.
        super(videos, 1);
        this.videoFolder = videoFolder;
    }

    @Override
    protected void startForResult(Intent intent, int requestCode) {
        videoFolder.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void beforePlay() {
        videoFolder.setShuffleVideoPlay("shufflevideoplay", false);
    }

    @Override
    protected void onSelectionChanged() {
        videoFolder.BottomMenuHandler();
    }
}
