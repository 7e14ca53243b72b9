package com.galdebex.allvideo;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

public class MainScreenTest extends AppTest {

    @Test
    public void startListsTheVideosOnStorageAndTheirFolder() throws Exception {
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
}
