/*
 * Lists the device's videos grouped by the directory that holds them, with pull-to-refresh, a
 * bottom bar for select-all, folder info and delete, and menu actions for settings, lock, search,
 * refresh and network streaming. Loading runs onCreateView → init → fn_checkpermission → fn_video:
 * MediaStore rows go into folders, classifyAsFolders groups them into folderData, sortArrayList
 * orders that list by a saved setting, and a new static foldersAdapter is bound. The bottom-bar
 * handlers use the adapter's selected positions as indexes into folderData. Delete and rename
 * change the disk, then call refreshAllVideos, which re-runs init to rebuild everything. Every
 * dialog is stored in the one aDialog field.
 */
package com.galdebex.allvideo.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdebex.allvideo.Adapters.FoldersAdapter;
import com.galdebex.allvideo.AllMediaCllass.FolderMedia;
import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.DataHideMAinn.SettingPreferences;
import com.galdebex.allvideo.PasscodeActivity;
import com.galdebex.allvideo.R;
import com.galdebex.allvideo.SettingActivity;
import com.galdebex.allvideo.VideoSearchActivity;
import com.galdebex.allvideo.VideoViewActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

/**
 * Registers itself as the SwipeRefreshLayout listener in init, so a pull gesture lands in
 * onRefresh.
 */
public class Folders extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Root view kept after creation so onRefresh, refreshAllVideos and the refresh menu item can
     * pass it to init again.
     */
    View nView;
    private SwipeRefreshLayout refresh_folders;
    RecyclerView rView_folders;
    /**
     * Request code sent with the storage permission request so the result can be matched to it.
     */
    static final int REQUEST_PERMISSIONS = 100;
    /**
     * Holds whichever dialog was created last. The cancel and OK handlers of rename, details and
     * stream dismiss through this field at click time, so only one of these dialogs is meant to be
     * open at once.
     */
    public AlertDialog aDialog = null;
    /**
     * Files found by the last findVideos walk through fetchAllVideos; fn_video does not read it.
     */
    public ArrayList<File> videos;
    /**
     * Flat list of every accepted video. init replaces it with an empty list before each load, so
     * a reload does not keep rows from the earlier one.
     */
    ArrayList<Model_Video> folders;
    /**
     * Grouped folders in display order. Selection keys from foldersAdapter are used directly as
     * indexes into this list.
     */
    ArrayList<FolderMedia> folderData;
    /**
     * Static, so it outlives this view. Each fn_video call replaces it with an adapter over the
     * newly built folderData.
     */
    public static FoldersAdapter foldersAdapter;
    TextView folders_text;
    /**
     * Static flag that tracks whether the bottom bar is shown. BottomMenuHandler sets it, and
     * onRefresh and refreshAllVideos clear it when they hide the bar.
     */
    public static boolean bottom_menu_shown = false;
    LinearLayout bottom_main_layout, all_select_layout, info_layout, delete_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        setHasOptionsMenu(true);
        nView = view;
        init(view);
        return view;
    }

    /**
     * Used both for first setup and for every reload. It empties both lists, binds the views,
     * loads data when permission allows, attaches the bottom-bar handlers, then sets the bar's
     * visibility from the new adapter's selection. The views must be bound before the handlers are
     * attached, and the load must come before BottomMenuHandler reads foldersAdapter.
     */
    private void init(final View view) {
        folders = new ArrayList<>();
        folderData = new ArrayList<>();
        rView_folders = view.findViewById(R.id.rAll_folders);
        rView_folders.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_folders = view.findViewById(R.id.sLayout_folders);
        refresh_folders.setOnRefreshListener(this);
        folders_text = view.findViewById(R.id.label_folders);
        bottom_main_layout = view.findViewById(R.id.bMain_folders);
        all_select_layout = view.findViewById(R.id.all_select_layout_folders);
        info_layout = view.findViewById(R.id.info_layout_folders);
        delete_layout = view.findViewById(R.id.delete_layout_folders);
        fn_checkpermission();
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }

    private void fn_checkpermission() {
        // Videos load when at least one of the two storage permissions is granted. The request is
        // made only when both are missing, also when a rationale is due for both because they were
        // denied before.
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED &&
                (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request for both permissions, so the rationale check
            // does not change what happens here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}
                        , REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}
                        , REQUEST_PERMISSIONS);
            }
        } else {
            // At least one permission is granted: the list loads at once and the swipe spinner is
            // stopped.
            Log.e("Else", "Else");
            fn_video();
            refresh_folders.setRefreshing(false);
        }
    }

    /**
     * Builds the folder list from the MediaStore video table and binds a fresh adapter. It appends
     * to folders, so it relies on init having emptied that list first.
     */
    public void fn_video() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // No selection filter, so every indexed external video is read, newest first by
        // DATE_TAKEN.
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Thumbnails.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_MODIFIED}, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        int pathcolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // This index points at the same DATA column as the path, so str_thumb receives the video's
        // file path.
        int thumbnailcolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titlecolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int durationcolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int sizecolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int datecolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);


        while (cursor.moveToNext()) {
            String videotitle = cursor.getString(titlecolumn);
            String videoduration = cursor.getString(durationcolumn);
            String videosize = cursor.getString(sizecolumn);

            // Rows missing a title, duration or size are skipped and never reach any folder.
            if (videotitle != null && videoduration != null && videosize != null) {
                String videopath = cursor.getString(pathcolumn);
                Model_Video model_video = new Model_Video();
                model_video.setStr_path(videopath);
                model_video.setStr_thumb(cursor.getString(thumbnailcolumn));
                model_video.setStr_title(cursor.getString(titlecolumn));
                model_video.setStr_duration(cursor.getString(durationcolumn));
                model_video.setStr_size(cursor.getString(sizecolumn));
                model_video.setStr_date(cursor.getString(datecolumn));
                // The parent directory becomes str_FPath, from which classifyAsFolders takes the
                // group name. For example, /storage/emulated/0/Movies/a.mp4 gives
                // /storage/emulated/0/Movies.
                File f = new File(videopath);
                model_video.setStr_FPath(f.getParent());
                folders.add(model_video);
            }

        }
        cursor.close();

        folderData = classifyAsFolders(folders);

        SettingPreferences.getAllfolder(getContext(), "Allfolders");

        // With no videos the empty label is shown and sorting is skipped. An adapter is still
        // bound, over the empty list.
        if (folders.size() == 0) {
            folders_text.setVisibility(View.VISIBLE);

        } else {
            folders_text.setVisibility(View.GONE);
            sortArrayList(folderData);
        }

        // Each load makes a new adapter and stores it in the static field that the click handlers
        // and BottomMenuHandler read at the time they run.
        foldersAdapter = new FoldersAdapter(getActivity(), Folders.this, folderData);
        rView_folders.setAdapter(foldersAdapter);


    }

    /**
     * Replaces folders but does not rebuild folderData or the adapter.
     */
    public void fetchAllVideos() {
        folders = new ArrayList<>();
        // Visits every non-hidden directory under the external storage root, filling folders as a
        // side effect of findVideos.
        videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Recursively collects .mp4 files under fVideos and returns them. For each file it also
     * appends a Model_Video to the folders field, built from the file's own metadata instead of
     * MediaStore.
     */
    public ArrayList<File> findVideos(File fVideos) {
        ArrayList<File> videos = new ArrayList<>();
        // A directory that cannot be listed gives null and adds nothing.
        File[] files = fVideos.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Hidden directories are skipped. Hidden plain files still go through the .mp4 check.
            if (file.isDirectory() && !file.isHidden()) {
                videos.addAll(findVideos(file));
            } else {
                // String.endsWith is case-sensitive, so a name ending in .MP4 does not match.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                    Model_Video model_video = new Model_Video();
                    model_video.setStr_path(file.getPath());
                    Log.d("hjhjhjh--->", "---Size---" + file.getPath());
                    model_video.setStr_title(file.getName());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(getContext(), Uri.fromFile(file));
                    // The duration key gives milliseconds as a decimal string. That string is
                    // parsed and stored back as a string.
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Date date = new Date(file.lastModified());
                    long timeInMillisec = Long.parseLong(time);
                    try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
                    model_video.setStr_duration(String.valueOf(timeInMillisec));
                    // The date is stored as Date.toString text of the file's last-modified time.
                    // fn_video instead stores the DATE_MODIFIED column value.
                    model_video.setStr_date(String.valueOf(date));
                    // Size is stored in whole kilobytes, rounded down. For example, 5,242,880
                    // bytes gives 5120 and 1,000 bytes gives 0.
                    model_video.setStr_size(String.valueOf(file.length() / 1024));
                    model_video.setStr_FPath(file.getParent());
                    folders.add(model_video);
                }
            }
        }
        return videos;
    }

    /**
     * The bottom bar shows only while at least one folder is selected. Any failure reading the
     * selection hides it and clears bottom_menu_shown.
     */
    public void BottomMenuHandler() {
        try {
            // If no load has set foldersAdapter yet, this call throws and the catch leads to the
            // hidden-bar path.
            if (foldersAdapter.getSelectedCount() > 0) {
                bottom_main_layout.setVisibility(View.VISIBLE);
                bottom_menu_shown = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Attaches the select-all, info and delete handlers. Each handler reads the static
     * foldersAdapter and folderData at click time, so it works on whatever the most recent load
     * built.
     */
    public void onBottomMenuClickEvent() {
// All Select Button
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. When every folder is already selected it clears the
                // selection, otherwise it selects all positions.
                if (foldersAdapter.getSelectedCount() == folderData.size()) {
                    foldersAdapter.removeSelection();
                } else {
                    // Selects positions 0 to size−1 one at a time. After the first one the count
                    // is above zero, so the bar becomes visible if it was hidden.
                    for (int i = 0; i < folderData.size(); i++) {
                        foldersAdapter.selectView(i, true);
                        boolean check = foldersAdapter.getSelectedCount() > 0;
                        if (check && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!check && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }

                }
            }

        });

        //Info Video Button
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected positions come from the adapter's sparse array. Each key is used as an
                // index into folderData.
                SparseBooleanArray check1 = foldersAdapter.getSelectedIds();
                int[] selected1 = new int[check1.size()];
                ArrayList<FolderMedia> mList1 = new ArrayList<FolderMedia>();
                StringBuilder builder1 = new StringBuilder();
                for (int i = 0; i < check1.size(); i++) {
                    if (check1.valueAt(i) == true) {
                        selected1[i] = check1.keyAt(i);
                        builder1.append(check1.keyAt(i) + ":");
                        mList1.add(folderData.get(selected1[i]));
                    }
                }
                // Totals are accumulated over the selected folders. Size is the recursive byte
                // total of each folder's directory, and the count is the sum of each folder's
                // getNoOfVideos.
                long totalSize = 0;
                int video = 0;
                String  totalVideos = null;
                for (int i = 0; i < selected1.length; i++) {
                    try {
                        // Any exception while handling one folder is swallowed, so that folder
                        // adds nothing to either total.
                        File present_folder = new File(folderData.get(selected1[i]).getParent());
                        Log.d("klklklk--->", "---Folder Path---" + present_folder);
                        long folderSize = getFolderSize(present_folder);
                        Log.d("kmkmkmkm:::--->", "---Folder Size---" + folderSize);
                        totalSize = totalSize + folderSize;
                        int nv = folderData.get(selected1[i]).getNoOfVideos();
                        Log.d("klklklk:::--->", "---total 000 Videos---" + nv);
                        video = video + nv;
                        Log.d("klklklk:::--->", "---total 111 Videos---" + video);

                          // The label is recomputed from the running total on each pass. For
                          // example, one folder with 1 video gives "1 video", and folders with 3
                          // and 1 videos give "4 video(s)".
                          if (video == 1) {
                            totalVideos = video + " " + "video";
                        } else {
                            totalVideos = video + " " + "video(s)";
                        }

                        // Failures while refreshing either list are only logged, so the totals
                        // loop keeps going.
                        try {
                            AllVideos.allVideosAdapter.notifyDataSetChanged();
                            foldersAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                    }
                }
                Log.d("jkjkjkjk--->", "---Total Folder Size---" + totalSize);
                // The byte total is turned into text such as "1.5 KB" by getFileSize before it is
                // shown.
                String t = getFileSize(totalSize);
                Log.d("jkjkjkjk--->", "---Total Folder Size Convert---" + t);
                Log.d("kmkmkmkm:::--->", "---Total Video Size---" + totalVideos);
                showFolderDetails(t,  totalVideos);
                foldersAdapter.notifyDataSetChanged();
                bottom_main_layout.setVisibility(View.GONE);
                // After showing the details, the bar is hidden and the selection cleared. If no
                // folders are left at all, the fragment pops the back stack instead.
                if (folderData.size() > 0) {
                    foldersAdapter.removeSelection();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        //Delete Video Button
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only the Yes button deletes, and No just cancels
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Gathers the selected positions as in the info handler. Keys index into
                        // folderData.
                        SparseBooleanArray check2 = foldersAdapter.getSelectedIds();
                        int[] selected2 = new int[check2.size()];
                        ArrayList<FolderMedia> mList2 = new ArrayList<FolderMedia>();
                        StringBuilder builder2 = new StringBuilder();
                        for (int i = 0; i < check2.size(); i++) {
                            if (check2.valueAt(i) == true) {
                                selected2[i] = check2.keyAt(i);
                                builder2.append(check2.keyAt(i) + ":");
                                mList2.add(folderData.get(selected2[i]));
                            }
                        }
                        // Highest position first: each deletion reloads folderData, which leaves the
                        // lower positions in place.
                        for (int i = selected2.length - 1; i >= 0; i--) {
                            try {
                                Log.d("kkkksss---->", "---111---" + folderData.get(selected2[i]).getParent());
                                Log.d("kkkksss---->", "---pos---" + selected2[i]);
                                // deleteTmpFile removes the folder's direct files from disk and
                                // MediaStore, then itself removes this position and reloads the
                                // list through refreshAllVideos.
                                deleteTmpFile(folderData.get(selected2[i]).getParent(), selected2[i]);
                                folderData.remove(selected2[i]);
                                try {
                                    AllVideos.allVideosAdapter.notifyDataSetChanged();
                                    foldersAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The toast is shown after the loop whatever happened inside it, because
                        // failures in the loop are swallowed.
                        Toast.makeText(getContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();
                        Random r = new Random();
                        int nu = r.nextInt(2);
                        Log.d("r---", "r numbver - " + nu);
                        foldersAdapter.notifyDataSetChanged();
                        // Reloads from MediaStore, so folderData is rebuilt from what is still
                        // indexed.
                        refreshAllVideos();
                        bottom_main_layout.setVisibility(View.GONE);
                        // If folders remain, the selection is cleared. Otherwise the fragment pops
                        // the back stack.
                        if (folderData.size() > 0) {
                            foldersAdapter.removeSelection();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }

        });
    }

    /**
     * Opens an edit dialog prefilled with the folder's name and, on OK, renames that directory on
     * disk. On success it updates the model, asks the media scanner to rescan and reloads the
     * list.
     */
    public void renameDialog(FolderMedia model_video, int position) {
        Log.d("kkk--->", "Path---" + model_video.getParent());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog supplies the window the view is placed in.
        View v = inflater.inflate(R.layout.rename_dialog, null);
        final EditText rename_edit = v.findViewById(R.id.rename_edit);
        final TextView rename_cancel = v.findViewById(R.id.rename_cancel);
        final TextView rename_ok = v.findViewById(R.id.rename_ok);

        Log.d("kkk--->", "Title---" + model_video.getVideoFolderName());
        String d = model_video.getVideoFolderName();
        Log.d("rrrkkk:::--->", "111---Rename---" + d);
        rename_edit.setText(d);
        // Puts the cursor at the end of the prefilled name.
        rename_edit.setSelection(rename_edit.getText().length());
        rename_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        rename_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isVaild = false;
                String input = rename_edit.getText().toString().trim();
                Log.d("rrrkkk1:::--->", "000---Path---" + model_video.getParent());
                // Rebuilds the directory that contains the folder by dropping the last path
                // segment. For example, /storage/emulated/0/Movies splits into "", storage,
                // emulated, 0, Movies, which gives /storage/emulated/0/.
                String[] array = model_video.getParent().split("/");
                String path = "";
                for (int i = 0; i < array.length; i++) {
                    if (i == array.length - 1) break;

                    path += array[i] + "/";
                }
                Log.d("rrrkkk1:::--->", "111---Path---" + path);
                File from = new File(path, model_video.getVideoFolderName());
                from.setWritable(true);
                // The target name is the old name with d replaced by the input. Because d is the
                // old name itself, Movies renamed to Clips gives /storage/emulated/0/Clips.
                File to = new File(path, model_video.getVideoFolderName().replace(d, input));
                Log.d("rrrkkk1:::--->", "111---To---" + to);
                // Checks run in order: empty input, unchanged name, target already exists, then
                // the rename itself. Only an unchanged name or a successful rename closes the
                // dialog.
                if (input.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else if (input.equals(d)) {
                    isVaild = true;
                } else if (to.exists()) {
                    rename_edit.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    isVaild = true;
                    model_video.setmVideoFolderName(model_video.getVideoFolderName().replace(d, input));
                    // String.replace swaps every occurrence of the old name in the stored parent
                    // path, not just the last segment.
                    model_video.setParent(model_video.getParent().replace(d, input));
                    //  Media by File Path to Update Media Scanner
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                    try {
                        foldersAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refreshAllVideos();
                } else {
                    rename_edit.setError("Invalid format");
                }

                // On any error the dialog stays open with the error shown on the field, so the
                // name can be corrected.
                if (isVaild) {
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(v);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Shows the already formatted size and video-count text. The close button dismisses through
     * aDialog, which is set just below before any click can happen.
     */
    public void showFolderDetails(String fileSize, String videoTotal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.totalfdetail, null);
        final TextView size_text = v.findViewById(R.id.containfff_name);
        final TextView videos_text = v.findViewById(R.id.totalfffsize_name);
        final TextView txtfff_Cancel = v.findViewById(R.id.txtfff_Cancel);
        builder.setView(v);
        size_text.setText(fileSize);
        videos_text.setText(videoTotal);
        txtfff_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Deletes only the direct entries of the folder at item and keeps the folder itself. A missing
     * path shows a toast and leaves folderData unchanged.
     */
    public void deleteTmpFile(String item, int pos) {
        Log.d("kkk:::---", "All Videos---Size---" + folderData.size());
        Log.d("kkk:::---", "vPath---0---" + item);
        File vFile = new File(item);
        if (vFile.exists()) {
            if (vFile.isDirectory()) {
                // Only the direct children are visited. Each one is deleted on disk, then its
                // MediaStore row is removed by path.
                for (String child : vFile.list()) {
                    File file = new File(vFile, child);
                    Log.d("kkk:::---", "vPath---1---" + file);
                    file.delete();
                    deleteFileFromMediaStore(getContext().getContentResolver(), file);
                }
            }
            // Removes the position before reloading. refreshAllVideos then rebuilds folderData
            // through init.
            folderData.remove(pos);

            refreshAllVideos();

            // Rescans the folder path. The scan result is only logged.
            MediaScannerConnection.scanFile(getContext(), new String[]{vFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });

        } else {
            Toast.makeText(getContext(), "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Removes MediaStore Files rows whose DATA column equals the file's path. The canonical path
     * is tried first, and if no row matches and the absolute path differs, for example through a
     * symbolic link, the absolute path is tried as well.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files exists from API 11 on. On older levels nothing is removed from the
        // index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }
    }

    /**
     * Recursively sums the lengths of all files under file. A missing path gives 0. For example, a
     * folder with a 2 MB file and a subfolder holding a 1 MB file gives 3 MB in bytes.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file.exists()) {
            File[] subFile = file.listFiles();
            // A folder that cannot be listed gives null and counts nothing.
            for (int i = 0; subFile != null && i < subFile.length; i++) {
                if (subFile[i].isDirectory()) {
                    size += getFolderSize(subFile[i]);

                } else {

                    size = size + subFile[i].length();
                }

            }
            Log.d("jkjkjkjk--->", "---000---" + size);


        }
        return size;
    }

    /**
     * Formats a byte count with 1024-based units. For example, 1023 gives "1,023 B", 1536 gives
     * "1.5 KB", and 0 or a negative value gives "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the unit as floor(log1024(size)). For example, log10(1536)/log10(1024) ≈ 1.06
        // gives 1, which is KB.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // "#,##0.#" keeps at most one decimal and groups thousands. For example, 1,572,864 bytes
        // is 1.5 MB.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Below API 23 every action runs directly. From API 23 on, each action needs the
     * "savepermission" flag in the Permissioncheck preferences, and most actions show a toast when
     * it is missing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    if (getPermissionCheck("savepermission")) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            case R.id.action_lock:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Writes changepass=false to MyPrefsFile before the passcode screen opens.
                    SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                } else {
                    if (getPermissionCheck("savepermission")) {
                        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("changepass", false);
                        editor.commit();
                        startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            // From API 23 on, only a missing flag has a visible effect, the toast. The item is
            // consumed in every case.
            case R.id.action_sort_by:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getPermissionCheck("savepermission")) {

                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;


            // From API 23 on, a missing flag leaves the stream dialog unopened and shows no toast.
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getContext());
                } else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getContext());
                    }
                }
                return true;


            case R.id.action_sss:


                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                } else {
                    if (getPermissionCheck("savepermission")) {
                        startActivity(new Intent(getActivity(), VideoSearchActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;


            // Reloads by running init on the stored root view, the same path pull-to-refresh uses.
            case R.id.action_refresh:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    init(nView);
                } else {
                    if (getPermissionCheck("savepermission")) {
                        init(nView);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;


            // Returning false lets the host activity or other fragments handle items this fragment
            // does not own.
            default:
                return false;
        }

    }


    /**
     * Shows a URL input dialog. OK first checks for a mobile or Wi-Fi connection, then validates
     * the URL and opens VideoViewActivity with it.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText nstream_url = v.findViewById(R.id.url_edit);
        // Focuses the URL field with the cursor at the start.
        nstream_url.requestFocus();
        nstream_url.setSelection(0);
        final TextView url_cancel = v.findViewById(R.id.url_cancel);
        final TextView url_ok = v.findViewById(R.id.url_ok);
        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Internet_check code
                ConnectivityManager conManage = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Any connection type other than mobile and Wi-Fi is treated as offline. Either may
                // be absent on a device, e.g. no mobile radio.
                NetworkInfo mobileInfo = conManage.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifiInfo = conManage.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    String url = nstream_url.getText().toString().trim();
                    boolean isVaild = isValidURL(url);
                    if (isVaild) {
                        // The player receives position 0 under "posss" and the URL under
                        // "videoItemurl".
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", url);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // The input dialog closes whether or not the URL was valid. An invalid URL
                    // only adds a toast.
                    aDialog.dismiss();
                } else {
                    // With no connection, an alert is shown and the input dialog is dismissed
                    // under it.
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                    alertbuilder.setTitle("No Internet Connection");
                    alertbuilder.setMessage("Please Turn On Internet Connection To Continue.");
                    alertbuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertbuilder.create();
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                    aDialog.dismiss();
                }
            }

        });
        builder.setView(v);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Orders the folders in place by the "Allfolders" setting. 0 sorts by folder name in
     * case-sensitive String order, so "Zoo" comes before "apps". 1 sorts by video count,
     * ascending. Any other value keeps the grouping order.
     */
    public void sortArrayList(ArrayList<FolderMedia> folderArrayList) {

        // The sort runs inside the loop, so it repeats once per element and never runs on an empty
        // list. Repeating the same stable sort leaves the order unchanged.
        for (int i = 0; i < folderArrayList.size(); i++) {
            if (SettingPreferences.getAllfolder(getContext(), "Allfolders") == 0) {
                Collections.sort(folderArrayList, new Comparator<FolderMedia>() {
                    public int compare(FolderMedia v1, FolderMedia v2) {
                        return v1.getVideoFolderName().compareTo(v2.getVideoFolderName());
                    }
                });
            } else if (SettingPreferences.getAllfolder(getContext(), "Allfolders") == 1) {
                Collections.sort(folderArrayList, noofAllvideos);
            }
        }
    }

    /**
     * Orders by video count, smallest first. For example, 2 vs 5 gives −3, so the 2-video folder
     * comes first.
     */
    public static Comparator<FolderMedia> noofAllvideos = new Comparator<FolderMedia>() {
        public int compare(FolderMedia o1, FolderMedia o2) {
            return o1.getNoOfVideos() - o2.getNoOfVideos();
        }
    };

    /**
     * Wraps a path string in a File and hands it to deleteFiles.
     */
    public void deleteSongFromMediaStore(String fileToDelete) {
        File file = new File(fileToDelete);
        deleteFiles(file);
    }

    /**
     * Deletes the file on disk, then removes its MediaStore Files rows. The canonical path is
     * tried first, and the absolute path only if nothing matched and the two paths differ.
     */
    public void deleteFiles(File file) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        String canonicalPath;
        try {
            file.delete();
            // If getCanonicalPath throws, the catch repeats the delete and falls back to the
            // absolute path for the row lookup.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * Reads a boolean from the Permissioncheck preferences. A missing key reads as false, so a
     * gated action is refused until the flag is stored.
     */
    public boolean getPermissionCheck(String permissionevent) {
        SharedPreferences prefs = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return prefs.getBoolean(permissionevent, false);
    }


    @Override
    public void onRefresh() {
        // The spinner is stopped before the reload because init loads synchronously on this
        // thread.
        refresh_folders.setRefreshing(false);
        init(nView);
        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Called after delete and rename. It rebuilds lists, adapter and listeners through init, and
     * hides the bottom bar.
     */
    public void refreshAllVideos() {
        init(nView);
        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);

    }

    /**
     * Groups videos by the last segment of their parent directory. A null list returns null, and a
     * video with an empty parent path goes under "Video Files".
     */
    private static ArrayList<FolderMedia> classifyAsFolders(ArrayList<Model_Video> files) {
        ArrayList<FolderMedia> folderArrayList = new ArrayList<FolderMedia>();
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.size(); i++) {
            Model_Video file = files.get(i);
            String path = file.getStr_fpath();
            if (TextUtils.isEmpty(path)) {
                addFileToFolder(folderArrayList, "Video Files", file);
            } else {
                path = getFileName(path);
                addFileToFolder(folderArrayList, path, file);
            }
        }
        return folderArrayList;
    }

    /**
     * Lookup uses FolderMedia.equals against a probe built from key and date. A matching folder
     * gets the video appended and its count refreshed. Otherwise a new folder starts with this one
     * video, and its date comes from that first video's parent directory.
     */
    private static void addFileToFolder(ArrayList<FolderMedia> folderArrayList, String key, Model_Video file) {
        long date = getLastModifiedDate(file.getStr_fpath());
        int index = folderArrayList.indexOf(new FolderMedia(key, null, date));
        if (index > -1) {
            FolderMedia folder = folderArrayList.get(index);
            if (folder != null && folder.getVideoList() != null) {
                folder.getVideoList().add(file);
                folder.setNoOfVideos();
            } else {
                ArrayList<Model_Video> videoList = new ArrayList<>();
                videoList.add(file);
                folderArrayList.add(new FolderMedia(key, videoList, date));
            }
        } else {
            ArrayList<Model_Video> videoList = new ArrayList<>();
            videoList.add(file);
            folderArrayList.add(new FolderMedia(key, videoList, date));
        }
    }

    /**
     * Returns the text after the last slash. For example, /storage/emulated/0/Movies gives Movies.
     * A path with no slash or only a leading slash, such as "/", gives "Video Files".
     */
    private static String getFileName(String path) {
        try {
            int index = path.lastIndexOf("/");
            if (index > 0) {
                return path.substring(index + 1, path.length());
            }
        } catch (Exception e) {
        }
        return "Video Files";
    }

    /**
     * File.lastModified gives 0 for a path that does not exist. A null path throws and also
     * returns 0.
     */
    private static long getLastModifiedDate(String path) {
        try {
            File file = new File(path);
            return file.lastModified();
        } catch (Exception e) {
            return 0;
        }
    }

}
