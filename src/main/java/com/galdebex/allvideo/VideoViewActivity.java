/*
 * Plays one video, steps through an optional list of videos, remembers where each was left and
 * attaches subtitles. onCreate wires the player callbacks and starts play, which looks up the
 * stored Movie by path, sets the source and seeks; step and onPause save the current video through
 * saveMovie before anything changes. Subtitles are attached only once the player is prepared,
 * through showSubtitles, which both onPrepared and useSubtitle call. The online search is a chain
 * of dialogs, each fed by background, which runs each lookup on a single worker thread and hands
 * its result back to the main thread for the next dialog.
 */
package com.galdebex.allvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.VPlayView.subtitle.DownloadSiteContent;
import com.galdebex.allvideo.VPlayView.subtitle.ExtSubtitlesProvider;
import com.galdebex.allvideo.VPlayView.subtitle.ItemDetails;
import com.galdebex.allvideo.VPlayView.subtitle.JsonParse;
import com.galdebex.allvideo.VPlayView.subtitle.Movie;
import com.galdebex.allvideo.VPlayView.subtitle.Player;
import com.galdebex.allvideo.VPlayView.subtitle.SuggestGetSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Plays "videoItem" (a file) or "videoItemurl" (a stream). With "videoList" and "posss" it steps
 * through that list, and at the end of a video plays the next one, or a random one while
 * "PROJECT_NAME"/"shufflevideoplay" is true. Leaving a video stores a Movie with its position (the
 * beginning once it played to its end) and subtitle, and opening it again continues there.
 * Subtitles come from the .srt files on storage or from the subtitle site, and show through the
 * platform's timed text.
 */
public class VideoViewActivity extends AppCompatActivity implements Player {

    private VideoView videoView;
    private TextView subtitleText;
    private ArrayList<Model_Video> videoList;
    private int position;
    /**
     * The video and subtitle now in play; useSubtitle changes its subtitle and saveMovie reads
     * both.
     */
    private Source source;
    /**
     * Set only once the video is prepared and cleared by setSource, so non-null means the current
     * video can take a subtitle track.
     */
    private MediaPlayer mediaPlayer;
    private ExtSubtitlesProvider subtitlesProvider;
    /**
     * One worker thread, so background calls run one after another in the order they were asked
     * for.
     */
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private final DownloadSiteContent siteContent = new DownloadSiteContent();
    /**
     * Chosen in the language dialog and kept here for the later movie and episode lookups.
     */
    private String languageId;
    /**
     * The video played to its end, so its Movie is stored at the beginning.
     */
    private boolean ended;

    /**
     * Takes the result of background work on the main thread.
     */
    private interface Done<T> {
        void with(T result);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // ActiveAndroid must be set up before play queries a stored Movie or saveMovie saves one.
        ActiveAndroid.initialize(this);
        videoView = findViewById(R.id.video_view);
        subtitleText = findViewById(R.id.subtitle_text);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                    @Override
                    public void onTimedText(MediaPlayer mp, TimedText text) {
                        // A null text ends the current cue, so the line is emptied.
                        subtitleText.setText(text == null ? "" : text.getText());
                    }
                });
                // A subtitle chosen or stored before the video was ready is attached here, the
                // first moment a player exists.
                showSubtitles();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marked before stepping so the save done inside step stores the beginning instead
                // of the end.
                ended = true;
                step(1);
            }
        });
        findViewById(R.id.previous_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        findViewById(R.id.next_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        findViewById(R.id.subtitle_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSubtitle();
            }
        });
        subtitlesProvider = new ExtSubtitlesProvider(Environment.getExternalStorageDirectory());

        // Without a list the video plays alone and the previous and next buttons do nothing; posss
        // is the starting index in the list, 0 when missing.
        videoList = (ArrayList<Model_Video>) getIntent().getSerializableExtra("videoList");
        position = getIntent().getIntExtra("posss", 0);
        String video = getIntent().getStringExtra("videoItem");
        // A file path is preferred; only without one is the stream address played.
        play(video != null ? video : getIntent().getStringExtra("videoItemurl"));
    }

    /**
     * Continues where the stored Movie of this video left off, with its subtitle.
     */
    private void play(String video) {
        // Looks up by the exact path string; executeSingle gives null when this video was never
        // stored, and then it starts at the beginning without a subtitle.
        Movie movie = new Select().from(Movie.class).where("movie_file_name = ?", video).executeSingle();
        setSource(new Source(video, movie == null ? null : movie.subtitleFileName));
        // Cleared for the new video, so it saves its real position until it plays to its end.
        ended = false;
        if (movie != null) {
            videoView.seekTo(movie.position);
        }
        videoView.start();
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public void setSource(Source source) {
        this.source = source;
        // Dropped until the new video's onPrepared, so showSubtitles does not add a track to the
        // old player.
        mediaPlayer = null;
        subtitleText.setText("");
        videoView.setVideoPath(source.video);
    }

    @Override
    public void release() {
        videoView.stopPlayback();
        // shutdownNow also interrupts a running lookup or download and drops any queued one.
        network.shutdownNow();
    }

    /**
     * The next (1) or previous (-1) video of the list, wrapping round at its ends, or a random one
     * in shuffle.
     */
    private void step(int delta) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        // The video being left is saved before position changes.
        saveMovie();
        if (getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).getBoolean("shufflevideoplay", false)) {
            // Shuffle can pick the video just played.
            position = new Random().nextInt(videoList.size());
        } else {
            // Adding the size keeps the sum non-negative before the modulo: with 5 videos, -1 from
            // position 0 gives (0 - 1 + 5) % 5 = 4, and +1 from 4 gives 0.
            position = (position + delta + videoList.size()) % videoList.size();
        }
        play(videoList.get(position).getStr_path());
    }

    private void saveMovie() {
        if (source != null && source.video != null) {
            // Stores the path, current subtitle, the position (0 once the video ended) and the
            // duration, with the file name and the current date.
            new Movie(source.video, source.extSubtitles, 0, 0, ended ? 0 : videoView.getCurrentPosition(), videoView.getDuration(),
                    null, null, new File(source.video).getName(), new Date()).save();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        subtitlesProvider.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        subtitlesProvider.onPause();
        // Leaving the screen saves the position, so opening the video again continues from there.
        saveMovie();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void useSubtitle(String path) {
        // Kept on the source so the next saveMovie stores it with this video.
        source.extSubtitles = path;
        showSubtitles();
        Toast.makeText(this, new File(path).getName(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the source's .srt to the prepared player as a SubRip timed text track and selects it.
     */
    private void showSubtitles() {
        // Before preparing there is no player yet; onPrepared calls this again.
        if (mediaPlayer == null || source.extSubtitles == null) {
            return;
        }
        try {
            mediaPlayer.addTimedTextSource(source.extSubtitles, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
            MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
            // Searching from the last track finds the timed text track just added rather than one
            // added earlier; with tracks video, audio, old text, new text it selects index 3.
            for (int i = tracks.length - 1; i >= 0; i--) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    mediaPlayer.selectTrack(i);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure to add or select the track is reported here and not passed on.
            Toast.makeText(this, "Subtitle could not be shown", Toast.LENGTH_SHORT).show();
        }
    }

    private void choose(String title, List<String> names, DialogInterface.OnClickListener listener) {
        // The index handed to the listener is the position in names.
        new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(title)
                .setItems(names.toArray(new String[0]), listener).show();
    }

    /**
     * The .srt files found on storage, then the online search.
     */
    private void chooseSubtitle() {
        final ArrayList<File> subtitles = subtitlesProvider.getSubtitles();
        ArrayList<String> names = new ArrayList<>();
        for (File subtitle : subtitles) {
            names.add(subtitle.getName());
        }
        // Added after the files, so an index equal to the number of files means the online search.
        names.add("Search online");
        choose(getString(R.string.subtitles), names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < subtitles.size()) {
                    useSubtitle(subtitles.get(which).getPath());
                } else {
                    askMovieName();
                }
            }
        });
    }

    private void askMovieName() {
        final EditText movieName = new EditText(this);
        movieName.setHint(R.string.movie_name);
        if (source.video != null) {
            // Prefilled with the file name without folder and extension:
            // "/storage/Movies/Film.mp4" gives "Film".
            movieName.setText(FilenameUtils.getBaseName(source.video));
        }
        new AlertDialog.Builder(this, R.style.MyDialogTheme).setTitle(R.string.movie_name).setView(movieName)
                .setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = movieName.getText().toString().trim();
                        // The language list comes from the network, so it is fetched on the worker
                        // thread and the language dialog opens when it arrives.
                        background(new Callable<HashMap<String, String>>() {
                            @Override
                            public HashMap<String, String> call() throws Exception {
                                return siteContent.getLanguages();
                            }
                        }, new Done<HashMap<String, String>>() {
                            @Override
                            public void with(HashMap<String, String> languages) {
                                chooseLanguage(name, languages);
                            }
                        });
                    }
                }).show();
    }

    private void chooseLanguage(final String name, final HashMap<String, String> languages) {
        final ArrayList<String> names = new ArrayList<>(languages.keySet());
        // Names are sorted for the dialog, and the tapped name is looked up in the map to get the
        // language id.
        Collections.sort(names);
        choose("Language", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                languageId = languages.get(names.get(which));
                background(new Callable<List<SuggestGetSet>>() {
                    @Override
                    public List<SuggestGetSet> call() throws Exception {
                        return new JsonParse().getParseJsonWCF(name, languageId);
                    }
                }, new Done<List<SuggestGetSet>>() {
                    @Override
                    public void with(List<SuggestGetSet> suggestions) {
                        chooseMovie(suggestions);
                    }
                });
            }
        });
    }

    private void chooseMovie(final List<SuggestGetSet> suggestions) {
        ArrayList<String> names = new ArrayList<>();
        for (SuggestGetSet suggestion : suggestions) {
            names.add(suggestion.getName());
        }
        choose("Movie", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // The movie's id is the category, with an empty episode link for the top-level
                // lookup.
                listItems(suggestions.get(which).getId(), "");
            }
        });
    }

    private void listItems(final String category, final String episodesLink) {
        background(new Callable<HashMap<String, List<ItemDetails>>>() {
            @Override
            public HashMap<String, List<ItemDetails>> call() throws Exception {
                return siteContent.getSubCategories(category, episodesLink, languageId);
            }
        }, new Done<HashMap<String, List<ItemDetails>>>() {
            @Override
            public void with(HashMap<String, List<ItemDetails>> result) {
                chooseItem(result);
            }
        });
    }

    /**
     * A "Season" row opens its episodes; a "Movie" row is a subtitle to download.
     */
    private void chooseItem(HashMap<String, List<ItemDetails>> result) {
        // A Season row takes precedence; otherwise the Movie rows are listed.
        final boolean season = result.containsKey("Season");
        final List<ItemDetails> items = result.get(season ? "Season" : "Movie");
        if (items.isEmpty()) {
            Toast.makeText(this, "No subtitles found", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (ItemDetails item : items) {
            // The download count follows the name when there is one, as in "Name (1200)".
            names.add(item.getCount() == null ? item.getName() : item.getName() + " (" + item.getCount() + ")");
        }
        choose(season ? "Episode" : "Subtitle", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ItemDetails item = items.get(which);
                if (season) {
                    // An episode lookup goes through the same listItems and chooseItem, so a
                    // season leads to its own dialog of subtitles or episodes.
                    listItems("Episodes", item.getDownloadLink());
                    return;
                }
                background(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // Saved beside the video with the same base name: "/x/Film.mp4" becomes
                        // "/x/Film.srt", replacing a file of that name.
                        File subtitle = new File(FilenameUtils.removeExtension(source.video) + ".srt");
                        FileUtils.writeByteArrayToFile(subtitle, siteContent.getFile(item.getDownloadLink()));
                        return subtitle.getPath();
                    }
                }, new Done<String>() {
                    @Override
                    public void with(String path) {
                        useSubtitle(path);
                    }
                });
            }
        });
    }

    /**
     * Runs work off the main thread; its result goes to done, its failure's message to a toast.
     */
    private <T> void background(final Callable<T> work, final Done<T> done) {
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = work.call();
                    // Dialogs and toasts must be shown on the main thread, so both the result and
                    // the error are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            done.with(result);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoViewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
