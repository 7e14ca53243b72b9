/*
 * Binds the rows shared by every video list: title, "duration   size" info, selection through
 * SelectionAdapter, and three actions. Each subclass supplies where the folder chooser starts, an
 * optional beforePlay step, the selection callback and a sizeUnit that turns the stored size into
 * bytes. A tap hands the path, the whole list and the position to VideoViewActivity. Copy and move
 * store the row index and the mode in "checkcopymove" and then open FolderPickerActivity with
 * REQUEST_FOLDER, so the screen's result handler reads those preferences to know which video to
 * act on and how.
 */
package com.galdebex.allvideo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.FolderPickerActivity;
import com.galdebex.allvideo.Fragment.Folders;
import com.galdebex.allvideo.R;
import com.galdebex.allvideo.VideoViewActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A row per video: title, duration and size. A tap plays the video in its list; copy and move
 * record the row in "checkcopymove" and open the folder chooser for the screen's onActivityResult.
 */
public abstract class VideoAdapter extends SelectionAdapter {

    /**
     * Request code that the screens' onActivityResult matches to receive the chosen folder.
     */
    public static final int REQUEST_FOLDER = 7;

    protected final ArrayList<Model_Video> videos;
    /**
     * Multiplier from the stored size to bytes. For example, "2048" with a unit of 1024 gives
     * 2,097,152 bytes, while a unit of 1 leaves the value as it is.
     */
    private final long sizeUnit;

    VideoAdapter(ArrayList<Model_Video> videos, long sizeUnit) {
        this.videos = videos;
        this.sizeUnit = sizeUnit;
    }

    /**
     * Starts the folder chooser from the screen that reads its result.
     */
    protected abstract void startForResult(Intent intent, int requestCode);

    /**
     * Runs before a tap plays a video.
     */
    protected void beforePlay() {
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflate(parent, R.layout.item_video);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Model_Video video = videos.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.video_title)).setText(video.getStr_title());
        ((TextView) row.findViewById(R.id.video_info)).setText(duration(video.getSet_duration()) + "   "
                + Folders.getFileSize(parse(video.getStr_size()) * sizeUnit));
        bindSelection(holder, position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforePlay();
                Intent intent = new Intent(v.getContext(), VideoViewActivity.class);
                // The path, the whole list (an ArrayList of Serializable Model_Video) and the
                // index are all passed, so the player can step through the same list.
                intent.putExtra("videoItem", videos.get(holder.getAdapterPosition()).getStr_path());
                intent.putExtra("videoList", videos);
                intent.putExtra("posss", holder.getAdapterPosition());
                v.getContext().startActivity(intent);
            }
        });
        row.findViewById(R.id.video_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFolder(v.getContext(), holder.getAdapterPosition(), true);
            }
        });
        row.findViewById(R.id.video_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFolder(v.getContext(), holder.getAdapterPosition(), false);
            }
        });
    }

    /**
     * copy true copies the video, false moves it, once a folder is chosen.
     */
    private void chooseFolder(Context context, int position, boolean copy) {
        // commit writes synchronously, so the index and mode are stored before the chooser opens
        // and its result is read.
        context.getSharedPreferences("checkcopymove", Context.MODE_PRIVATE).edit()
                .putInt("arryIndex", position).putBoolean("ischeck", copy).commit();
        startForResult(new Intent(context, FolderPickerActivity.class), REQUEST_FOLDER);
    }

    /**
     * Long.parseLong throws NumberFormatException for both null and non-numeric text, so either
     * case returns 0.
     */
    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    static String duration(String millis) {
        // Integer division drops the leftover milliseconds. For example, "3725000" gives 3725 s,
        // shown as "1:02:05", and "65000" gives "1:05".
        long seconds = parse(millis) / 1000;
        if (seconds >= 3600) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
