/*
 * Robolectric tests for the video lists: the all-videos, folders and status tabs, and the folder
 * and saved-status screens. Each test creates files under storage and launches the main screen
 * into the activity field. The tab, bottomBar and yes helpers then click through it, and other
 * screens are built from the intents it starts. Checks cover the files on disk, the MediaStore,
 * the Preferenc "oldPath" list, the shared intents and the titles listed. Sort behaviour is driven
 * by integer modes written to "SettingPreferences" before a list is rebuilt.
 */
package com.galdebex.allvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdebex.allvideo.Adapters.SelectionAdapter;
import com.galdebex.allvideo.DataHideMAinn.Preferenc;
import com.galdebex.allvideo.Fragment.Folders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class VideoListsTest extends AppTest {

    /**
     * Set by each test from StartApp.launch(); the helpers below read it, so it must be assigned
     * before any of them is called.
     */
    ActionMainActivity activity;

    /**
     * Clicks the tab, idles, then finds the fragment by tag; if that tab's fragment has not been
     * added, findFragmentByTag returns null and getView() throws.
     */
    RecyclerView tab(int tab, String tag, int list) {
        activity.findViewById(tab).performClick();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return list(fragment.getView(), list);
    }

    RecyclerView allVideos() {
        return tab(R.id.tab_all_videos, "allvideos", R.id.rAll_all_Video);
    }

    void bottomBar(int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Stores the mode under "Allvideos", then switches to the folders tab and refreshes, so that
     * returning to all videos rebuilds the list under the new setting.
     */
    List<String> sortedBy(int mode) {
        activity.getSharedPreferences("SettingPreferences", Context.MODE_PRIVATE).edit().putInt("Allvideos", mode).commit();
        activity.findViewById(R.id.tab_folders).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        return titles(allVideos());
    }

    @Test
    public void allVideosShowTheirDurationsAndFollowTheSortSetting() throws Exception {
        // b is the shorter, smaller and newer one, modified on a Tuesday, a on a Wednesday.
        video("Movies/a.mp4", 9000).setLastModified(1765368000000L);
        video("Clips/b.mp4", 3000).setLastModified(1765886400000L);
        // A file inside a dot-directory must not be listed.
        video("Movies/.hidden/c.mp4", 3000);
        activity = StartApp.launch();
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), titles(allVideos()));
        // The 9000 value is expected to appear as a duration of "0:09".
        assertTrue(((TextView) row(allVideos(), 0).findViewById(R.id.video_info)).getText().toString().startsWith("0:09 "));

        // Mode 0 is reset between checks to prove that each of modes 1 to 3 moves b before a, and
        // not just the mode left over from the last pass.
        for (int mode = 1; mode <= 3; mode++) {
            assertEquals(Arrays.asList("a.mp4", "b.mp4"), sortedBy(0));
            assertEquals("mode " + mode, Arrays.asList("b.mp4", "a.mp4"), sortedBy(mode));
        }
    }

    @Test
    public void selectAllTogglesAndBackClearsTheSelection() throws Exception {
        video("Movies/a.mp4", 1000);
        video("Movies/b.mp4", 1000);
        activity = StartApp.launch();
        RecyclerView list = allVideos();
        SelectionAdapter adapter = (SelectionAdapter) list.getAdapter();
        View bar = activity.findViewById(R.id.bMain_all_video);

        // Select-all works as a toggle: the first press selects both rows, the second clears them
        // and hides the action bar.
        bottomBar(R.id.all_select_layout_all_video);
        assertEquals(2, adapter.getSelectedCount());
        bottomBar(R.id.all_select_layout_all_video);
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(View.GONE, bar.getVisibility());

        // A long click selects a row and shows the bar; back then clears the selection instead of
        // leaving the screen.
        row(list, 1).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.onBackPressed();
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * The chooser that the screen opened shares these files as videos, each through the app's
     * file provider, which lets the receiver read it.
     */
    static void sharesAsVideos(Activity screen, File... files) throws Exception {
        // The screen starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(files.length, uris.size());
        for (int i = 0; i < files.length; i++) {
            assertEquals("com.galdebex.allvideo.provider", uris.get(i).getAuthority());
            assertEquals(files[i].getName(), uris.get(i).getLastPathSegment());
            // Opening each URI through the content resolver and comparing its size with the file's
            // length shows the provider URI leads to that very file.
            assertEquals(files[i].length(), screen.getContentResolver().openFileDescriptor(uris.get(i), "r").getStatSize());
        }
    }

    @Test
    public void shareSendsEverySelectedFile() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        File b = video("Movies/b.mp4", 1000);
        video("Movies/c.mp4", 1000);
        activity = StartApp.launch();
        RecyclerView list = allVideos();
        row(list, 0).performLongClick();
        row(list, 1).performLongClick();
        bottomBar(R.id.share_layout_all_video);
        sharesAsVideos(activity, a, b);
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaStoreRow() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        video("Movies/b.mp4", 1000);
        activity = StartApp.launch();
        RecyclerView list = allVideos();
        row(list, 0).performLongClick();
        bottomBar(R.id.delete_layout_all_video);
        yes();

        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.mp4"), titles(allVideos()));
        // The count of 1 shows the MediaStore row of the deleted file was removed as well, not
        // just the file.
        assertEquals(1, activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
    }

    @Test
    public void hideWithoutPinOpensThePinLock() throws Exception {
        video("Movies/a.mp4", 1000);
        activity = StartApp.launch();
        row(allVideos(), 0).performLongClick();
        // Without "isLogin" set, hiding opens the PIN lock instead of moving anything.
        bottomBar(R.id.hide_layout_all_video);
        assertEquals(PasscodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void hideWithPinMovesTheSelectedVideosIntoTheGalleryOnce() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        File b = video("Movies/b.mp4", 1000);
        video("Movies/c.mp4", 1000);
        activity = StartApp.launch();
        activity.getSharedPreferences("checkbox", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        RecyclerView list = allVideos();
        row(list, 0).performLongClick();
        row(list, 1).performLongClick();
        // Runs AsyncTask work inline, so the hide has finished by the time the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        bottomBar(R.id.hide_layout_all_video);

        assertTrue(new File(storage, ".MyGallery/video/a.mp4").exists());
        assertTrue(new File(storage, ".MyGallery/video/b.mp4").exists());
        assertFalse(a.exists() || b.exists());
        // "oldPath" records each original path in the order the rows were selected, which unhide
        // later reads.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), new Preferenc(activity).getListString("oldPath"));
        assertEquals(Arrays.asList("c.mp4"), titles(allVideos()));
    }

    @Test
    public void hideKeepsEachVideoWhoseNameTheGalleryAlreadyHolds() throws Exception {
        // The gallery already holds an a.mp4 of another length, so each of the three a.mp4 copies
        // must be refused; the unchanged length shows it was not overwritten.
        File hidden = video(".MyGallery/video/a.mp4", 4000);
        long hiddenLength = hidden.length();
        File movie = video("Movies/a.mp4", 1000);
        File clip = video("Clips/a.mp4", 1000);
        File saved = video("Whatsapp Status Download/a.mp4", 1000);
        activity = StartApp.launch();
        activity.getSharedPreferences("checkbox", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        List<String> oldPath = Arrays.asList(new File(storage, "Old/a.mp4").getPath());
        new Preferenc(activity).putListString("oldPath", new java.util.ArrayList<>(oldPath));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        RecyclerView list = allVideos();
        // All three copies are titled a.mp4, so the row for the Movies copy is found by path; the
        // test treats row indexes as matching all_video order.
        for (int i = 0; i < ActionMainActivity.all_video.size(); i++) {
            if (ActionMainActivity.all_video.get(i).getStr_path().equals(movie.getPath())) {
                row(list, i).performLongClick();
            }
        }
        bottomBar(R.id.hide_layout_all_video);
        assertEquals("Video Does Not Hide...", ShadowToast.getTextOfLatestToast());
        // After the refusal all three copies are still listed.
        assertEquals(3, titles(allVideos()).size());

        row(folders(), titles(folders()).indexOf("Clips")).performClick();
        VideoFolder folder = Robolectric.buildActivity(VideoFolder.class, nextStarted(activity)).setup().get();
        RecyclerView clips = list(folder.getWindow().getDecorView(), R.id.rView_fInVideo);
        row(clips, 0).performLongClick();
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        idle();
        assertEquals("Video Does Not Hide...", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.mp4"), titles(clips));

        activity.findViewById(R.id.open_saved_status).performClick();
        WSDownload download = Robolectric.buildActivity(WSDownload.class, nextStarted(activity)).setup().get();
        RecyclerView downloads = list(download.getWindow().getDecorView(), R.id.rAll_download_video);
        row(downloads, 0).performLongClick();
        download.findViewById(R.id.hide_layout_download_video).performClick();
        idle();
        assertEquals("Video Does Not Hide...", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.mp4"), titles(downloads));

        assertTrue(movie.exists() && clip.exists() && saved.exists());
        assertEquals(hiddenLength, hidden.length());
        // The refused hides must leave "oldPath" exactly as seeded.
        assertEquals(oldPath, new Preferenc(activity).getListString("oldPath"));
    }

    /**
     * Chooses the named folder in the folder chooser that the row's action opened, and hands its
     * result back.
     */
    void chooseFolder(Activity from, String folder) {
        // The picker is built from the very intent the row's action started, so its result belongs
        // to that request.
        Intent request = nextStarted(from);
        Activity picker = Robolectric.buildActivity(FolderPickerActivity.class, request).setup().get();
        ListView folders = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The search starts at index 1 and skips row 0, which the test then clicks last as the
        // confirm step.
        for (int i = 1; i < folders.getCount(); i++) {
            if (folder.equals(folders.getItemAtPosition(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        folders.performItemClick(null, 0, 0);
        // Delivers the picker's result to the calling screen as though the activity had returned.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void copyMakesASecondFileInTheChosenFolder() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        new File(storage, "Backup").mkdirs();
        activity = StartApp.launch();
        row(allVideos(), 0).findViewById(R.id.video_copy).performClick();
        chooseFolder(activity, "Backup");

        assertTrue(a.exists());
        // Copy keeps the original and creates a file of the same length in Backup.
        assertEquals(a.length(), new File(storage, "Backup/a.mp4").length());
    }

    @Test
    public void moveTakesTheFileToTheChosenFolder() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        new File(storage, "Backup").mkdirs();
        activity = StartApp.launch();
        row(allVideos(), 0).findViewById(R.id.video_move).performClick();
        chooseFolder(activity, "Backup");

        File moved = new File(storage, "Backup/a.mp4");
        assertFalse(a.exists());
        assertTrue(moved.exists());
        // Move deletes the source, and the first all_video entry now holds the new path.
        assertEquals(moved.getPath(), ActionMainActivity.all_video.get(0).getStr_path());
    }

    RecyclerView folders() {
        return tab(R.id.tab_folders, "folders", R.id.rAll_folders);
    }

    @Test
    public void folderInfoTotalsTheSelectedFolders() throws Exception {
        File a = video("Movies/a.mp4", 4000);
        File b = video("Movies/b.mp4", 4000);
        File c = video("Clips/c.mp4", 4000);
        activity = StartApp.launch();
        folders();
        bottomBar(R.id.all_select_layout_folders);
        bottomBar(R.id.info_layout_folders);

        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The info dialog shows the three lengths summed and formatted by Folders.getFileSize,
        // beside the count "3 video(s)".
        assertEquals(Folders.getFileSize(a.length() + b.length() + c.length()),
                ((TextView) info.findViewById(R.id.containfff_name)).getText().toString());
        assertEquals("3 video(s)", ((TextView) info.findViewById(R.id.totalfffsize_name)).getText().toString());
    }

    @Test
    public void folderDeleteDeletesExactlyTheSelectedFolders() throws Exception {
        File a = video("A/a.mp4", 1000);
        File b1 = video("B/b1.mp4", 1000);
        File b2 = video("B/b2.mp4", 1000);
        File c = video("C/c.mp4", 1000);
        activity = StartApp.launch();
        RecyclerView list = folders();
        // Folders are listed by name; rows 1 and 2 are B and C, so both files in B and the one in
        // C must go while A stays.
        assertEquals(Arrays.asList("A", "B", "C"), titles(list));
        row(list, 1).performLongClick();
        row(list, 2).performLongClick();
        bottomBar(R.id.delete_layout_folders);
        yes();

        assertTrue(a.exists());
        assertFalse(b1.exists() || b2.exists() || c.exists());
        assertEquals(Arrays.asList("A"), titles(folders()));
    }

    @Test
    public void renameRenamesTheFolderOnDisk() throws Exception {
        video("Movies/a.mp4", 1000);
        activity = StartApp.launch();
        row(folders(), 0).findViewById(R.id.folder_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("Films");
        dialog.findViewById(R.id.rename_ok).performClick();
        idle();

        // The rename happens on disk: the video now lives under Films, and the Movies directory no
        // longer exists.
        assertTrue(new File(storage, "Films/a.mp4").exists());
        assertFalse(new File(storage, "Movies").exists());
        assertEquals(Arrays.asList("Films"), titles(folders()));
    }

    @Test
    public void folderOpensItsVideosSortedWithTheirOwnActions() throws Exception {
        // b.mp4 is created first, yet the folder screen must list a before b, and share and delete
        // there act on the selected row.
        video("Movies/b.mp4", 1000);
        File a = video("Movies/a.mp4", 1000);
        activity = StartApp.launch();
        row(folders(), 0).performClick();
        VideoFolder folder = Robolectric.buildActivity(VideoFolder.class, nextStarted(activity)).setup().get();
        RecyclerView list = list(folder.getWindow().getDecorView(), R.id.rView_fInVideo);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), titles(list));

        row(list, 0).performLongClick();
        folder.findViewById(R.id.share_layout_fInVideo).performClick();
        sharesAsVideos(folder, a);

        row(list, 0).performLongClick();
        folder.findViewById(R.id.delete_layout_fInVideo).performClick();
        yes();
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.mp4"), titles(list));
    }

    @Test
    public void sizeSortTakesVideosOverTwoGigabytes() throws Exception {
        video("Movies/small.mp4", 1000);
        video("Whatsapp Status Download/small.mp4", 1000);
        for (File big : new File[]{video("Movies/big.mp4", 1000), video("Whatsapp Status Download/big.mp4", 1000)}) {
            try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(big, "rw")) {
                // 3L << 30 is 3,221,225,472 bytes, above Integer.MAX_VALUE (2,147,483,647), so the
                // expected small-then-big order holds only if the lengths are compared as longs.
                file.setLength(3L << 30);
            }
        }
        activity = StartApp.launch();
        // Mode 2 is stored for both the folder list and the saved-status list, and both lists must
        // then put small before big.
        activity.getSharedPreferences("SettingPreferences", Context.MODE_PRIVATE).edit()
                .putInt("FolderInAllvideos", 2).putInt("WPStatusDVideos", 2).commit();
        row(folders(), titles(folders()).indexOf("Movies")).performClick();
        VideoFolder folder = Robolectric.buildActivity(VideoFolder.class, nextStarted(activity)).setup().get();
        assertEquals(Arrays.asList("small.mp4", "big.mp4"), titles(list(folder.getWindow().getDecorView(), R.id.rView_fInVideo)));
        activity.findViewById(R.id.open_saved_status).performClick();
        WSDownload saved = Robolectric.buildActivity(WSDownload.class, nextStarted(activity)).setup().get();
        assertEquals(Arrays.asList("small.mp4", "big.mp4"), titles(list(saved.getWindow().getDecorView(), R.id.rAll_download_video)));
    }

    @Test
    public void shufflePlayLeavesTheFolderRowsInTheirOrder() throws Exception {
        List<String> names = Arrays.asList("a.mp4", "b.mp4", "c.mp4", "d.mp4", "e.mp4", "f.mp4");
        for (String name : names) {
            video("Movies/" + name, 1000);
        }
        activity = StartApp.launch();
        row(folders(), 0).performClick();
        VideoFolder folder = Robolectric.buildActivity(VideoFolder.class, nextStarted(activity)).setup().get();
        RecyclerView list = list(folder.getWindow().getDecorView(), R.id.rView_fInVideo);
        folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
        assertEquals(6, ((List<?>) nextStarted(folder).getSerializableExtra("videoList")).size());

        // The player gets all six entries, yet the rows keep their name order and each row still
        // plays its own file, so shuffling must not reorder the list the adapter shows.
        assertEquals(names, titles(list));
        for (int i = 0; i < names.size(); i++) {
            row(list, i).performClick();
            assertEquals(names.get(i), new File(nextStarted(folder).getStringExtra("videoItem")).getName());
        }
    }

    @Test
    public void statusesAreListedNewestFirstAndSavedCopiesShowInSavedStatuses() throws Exception {
        File old = video("WhatsApp/Media/.Statuses/old.mp4", 1000);
        // old.mp4 is dated 60 seconds earlier so that newest-first puts new.mp4 on top.
        old.setLastModified(old.lastModified() - 60000);
        video("WhatsApp/Media/.Statuses/new.mp4", 1000);
        activity = StartApp.launch();
        final RecyclerView list = tab(R.id.tab_whatsapp_status, "whatsappstatus", R.id.rView_wp_status);
        // Statuses load in the background, so the test waits until the adapter holds both before
        // reading titles.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("new.mp4", "old.mp4"), titles(list(activity.getWindow().getDecorView(), R.id.rView_wp_status)));

        bottomBar(R.id.all_select_layout_wp_status);
        bottomBar(R.id.share_layout_wp_status);
        sharesAsVideos(activity, new File(storage, "WhatsApp/Media/.Statuses/new.mp4"), old);

        bottomBar(R.id.all_select_layout_wp_status);
        // On the status tab the hide button saves copies into the download folder rather than
        // hiding them.
        bottomBar(R.id.hide_layout_wp_status);
        assertTrue(new File(storage, "Whatsapp Status Download/old.mp4").exists());

        // By date the saved copy of old.mp4, modified on the Tuesday after the other's Wednesday, comes first.
        new File(storage, "Whatsapp Status Download/new.mp4").setLastModified(1765368000000L);
        new File(storage, "Whatsapp Status Download/old.mp4").setLastModified(1765886400000L);
        // Mode 3 orders the saved copies by the modification times set just above, which puts
        // old.mp4 first.
        activity.getSharedPreferences("SettingPreferences", Context.MODE_PRIVATE).edit().putInt("WPStatusDVideos", 3).commit();
        activity.findViewById(R.id.open_saved_status).performClick();
        WSDownload saved = Robolectric.buildActivity(WSDownload.class, nextStarted(activity)).setup().get();
        RecyclerView savedList = list(saved.getWindow().getDecorView(), R.id.rAll_download_video);
        assertEquals(Arrays.asList("old.mp4", "new.mp4"), titles(savedList));
        row(savedList, 0).performLongClick();
        saved.findViewById(R.id.share_layout_download_video).performClick();
        sharesAsVideos(saved, new File(storage, "Whatsapp Status Download/old.mp4"));

        activity.findViewById(R.id.txt_click_open_wp).performClick();
        // The open link starts an intent aimed at the status app's package.
        assertEquals("com.whatsapp", nextStarted(activity).getPackage());
    }
}
