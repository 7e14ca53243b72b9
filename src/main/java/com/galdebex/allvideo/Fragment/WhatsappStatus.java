/*
 * Lists the .mp4 files found in a status folder on external storage, newest first, as a selectable
 * list, and lets the user save copies of the selection or share it. It also handles the shared
 * options menu. Creating the view makes the save folder, then init binds the views and checks
 * storage permissions. Once permission is held, fn_video builds a new adapter over the shared
 * arrayList and starts a WpStausLoad task, which refills that list and sets the visible layout
 * when it finishes. Selection lives in the static adapter; BottomMenuHandler shows the bottom bar
 * only while something is selected, and each save or share clears the selection.
 */
package com.galdebex.allvideo.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.galdebex.allvideo.Adapters.WpStatusAdapter;
import com.galdebex.allvideo.AllMediaCllass.MoveStatusVideo;
import com.galdebex.allvideo.PasscodeActivity;
import com.galdebex.allvideo.R;
import com.galdebex.allvideo.SettingActivity;
import com.galdebex.allvideo.VideoSearchActivity;
import com.galdebex.allvideo.VideoViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener and as the click listener for the links on the two
 * empty-state layouts.
 */
public class WhatsappStatus extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Wraps the list. It is hidden whenever an empty-state layout is shown.
     */
    public SwipeRefreshLayout sRefresh_wp_staus;
    /**
     * Absolute paths of the listed videos, in adapter order. The adapter is built over this same
     * list, so the positions in its selection map index into it. The load task clears and refills
     * it only on the UI thread.
     */
    ArrayList<String> arrayList;
    /**
     * Keeps the root view so the refresh paths can call init again after onCreateView.
     */
    View rootView, nView;
    /**
     * Static, so it is shared by every instance. Each fn_video call replaces it with a fresh
     * adapter, which drops any earlier selection.
     */
    public static WpStatusAdapter statusVideoAdapter;
    /**
     * Bottom bar buttons: select all, copy the selection to the save folder (download_layout), and
     * share.
     */
    LinearLayout all_select_layout, download_layout, share_layout;
    /**
     * bottom_menu_shown is kept in step with the bottom bar's visibility by BottomMenuHandler and
     * onRefresh.
     */
    public static boolean check_whtsapp_video = false, bottom_menu_shown = false;
    /**
     * The bottom bar holding the three buttons above.
     */
    LinearLayout bottom_main_layout;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    static final int REQUEST_PERMISSIONS = 100;
    RecyclerView rView_wp_status;
    /**
     * Empty-state layouts: one for a missing app and one for an empty folder. After each
     * visibility update, exactly one of these two or the refresh layout is visible.
     */
    LinearLayout layout_wp_not_install, layout_wp_status_not_found;
    TextView button_wp_install, txt_click_open_wp;
    /**
     * The URL dialog from networkStreamVideo. Its button listeners dismiss it through this field,
     * which is set by create() before show() makes any button tappable.
     */
    AlertDialog aDialog = null;
    /**
     * The task most recently started by fn_video. Starting a new one does not cancel the previous
     * one.
     */
    WpStausLoad wpStausLoad;

    public WhatsappStatus() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        // Makes the save folder before anything else, so later copies have a destination.
        stash();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        nView = rootView;
        // A fresh list for each view creation. The adapter and task made later both wrap this
        // instance.
        arrayList = new ArrayList<>();

        init(rootView);
        return rootView;
    }


    /**
     * Looks up and wires every view, then checks permissions, which may start a load at once.
     * Refresh calls this method again, so listeners are set anew and a new load begins each time.
     */
    private void init(View view) {

        rView_wp_status = view.findViewById(R.id.rView_wp_status);
        rView_wp_status.setLayoutManager(new LinearLayoutManager(getContext()));

        sRefresh_wp_staus = view.findViewById(R.id.refresh_wp_status);
        sRefresh_wp_staus.setOnRefreshListener(this);

        layout_wp_not_install = view.findViewById(R.id.lll_wp_not_install);
        button_wp_install = view.findViewById(R.id.txt_wp_install);
        // Underlines the text so it reads as a link.
        button_wp_install.getPaint().setUnderlineText(true);
        button_wp_install.setOnClickListener(this);

        layout_wp_status_not_found = view.findViewById(R.id.lll_wp_status_not_found);
        txt_click_open_wp = view.findViewById(R.id.txt_click_open_wp);
        txt_click_open_wp.getPaint().setUnderlineText(true);
        txt_click_open_wp.setOnClickListener(this);

        bottom_main_layout = view.findViewById(R.id.bMain_wp_status);
        all_select_layout = view.findViewById(R.id.all_select_layout_wp_status);
        download_layout = view.findViewById(R.id.hide_layout_wp_status);
        share_layout = view.findViewById(R.id.share_layout_wp_status);

        fn_checkpermission();
    }

    /**
     * Requests both storage permissions only when neither is granted. If either one is held, it
     * loads at once. For example, with write denied and read granted, the && condition fails and
     * fn_video runs. Both branches of the rationale test send the same request.
     */
    private void fn_checkpermission() {
        if ((ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {

            if ((ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    && (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE))) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            }
        } else {
            // Permission is already held, so the load starts and the refresh spinner is stopped.
            Log.e("Else", "Else");
            fn_video();
            sRefresh_wp_staus.setRefreshing(false);
        }
    }

    /**
     * Loads once if any requested permission was granted, and shows a toast for each denied one.
     * For example, with write denied and read granted, one toast shows and fn_video runs once. An
     * empty grantResults, as when the request is cancelled, does neither.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // Load the list only once, even when several permissions are granted
                boolean videoLoaded = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length > 0
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (!videoLoaded) {
                            fn_video();
                            videoLoaded = true;
                        }

                    } else {
                        Toast.makeText(getContext(), "The app was not allowed to read or "
                                        + "write to your storage. Hence, it cannot "
                                        + "function properly. Please consider granting it this permission",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }


    /**
     * Builds a new adapter over the shared list, starts the async load, and sets the visibility
     * state at once from the list's current size. The final state comes later from onPostExecute,
     * which runs the same three-way check against the loaded count.
     */
    public void fn_video() {
        statusVideoAdapter = new WpStatusAdapter(getContext(), this, arrayList);
        wpStausLoad = new WpStausLoad(this, statusVideoAdapter);
        // execute runs onPreExecute on this thread before it returns, so the list is already empty
        // when the lines below read its size. With appInstalledOrNot returning true, the not-found
        // layout shows until the load finishes.
        wpStausLoad.execute();

        Log.d("fffff--->", "----000----" + arrayList.size());

        // The adapter is attached while empty; onPostExecute later notifies it of the filled list.
        rView_wp_status.setAdapter(statusVideoAdapter);
        if (!appInstalledOrNot("com.whatsapp")) {
            Log.d("lllkkklll:::--->", "---000---");
            layout_wp_not_install.setVisibility(View.VISIBLE);
            layout_wp_status_not_found.setVisibility(View.GONE);
            sRefresh_wp_staus.setVisibility(View.GONE);
        } else if (arrayList.size() == 0) {
            Log.d("lllkkklll:::--->", "---222---");
            layout_wp_not_install.setVisibility(View.GONE);
            layout_wp_status_not_found.setVisibility(View.VISIBLE);
            sRefresh_wp_staus.setVisibility(View.GONE);
        } else {
            Log.d("lllkkklll:::--->", "---111---");
            layout_wp_not_install.setVisibility(View.GONE);
            layout_wp_status_not_found.setVisibility(View.GONE);
            sRefresh_wp_staus.setVisibility(View.VISIBLE);
        }

        // Rebinds the bottom bar listeners, which read the adapter through the static field. It
        // then syncs the bar with the new adapter's selection.
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }

    /**
     * Keeps the bar's visibility and bottom_menu_shown in step with the adapter's selection count.
     * A count of 0 hides the bar; 1 or more shows it.
     */
    public void BottomMenuHandler() {
        if (statusVideoAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            bottom_menu_shown = true;
        } else {
            bottom_menu_shown = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the three bottom bar actions. All of them read positions from the adapter's selection
     * and map them to paths through arrayList.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle. When every listed item is selected, this clears all; otherwise it
                // selects each position. For example, with 3 videos and 1 selected, 1 differs from
                // 3, so all three become selected. With an empty list, 0 equals 0, so it only
                // clears.
                if (statusVideoAdapter.getSelectedCount() == arrayList.size()) {
                    statusVideoAdapter.removeSelection();
                } else {
                    for (int j = 0; j < arrayList.size(); j++) {
                        statusVideoAdapter.selectView(j, true);

                        // After the first selectView the count is above zero, so the first pass
                        // makes the bar visible and later passes leave it as is.
                        boolean act = statusVideoAdapter.getSelectedCount() > 0;

                        if (act && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!act && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps adapter positions to their selected flag. Only entries marked true are
                // copied into selected, in the map's ascending key order.
                SparseBooleanArray sparseBooleanArray = statusVideoAdapter.getSelectedIds();
                int[] selected = new int[sparseBooleanArray.size()];
                List<String> urls = new ArrayList<String>();

                StringBuilder selectedIds = new StringBuilder();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    if (sparseBooleanArray.valueAt(i) == true) {
                        selected[i] = sparseBooleanArray.keyAt(i);
                        selectedIds.append(sparseBooleanArray.keyAt(i)).append(":");
                        urls.add(arrayList.get(selected[i]));
                    }
                }
                // Stays true only if every copy finishes without an IOException. One failure
                // switches the toast to the not-saved text, but the remaining files are still
                // tried.
                boolean saved = true;
                for (int i = 0; i < selected.length; i++) {
                    Log.d("kkklll--->>>", "--Old Path-000-" + arrayList.get(selected[i]));
                    // The copy goes to the same folder stash() creates and keeps the source file's
                    // name, so a source ending in abc.mp4 is saved there as abc.mp4.
                    String destPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Whatsapp Status Download/" + new File(arrayList.get(selected[i])).getName();
                    try {
                        MoveStatusVideo.startCopy(false,
                                new File(arrayList.get(selected[i])), destPath, getContext(), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                }
                Toast.makeText(getContext(), saved ? "Select Whatsapp Status Saved!!!" : "Status Not Saved...",
                        Toast.LENGTH_SHORT).show();
                // The selection is cleared and the bar hidden whatever the outcome of the copies.
                statusVideoAdapter.removeSelection();
                BottomMenuHandler();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gathers the selected positions the same way as the save action.
                SparseBooleanArray sparseBooleanArray = statusVideoAdapter.getSelectedIds();
                int[] selected = new int[sparseBooleanArray.size()];
                List<String> urls = new ArrayList<String>();

                StringBuilder selectedIds = new StringBuilder();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    if (sparseBooleanArray.valueAt(i) == true) {
                        selected[i] = sparseBooleanArray.keyAt(i);
                        selectedIds.append(sparseBooleanArray.keyAt(i)).append(":");
                        urls.add(arrayList.get(selected[i]));
                    }
                }
                // One send-multiple intent carries every selected video as a content URI, with
                // read access granted to the app that receives it.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < selected.length; i++) {
                    File fileIs = new File(arrayList.get(selected[i]));
                    Log.e("path------", String.valueOf(fileIs));
                    // The authority is the package name plus .provider. getUriForFile throws
                    // IllegalArgumentException if no provider with that authority covers the
                    // file's path.
                    Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", fileIs);
                    uris.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The extra is set again on each pass with the growing list, and the last
                    // assignment holds every URI.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));

                // Clears the selection right after the chooser starts, without waiting for the
                // share to finish.
                statusVideoAdapter.removeSelection();
                BottomMenuHandler();
            }
        });
    }

    /**
     * Handles the links on the two empty-state layouts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_click_open_wp:
                // Sends a plain-text send intent restricted to the named package, which opens that
                // app. If no activity in it accepts the intent, startActivity throws
                // ActivityNotFoundException.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");   // Open WP
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
                break;
            case R.id.txt_wp_install:
                Log.d("kkkkk====>", "---OnClick WP Insatll---");
                // Opens the app's store listing through a view intent on its web URL.
                Intent gotoPlayStoreIntent = new Intent(Intent.ACTION_VIEW);
                gotoPlayStoreIntent.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                getActivity().startActivity(gotoPlayStoreIntent);
                break;
        }
    }

    /**
     * Inflates the shared menu and hides the sort entry. This list's order is fixed newest first
     * by the load task.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.action_sort_by).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Below Android 6.0 each action runs directly. From 6.0 on, an action runs only if the stored
     * savepermission flag is true; otherwise a toast shows, except for network stream, which then
     * does nothing. Handled items return true and all others return false.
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
            case R.id.action_lock:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // commit writes synchronously, so changepass is stored as false before the
                    // passcode screen starts.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                            "MyPrefsFile", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                } else {
                    if (getPermissionCheck("savepermission")) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("changepass", false);
                        editor.commit();
                        startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getContext());
                } else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getContext());
                    }
                }
                return true;
            case R.id.action_refresh:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Refresh reruns init, which rebuilds the adapter and reloads the folder.
                    init(nView);
                } else {
                    if (getPermissionCheck("savepermission")) {
                        init(nView);
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Shows a URL dialog. OK checks connectivity first, then validates the trimmed text and opens
     * the player with it. Every path through OK closes the dialog.
     */
    private void networkStreamVideo(Context context) {
        final AlertDialog.Builder dialogUrl = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText url = layout.findViewById(R.id.url_edit);
        url.requestFocus();
        url.setSelection(0);
        TextView urlOk = layout.findViewById(R.id.url_ok);
        TextView urlCancle = layout.findViewById(R.id.url_cancel);
        urlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        urlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // Only mobile and Wi-Fi count as online. A device connected only through another
                // transport, such as Ethernet, gets the no-connection alert.
                NetworkInfo iMob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo iwifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Either may be absent on a device, e.g. no mobile radio.
                if (!((iMob != null && iMob.getState() == NetworkInfo.State.CONNECTED) || (iwifi != null && iwifi
                        .getState() == NetworkInfo.State.CONNECTED))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                    // The URL dialog closes under the alert, so the user reopens it after
                    // connecting.
                    aDialog.dismiss();
                    return;
                }
                String string = url.getText().toString().trim();
                if (isValidURL(string)) {
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    // Position 0 and the URL are passed to the player as extras under these keys.
                    intent.putExtra("posss", 0);
                    intent.putExtra("videoItemurl", string);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(context, "Video Url Is InValid.",
                            Toast.LENGTH_SHORT).show();
                }
                aDialog.dismiss();
            }
        });
        dialogUrl.setView(layout);
        dialogUrl.setCancelable(true);
        aDialog = dialogUrl.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Reads a flag from the Permissioncheck preferences. It defaults to false when never written,
     * so the gated menu actions show the toast until true is stored under that key.
     */
    public boolean getPermissionCheck(String strcheck) {
        SharedPreferences sharedPreferences_Permission_check = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return sharedPreferences_Permission_check.getBoolean(strcheck, false);
    }

    /**
     * Stops the spinner, then reruns init for a fresh adapter and load. The bar is hidden because
     * the new adapter starts with no selection.
     */
    @Override
    public void onRefresh() {
        sRefresh_wp_staus.setRefreshing(false);
        init(nView);
        bottom_menu_shown = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Inner task that reads the fragment's fields directly. onPreExecute picks the folder and
     * clears the list on the UI thread, doInBackground gathers .mp4 paths newest first into found,
     * and onPostExecute moves them into the shared list and updates the layouts and adapter.
     */
    public class WpStausLoad extends AsyncTask<Void, String, Void> {

        WhatsappStatus whtsappStatusVideo;
        WpStatusAdapter myTaskAdapter;
        /**
         * The status folder under the external storage root, set in onPreExecute.
         */
        File targetDirector;
        // Gathered off the UI thread, and handed to the shared list only in onPostExecute.
        ArrayList<String> found = new ArrayList<>();

        WpStausLoad(WhatsappStatus whtsappStatusVideo, WpStatusAdapter myTaskAdapter) {
            this.whtsappStatusVideo = whtsappStatusVideo;
            this.myTaskAdapter = myTaskAdapter;
        }


        @Override
        public void onPreExecute() {
            String mCurrentDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
            targetDirector = new File(mCurrentDirPath);
            // The list is cleared on the UI thread before the background work, so the new
            // adapter starts empty.
            arrayList.clear();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            //Collect Files from path
            File[] files = targetDirector.listFiles();
            // listFiles returns null if the folder is missing or unreadable. The sort then throws,
            // and so does the loop below, so both catches log it and found stays empty. That leads
            // to the not-found layout.
            try {
                // Orders by newest modification time first. Times 5, 9 and 7 come out as 9, 7, 5,
                // and equal times keep their listed order because object sorting is stable.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o, File o1) {
                        if (o.lastModified() > o1.lastModified()) {
                            return -1;
                        } else if (o.lastModified() < o1.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (File file : files) {
                    // Matches only the exact lowercase suffix, so CLIP.MP4 and image files are
                    // skipped.
                    if (file.getName().endsWith(".mp4")) {
                        found.add(file.getAbsolutePath());
                    }
                    // Cancellation is checked after each file; a cancelled load hands on none of
                    // its paths.
                    if (isCancelled()) {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // A load started while this one ran cleared the list too, so it is filled afresh.
            arrayList.clear();
            // The shared list changes only here, on the UI thread, just before the adapter is
            // notified.
            arrayList.addAll(found);

            // The same three-way choice as in fn_video, now using the loaded count.
            if (!appInstalledOrNot("com.whatsapp")) {
                Log.d("lllkkklll:::--->", "---000---");
                layout_wp_not_install.setVisibility(View.VISIBLE);
                layout_wp_status_not_found.setVisibility(View.GONE);
                sRefresh_wp_staus.setVisibility(View.GONE);
            } else if (arrayList.size() == 0) {
                Log.d("lllkkklll:::--->", "---222---");
                layout_wp_not_install.setVisibility(View.GONE);
                layout_wp_status_not_found.setVisibility(View.VISIBLE);
                sRefresh_wp_staus.setVisibility(View.GONE);
            } else {
                Log.d("lllkkklll:::--->", "---111---");
                layout_wp_not_install.setVisibility(View.GONE);
                layout_wp_status_not_found.setVisibility(View.GONE);
                sRefresh_wp_staus.setVisibility(View.VISIBLE);
            }
            // Redraws the list from the refilled arrayList, which the adapter wraps.
            myTaskAdapter.notifyDataSetChanged();

            super.onPostExecute(aVoid);
        }
    }


    /**
     * Creates the save folder under the external storage root. The result of mkdirs is ignored; it
     * is false when the folder already exists.
     */
    public void stash() {
        File stashedVideo = new File(Environment.getExternalStorageDirectory() + File.separator + "Whatsapp Status Download/");
        stashedVideo.mkdirs();
    }

    /**
     * Returns true for any package name and never reads its argument, so every caller takes its
     * installed branch.
     */
    public boolean appInstalledOrNot(String uri) {
        return true;
    }
}
