/*
 * Shows the videos of one folder in a RecyclerView list, sorted by a saved setting, with a bottom
 * bar of bulk actions that appears while rows are selected. The folder arrives as a serialized
 * FolderMedia in the launching intent. init builds the toolbar, adapter and listeners. It runs
 * again on pull-to-refresh, on the refresh menu item and after any returned activity result, and
 * each run discards the selection. The static bottom_menu_shown flag follows the bar so that Back
 * can clear a selection first. Selected rows become Model_Video lists for hiding (a background
 * copy into a hidden folder, then deletion of the copied originals), for deleting from disk and
 * MediaStore, or for sharing through FileProvider URIs.
 */
package com.galdebex.allvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdebex.allvideo.Adapters.FolderInVideosAdapter;
import com.galdebex.allvideo.AllMediaCllass.FolderMedia;
import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.AllMediaCllass.MoveFolder;
import com.galdebex.allvideo.AllMediaCllass.MoveVideoData;
import com.galdebex.allvideo.DataHideMAinn.Preferenc;
import com.galdebex.allvideo.DataHideMAinn.SettingPreferences;
import com.galdebex.allvideo.Fragment.Folders;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Implementing OnRefreshListener lets the SwipeRefreshLayout gesture call onRefresh on this
 * activity.
 */
public class VideoFolder extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    Activity activity;

    /**
     * Holds the string list under the key oldPath, which LockVideo loads, extends with the
     * original path of each copied video and writes back.
     */
    public Preferenc preferenc;

    /**
     * Set only by BottomMenuHandler, onRefresh and refreshAllVideos, and read by onBackPressed.
     */
    public static boolean bottom_menu_shown = false;
    public RecyclerView rView_fInVideo;
    public FolderInVideosAdapter folderInVideosAdapter;
    private SwipeRefreshLayout sRefreshLayout_fInVideo;
    LinearLayout bottom_main_layout;
    /**
     * The bulk-action handlers index this folder's video list by adapter position and remove items
     * from it, so it must stay in the order the rows show.
     */
    public FolderMedia mMediaItems;
    LinearLayout all_select_layout, hide_layout, share_layout, delete_layout, shuffle_video_play;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_in_video);

        // Created before init because the hide task reads and writes the oldPath list through it.
        preferenc = new Preferenc(getApplicationContext());

        init();

        Random random = new Random();
        int rand_int1 = random.nextInt(5);
        Log.d("r---", "r numbver - " + rand_int1);

    }

    public void init() {


        Toolbar toolbar = findViewById(R.id.toolbar_fInVideo);
        setSupportActionBar(toolbar);

        // Read again on every init, so a refresh reuses the folder that started this screen
        // instead of scanning storage.
        mMediaItems = (FolderMedia) getIntent().getSerializableExtra("fInVideos");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mMediaItems.getVideoFolderName());
            actionBar.setSubtitle(mMediaItems.getNoOfVideosTxt(false));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        rView_fInVideo = findViewById(R.id.rView_fInVideo);

        sRefreshLayout_fInVideo = findViewById(R.id.sLayout_fInVideo);
        sRefreshLayout_fInVideo.setOnRefreshListener(this);

        bottom_main_layout = findViewById(R.id.bMain_fInVideo);
        all_select_layout = findViewById(R.id.all_select_layout_fInVideo);
        hide_layout = findViewById(R.id.hide_layout_fInVideo);
        share_layout = findViewById(R.id.share_layout_fInVideo);
        delete_layout = findViewById(R.id.delete_layout_fInVideo);
        shuffle_video_play = findViewById(R.id.shuffle_play_video_finvideo);
        // Hidden until the video count is checked a few lines below.
        shuffle_video_play.setVisibility(View.GONE);


        rView_fInVideo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        SettingPreferences.getAllVideos(getApplicationContext(), "FolderInAllvideos");
        // Sorts the list in place before the adapter gets it, so adapter positions match the
        // sorted order that the handlers index.
        sortArrayList(mMediaItems.getVideoList());

        // Hidden for no or a single video, because shuffling one item changes nothing.
        if (mMediaItems.getVideoList().size() <= 1) {
            shuffle_video_play.setVisibility(View.GONE);
        } else
            shuffle_video_play.setVisibility(View.VISIBLE);


        if (mMediaItems.getVideoList() != null) {
            // Each init run builds a new adapter that replaces the earlier one.
            folderInVideosAdapter = new FolderInVideosAdapter(mMediaItems.getVideoList(), VideoFolder.this, VideoFolder.this);
            rView_fInVideo.setAdapter(folderInVideosAdapter);
        }

        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shuffled copy goes to the player, so the rows keep their order and positions.
                ArrayList<Model_Video> shuffled = new ArrayList<>(mMediaItems.getVideoList());
                Collections.shuffle(shuffled);

                // pos is a uniform index into the list: for 5 videos, Math.random() of 0.73 gives
                // (int) 3.65 = 3, so the player starts at the fourth shuffled video, the same one
                // sent as videoItem.
                int pos = (int) (Math.random() * mMediaItems.getVideoList().size());

                Log.d("oooookkkkk----->", "-111-List---" + mMediaItems.getVideoList().size());
                Log.d("oooookkkkk----->", "---Pos---" + pos);

                setShuffleVideoPlay("shufflevideoplay", true);
                Intent i = new Intent(getApplicationContext(), VideoViewActivity.class);
                i.putExtra("videoItem", shuffled.get(pos).getStr_path());
                i.putExtra("videoList", shuffled);
                i.putExtra("posss", pos);
                startActivity(i);
            }
        });

        // Listeners are registered on every init run, but setOnClickListener replaces the previous
        // listener, so a refresh does not stack handlers.
        onBottomMenuClickEvent();

        // Runs after the new adapter exists, so the bar and flag match that adapter's selection
        // count.
        BottomMenuHandler();

    }

    public void setShuffleVideoPlay(String shuffleVideoPlayTrue, boolean b) {
        SharedPreferences sh = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(shuffleVideoPlayTrue, b);
        // commit blocks until the value is written, so an activity started right afterwards, such
        // as the player launched from the shuffle button, reads the new value.
        editor.commit();
    }

    /**
     * Sets the bottom bar from the adapter's selection count. With no adapter it leaves both the
     * bar and the flag untouched.
     */
    public void BottomMenuHandler() {
        // bottom_menu_shown is kept in step with the bottom bar: true exactly when it is visible.
        if (folderInVideosAdapter != null) {
            if (folderInVideosAdapter.getSelectedCount() > 0) {
                bottom_main_layout.setVisibility(View.VISIBLE);
                bottom_menu_shown = true;
            } else {
                bottom_menu_shown = false;
                bottom_main_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once because init rebuilds the list synchronously on the main
        // thread.
        sRefreshLayout_fInVideo.setRefreshing(false);

        init();

        // Forces the bar closed and the flag false, whatever the new adapter reports.
        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);

    }

    /**
     * Same rebuild as onRefresh but without the swipe spinner. Used by the refresh menu item and
     * after any activity result.
     */
    public void refreshAllVideos() {
        init();

        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);

    }

    public void onBottomMenuClickEvent() {

        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a toggle: with every row selected the tap clears the selection,
                // otherwise it selects every row. With 4 videos and 2 selected, one tap selects
                // all 4 and a second tap clears them.
                if (folderInVideosAdapter.getSelectedCount() == mMediaItems.getVideoList().size()) {
                    folderInVideosAdapter.removeSelection();
                } else {
                    for (int index = 0; index < mMediaItems.getVideoList().size(); index++) {
                        folderInVideosAdapter.selectView(index, true);

                        boolean checked = folderInVideosAdapter.getSelectedCount() > 0;
                        // The bar is shown from inside the loop, so it appears as soon as the
                        // first row is selected.
                        if (checked && bottom_main_layout.getVisibility() == View.GONE)
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        else if (!checked && bottom_main_layout.getVisibility() == View.VISIBLE)
                            bottom_main_layout.setVisibility(View.GONE);
                    }
                }
            }
        });


        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding is allowed only once the isLogin flag is true in the checkbox
                // preferences. Otherwise the passcode screen opens so the user can set up a lock.
                boolean isLogin = getSharedPreferences("checkbox", MODE_PRIVATE).getBoolean("isLogin", false);
                if (isLogin == true) {
                    try {
                        if (folderInVideosAdapter.getSelectedCount() >= 1) {
                            // SparseBooleanArray keeps its keys in ascending order, so arrayList
                            // lists the selected videos in row order.
                            SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();

                            int[] rows = new int[selected.size()];
                            ArrayList<Model_Video> arrayList = new ArrayList<>();
                            StringBuilder sb = new StringBuilder();
                            for (int index = 0; index < selected.size(); index++) {
                                if (selected.valueAt(index)) {
                                    rows[index] = selected.keyAt(index);
                                    sb.append(selected.keyAt(index)).append(":");
                                    arrayList.add(mMediaItems.getVideoList().get(rows[index]));
                                }
                            }
                            // The copy runs in the background. The selection is cleared right
                            // away, but the rows stay in the list until the task's onPostExecute
                            // removes them.
                            HideVideos(arrayList);

                            bottom_main_layout.setVisibility(View.GONE);
                            folderInVideosAdapter.removeSelection();

                            Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();
                            Random random = new Random();
                            int rand_int1 = random.nextInt(2);
                            Log.d("r---", "r numbver - " + rand_int1);
                        } else {
                            Toast.makeText(VideoFolder.this, "Select video", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (!isLogin) {
                    startActivity(new Intent(VideoFolder.this, PasscodeActivity.class));
                    Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                }

            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(VideoFolder.this, R.style.MyDialogTheme);
                builder.setTitle(" Delete ");

                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Runs only when Yes is tapped; No just cancels the dialog.
                                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();

                                int selectedCount = selected.size();
                                int[] rows = new int[selectedCount];
                                ArrayList<Model_Video> arrayList = new ArrayList<>();
                                StringBuilder sb = new StringBuilder();
                                for (int x = 0; x < selected.size(); x++) {
                                    if (selected.valueAt(x)) {
                                        rows[x] = selected.keyAt(x);
                                        sb.append(selected.keyAt(x)).append(":");
                                        arrayList.add(mMediaItems.getVideoList().get(rows[x]));
                                    }
                                }
                                // deleted becomes false only when an exception escapes for some
                                // row. A path that no longer exists or is not a plain file is
                                // skipped, stays in the list and leaves deleted true.
                                boolean deleted = true;
                                // highest positions first, so removals don't shift the remaining ones
                                for (int x = selectedCount - 1; x >= 0; x--) {
                                    try {

                                    // Example: rows holds positions 1 and 3 of [A, B, C, D].
                                    // Position 3 goes first, leaving [A, B, C], then position 1,
                                    // leaving [A, C].
                                    File deleteFile = new File(mMediaItems.getVideoList().get(rows[x]).getStr_path());
                                    if (deleteFile.exists()) {
                                        if (deleteFile.isFile()) {


                                            // Runs before remove, while rows[x] still refers to
                                            // this video's entry and its path.
                                            deleteSongFromMediaStore(mMediaItems.getVideoList().get(rows[x]).getStr_path());


                                            mMediaItems.getVideoList().remove(rows[x]);
                                            try {
                                                folderInVideosAdapter.notifyDataSetChanged();
                                                // Folders.foldersAdapter is a static field of
                                                // another class. The inner catch stops a failure in
                                                // these refresh calls from reaching the outer catch
                                                // and marking the deletion as failed.
                                                Folders.foldersAdapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        deleted = false;
                                    }

                                }

                                Toast.makeText(getApplicationContext(), deleted ? "Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
                                Random random = new Random();
                                int rand_int1 = random.nextInt(2);
                                Log.d("r---", "r numbver - " + rand_int1);


                                VideoFolder.this.folderInVideosAdapter.notifyDataSetChanged();


                                bottom_main_layout.setVisibility(View.GONE);

                                if (mMediaItems.getVideoList().size() > 0) {
                                    folderInVideosAdapter.removeSelection();
                                } else {
                                    // When the last video has been deleted, the empty folder
                                    // screen closes instead of clearing the selection.
                                    finish();
                                }


                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();


            }
        });


        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                int selectedCount = selected.size();
                int[] rows = new int[selectedCount];
                ArrayList<Model_Video> arrayList = new ArrayList<>();
                StringBuilder sb1 = new StringBuilder();
                for (int x = 0; x < selected.size(); x++) {
                    if (selected.valueAt(x)) {
                        rows[x] = selected.keyAt(x);
                        sb1.append(selected.keyAt(x)).append(":");
                        arrayList.add(mMediaItems.getVideoList().get(rows[x]));
                    }
                }
                // ACTION_SEND_MULTIPLE with EXTRA_STREAM carries several content URIs, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open them.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ArrayList<Uri> uris = new ArrayList<>();
                for (int x = 0; x < selectedCount; x++) {
                    int pos = rows[x];

                    String videoPath = mMediaItems.getVideoList().get(pos).getStr_path();

                    File file = new File(videoPath);
                    // Turns the path into a content URI under the authority of the package name
                    // plus .provider. getUriForFile throws IllegalArgumentException when the file
                    // lies outside the paths that provider is configured to serve.
                    Uri uri = FileProvider.getUriForFile(VideoFolder.this, getPackageName() + ".provider", file);
                    uris.add(uri);
                    Log.e("usi path", String.valueOf(uri));

                    // Attached again on each pass with the same growing list, so after the loop
                    // the extra holds every URI.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));

                // The selection is cleared as soon as the chooser starts, then BottomMenuHandler
                // sets the bar and flag from the new count.
                folderInVideosAdapter.removeSelection();
                BottomMenuHandler();

            }
        });
    }

    /**
     * Deletes the file at path and its MediaStore row through deleteFiles.
     */
    public void deleteSongFromMediaStore(String path) {

        deleteFiles(new File(path));
    }

    /**
     * Deletes the file from disk first, then removes its row from the MediaStore Files table by
     * matching the DATA column to the path. The canonical path resolves symbolic links; if
     * getCanonicalPath throws, the file is deleted again and the absolute path is used instead.
     */
    public void deleteFiles(File file) {

        ContentResolver resolver = getContentResolver();
        String filePath = null;
        try {
            file.delete();
            filePath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            filePath = file.getAbsolutePath();
        }

        //delete media store files
        Uri external = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed. 0 means no row stored this exact string,
        // which triggers the retry below when the file was reached through a link and the
        // canonical and absolute strings differ.
        int t = resolver.delete(external, MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{filePath});

        //if not deleted, retry with the absolute path
        if (t == 0 && !file.getAbsolutePath().equals(filePath)) {
            resolver.delete(external, MediaStore.Files.FileColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
        }
    }


    /**
     * Background task behind HideVideos. It shows a blocking spinner, copies each selected video
     * into the hidden folder, deletes the copied originals from disk and MediaStore, and finally
     * drops them from the shown list on the main thread.
     */
    public class LockVideo extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress = new ProgressDialog(VideoFolder.this);
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        // The videos whose copy failed: they keep their file and their place in the list.
        ArrayList<Model_Video> notCopied = new ArrayList<>();

        public LockVideo(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            // Not cancelable, so the spinner stays up while files are copied and deleted.
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<Model_Video> itemArrayList = new ArrayList<>();
            // The saved oldPath list is loaded first and appended to, so paths recorded by earlier
            // hides are kept when the list is written back.
            ArrayList<String> orginalItemFile = preferenc.getListString("oldPath");

            // mkdirs creates the hidden folder and any missing parents; an existing folder is left
            // as it is.
            new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/").mkdirs();


            for (int i = 0; i < patharraylist.size(); i++) {
                File videoFile = new File(patharraylist.get(i).getStr_path());

                Log.d("UUU---", "path---" + videoFile);


                // Every hidden copy goes into one flat folder under its bare file name. An
                // existing file of that name is not overwritten: the copy fails instead, so two
                // videos with the same name from different folders do not share one copy.
                File hiddenFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/" + videoFile.getName());
                try {
                    FileUtils.copyFile(videoFile, hiddenFile, StandardCopyOption.COPY_ATTRIBUTES);
                    // The original path is recorded only after a successful copy.
                    orginalItemFile.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(i));
                }
                itemArrayList.add(new Model_Video());


                // Originals are deleted only on the last pass of the outer loop, after every file
                // has had its copy attempt. An original that was not copied stays.
                if (patharraylist.size() - 1 == i) {

                    // When the task is started through HideVideos the list is never empty, so this
                    // last pass and the save below run exactly once.
                    for (int m = 0; m < patharraylist.size(); m++) {
                        if (notCopied.contains(patharraylist.get(m))) {
                            continue;
                        }

                        File tempFiles = new File(patharraylist.get(m).getStr_path());
                        Log.d("UUU---", "path-0-" + tempFiles);
                        // The file is removed from disk before its MediaStore row, which is
                        // matched by the same path string.
                        tempFiles.delete();

                        try {
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{tempFiles.getPath()});
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }


                    // Saves the extended list once, after every copied original has been handled.
                    preferenc.putListString("oldPath", orginalItemFile);

                }

            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress != null) {
                if (progress.isShowing())
                    progress.dismiss();
            }

            // onPostExecute runs on the main thread, so the hidden videos leave the shown list
            // here: remove matches the same Model_Video instances that the hide handler took from
            // getVideoList().
            patharraylist.removeAll(notCopied);
            mMediaItems.getVideoList().removeAll(patharraylist);
            // One failed copy is enough to show the failure toast, while the videos that copied in
            // the same batch are still hidden and removed from the list.
            if (notCopied.size() > 0) {
                Toast.makeText(VideoFolder.this, "Video Does Not Hide...", Toast.LENGTH_SHORT).show();
            }
            folderInVideosAdapter.notifyDataSetChanged();
            Log.d("SSSSS----", "-----");
        }

    }


    /**
     * Starts LockVideo only for a non-empty list; an empty list starts nothing.
     */
    public void HideVideos(ArrayList<Model_Video> stringArrayList) {
        if (stringArrayList.size() > 0) {
            LockVideo lockVideo = new LockVideo(stringArrayList);
            lockVideo.execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sets changepass to false in MyPrefsFile before opening PasscodeActivity.
        if (id == R.id.action_lock) {

            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean("changepass", false);

            editor.commit();

            Intent lockIntent = new Intent(this, PasscodeActivity.class);
            startActivity(lockIntent);
            return true;
        }

        else if (id == R.id.action_sss) {
            Intent i = new Intent(this, VideoSearchActivity.class);
            // Goes through putExtra's Serializable overload, so every Model_Video in the list must
            // be serializable when the intent is delivered.
            i.putExtra("searchvideoList", mMediaItems.getVideoList());
            startActivity(i);
            return true;
        }
        // Sort by is consumed here without any action.
        if (id == R.id.action_sort_by) {

            return true;
        }

        else if (id == R.id.action_network_stream) {
            // Below Android M the URL dialog opens at once. From M on it opens only if the
            // savepermission flag in the Permissioncheck preferences is true; otherwise the tap
            // shows nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                networkStreamVideo(getApplicationContext());
            } else if (getPermissionCheck("savepermission")) {
                networkStreamVideo(getApplicationContext());
            }

            return true;
        }

        else if (id == R.id.action_refresh) {
            refreshAllVideos();
            return true;
        }


        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }

        return false;

    }

    /**
     * Reads a boolean from the Permissioncheck preferences; a key that was never written gives
     * false.
     */
    public boolean getPermissionCheck(String savePermission) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(savePermission, false);
    }


    /**
     * Shared between networkStreamVideo and its button listeners. It is assigned before show, so
     * the listeners, which run only after a tap, find the current dialog.
     */
    AlertDialog aDialog = null;

    /**
     * Shows a dialog with a URL field. OK first checks for a connected mobile or Wi-Fi network,
     * then validates the text and opens VideoViewActivity with the URL and position 0. Every path
     * out of OK closes the dialog.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder a_builder = new AlertDialog.Builder(VideoFolder.this, R.style.MyDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText editText = dialogView.findViewById(R.id.url_edit);
        editText.requestFocus();
        editText.setSelection(0);

        TextView ok = dialogView.findViewById(R.id.url_ok);
        TextView cancel = dialogView.findViewById(R.id.url_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                aDialog.dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Streaming continues only when either the mobile or the Wi-Fi network reports
                // CONNECTED.
                // Either may be absent on a device, e.g. no mobile radio.
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (!((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                        || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoFolder.this, R.style.MyDialogTheme);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                    // The URL dialog closes as well, so after turning on a network the user starts
                    // over from the menu.
                    aDialog.dismiss();
                    return;
                }

                String url = editText.getText().toString().trim();
                if (isValidURL(url)) {
                    // The intent is built with the passed application context but started from
                    // this activity, so no new-task flag is needed.
                    Intent intent = new Intent(context, VideoViewActivity.class);

                     intent.putExtra("posss", 0);
                     intent.putExtra("videoItemurl", url);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                }
                aDialog.dismiss();
            }
        });

        a_builder.setView(dialogView);
        a_builder.setCancelable(true);
        aDialog = a_builder.create();
        aDialog.show();
    }


    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!URLUtil.isValidUrl(url)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Orders by the duration string parsed as int, ascending: 90 and 120 give 90 - 120 = -30, so
     * 90 sorts first. A non-numeric duration throws NumberFormatException during the sort.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {

        @Override
        public int compare(Model_Video duration1, Model_Video duration2) {
            return Integer.parseInt(duration1.getSet_duration()) - Integer.parseInt(duration2.getSet_duration());
        }
    };

    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {

        @Override
        public int compare(Model_Video size1, Model_Video size2) {
            // Sizes are byte counts, so they are read as long: a video over 2 GB does not fit in an
            // int. Non-numeric values throw while sorting.
            return Long.compare(Long.parseLong(size1.getStr_size()), Long.parseLong(size2.getStr_size()));
        }


    };


    /**
     * Sorts in place by the FolderInAllvideos setting: 0 by title, 1 by duration and 2 by size,
     * all ascending, and 3 by date string, descending. Any other value keeps the order. The sort
     * runs once per element; because Collections.sort is stable and every pass uses the same
     * comparator, later passes keep the first pass's order. An empty list is never sorted.
     */
    public void sortArrayList(ArrayList<Model_Video> videoList) {

        for (int i = 0; i < videoList.size(); i++) {

            if (SettingPreferences.getFolderInAllvideos(VideoFolder.this, "FolderInAllvideos") == 0) {

                Collections.sort(videoList, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video lhs, Model_Video rhs) {
                        return lhs.getStr_title().compareTo(rhs.getStr_title());
                    }
                });

            } else if (SettingPreferences.getFolderInAllvideos(VideoFolder.this, "FolderInAllvideos") == 1) {

                Collections.sort(videoList, stringDuration);
            } else if (SettingPreferences.getFolderInAllvideos(VideoFolder.this, "FolderInAllvideos") == 2) {

                Collections.sort(videoList, stringSize);
            } else if (SettingPreferences.getFolderInAllvideos(VideoFolder.this, "FolderInAllvideos") == 3) {


                Collections.sort(videoList, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video lhs, Model_Video rhs) {
                        // The arguments are swapped, so the greater date string comes first. The
                        // strings compare character by character, not as dates.
                        return rhs.getStr_date().compareTo(lhs.getStr_date());
                    }
                });
            }
        }
    }

    /**
     * Runs for any activity that returns a result. The destination folder comes from the extra
     * data, and the video index and the copy-or-move choice come from the checkcopymove
     * preferences. With a folder, the video is copied through MoveFolder.startCopy or moved
     * through MoveVideoData.startMove, which also receives the list. The screen is rebuilt in
     * every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //get path of selected folder path
        String result = null;
        try {
            // A null intent or missing extras throws here. The catch leaves result null, which
            // skips the copy or move.
            result = data.getExtras().getString("data");
        } catch (Exception e) {
            e.printStackTrace();

        }


        SharedPreferences sh = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        // arryIndex defaults to 0 and ischeck to false, so missing values mean a move of the first
        // video.
        int arrayIndex = sh.getInt("arryIndex", 0);
        boolean isCopy = sh.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + result);
        Log.i("ccckkk---", "---File Path---" + mMediaItems.getVideoList().get(arrayIndex).getStr_path());

        if (result != null) {

            // The new path is the folder plus the title: folder /x and title t give /x/t.
            String resultlocation = result + "/" + mMediaItems.getVideoList().get(arrayIndex).getStr_title();

            Log.i("ccckkk---", "---New File Path---" + resultlocation);

            if (mMediaItems.getVideoList().get(arrayIndex).getStr_path() != null || result != null) {
                try {
                    Log.d("kkkkffff--->>>", "--All Videos--" + isCopy);
                    if (isCopy) {

                        Log.d("kkkkffff--->>>", "----000--All Copy--");

                        MoveFolder.startCopy(false, mMediaItems.getVideoList().get(arrayIndex), resultlocation, getApplicationContext(), true);
                        // The success toast appears only when startCopy returns without throwing;
                        // the same holds for startMove below.
                        Toast.makeText(VideoFolder.this, "Successfully Video Copy", Toast.LENGTH_LONG).show();
                        Random random = new Random();
                        int rand_int1 = random.nextInt(2);
                        Log.d("r---", "r numbver - " + rand_int1);

                    }

                    else if (!isCopy) {

                        Log.d("kkkkffff--->>>", "----000--All Move--");

                        MoveVideoData.startMove(false, mMediaItems.getVideoList(), mMediaItems.getVideoList().get(arrayIndex), arrayIndex, resultlocation, getApplicationContext(), true);
                        Toast.makeText(VideoFolder.this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                        Random random = new Random();
                        int rand_int1 = random.nextInt(2);
                        Log.d("r---", "r numbver - " + rand_int1);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

        }

        // Rebuilds even when no folder was chosen, which also clears any selection.
        refreshAllVideos();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        // While a selection is active, Back clears it instead of leaving the screen. bottom_menu_shown
        // is static, so it holds one value shared by every instance.
        if (VideoFolder.bottom_menu_shown) {
            folderInVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }


}
