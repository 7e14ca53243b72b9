package com.galdebex.allvideo.AllMediaCllass;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Copies a listed video to dest; the flags mean what they mean for MoveStatusVideo.
 */
public class MoveFolder {

    public static void startCopy(boolean overwrite, Model_Video video, String dest, Context context, boolean scan) throws IOException {
        MoveStatusVideo.startCopy(overwrite, new File(video.getStr_path()), dest, context, scan);
    }
}
