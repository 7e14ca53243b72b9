/*
 * Lists the videos kept in a status-download folder and lets the user select, hide, delete or
 * share them. fetch_video queries MediaStore for video rows whose path contains that folder name,
 * turns each row into a Model_Video in al_video, sorts the list by the saved setting and binds it
 * to a new WPStatusDAdapter. Adapter positions index straight into al_video, so every action reads
 * the adapter's selected positions and looks the videos up in that list. The hide action hands its
 * videos to LockVideos, which works in the background, and refreshDownloadVideo rebuilds the list
 * and adapter afterwards. onActivityResult copies or moves one video to a folder picked in another
 * screen.
 */
package com.galdebex.allvideo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdebex.allvideo.Adapters.WPStatusDAdapter;
import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.AllMediaCllass.MoveFolder;
import com.galdebex.allvideo.AllMediaCllass.MoveVideoData;
import com.galdebex.allvideo.DataHideMAinn.Preferenc;
import com.galdebex.allvideo.DataHideMAinn.SettingPreferences;
import com.galdebex.allvideo.Fragment.AllVideos;
import com.galdebex.allvideo.Fragment.Folders;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Implements OnRefreshListener so that a swipe-down on the list layout calls onRefresh, which
 * reloads the list.
 */
public class WSDownload extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so it is shared by every instance of this activity; BottomMenuHandler writes it and
     * onBackPressed reads it.
     */
    public static boolean bottom_menu_shown;
    /**
     * Holds the most recently created instance, set in onCreate, so other code can reach this
     * activity without a reference being passed.
     */
    public static FragmentActivity downloadVideo;
    public static SharedPreferences sp;

    /**
     * Orders videos by duration, shortest first, by parsing each duration text as an int and
     * subtracting: "3000" against "12000" gives -9000, so the 3-second video comes first. Text
     * that is not an integer throws NumberFormatException.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video s1, Model_Video s2) {
            return Integer.parseInt(s1.getSet_duration()) - Integer.parseInt(s2.getSet_duration());
        }
    };

    /**
     * Orders smallest first after parsing the size text as a long, since a byte count over 2 GB
     * does not fit in an int. Non-integer text throws NumberFormatException.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video s1, Model_Video s2) {
            return Long.compare(Long.parseLong(s1.getStr_size()), Long.parseLong(s2.getStr_size()));
        }
    };
    /**
     * The network-stream URL dialog; it is kept in a field so the OK and Cancel listeners built in
     * networkStreamVideo can dismiss it.
     */
    AlertDialog aDialog = null;
    /**
     * The list behind the adapter: a selected position n always means al_video.get(n).
     * fetchAllVideos and init replace it with a new list.
     */
    ArrayList<Model_Video> al_video;
    LinearLayout all_select_layout;
    LinearLayout bottom_main_layout;
    LinearLayout delete_layout;
    TextView dvideo_text;
    LinearLayout hide_layout;
    /**
     * Built anew by each fetch_video call; every click handler reads its selection, so none of
     * them may run before fetch_video.
     */
    WPStatusDAdapter obj_adapter;
    /**
     * Gives LockVideos the saved list of original paths of hidden videos, stored under the key
     * "oldPath".
     */
    public Preferenc preferenc;
    RecyclerView recyclerView;
    LinearLayout share_layout;
    private SwipeRefreshLayout mSwipeToRefresh;
    /**
     * Filled by fetchAllVideos with the .mp4 files found under the download folder.
     */
    public ArrayList<File> videos;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpstatus_downloader);

        Toolbar toolbar1 = findViewById(R.id.toolbar_download_video);
        setSupportActionBar(toolbar1);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wpstatusd);
        downloadVideo = this;
        // Created before init so it exists when the hide action later starts LockVideos.
        preferenc = new Preferenc(this);
        init();
    }

    /**
     * Looks up the views, loads the list and wires the bottom-bar buttons. refreshDownloadVideo
     * calls it again, so each refresh builds a new list and adapter and sets each listener again,
     * replacing the one set before.
     */
    private void init() {
        al_video = new ArrayList<>();
        recyclerView = findViewById(R.id.rAll_download_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSwipeToRefresh = findViewById(R.id.sLayout_download_video);
        bottom_main_layout = findViewById(R.id.bMain_download_video);
        all_select_layout = findViewById(R.id.all_select_layout_download_video);
        hide_layout = findViewById(R.id.hide_layout_download_video);
        share_layout = findViewById(R.id.share_layout_download_video);
        delete_layout = findViewById(R.id.delete_layout_download_video);
        mSwipeToRefresh.setOnRefreshListener(this);
        dvideo_text = findViewById(R.id.label_download_video);
        // fetch_video must run before BottomMenuHandler and before any click handler fires,
        // because it is what creates obj_adapter.
        fetch_video();
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }


    /**
     * Reads matching video rows into al_video, shows the empty label or sorts the list, then gives
     * the RecyclerView a new adapter. It adds to the current al_video, so the caller is expected
     * to have just created an empty one, as init does.
     */
    public void fetch_video() {

        String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                MediaStore.Images.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};

        // With % on both sides, LIKE matches any path that contains the folder name anywhere, in
        // any parent folder.
        String[] where = {"%"+"Whatsapp Status Download"+"%"};

        // Rows arrive newest first by DATE_TAKEN, but sortArrayList reorders them afterwards
        // whenever a known sort setting is saved.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Images.Media.DATA + " like?", where, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_songname = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int column_index_softduration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        // Uses the same DATA column as the path, so each video's thumb value is its own file path.
        int column_index_thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_softsize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int column_index_softdate = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

        while (cursor.moveToNext()) {
            String column_index_softnameName = cursor.getString(column_index_songname);
            String str_duration = cursor.getString(column_index_softduration);
            String str_size = cursor.getString(column_index_softsize);

            // A row missing its name, duration or size is skipped, so the sorts that read title,
            // duration and size never meet a null.
            if ((column_index_softnameName != null) && (str_duration != null) && (str_size != null)) {
                String absolutePathOfImage = cursor.getString(column_index_data);
                Model_Video obj_model = new Model_Video();
                obj_model.setStr_path(absolutePathOfImage);
                obj_model.setStr_thumb(cursor.getString(column_index_thumb));
                obj_model.setStr_title(cursor.getString(column_index_songname));
                obj_model.setStr_duration(cursor.getString(column_index_softduration));
                obj_model.setStr_size(cursor.getString(column_index_softsize));
                // DATE_MODIFIED comes from MediaStore as whole seconds, stored here as their
                // decimal text.
                obj_model.setStr_date(cursor.getString(column_index_softdate));
                File file = new File(absolutePathOfImage);
                // The parent folder is stored as the folder path, e.g. ".../Download/clip.mp4"
                // gives ".../Download".
                String parent = file.getParent();

                obj_model.setStr_FPath(parent);
                al_video.add(obj_model);
            }
        }
        cursor.close();
        SettingPreferences.getWPStatusDVideos(getApplicationContext(), "WPStatusDVideos");
        Log.d("dddkkk:::--->", "---LIST---" +al_video.size());
        // On an empty list only the label is shown; otherwise the label is hidden and the list is
        // sorted before the adapter sees it.
        if (al_video.size() == 0) {
            dvideo_text.setVisibility(View.VISIBLE);

        } else {
            dvideo_text.setVisibility(View.GONE);
            sortArrayList(al_video);
        }
        // The adapter gets this activity as its third argument, and the earlier adapter is
        // replaced.
        obj_adapter = new WPStatusDAdapter(getApplicationContext(), al_video, this);
        recyclerView.setAdapter(obj_adapter);
        obj_adapter.notifyDataSetChanged();
    }


    /**
     * Starts a new al_video and fills it by walking the download folder on disk instead of asking
     * MediaStore. It leaves the adapter untouched, so the screen is not updated by this call.
     */
    public void fetchAllVideos() {
        al_video = new ArrayList<>();
        Log.d("lllllhhhhh---", "---Path---" + Environment.getExternalStorageDirectory());
        String path = Environment.getExternalStorageDirectory() + "/Whatsapp Status Download";
        File f = new File(path);
        videos = findVideos(f);
    }

    /**
     * Walks the folder depth-first. It returns the .mp4 files it finds and also adds a Model_Video
     * for each to al_video as it goes.
     */
    public ArrayList<File> findVideos(File file) {
        ArrayList<File> arrayList = new ArrayList<>();
        File[] listFiles = file.listFiles();
        // A folder that is missing or cannot be listed gives null and adds nothing.
        // Hidden subfolders are not entered, and a name matches only with lowercase ".mp4" because
        // endsWith is case-sensitive.
        for (File file2 : listFiles == null ? new File[0] : listFiles) {
            if (file2.isDirectory() && !file2.isHidden()) {
                arrayList.addAll(findVideos(file2));
            } else if (file2.getName().endsWith(".mp4")) {
                arrayList.add(file2);
                Model_Video obj_model = new Model_Video();
                obj_model.setStr_path(file2.getPath());
                Log.d("hjhjhjh--->", "---Size---" + file2.getPath());
                obj_model.setStr_title(file2.getName());
                MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                // Reads the duration in milliseconds from the file itself, because a file found on
                // disk has no MediaStore row to read it from.
                metaRetriver.setDataSource(getApplicationContext(), Uri.fromFile(file2));
                String duration = metaRetriver.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The date is kept as Date.toString text, unlike fetch_video, which stores
                // seconds.
                Date lastModDate = new Date(file2.lastModified());
                long millSecond = Long.parseLong(duration);
                // Released as soon as the duration is read, so native resources for one file are
                // freed before the next file is opened.
                try { metaRetriver.release(); } catch (IOException e) { e.printStackTrace(); }
                obj_model.setStr_duration(String.valueOf(millSecond));
                obj_model.setStr_date(String.valueOf(lastModDate));
                // Size is in whole kilobytes by integer division, e.g. 1,500,000 bytes / 1024 =
                // 1464. MediaStore rows in fetch_video carry bytes instead.
                obj_model.setStr_size(String.valueOf(file2.length() / 1024));
                obj_model.setStr_FPath(file2.getParent());
                al_video.add(obj_model);
            }
        }
        return arrayList;
    }

    /**
     * bottom_menu_shown mirrors whether the bottom bar is showing; onBackPressed reads it to decide
     * between clearing the selection and leaving.
     */
    public void BottomMenuHandler() {
        // Shows the bar while at least one item is selected and hides it at zero.
        if (obj_adapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            bottom_menu_shown = true;
        } else {
            bottom_menu_shown = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the click actions of the four bottom-bar buttons: select all, hide, delete and share.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all works as a toggle: with 5 videos and all 5 selected it clears them;
                // with 3 of 5 selected it marks positions 0 to 4.
                if (obj_adapter.getSelectedCount() == al_video.size()) {
                    obj_adapter.removeSelection();
                } else {
                    int i;
                    for (i = 0; i < al_video.size(); i++) {
                        boolean check = true;
                        obj_adapter.selectView(i, true);
                        // Right after selectView(i, true) the count is at least one, so in this
                        // loop check stays true and the bar is shown if it was hidden.
                        if (obj_adapter.getSelectedCount() <= 0) {
                            check = false;
                        }
                        if (check && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!check && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        hide_layout.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {

                                               // Hiding is allowed only once "isLogin" is true in
                                               // the "checkbox" preferences; otherwise the passcode
                                               // screen is opened to set up the lock.
                                               SharedPreferences  sp = getSharedPreferences("checkbox", MODE_PRIVATE);
                                               boolean loginChk = sp.getBoolean("isLogin", false);
                                               if (loginChk) {
                                                   try {
                                                       if (obj_adapter.getSelectedCount() >= 1) {
                                                           SparseBooleanArray selected = obj_adapter.getSelectedIds();
                                                           int[] selectedItemPositions = new int[selected.size()];

                                                           ArrayList<Model_Video> itemsList = new ArrayList<Model_Video>();
                                                           StringBuilder str = new StringBuilder();

                                                           // SparseBooleanArray keeps one entry per key, and
                                                           // only entries whose value is true add a video, so a
                                                           // deselected position stored as false is left out.
                                                           for (int i = 0; i < selected.size(); i++) {
                                                               boolean value = selected.valueAt(i);
                                                               if (value) {
                                                                   int key = selected.keyAt(i);
                                                                   selectedItemPositions[i] = key;
                                                                   str.append(selected.keyAt(i) + ":");
                                                                   itemsList.add(al_video.get(selectedItemPositions[i]));
                                                               }
                                                           }
                                                           // HideVideos only starts the background task, so the
                                                           // lines below run at once: the toast appears before
                                                           // the copying has finished.
                                                           HideVideos(itemsList);

                                                           bottom_main_layout.setVisibility(View.GONE);
                                                           obj_adapter.removeSelection();
                                                           // Rebuilds the list straight away; LockVideos
                                                           // refreshes again once its work is done.
                                                           refreshDownloadVideo();

                                                           Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();

                                                           Random r = new Random();

                                                           Log.d("r---", "r numbver - " + r.nextInt(2));
                                                       } else {
                                                           Toast.makeText(getApplicationContext(), "Select video", Toast.LENGTH_SHORT).show();
                                                       }
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }

                                               } else if (!loginChk) {
                                                   startActivity(new Intent(getApplicationContext(), PasscodeActivity.class));
                                                   Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                                               }


                                           }
                                       }
        );

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms with Yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(WSDownload.this,R.style.MyDialogTheme);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Collects the selected positions the same way as the hide action, reading
                        // the selection at the moment Yes is pressed.
                        SparseBooleanArray selected = obj_adapter.getSelectedIds();
                        int[] selectedItemPositions = new int[selected.size()];

                        ArrayList<Model_Video> itemsList1 = new ArrayList<Model_Video>();
                        StringBuilder str = new StringBuilder();

                        for (int i = 0; i < selected.size(); i++) {
                            boolean value = selected.valueAt(i);
                            if (value) {
                                int key = selected.keyAt(i);
                                selectedItemPositions[i] = key;
                                str.append(selected.keyAt(i) + ":");
                                itemsList1.add(al_video.get(selectedItemPositions[i]));
                            }
                        }
                        // The backward loop relies on selectedItemPositions being ascending.
                        // SparseBooleanArray keeps its keys sorted, so walking index i upward
                        // yields positions in increasing order.
                        // Highest positions first so removals don't shift the remaining ones
                        boolean deleted = true;
                        for (int i = selectedItemPositions.length - 1; i >= 0; i--) {
                            try {

                                File file = new File(al_video.get(selectedItemPositions[i]).getStr_path());
                                // Only an existing regular file is deleted and taken out of the
                                // list; a position whose file is gone stays in al_video.
                                if ((file.exists()) && (file.isFile())) {

                                    // Deletes the file and its MediaStore row before the list
                                    // entry is removed, while the path can still be read from
                                    // al_video.
                                    deleteSongFromMediaStore(al_video.get(selectedItemPositions[i]).getStr_path());
                                    al_video.remove(selectedItemPositions[i]);
                                    try {
                                        // These static adapters belong to other screens; if either
                                        // has not been set, the NullPointerException is caught
                                        // here, so the deletion still goes ahead.
                                        AllVideos.allVideosAdapter.notifyDataSetChanged();
                                        Folders.foldersAdapter.notifyDataSetChanged();
                                    } catch (Exception excc) {
                                        excc.printStackTrace();
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A failure on any one video switches the final toast to the
                                // failure message, while the other videos are still processed.
                                deleted = false;
                            }
                        }
                        Toast.makeText(getApplicationContext(), deleted ? "Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();

                        Random r = new Random();
                        Log.d("r---", "r numbver - " + r.nextInt(2));

                        obj_adapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);

                        // When the list is left empty the selection is not cleared; the framework
                        // fragment manager pops its back stack instead.
                        if (al_video.size() > 0) {
                            obj_adapter.removeSelection();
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
                AlertDialog answer = builder.create();
                answer.show();
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected positions, as the hide and delete actions do, before any
                // URI is built.
                SparseBooleanArray selected = obj_adapter.getSelectedIds();
                int[] selectedItemPositions = new int[selected.size()];

                ArrayList<Model_Video> itemsList2 = new ArrayList<Model_Video>();
                StringBuilder str = new StringBuilder();

                for (int i = 0; i < selected.size(); i++) {
                    boolean value = selected.valueAt(i);
                    if (value) {
                        int key = selected.keyAt(i);
                        selectedItemPositions[i] = key;
                        str.append(selected.keyAt(i) + ":");
                        itemsList2.add(al_video.get(selectedItemPositions[i]));
                    }
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                // Lets the app chosen to receive the share read the content URIs without holding
                // storage permission of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                int i = 0;
                ArrayList<Uri> imageList = new ArrayList<Uri>();

                while (i < selectedItemPositions.length) {
                    int position = selectedItemPositions[i];
                    File f1 = new File(al_video.get(position).getStr_path());
                    // The authority is the package name plus ".provider", which has to match the
                    // FileProvider declared by the app, or getUriForFile throws
                    // IllegalArgumentException.
                    imageList.add(FileProvider.getUriForFile(WSDownload.this, getPackageName() + ".provider", f1));
                    // The same list object is put again on every pass, so the extra holds all the
                    // URIs once the loop ends.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
                    i++;
                }

                startActivity(Intent.createChooser(shareIntent, "share Video!"));

                // The selection is cleared as soon as the chooser is launched, and
                // BottomMenuHandler then hides the bar.
                obj_adapter.removeSelection();
                BottomMenuHandler();
            }
        });
    }


    /**
     * Deletes the file at the given path and its MediaStore entry.
     */
    public void deleteSongFromMediaStore(String path) {
        File file2 = new File(path);
        deleteFiles(file2);
    }

    /**
     * Deletes the file, then the matching row in the external Files table, first by canonical
     * path. If no row matched and the canonical and absolute paths differ, e.g. through a symbolic
     * link, it tries again with the absolute path.
     */
    public void deleteFiles(File file2) {
        ContentResolver contentResolver = getContentResolver();
        String canonicalPath;
        try {
            file2.delete();
            // The file is deleted before the canonical path is taken; if getCanonicalPath throws,
            // the absolute path is used instead and delete is simply called a second time.
            canonicalPath = file2.getCanonicalPath();
        } catch (Exception e) {
            file2.delete();
            canonicalPath = file2.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath}) == 0 && !file2.getAbsolutePath().equals(canonicalPath)) {
            contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file2.getAbsolutePath()});
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_lock:
                // Sets "changepass" to false in "MyPrefsFile" before opening the passcode screen,
                // and commit writes it at once, before the new screen starts.
                SharedPreferences sp = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("changepass", false);
                editor.commit();
                startActivity(new Intent(this, PasscodeActivity.class));
                return true;
            // The sort item is consumed but does nothing; the order comes from the saved setting
            // that sortArrayList reads.
            case R.id.action_sort_by:
                return true;
            case R.id.action_refresh:
                refreshDownloadVideo();
                return true;

            case R.id.action_network_stream:
                // Below Android M there are no runtime permissions, so the stream dialog opens
                // directly; on newer versions it opens only if the "savepermission" flag has been
                // saved as true, and otherwise nothing happens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getApplicationContext());
                } else if (getPermissionCheck("savepermission")) {

                    networkStreamVideo(getApplicationContext());
                }
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;

            case R.id.action_sss:
                startActivity(new Intent(this, VideoSearchActivity.class));
                return true;

            default:
                return false;
        }
    }

    /**
     * Reads a flag from the "Permissioncheck" preferences; a key that was never saved reads as
     * false.
     */
    public boolean getPermissionCheck(String pref_Key) {
        return getApplicationContext().getSharedPreferences("Permissioncheck", MODE_PRIVATE).getBoolean(pref_Key, false);
    }

    /**
     * Builds and shows the URL dialog. The button listeners use aDialog, which is assigned before
     * show, so it is set by the time any button can be tapped.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText url = dialogLayout.findViewById(R.id.url_edit);
        url.requestFocus();
        url.setSelection(0);
        TextView ok = dialogLayout.findViewById(R.id.url_ok);
        TextView cancel = dialogLayout.findViewById(R.id.url_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The warning shows only when neither mobile nor Wi-Fi is connected, and the URL
                // dialog is closed as well.
                // Either may be absent on a device, e.g. no mobile radio.
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the mobile and Wi-Fi network types are checked, so a connection of any
                // other type still counts as no connection here.
                if ((mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(WSDownload.this,R.style.MyDialogTheme);
                    alertDialog.setTitle("No Internet Connection");
                    alertDialog.setMessage("Please Turn On Internet Connection To Continue.");
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.setCancelable(true);
                    alert.show();
                    aDialog.dismiss();
                    return;
                }
                String videoItem = url.getText().toString().trim();
                if (isValidURL(videoItem)) {
                    Intent playVideo = new Intent(context, VideoViewActivity.class);
                    // The player gets position 0 and the URL under "videoItemurl"; the dialog is
                    // closed after either outcome.
                    playVideo.putExtra("posss", 0);
                    playVideo.putExtra("videoItemurl", videoItem);
                    startActivity(playVideo);
                } else {
                    Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                }
                aDialog.dismiss();
            }
        });
        builder.setView(dialogLayout);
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
     * Sorts in place by the saved choice for the key "WPStatusDVideos". The outer loop repeats the
     * same sort once per element; Collections.sort is stable, so each repeat leaves the order from
     * the first pass. An unknown value or an empty list leaves the order unchanged.
     */
    public void sortArrayList(ArrayList<Model_Video> obj_model_video) {
        for (int i = 0; i < obj_model_video.size(); i++) {

            // 0 = name, 1 = length, 2 = size, 3 = date
            if (SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 0) {
                Collections.sort(obj_model_video, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video obj1, Model_Video obj2) {
                        // String.compareTo is case-sensitive and compares character codes, so
                        // "Zebra" sorts before "apple".
                        return (obj1.getStr_title().compareTo(obj2.getStr_title()));
                    }
                });

            } else if(SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 1) {
                Collections.sort(obj_model_video, stringDuration);


            }else if(SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 2) {
                Collections.sort(obj_model_video, stringSize);

            }else if(SettingPreferences.getAllVideos(getApplicationContext(), "WPStatusDVideos") == 3) {
                Collections.sort(obj_model_video, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video obj1, Model_Video obj2) {
                        // Newest first by comparing the date text in reverse. This matches numeric
                        // order only when both texts have the same number of digits, e.g.
                        // "1700000000" after "1600000000".
                        return (obj2.getStr_date().compareTo(obj1.getStr_date()));
                    }
                });

            }
        }
    }

    /**
     * Handles the result of the folder picker: the chosen folder comes in the "data" extra, and
     * the video index and the copy or move choice come from the "checkcopymove" preferences. The
     * list is refreshed whatever the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String location = null;
        try {
            // With no result Intent, data is null and the NullPointerException is caught here, so
            // location stays null and no copy or move is made.
            Bundle b = data.getExtras();
            location = b.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        int arrayIndex = prefs.getInt("arryIndex", 0);
        boolean ischeckcopymove = prefs.getBoolean("ischeck", false);
        Log.i("ccckkk---", "---Location---" + location);
        Log.i("ccckkk---", "---File Path---" + al_video.get(arrayIndex).getStr_path());
        if (location != null) {
            // The new path is the chosen folder plus the video's display title, e.g.
            // "/sdcard/Movies" and "a.mp4" give "/sdcard/Movies/a.mp4".
            String path = location + "/" + al_video.get(arrayIndex).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + path);
            if (al_video.get(arrayIndex).getStr_path() != null || location != null) {

                Log.d("kkkkffff--->>>", "--All Videos--" + ischeckcopymove);

                // "ischeck" true means copy and false means move; the toast shows success only
                // when the call returns without throwing.
                if (ischeckcopymove) {

                    Log.d("kkkkffff--->>>", "----000--All Copy--");
                    try {
                        MoveFolder.startCopy(false, al_video.get(arrayIndex), path, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Copy", Toast.LENGTH_LONG).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Video Does Not Copy...", Toast.LENGTH_LONG).show();
                    }
                } else if (!ischeckcopymove) {

                    Log.d("kkkkffff--->>>", "----000--All Move--");
                    try {
                        MoveVideoData.startMove(false, al_video, al_video.get(arrayIndex), arrayIndex, path, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Video Does Not Move...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        refreshDownloadVideo();
    }
    /**
     * An empty list starts no task and shows no progress dialog.
     */
    public void HideVideos(ArrayList<Model_Video> al_all_videos) {
        if (al_all_videos.size() > 0) {
            new LockVideos(al_all_videos).execute();
        }
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner before the reload, which runs on the UI thread.
        mSwipeToRefresh.setRefreshing(false);
        refreshDownloadVideo();
    }

    /**
     * A full reload: init rebuilds the list, the adapter and the button listeners.
     */
    public void refreshDownloadVideo() {
        init();
        mSwipeToRefresh.setRefreshing(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the bottom bar is up, Back clears the selection instead of leaving the screen.
        if (bottom_menu_shown) {
            obj_adapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }


    // Copies the given videos into the hidden folder and removes the originals
    public class LockVideos extends AsyncTask<Void, Void, Void> {
        /**
         * The videos to hide, taken from al_video by the hide action; the constructor replaces
         * this empty list with the caller's list.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        // The videos whose copy failed: they keep their file and their place in the list.
        ArrayList<Model_Video> notCopied = new ArrayList<>();

        /**
         * Created when the task is constructed, on the UI thread, with the activity as its
         * context, so it can be shown in onPreExecute.
         */
        ProgressDialog progress = new ProgressDialog(WSDownload.this);

        public LockVideos(ArrayList<Model_Video> itemCheck) {
            this.patharraylist = itemCheck;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }

        }

        @Override
        public Void doInBackground(Void... voids) {

            ArrayList<Model_Video> destpatharraylist = new ArrayList<>();
            ArrayList<String> pathResults = new ArrayList<String>();

            // Starts from the paths already saved, so newly hidden paths are added after the
            // earlier ones rather than replacing them.
            pathResults = preferenc.getListString("oldPath");

            File sourceLocation = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/");
            // mkdirs returns false when the folder already exists; the result is not needed
            // because the copies below report failure themselves.
            sourceLocation.mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {

                File src = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + src);
                // Videos with the same file name from different folders map to one destination,
                // which is not overwritten: the copy fails instead.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/" + src.getName());
                try {
                    FileUtils.copyFile(src, file, StandardCopyOption.COPY_ATTRIBUTES);
                    // Only a successful copy records its original path, so the saved list holds
                    // only videos that now exist in the hidden folder.
                    pathResults.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(i));
                }
                destpatharraylist.add(new Model_Video());
                // Originals are deleted only after every copy has been attempted, all in one pass
                // on the last iteration. An original that was not copied stays.
                if (patharraylist.size() - 1 == i) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        if (notCopied.contains(patharraylist.get(j))) {
                            continue;
                        }
                        File src2 = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + src2);

                        // Deletes the original file, then its video row, so it disappears from
                        // MediaStore queries such as the one in fetch_video.
                        src2.delete();
                        try {
                            String where = MediaStore.Video.Media.DATA + "=?";
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{src2.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Saved once, after all deletions, so the stored list changes a single time
                    // per run.
                    preferenc.putListString("oldPath", pathResults);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // This runs on the UI thread after the background work, so it is where the hidden
            // videos leave the list and the list can be rebuilt from storage.
            patharraylist.removeAll(notCopied);
            al_video.removeAll(patharraylist);
            if (notCopied.size() > 0) {
                Toast.makeText(WSDownload.this, "Video Does Not Hide...", Toast.LENGTH_SHORT).show();
            }
            obj_adapter.notifyDataSetChanged();
            refreshDownloadVideo();
        }
    }

}
