/*
 * Robolectric tests for the video player and the subtitle search. playIntent builds the extras the
 * player reads: "videoItem", "videoList" and "posss". The tests read the current path from the
 * shadow VideoView and fire its completion and prepared listeners by hand. Streaming tests enter a
 * URL in the network-stream dialog of each screen and inspect the intent that gets started. The
 * subtitle tests call SubtitleSite.start() before any site request and step through the Language,
 * Movie, Episode and Subtitle dialogs, which open from background work, so choose() waits until
 * each one appears.
 */
package com.galdebex.allvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.VideoView;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.VPlayView.subtitle.DownloadSiteContent;
import com.galdebex.allvideo.VPlayView.subtitle.ItemDetails;
import com.galdebex.allvideo.VPlayView.subtitle.JsonParse;
import com.galdebex.allvideo.VPlayView.subtitle.SuggestGetSet;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import subtitlesite.SubtitleSite;

public class PlayerTest extends AppTest {

    /**
     * Each Model_Video gets only its path set; files[position] throws
     * ArrayIndexOutOfBoundsException when position is outside the file list.
     */
    static Intent playIntent(int position, File... files) {
        ArrayList<Model_Video> list = new ArrayList<>();
        for (File file : files) {
            Model_Video video = new Model_Video();
            video.setStr_path(file.getPath());
            list.add(video);
        }
        return new Intent().putExtra("videoItem", files[position].getPath()).putExtra("videoList", list).putExtra("posss", position);
    }

    static String playing(VideoViewActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits for the background work to open the dialog with this title, then picks the item.
     */
    static void choose(final String title, int item) throws Exception {
        // The dialogs open from background work, so the title is matched as well as the dialog's
        // existence; otherwise the previous step's dialog could be clicked again.
        waitFor(() -> dialog() != null && title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void playsFromItsListAndNextWrapsRoundAtTheEnd() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        File b = video("Movies/b.mp4", 1000);
        // Starting at index 1 of two, next wraps round to a, previous returns to b, and completion
        // advances just as next does, back to a.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, playIntent(1, a, b)).setup().get();
        assertEquals(b.getPath(), playing(player));
        player.findViewById(R.id.next_video).performClick();
        assertEquals(a.getPath(), playing(player));
        player.findViewById(R.id.previous_video).performClick();
        assertEquals(b.getPath(), playing(player));
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(a.getPath(), playing(player));
    }

    @Test
    public void shufflePlaysTheChosenEntryAndATapTurnsShuffleOff() throws Exception {
        video("Movies/a.mp4", 1000);
        video("Movies/b.mp4", 1000);
        video("Movies/c.mp4", 1000);
        ActionMainActivity activity = StartApp.launch();
        activity.findViewById(R.id.shuffle_play_video_all_video).performClick();
        Intent shuffle = nextStarted(activity);
        ArrayList<?> list = (ArrayList<?>) shuffle.getSerializableExtra("videoList");
        assertEquals(3, list.size());
        // The started position must point at the list entry whose path is the chosen "videoItem",
        // so the player opens on the entry the shuffle chose.
        assertEquals(((Model_Video) list.get(shuffle.getIntExtra("posss", -1))).getStr_path(), shuffle.getStringExtra("videoItem"));
        assertTrue(activity.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean("shufflevideoplay", false));

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, shuffle).setup().get();
        // In shuffle mode next follows no fixed order, so the loop clicks up to 20 times and stops
        // as soon as the chosen entry plays again.
        for (int i = 0; i < 20; i++) {
            player.findViewById(R.id.next_video).performClick();
            if (playing(player).equals(shuffle.getStringExtra("videoItem"))) {
                break;
            }
        }
        assertEquals(shuffle.getStringExtra("videoItem"), playing(player));

        row(list(activity.getSupportFragmentManager().findFragmentByTag("allvideos").getView(), R.id.rAll_all_Video), 0).performClick();
        // Reading with a default of true means the assert passes only if "shufflevideoplay" is
        // stored and false, so the row tap must write the flag off rather than remove it.
        assertTrue(!activity.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean("shufflevideoplay", true));
    }

    @Test
    public void networkStreamPlaysOnlyAValidUrl() throws Exception {
        ActionMainActivity activity = StartApp.launch();
        // Clears intents started during launch, so nextStarted sees only what the stream dialog
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        // Both an empty string and a malformed one must give the invalid-URL toast and start no
        // player.
        for (String url : new String[]{"", "not a url"}) {
            shadowOf(activity).clickMenuItem(R.id.action_network_stream);
            ((EditText) dialog().findViewById(R.id.url_edit)).setText(url);
            dialog().findViewById(R.id.url_ok).performClick();
            assertEquals("Video Url Is InValid.", ShadowToast.getTextOfLatestToast());
            assertEquals(null, nextStarted(activity));
        }
        shadowOf(activity).clickMenuItem(R.id.action_network_stream);
        ((EditText) dialog().findViewById(R.id.url_edit)).setText(" http://example.com/live.mp4 ");
        dialog().findViewById(R.id.url_ok).performClick();
        Intent stream = nextStarted(activity);
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, stream).setup().get();
        assertEquals("http://example.com/live.mp4", playing(player));
    }

    /**
     * Enters the url in the screen's stream dialog; the player it starts, or null.
     */
    static Intent stream(Activity screen, String url) {
        shadowOf(screen).clickMenuItem(R.id.action_network_stream);
        ((EditText) dialog().findViewById(R.id.url_edit)).setText(url);
        dialog().findViewById(R.id.url_ok).performClick();
        return nextStarted(screen);
    }

    @Test
    public void everyScreenStreamsOverWifiOnADeviceWithoutMobileData() throws Exception {
        video("Movies/a.mp4", 1000);
        ActionMainActivity activity = StartApp.launch();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network info and a connected wifi network, streaming must still start; it
        // is checked from all three tabs, from a folder screen and from the saved-status screen.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(activity).clearNextStartedActivities();
        String url = "http://example.com/live.mp4";
        for (int tab : new int[]{R.id.tab_all_videos, R.id.tab_folders, R.id.tab_whatsapp_status}) {
            activity.findViewById(tab).performClick();
            idle();
            // The stream intent carries the URL under "videoItemurl", unlike local files, which
            // use "videoItem".
            assertEquals(url, stream(activity, url).getStringExtra("videoItemurl"));
        }
        activity.findViewById(R.id.tab_folders).performClick();
        row(list(activity.getSupportFragmentManager().findFragmentByTag("folders").getView(), R.id.rAll_folders), 0).performClick();
        VideoFolder folder = Robolectric.buildActivity(VideoFolder.class, nextStarted(activity)).setup().get();
        assertEquals(url, stream(folder, url).getStringExtra("videoItemurl"));
        activity.findViewById(R.id.open_saved_status).performClick();
        WSDownload saved = Robolectric.buildActivity(WSDownload.class, nextStarted(activity)).setup().get();
        assertEquals(url, stream(saved, url).getStringExtra("videoItemurl"));
    }

    @Test
    public void reopeningAVideoContinuesAtItsPositionWithItsSubtitle() throws Exception {
        File a = video("Movies/a.mp4", 60000);
        ActivityController<VideoViewActivity> first = Robolectric.buildActivity(VideoViewActivity.class, playIntent(0, a)).setup();
        ((VideoView) first.get().findViewById(R.id.video_view)).seekTo(42000);
        first.get().getSource().extSubtitles = "/subs/a.srt";
        first.pause().stop().destroy();

        ActivityController<VideoViewActivity> again = Robolectric.buildActivity(VideoViewActivity.class, playIntent(0, a)).setup();
        VideoView view = again.get().findViewById(R.id.video_view);
        assertEquals(42000, view.getCurrentPosition());
        assertEquals("/subs/a.srt", again.get().getSource().extSubtitles);

        // Played to its end, it starts from the beginning next time.
        view.seekTo(60000);
        // Completing at the end, at 60000 of 60000 ms, must reset the saved position, so the third
        // open starts at 0.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        again.pause().stop().destroy();
        VideoViewActivity third = Robolectric.buildActivity(VideoViewActivity.class, playIntent(0, a)).setup().get();
        assertEquals(0, ((VideoView) third.findViewById(R.id.video_view)).getCurrentPosition());
    }

    @Test
    public void aSubtitleFoundOnStorageBecomesTheSourceSubtitle() throws Exception {
        File a = video("Movies/a.mp4", 1000);
        File srt = new File(storage, "Subs/a.srt");
        FileUtils.writeStringToFile(srt, "1\n00:00:01,000 --> 00:00:02,000\nHello\n", StandardCharsets.UTF_8);
        final VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, playIntent(0, a)).setup().get();
        // Firing onPrepared by hand takes the place of real media preparation, which is what lets
        // the subtitle lookup on storage start.
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The storage scan runs in the background, so each retry clicks the subtitle button again
        // to open a new dialog, until it lists two entries, the first being the found file.
        waitFor(() -> {
            player.findViewById(R.id.subtitle_choice).performClick();
            return dialog().getListView().getCount() == 2;
        });
        assertEquals("a.srt", dialog().getListView().getItemAtPosition(0));
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(srt.getPath(), player.getSource().extSubtitles);
        // Choosing the file sets it as the source subtitle and shows its name in a toast; the
        // failure toast must not appear.
        assertEquals("a.srt", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowToast.showedToast("Subtitle could not be shown"));
    }

    @Test
    public void anOnlineSubtitleIsFoundThroughSeasonAndEpisodeAndDownloaded() throws Exception {
        SubtitleSite.start();
        File video = video("Series/Open Movie Series.mp4", 1000);
        final VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, playIntent(0, video)).setup().get();
        player.findViewById(R.id.subtitle_choice).performClick();
        // The last dialog entry starts the online search, with its text field prefilled with the
        // video's file name minus the extension.
        shadowOf(dialog()).clickOnItem(dialog().getListView().getCount() - 1);
        assertEquals("Open Movie Series", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Language item 1 is chosen, so the downloaded text holds the Spanish part 2 subtitle; the
        // file is saved beside the video under the same base name with .srt.
        choose("Language", 1);
        choose("Movie", 0);
        choose("Episode", 1);
        choose("Subtitle", 0);
        waitFor(() -> player.getSource().extSubtitles != null);

        File srt = new File(storage, "Series/Open Movie Series.srt");
        assertEquals(srt.getPath(), player.getSource().extSubtitles);
        assertTrue(FileUtils.readFileToString(srt, StandardCharsets.UTF_8).contains("Open Movie Series part 2 (Spanish)"));
    }

    @Test
    public void siteContentParsesFilmTablesSeasonTablesAndSingleSubtitlePages() throws Exception {
        SubtitleSite.start();
        DownloadSiteContent site = new DownloadSiteContent();
        // getLanguages maps display names to language codes, for example "English" to "eng".
        HashMap<String, String> languages = site.getLanguages();
        assertEquals(2, languages.size());
        assertEquals("eng", languages.get("English"));

        // getSubCategories returns lists keyed by section: a film id gives a "Movie" table whose
        // rows carry a count, name, type and download link, and getFile returns that link's bytes.
        List<ItemDetails> film = site.getSubCategories("1001", "", "eng").get("Movie");
        assertEquals(2, film.size());
        assertEquals("300", film.get(0).getCount());
        assertEquals("Big Buck Bunny English 2", film.get(0).getName());
        assertEquals("srt", film.get(0).getType());
        assertTrue(new String(site.getFile(film.get(0).getDownloadLink()), StandardCharsets.UTF_8).contains("part 2 (English)"));

        List<ItemDetails> season = site.getSubCategories("2001", "", "spa").get("Season");
        // Season rows join the season and the episode title with a newline in one name.
        assertEquals("Season 1\n2. Episode 2", season.get(1).getName());

        // Passing "Episodes" with a season row's link fetches that episode's subtitles, which also
        // come back under "Movie".
        List<ItemDetails> episode = site.getSubCategories("Episodes", season.get(1).getDownloadLink(), "spa").get("Movie");
        assertEquals(1, episode.size());
        assertEquals("Open Movie Series episode 2", episode.get(0).getName());
        assertEquals("42", episode.get(0).getCount());
        assertEquals("srt", episode.get(0).getType());
    }

    @Test
    public void suggestionsFailWithTheSiteMessageWhenItCannotBeReached() throws Exception {
        SubtitleSite.start();
        assertEquals("Sintel (2010)", new JsonParse().getParseJsonWCF("sint", "eng").get(0).getName());
        // A query containing "&" must still return exactly the one matching title.
        List<SuggestGetSet> amp = new JsonParse().getParseJsonWCF("& Steel", "eng");
        assertEquals(1, amp.size());
        assertEquals("Tears & Steel (2012)", amp.get(0).getName());
        int closed;
        // Binding port 0 takes a free port, and the try block closes it at once, so nothing
        // listens there; pointing http.proxyPort at it makes the suggestion request fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            new JsonParse().getParseJsonWCF("Sintel", "eng");
            fail("no failure");
        } catch (Exception e) {
            // The failure must surface as an exception with the maintenance message.
            assertEquals("OPEN SUBTITLES SITE UNDER MAINTENANCE", e.getMessage());
        } finally {
            // Runs in finally, so SubtitleSite is started again even when an assertion above
            // fails.
            SubtitleSite.start();
        }
    }
}
