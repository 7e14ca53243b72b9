package com.galdebex.allvideo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediastore.MediaStoreProvider;
import subtitlesite.SubtitleSite;

/**
 * Starts the app in Robolectric as its user would: the files of the folder named by -Dvideos (or a
 * few sample videos) go onto external storage, the media store stand-in is registered, the
 * launcher starts and storage permission is granted at its prompt. A screenshot of the main
 * screen is written under target/ and its path printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        String folder = System.getProperty("videos", "");
        if (!folder.isEmpty()) {
            File videos = new File(folder).getAbsoluteFile();
            FileUtils.copyDirectory(videos, new File(storage, videos.getName()));
        } else {
            writeVideo(new File(storage, "Movies/Big Buck Bunny.mp4"), 596000);
            writeVideo(new File(storage, "Movies/Sintel.mp4"), 888000);
            writeVideo(new File(storage, "DCIM/Camera/Holiday.mp4"), 42000);
        }
        SubtitleSite.start();
        View root = launch().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Registers the media store stand-in, starts the launcher and answers its permission prompt
     * with "allow".
     */
    static ActionMainActivity launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActionMainActivity activity = Robolectric.buildActivity(ActionMainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * An mp4 file holding only its type and movie header boxes, with the given duration, and free
     * space that grows with it.
     */
    static File writeVideo(File file, long durationMillis) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt((int) durationMillis);
            out.write(new byte[80]);
            out.writeInt((int) (8 + durationMillis / 2));
            out.writeBytes("free");
            out.write(new byte[(int) (durationMillis / 2)]);
        }
        return file;
    }
}
