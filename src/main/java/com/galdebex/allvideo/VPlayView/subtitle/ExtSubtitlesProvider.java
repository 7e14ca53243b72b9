/*
 * Finds every .srt file under a root directory, searching recursively on an AsyncTask, and caches
 * the result in subtitles_. onResume starts a search only while nothing is cached, onPause asks a
 * running search to cancel without interrupting it, and getSubtitles returns what has been found
 * so far.
 */
package com.galdebex.allvideo.VPlayView.subtitle;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public class ExtSubtitlesProvider
{
    public ExtSubtitlesProvider(final File file)
    {
        Log.d("fffddd===>>>","---File:---"+file);
        root_ = file;
    }

    /**
     * doInBackground searches only the first file it is passed. onPostExecute runs on the main
     * thread and stores the result. After a cancel, AsyncTask calls onCancelled instead, so
     * subtitles_ stays null and the next onResume searches again.
     */
    private class FindSubtitlesAsyncTask extends AsyncTask<File, File, Collection<File>>
    {

        @Override
        public Collection<File> doInBackground(final File... files)
        {
            return FileUtils.listFiles(
                    files[0],
                    new String[]{"srt"},
                    true
            );
        }

        @Override
        public void onPostExecute(final Collection<File> subtitles_)
        {
            ExtSubtitlesProvider.this.subtitles_ = subtitles_;
            Log.d("kkkddd>>>--->","---444---"+ ExtSubtitlesProvider.this.subtitles_.size());
        }
    }
    public Collection<File> subtitles_;
    private final File root_;
    private FindSubtitlesAsyncTask task_;

    public void onResume()
    {
        Log.d("kkkddd>>>--->","---222---"+ subtitles_);
        if (subtitles_ == null) {
            Log.d("kkkddd>>>--->","---333---"+ subtitles_);

            task_ = new FindSubtitlesAsyncTask();
            task_.execute(root_);
        }

    }

    public void onPause()
    {
        if (task_ != null)
            task_.cancel(false);
    }

    /**
     * Returns a new list on each call, empty until the search finishes, so callers can change it
     * without affecting the cache.
     */
    public ArrayList<File> getSubtitles()
    {
        return subtitles_ != null ? new ArrayList<File>(subtitles_) : new ArrayList<File>();
    }
}
