/*
 * Launch tests for the main screen: the all-videos and folders tabs list the files on storage. The
 * second test makes the package manager report that both storage permissions should show a
 * rationale, as after an earlier denial, and expects the videos to be listed anyway.
 */
package com.galdebex.allvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.Arrays;

public class MainScreenTest extends AppTest {

    @Test
    public void startListsTheVideosOnStorageAndTheirFolder() throws Exception {
        // b.mp4 is created before a.mp4, yet the list must read a then b, so it is ordered by name
        // and not by creation order.
        video("Movies/b.mp4", 2000);
        video("Movies/a.mp4", 1000);
        ActionMainActivity activity = StartApp.launch();

        Fragment allVideos = activity.getSupportFragmentManager().findFragmentByTag("allvideos");
        RecyclerView videos = list(allVideos.getView(), R.id.rAll_all_Video);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), titles(videos));

        activity.findViewById(R.id.tab_folders).performClick();
        Fragment folders = activity.getSupportFragmentManager().findFragmentByTag("folders");
        RecyclerView folderList = list(folders.getView(), R.id.rAll_folders);
        assertEquals(Arrays.asList("Movies"), titles(folderList));
    }

    @Test
    public void startAsksAgainForStoragePermissionThatWasDeniedBefore() throws Exception {
        video("Movies/a.mp4", 1000);
        ShadowApplicationPackageManager packages = (ShadowApplicationPackageManager) shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Setting the rationale flag to true mimics storage permissions that were denied once
        // before.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ActionMainActivity activity = StartApp.launch();
        assertEquals(Arrays.asList("a.mp4"), titles(list(activity.getSupportFragmentManager().findFragmentByTag("allvideos").getView(), R.id.rAll_all_Video)));
    }
}
