package com.galdebex.allvideo.AllMediaCllass;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * Moves a listed video to dest and points its list entry at the new place. The flags mean what
 * they mean for MoveStatusVideo; with scan both the old and the new path are scanned.
 */
public class MoveVideoData {

    public static void startMove(boolean overwrite, ArrayList<Model_Video> list, Model_Video video, int index,
                                 String dest, Context context, boolean scan) throws IOException {
        File source = new File(video.getStr_path());
        if (source.getCanonicalFile().equals(new File(dest).getCanonicalFile())) {
            return;
        }
        File target = MoveStatusVideo.target(overwrite, dest);
        if (target.exists()) {
            FileUtils.forceDelete(target);
        }
        FileUtils.moveFile(source, target);
        video.setStr_path(target.getPath());
        video.setStr_title(target.getName());
        video.setStr_FPath(target.getParent());
        list.set(index, video);
        if (scan) {
            MoveStatusVideo.scan(context, source.getPath(), target.getPath());
        }
    }
}
