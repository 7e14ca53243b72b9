/*
 * Shows the video list held in the static ActionMainActivity.all_video in a RecyclerView, sorted
 * by a stored mode. It acts on the rows the adapter marks as selected: it can hide them, delete
 * them, share them or select all of them. It also offers shuffle play, playing a typed network
 * URL, and finishing a copy or move when another screen returns a result. init binds the views,
 * then checks storage permissions, which lets fn_video sort the list and install a fresh adapter,
 * and then wires the bottom bar. refreshAllVideos and onRefresh rerun init on the same root view.
 * The list and the adapter are static, so other screens and the background hide task see the same
 * instances, and adapter selection positions index straight into that list.
 */
package com.galdebex.allvideo.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdebex.allvideo.ActionMainActivity;
import com.galdebex.allvideo.Adapters.AllVideosAdapter;
import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.AllMediaCllass.MoveFolder;
import com.galdebex.allvideo.AllMediaCllass.MoveVideoData;
import com.galdebex.allvideo.DataHideMAinn.Preferenc;
import com.galdebex.allvideo.DataHideMAinn.SettingPreferences;
import com.galdebex.allvideo.PasscodeActivity;
import com.galdebex.allvideo.R;
import com.galdebex.allvideo.SettingActivity;
import com.galdebex.allvideo.VideoSearchActivity;
import com.galdebex.allvideo.VideoViewActivity;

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
 * Implements OnRefreshListener so the swipe layout bound in init calls onRefresh when the user
 * pulls down.
 */
public class AllVideos extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Mirrors whether the bottom action bar is showing. BottomMenuHandler sets it, and every
     * refresh clears it.
     */
    public static boolean bottom_menu_shown;
    /**
     * Replaced by fn_video on every load; the hide task and the delete handler notify whichever
     * adapter is stored here when they run, so they redraw the newest one.
     */
    public static AllVideosAdapter allVideosAdapter;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request made
     * in fn_checkpermission.
     */
    static final int REQUEST_PERMISSIONS = 100;
    /**
     * Ascending order by duration parsed as an int, e.g. "120" against "95" gives 25, so the 95
     * entry sorts first; a value that is not an integer string makes parseInt throw out of the
     * sort.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {

        @Override
        public int compare(Model_Video S1, Model_Video S2) {
            int i1 = Integer.parseInt(S1.getSet_duration());
            int i2 = Integer.parseInt(S2.getSet_duration());
            return i1 - i2;
        }
    };
    /**
     * Ascending order by size in whole KB as stored by findVideos, e.g. a 2048000-byte file stores
     * "2000"; a non-integer string makes parseInt throw out of the sort.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {

        @Override
        public int compare(Model_Video S1, Model_Video S2) {
            int i1 = Integer.parseInt(S1.getStr_size());
            int i2 = Integer.parseInt(S2.getStr_size());
            return i1 - i2;
        }
    };
    /**
     * Root view kept from onCreateView so refreshAllVideos and onRefresh can rerun init without
     * inflating again.
     */
    View nView;

    RecyclerView rView_all_video;
    /**
     * Bottom action bar and its buttons; init looks each one up again on every run, and
     * onBottomMenuClickEvent attaches new listeners that replace the old ones.
     */
    LinearLayout bottom_main_layout, all_select_layout, hide_layout, share_layout, delete_layout, shuffle_video_play;
    TextView allvideo_text;
    /**
     * Holds the network-stream dialog so its OK and Cancel listeners can dismiss it; it is
     * assigned before show, so it is set by the time either button can be tapped.
     */
    AlertDialog aDialog = null;
    /**
     * Store for the "oldPath" string list that LockVideos extends with the original path of each
     * video it copies.
     */
    public Preferenc preferenc;

    int count;
    ArrayList<Model_Video> nnnVideo;
    /**
     * The files found by the last fetchAllVideos walk, in the order findVideos visited them.
     */
    public ArrayList<File> videos;

    private SwipeRefreshLayout refresh_all_video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.fragment_allvideos, container, false);
        nnnVideo = new ArrayList<Model_Video>();
        // Without this the fragment never gets onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);

        nView = v;

        // Created before init so it exists by the time any hide task reads or writes it.
        preferenc = new Preferenc(getContext());

        init(v);

        return v;
    }

    private void init(View view) {

        rView_all_video = view.findViewById(R.id.rAll_all_Video);
        // A vertical linear manager; the adapter is set later, in fn_video.
        rView_all_video.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_all_video = view.findViewById(R.id.sLayout_all_video);
        refresh_all_video.setOnRefreshListener(this);

        allvideo_text = view.findViewById(R.id.label_allvideo);

        bottom_main_layout = view.findViewById(R.id.bMain_all_video);

        all_select_layout = view.findViewById(R.id.all_select_layout_all_video);
        hide_layout = view.findViewById(R.id.hide_layout_all_video);
        share_layout = view.findViewById(R.id.share_layout_all_video);
        delete_layout = view.findViewById(R.id.delete_layout_all_video);

        shuffle_video_play = view.findViewById(R.id.shuffle_play_video_all_video);

        // Hidden until fn_video has counted the list; it only shows it when there are at least two
        // videos.
        shuffle_video_play.setVisibility(View.GONE);

        // This runs before the bottom bar setup. fn_video installs a new adapter with nothing
        // selected, so BottomMenuHandler below then hides the bar.
        fn_checkpermission();

        // Listeners are attached on every init, so after a refresh each button still acts on the
        // adapter that is current at click time through the static field.
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }


    /**
     * The list loads only when at least one of the two storage permissions is already granted.
     * When both are denied it asks for them, also when a rationale is due for both because they
     * were denied before.
     */
    private void fn_checkpermission() {

        // The request is made only when both permissions are denied; if either one is granted the
        // list loads right away.
        if ((ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {

            // Both branches make the same request; the answer arrives in
            // onRequestPermissionsResult, which loads the list for each granted result.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    && (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE))) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            } else {

                ActivityCompat.requestPermissions(getActivity(), new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            }
        } else {
            Log.d("Else-----", "Else");

            fn_video();

            // Stops the swipe spinner once the list is shown, in case this ran from a
            // pull-to-refresh.
            refresh_all_video.setRefreshing(false);
        }
    }

    /**
     * Sorts the shared list in place, sets the empty label and the shuffle button by its size, and
     * installs a new adapter over the same list. This drops any selection held by the previous
     * adapter. It never rescans storage; it shows whatever the list holds.
     */
    public void fn_video() {

        // Its return value is not kept here; sortArrayList reads the same "Allvideos" key itself.
        SettingPreferences.getAllVideos(getContext(), "Allvideos");
        sortArrayList(ActionMainActivity.all_video);

        // With 0 items the empty label shows; with 1 item only the shuffle button hides and the
        // label keeps its current visibility; with 2 or more the label hides and shuffle shows.
        if (ActionMainActivity.all_video.size() == 0) {
            allvideo_text.setVisibility(View.VISIBLE);
            shuffle_video_play.setVisibility(View.GONE);
        } else if (ActionMainActivity.all_video.size() == 1) {
            shuffle_video_play.setVisibility(View.GONE);
        } else {
            allvideo_text.setVisibility(View.GONE);
            shuffle_video_play.setVisibility(View.VISIBLE);
        }

        // Passing this fragment lets the adapter reach back into it; the adapter holds the shared
        // list itself, so later removals from all_video show after a notify.
        allVideosAdapter = new AllVideosAdapter(getActivity(), ActionMainActivity.all_video, this);
        rView_all_video.setAdapter(allVideosAdapter);

        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shuffles the shared list itself, so the list and any later sort or selection
                // positions use the new order until the next fn_video sorts it again.
                Collections.shuffle(ActionMainActivity.all_video);

                int size = ActionMainActivity.all_video.size();
                // A random index in [0, size); for example size 5 and Math.random() of 0.73 gives
                // (int) 3.65 = 3.
                int pos = (int) (Math.random() * size);
                Log.d("oooookkkkk----->", "-111-List---" + ActionMainActivity.all_video.size());
                Log.d("oooookkkkk----->", "---Pos---" + pos);

                // commit writes synchronously, so the flag is saved before VideoViewActivity
                // starts and reads it.
                setShuffleVideoPlay("shufflevideoplay", true);
                Intent intent = new Intent(getContext(), VideoViewActivity.class);
                intent.putExtra("videoItem", ActionMainActivity.all_video.get(pos).getStr_path());
                // An ArrayList goes through putExtra(String, Serializable), so every Model_Video
                // in it must be serializable for the intent to be sent.
                intent.putExtra("videoList", ActionMainActivity.all_video);
                intent.putExtra("posss", pos);
                getActivity().startActivity(intent);

            }
        });

    }

    /**
     * Empties the shared list first because findVideos appends each match to it; without the
     * reset, a second walk would list every video twice.
     */
    public void fetchAllVideos() {

        ActionMainActivity.all_video = new ArrayList<Model_Video>();
        videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Walks the tree depth-first and returns every file whose name ends in ".mp4". The suffix
     * check is case-sensitive, so "clip.MP4" is skipped. Each match also gets a Model_Video
     * appended to the shared list, so the two lists stay in step, with the same order and count.
     */
    public ArrayList<File> findVideos(File file) {

        ArrayList<File> arrayList = new ArrayList<File>();

        // A directory that cannot be listed gives null and adds nothing.
        File[] listed = file.listFiles();
        for (File singleFile : listed == null ? new File[0] : listed) {
            // Hidden directories are not entered, so videos moved into the dot-named ".MyGallery"
            // folder by LockVideos are not found again.
            if (singleFile.isDirectory() && !singleFile.isHidden()) {
                arrayList.addAll(findVideos(singleFile));
            } else {
                if (singleFile.getName().endsWith(".mp4")) {
                    arrayList.add(singleFile);
                    Model_Video model_video = new Model_Video();
                    model_video.setStr_path(singleFile.getPath());
                    Log.d("hjhjhjh--->", "---Size---" + singleFile.getPath());
                    model_video.setStr_title(singleFile.getName());

                    // The duration read here is not stored; the value saved below comes from the
                    // MediaStore query in checkVideoDurationValidation.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(getContext(), Uri.fromFile(singleFile));
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }

                    // Gives 0 when MediaStore has no row for the path, so a file that is not yet
                    // indexed is stored with duration "0".
                    long duration = checkVideoDurationValidation(getContext(), Uri.fromFile(singleFile));
                    model_video.setStr_duration(String.valueOf(duration));
                    // Stored as the modification time in milliseconds, which the date sort in
                    // sortArrayList compares as a number.
                    model_video.setStr_date(String.valueOf(singleFile.lastModified()));

                    // Integer division truncates to whole KB, e.g. 1500 bytes gives "1" and 900
                    // bytes gives "0"; this is the value stringSize sorts on.
                    model_video.setStr_size(String.valueOf(singleFile.length() / 1024));
                    // The parent folder path, which lets other code group the video by folder.
                    model_video.setStr_FPath(singleFile.getParent());
                    ActionMainActivity.all_video.add(model_video);

                }
            }
        }
        return arrayList;

    }

    /**
     * Reads the MediaStore DURATION column of the row for the file at the Uri's path. Returns 0
     * when the cursor is null or has no row.
     */
    public long checkVideoDurationValidation(Context context, Uri selectedImage) {

        Log.d("CommonHandler", "Uri: " + selectedImage);
        // Matches the row whose DATA column equals the file's path; for a file Uri getPath returns
        // that plain filesystem path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns.DURATION},
                MediaStore.Video.VideoColumns.DATA + "=?", new String[]{selectedImage.getPath()}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int duration_ColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            // MediaStore keeps video duration in milliseconds, so a 2-minute clip returns 120000.
            long duration = cursor.getLong(duration_ColumnIndex);

            // The cursor is closed on both paths before returning, so it does not leak.
            cursor.close();
            return duration;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
    }

    /**
     * Writes one boolean into the "PROJECT_NAME" preferences with a synchronous commit.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(
                "PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * An empty list starts no task and shows no progress dialog.
     */
    public void HideVideos(ArrayList<Model_Video> patharraylist) {
        if (patharraylist.size() > 0) {
            LockVideos lockVideos = new LockVideos(patharraylist);
            lockVideos.execute((Void) null);
        }
    }

    // Copies the given videos into the hidden gallery folder, then removes the originals
    public class LockVideos extends AsyncTask<Void, Void, Void> {
        /**
         * The constructor replaces this empty list with the caller's own list, so onPostExecute
         * prunes that same list.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        // The videos whose copy failed: they keep their file and their place in the list.
        ArrayList<Model_Video> notCopied = new ArrayList<>();
        /**
         * Built when the task is constructed, so the task must be created on the UI thread while
         * the fragment is attached to an activity.
         */
        ProgressDialog progress = new ProgressDialog(getActivity());

        public LockVideos(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        /**
         * Runs on the UI thread before doInBackground and shows a spinner that cannot be
         * cancelled, which keeps the user from acting until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            if (progress != null)
                progress.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            ArrayList<Model_Video> arrayList = new ArrayList<Model_Video>();
            ArrayList<String> newPath = new ArrayList<String>();
            // Starts from the saved list, so paths from earlier hides are kept and new ones are
            // appended.
            newPath = preferenc.getListString("oldPath");

            // Makes the target folder and its parents; if the folder already exists, nothing
            // changes.
            new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/").mkdirs();
            for (int k = 0; k < patharraylist.size(); k++) {
                File mFileTemp = new File(patharraylist.get(k).getStr_path());
                Log.d("UUU---", "path---" + mFileTemp);
                // Only the file name is kept, so two selected videos with the same name in
                // different folders map to one destination.
                File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/" + mFileTemp.getName());
                try {
                    // A hidden copy of the same name is not overwritten: the copy fails instead.
                    FileUtils.copyFile(mFileTemp, destFile, StandardCopyOption.COPY_ATTRIBUTES);
                    newPath.add(patharraylist.get(k).getStr_path());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(k));
                }

                arrayList.add(new Model_Video());

                // Originals are removed only once, after the last copy, so every file has been
                // copied before any deletion begins. An original that was not copied stays.
                if (patharraylist.size() - 1 == k) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        if (notCopied.contains(patharraylist.get(j))) {
                            continue;
                        }
                        File file = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + file);
                        file.delete();

                        try {
                            // Removes the video's MediaStore row by path; Images.Media.DATA and
                            // Video.Media.DATA name the same column. Any failure is only printed,
                            // so the loop goes on to the next file.
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Saved once, after every deletion, together with the paths from earlier
                    // hides.
                    preferenc.putListString("oldPath", newPath);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progress != null && progress.isShowing())
                progress.dismiss();
            // Runs on the UI thread after the background work, so the shared list is shortened
            // here, by the same instances that were taken from it, and the adapter redraws.
            patharraylist.removeAll(notCopied);
            ActionMainActivity.all_video.removeAll(patharraylist);
            if (notCopied.size() > 0) {
                Toast.makeText(getContext(), "Video Does Not Hide...", Toast.LENGTH_SHORT).show();
            }
            // By this time the hide handler has already run refreshAllVideos, so the static field
            // holds the adapter that init installed, which shows the same shared list.
            allVideosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the main menu; onOptionsItemSelected handles the items it contains.
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Most actions run at once below Android M. From M on they need the "savepermission" flag
        // in the "Permissioncheck" preferences, and they show the notpermission message when it is
        // false.
        switch (item.getItemId()) {

            case R.id.action_settings:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent sintent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(sintent);
                } else if (getPermissionCheck("savepermission")) {
                    Intent sintent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(sintent);
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.action_refresh:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    refreshAllVideos();
                } else if (getPermissionCheck("savepermission")) {
                    refreshAllVideos();
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.action_lock:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SharedPreferences.Editor ed1 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    // Stored as false before PasscodeActivity opens, so that screen can read the
                    // flag when it starts.
                    ed1.putBoolean("changepass", false);
                    ed1.commit();

                    Intent intent = new Intent(getActivity(), PasscodeActivity.class);
                    startActivity(intent);
                } else if (getPermissionCheck("savepermission")) {
                    SharedPreferences.Editor ed1 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    ed1.putBoolean("changepass", false);
                    ed1.commit();

                    Intent intent = new Intent(getActivity(), PasscodeActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.action_sss:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(getActivity(), VideoSearchActivity.class);
                    startActivity(intent);
                } else if (getPermissionCheck("savepermission")) {
                    Intent intent = new Intent(getActivity(), VideoSearchActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Unlike the other items, a false permission flag here shows no message; the
                    // tap is consumed either way.
                    networkStreamVideo(getContext());
                } else if (getPermissionCheck("savepermission")) {
                    networkStreamVideo(getContext());
                }
                return true;

            case R.id.action_sort_by:
                // Sorting is not started from this item: on M and above it shows the notpermission
                // message, and below M it only consumes the tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        // Returning false lets the activity or other fragments handle items that are not listed
        // here.
        return false;
    }

    /**
     * Shows a dialog with a URL field. OK plays the URL only when a mobile or Wi-Fi network
     * reports CONNECTED and the URL passes isValidURL; otherwise it shows a no-connection alert or
     * an invalid-URL toast. The first dialog closes in each case.
     */
    private void networkStreamVideo(final Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        View promptsView = li.inflate(R.layout.nstream_dialog, null);
        final EditText url = promptsView.findViewById(R.id.url_edit);
        url.requestFocus();
        url.setSelection(0);
        TextView urlOK = promptsView.findViewById(R.id.url_ok);
        TextView urlCancel = promptsView.findViewById(R.id.url_cancel);

        urlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        urlOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Either network type may be absent on a device, e.g. no mobile radio
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // One connected network type is enough; a missing NetworkInfo counts as not
                // connected.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    String videoUrl = url.getText().toString().trim();
                    if (AllVideos.isValidURL(videoUrl)) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        // Uses the "videoItemurl" extra instead of "videoItem" and sends no list,
                        // with position 0.
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", videoUrl);
                        getActivity().startActivity(intent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    aDialog.dismiss();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                    alert.setTitle("No Internet Connection");
                    alert.setMessage("Please Turn On Internet Connection To Continue.");
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog d = alert.create();
                    d.setCancelable(true);
                    d.show();
                    aDialog.dismiss();
                }
            }
        });
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);
        aDialog = alertDialogBuilder.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Sorts in place by the mode stored under "Allvideos": 0 is title, 1 is duration, 2 is size
     * and 3 is date, newest first. Any other value leaves the order unchanged. The sort repeats
     * once per element with the same result. An empty list never reads the preference.
     */
    public void sortArrayList(ArrayList<Model_Video> finallist) {
        for (int i = 0; i < finallist.size(); i++) {
            if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 0) {
                Collections.sort(finallist, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video model_video, Model_Video t1) {
                        Log.d("kkkkkk>>>>----->", "---000---" + model_video.getStr_title());
                        Log.d("kkkkkk>>>>----->", "---111---" + t1.getStr_title());
                        // When either title is null the pair counts as equal, so the relative
                        // order of those two is kept by the stable sort.
                        if (model_video.getStr_title() != null && t1.getStr_title() != null) {
                            return (model_video.getStr_title().compareTo(t1.getStr_title()));
                        }
                        return 0;
                    }
                });


            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 1) {
                // stringDuration reads a different getter, getSet_duration, than the Str_duration
                // field that findVideos fills.
                Collections.sort(finallist, stringDuration);
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 2) {
                Collections.sort(finallist, stringSize);
            } else if (SettingPreferences.getAllVideos(getContext(), "Allvideos") == 3) {
                Collections.sort(finallist, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video model_video, Model_Video t1) {
                        // The arguments are swapped to give the newest first.
                        return Long.compare(Long.parseLong(t1.getStr_date()), Long.parseLong(model_video.getStr_date()));
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSIONS:

                // Acts once per result: each grant reloads the list and each denial shows a toast.
                // So {GRANTED, DENIED} loads once and warns once, and two grants run fn_video
                // twice with the same outcome.
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        fn_video();

                    } else {
                        Toast.makeText(getContext(), "The app was not allowed to "
                                + "read or write to your storage. Hence, "
                                + "it cannot function properly. Please consider "
                                + "granting it this permission", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Shows the bar only when the adapter exists and has at least one selected row; a null adapter
     * and a zero count both hide it.
     */
    public void BottomMenuHandler() {

        if (allVideosAdapter != null && allVideosAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            bottom_menu_shown = true;
        } else if (allVideosAdapter != null && allVideosAdapter.getSelectedCount() <= 0) {
            bottom_menu_shown = false;
            bottom_main_layout.setVisibility(View.GONE);
        } else {
            bottom_menu_shown = false;
            bottom_main_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Binds select-all, hide, delete and share. Each handler reads the adapter's selected
     * positions, which are indexes into the shared list, so the list must not be reordered between
     * selecting and acting.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Works as a toggle: when every row is already selected the selection clears;
                // otherwise every position is selected.
                if (allVideosAdapter.getSelectedCount() == ActionMainActivity.all_video.size()) {
                    allVideosAdapter.removeSelection();
                } else {
                    for (int i = 0; i < ActionMainActivity.all_video.size(); i++) {

                        // Selects rows one by one and checks the bar after each step; after the
                        // first row the count is above zero, so the bar ends up visible.
                        allVideosAdapter.selectView(i, true);
                        boolean hasCheckedItems = allVideosAdapter.getSelectedCount() > 0;

                        if (hasCheckedItems && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && bottom_main_layout.getVisibility() == View.VISIBLE)
                            bottom_main_layout.setVisibility(View.GONE);

                    }
                }
            }
        });

        hide_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hiding requires "isLogin" in the "checkbox" preferences; without it the user is
                // sent to PasscodeActivity and nothing is hidden.
                SharedPreferences loginPred = getActivity().getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                boolean islogin = loginPred.getBoolean("isLogin", false);

                if (islogin) {


                    try {
                        if (allVideosAdapter.getSelectedCount() >= 1) {
                            SparseBooleanArray selected = allVideosAdapter
                                    .getSelectedIds();
                            // Each SparseBooleanArray key is an adapter position in all_video; the
                            // videos are looked up before any list change, so the positions still
                            // match.
                            int[] positions = new int[selected.size()];
                            ArrayList<Model_Video> patharraylist = new ArrayList<>();
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i)) {
                                    positions[i] = selected.keyAt(i);
                                    stringBuilder.append(selected.keyAt(i)).append(":");
                                    patharraylist.add(ActionMainActivity.all_video.get(positions[i]));
                                }
                            }
                            // Starts the asynchronous copy; everything below runs at once, before
                            // any file has been copied.
                            HideVideos(patharraylist);

                            bottom_main_layout.setVisibility(View.GONE);
                            allVideosAdapter.removeSelection();

                            // The success toast and the refresh happen before the background copy
                            // ends; a failed copy later shows its own toast from onPostExecute.
                            refreshAllVideos();
                            Toast.makeText(getContext(), "Successfully Hide Video", Toast.LENGTH_SHORT).show();

                            // The random number is only written to the log; nothing reads it.
                            Random r = new Random();
                            Log.d("r---", "r numbver - " + r.nextInt(2));

                        } else {
                            Toast.makeText(getContext(), "Select video", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (!islogin) {
                    Intent intent = new Intent(getContext(), PasscodeActivity.class);
                    startActivity(intent);
                    Toast.makeText(getContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_SHORT).show();
                }

            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                // Setting Dialog Title
                alertDialog.setTitle(" Delete ");

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure?");

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                        // Runs only after the user confirms; it collects the selected positions
                        // the same way the hide handler does.
                        SparseBooleanArray selected = allVideosAdapter
                                .getSelectedIds();
                        int[] positions = new int[selected.size()];
                        ArrayList<Model_Video> patharraylist = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                positions[i] = selected.keyAt(i);
                                stringBuilder.append(selected.keyAt(i)).append(":");
                                patharraylist.add(ActionMainActivity.all_video.get(positions[i]));
                            }
                        }
                        // Becomes false only when an exception escapes a step; a missing file is
                        // skipped without changing it.
                        boolean deleted = true;
                        // Remove from the highest position down so earlier removals don't shift later ones
                        for (int i = positions.length - 1; i >= 0; i--) {
                            try {
                                final File file = new File(ActionMainActivity.all_video.get(positions[i]).getStr_path());
                                // Only existing regular files are deleted and taken out of the
                                // list; an entry whose file is gone stays in the list.
                                if (file.exists() && file.isFile()) {

                                    // Despite the name, this deletes the video file from storage
                                    // as well as its MediaStore row.
                                    deleteSongFromMediaStore(ActionMainActivity.all_video.get(positions[i]).getStr_path());
                                    ActionMainActivity.all_video.remove(positions[i]);
                                    try {
                                        allVideosAdapter.notifyDataSetChanged();
                                        // The folders screen shares the same list, so its static
                                        // adapter is notified too; a failure there, for example
                                        // when that adapter is not set, is caught so the loop
                                        // continues.
                                        Folders.foldersAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                deleted = false;
                            }
                        }
                        Toast.makeText(getContext(), deleted ? "Delete Successfully..." : "Video Does Not Delete...", Toast.LENGTH_SHORT).show();

                        Random r = new Random();
                        Log.d("r---", "r numbver - " + r.nextInt(2));

                        allVideosAdapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);

                        // With videos left only the selection clears; an empty list pops this
                        // fragment off the back stack.
                        if (ActionMainActivity.all_video.size() > 0) {
                            allVideosAdapter.removeSelection();
                        } else {
                            getFragmentManager().popBackStack();
                        }

                    }

                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the selected videos together through ACTION_SEND_MULTIPLE, clears the
                // selection and hides the bar.
                SparseBooleanArray selected = allVideosAdapter
                        .getSelectedIds();
                int[] positions = new int[selected.size()];
                ArrayList<Model_Video> patharraylist = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        positions[i] = selected.keyAt(i);
                        stringBuilder.append(selected.keyAt(i)).append(":");
                        patharraylist.add(ActionMainActivity.all_video.get(positions[i]));
                    }
                }

                Log.d("kkkksss---->", "---Size---" + ActionMainActivity.all_video.size());
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // The chooser receives this type string unchanged and filters the share targets by
                // it. The files go out as content Uris that the receiver is allowed to read.
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < positions.length; i++) {

                    //convert from paths to Android friendly Parcelable Uri's
                    uris.add(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", new File(ActionMainActivity.all_video.get(positions[i]).getStr_path())));
                    // The same growing list is put again on each pass, so after the loop the extra
                    // holds every selected Uri.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection clears as soon as the chooser is launched, without waiting for the
                // share to finish.
                allVideosAdapter.removeSelection();
                BottomMenuHandler();

            }
        });
    }

    /**
     * Delegates to deleteFiles, which removes both the file and its MediaStore entry.
     */
    public void deleteSongFromMediaStore(final String _pathToDelete) {
        deleteFiles(new File(_pathToDelete));
    }


    /**
     * Deletes the file, then removes the MediaStore Files row whose DATA equals its canonical
     * path. If no row matched and the absolute path differs, for example through a symlinked
     * storage root, it tries again with the absolute path. At most two deletes reach MediaStore.
     */
    public void deleteFiles(final File _file) {
        final ContentResolver mContentResolver = getActivity().getContentResolver();
        String canonicalPath;

        try {
            // The file is deleted before the path is resolved; if getCanonicalPath throws, the
            // second delete is a no-op and the absolute path is used instead.
            _file.delete();
            canonicalPath = _file.getCanonicalPath();
        } catch (final Exception e) {
            _file.delete();
            canonicalPath = _file.getAbsolutePath();
        }
        final Uri mUri = MediaStore.Files.getContentUri("external");

        // The returned count is the number of rows removed; 0 means no row stored this canonical
        // path.
        final int _result = mContentResolver.delete(mUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        if (_result == 0) {
            final String _absolutePath = _file.getAbsolutePath();
            if (!_absolutePath.equals(canonicalPath)) {
                mContentResolver.delete(mUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{_absolutePath});
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String data1 = null;
        try {
            data1 = data.getExtras().getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences loginPred = getActivity().getSharedPreferences("checkcopymove", Context.MODE_PRIVATE);
        // The index and the copy-or-move choice come from the "checkcopymove" preferences that the
        // starting screen saved; the index defaults to 0.
        int pos = loginPred.getInt("arryIndex", 0);
        boolean copymove = loginPred.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + data1);
        // This reads the list at pos before data1 is checked, so the list must contain that index
        // even when no folder came back.
        Log.i("ccckkk---", "---File Path---" + ActionMainActivity.all_video.get(pos).getStr_path());



        if (data1 != null) {
            // Destination is folder plus "/" plus title, e.g. "/storage/x/Movies" with "a.mp4"
            // gives "/storage/x/Movies/a.mp4".
            String newFile = data1 + "/" + ActionMainActivity.all_video.get(pos).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + newFile);
            if(ActionMainActivity.all_video.get(pos).getStr_path() != null || data1 != null) {
                Log.d("kkkkffff--->>>", "--All Videos--" + copymove);
                // true copies and keeps the original in the list; false moves, and startMove
                // receives the shared list and the index.
                if (copymove) {

                    Log.d("kkkkffff--->>>", "----000--All Copy--");
                    try {
                        MoveFolder.startCopy(false,  ActionMainActivity.all_video.get(pos), newFile, getContext(), true);
                        Toast.makeText(getActivity(), "Successfully Video Copy", Toast.LENGTH_SHORT).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Video Does Not Copy...", Toast.LENGTH_SHORT).show();
                    }

                    Random r = new Random();
                    Log.d("r---", "r numbver - " + r.nextInt(2));

                } else if (!copymove) {

                    Log.d("kkkkffff--->>>", "----000--All Move--");
                    try {
                        MoveVideoData.startMove(false, ActionMainActivity.all_video, ActionMainActivity.all_video.get(pos), pos, newFile, getContext(), true);
                        Toast.makeText(getActivity(), "Successfully Video Move", Toast.LENGTH_SHORT).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Video Does Not Move...", Toast.LENGTH_SHORT).show();
                    }

                    Random r = new Random();
                    Log.d("r---", "r numbver - " + r.nextInt(2));
                }
            }
        }

        // Runs whether or not anything was copied or moved, so the list is rebuilt and the bar is
        // hidden either way.
        refreshAllVideos();

       }

    /**
     * Reads one boolean from the "Permissioncheck" preferences and returns false when the key was
     * never stored.
     */
    public boolean getPermissionCheck(String key) {
        SharedPreferences preferences = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        boolean isCheck = preferences.getBoolean(key, false);
        return isCheck;
    }

    @Override
    public void onRefresh() {
        refresh_all_video.setRefreshing(false);
        init(nView);
        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Same rebuild as onRefresh but leaves the spinner alone; the menu, the hide handler and
     * onActivityResult all call it.
     */
    public void refreshAllVideos() {
        init(nView);
        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

}
