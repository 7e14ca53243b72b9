/*
 * Binds the saved-status rows of WSDownload through VideoAdapter. The folder chooser starts from
 * WSDownload, and selection changes redraw its bottom menu; beforePlay keeps its empty default.
 */
package com.galdebex.allvideo.Adapters;

import android.content.Context;
import android.content.Intent;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.WSDownload;

import java.util.ArrayList;

/**
 * Rows of the saved statuses.
 */
public class WPStatusDAdapter extends VideoAdapter {

    private final WSDownload wsDownload;

    public WPStatusDAdapter(Context context, ArrayList<Model_Video> videos, WSDownload wsDownload) {
        // A unit of 1 treats the stored sizes as bytes. The context is not kept.
        super(videos, 1);
        this.wsDownload = wsDownload;
    }

    @Override
    protected void startForResult(Intent intent, int requestCode) {
        wsDownload.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSelectionChanged() {
        wsDownload.BottomMenuHandler();
    }
}
