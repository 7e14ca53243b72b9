package com.galdebex.allvideo.AllMediaCllass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of videos. Two folders are the same when both name and date match, which is how
 * Folders.addFileToFolder finds the folder for a video. The path on disk comes from the first
 * video's folder.
 */
public class FolderMedia implements Serializable {

    private String mVideoFolderName;
    private final ArrayList<Model_Video> mVideoList;
    private final long mDate;
    private int mNoOfVideos;
    private String mParent;

    public FolderMedia(String name, ArrayList<Model_Video> videos, long date) {
        mVideoFolderName = name;
        mVideoList = videos;
        mDate = date;
        if (videos != null && !videos.isEmpty()) {
            mParent = videos.get(0).getStr_fpath();
        }
        setNoOfVideos();
    }

    public String getVideoFolderName() {
        return mVideoFolderName;
    }

    public void setmVideoFolderName(String name) {
        mVideoFolderName = name;
    }

    public ArrayList<Model_Video> getVideoList() {
        return mVideoList;
    }

    public int getNoOfVideos() {
        return mNoOfVideos;
    }

    /**
     * Counts the list again after a video was added.
     */
    public void setNoOfVideos() {
        mNoOfVideos = mVideoList == null ? 0 : mVideoList.size();
    }

    /**
     * With countOnly the bare number, as "3"; otherwise "1 video" or "3 videos".
     */
    public String getNoOfVideosTxt(boolean countOnly) {
        if (countOnly) {
            return String.valueOf(mNoOfVideos);
        }
        return mNoOfVideos + (mNoOfVideos == 1 ? " video" : " videos");
    }

    public String getParent() {
        return mParent;
    }

    public void setParent(String parent) {
        mParent = parent;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderMedia)) {
            return false;
        }
        FolderMedia other = (FolderMedia) o;
        return mDate == other.mDate && mVideoFolderName != null && mVideoFolderName.equals(other.mVideoFolderName);
    }

    @Override
    public int hashCode() {
        return (mVideoFolderName == null ? 0 : mVideoFolderName.hashCode()) * 31 + Long.valueOf(mDate).hashCode();
    }
}
