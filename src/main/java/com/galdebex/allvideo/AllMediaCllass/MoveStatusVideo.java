package com.galdebex.allvideo.AllMediaCllass;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Copies a file to a destination path. The first flag, overwrite, replaces a file already at the
 * destination; without it the copy takes a free name such as "clip (1).mp4". The last flag, scan,
 * tells the media scanner about the new file so the media store lists it.
 */
public class MoveStatusVideo {

    public static File startCopy(boolean overwrite, File source, String dest, Context context, boolean scan) throws IOException {
        File target = target(overwrite, dest);
        FileUtils.copyFile(source, target);
        if (scan) {
            scan(context, target.getPath());
        }
        return target;
    }

    /**
     * The file to write: dest itself, or with overwrite off and dest taken, the first free
     * "name (n).ext" beside it.
     */
    static File target(boolean overwrite, String dest) {
        File target = new File(dest);
        String base = FilenameUtils.removeExtension(target.getName());
        String extension = FilenameUtils.getExtension(target.getName());
        for (int n = 1; !overwrite && target.exists(); n++) {
            target = new File(target.getParentFile(), base + " (" + n + ")" + (extension.isEmpty() ? "" : "." + extension));
        }
        return target;
    }

    static void scan(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
