/*
 * Hosts the three list tabs in one container and keeps them in step with storage permission.
 * onCreate adds the three fragments on first start, or finds them again by tag after recreation,
 * and tab() wires each button to show one of them. reloadTabs runs on every resume and after any
 * permission answer; once a storage permission is granted it stores the grant flag, has the All
 * Videos tab scan for videos and refreshes all three tabs. Back first clears an active selection
 * on a tab, checking the tabs through their adapters' static fields.
 */
package com.galdebex.allvideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;
import com.galdebex.allvideo.Fragment.AllVideos;
import com.galdebex.allvideo.Fragment.Folders;
import com.galdebex.allvideo.Fragment.WhatsappStatus;

import java.util.ArrayList;

/**
 * The launcher: a toolbar whose menu the shown tab fills, the tabs All Videos, Folders and
 * WhatsApp Status, and a way to the saved statuses. The tabs ask for storage permission through
 * this activity; once it is granted "Permissioncheck"/"savepermission" is stored true, storage is
 * scanned into all_video and the tabs load again, as they do on every return to this screen.
 */
public class ActionMainActivity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every instance of this activity and by any class that reads
     * it.
     */
    public static ArrayList<Model_Video> all_video = new ArrayList<>();

    AllVideos allVideos;
    Folders folders;
    WhatsappStatus whatsappStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FragmentManager manager = getSupportFragmentManager();
        // With no saved state the fragments are built and added here. After recreation the
        // fragment manager has already restored them, so they are looked up by the same tags,
        // which must match the ones used in add.
        if (savedInstanceState == null) {
            allVideos = new AllVideos();
            folders = new Folders();
            whatsappStatus = new WhatsappStatus();
            // commitNow applies the transaction before onCreate returns, so the fragments are
            // attached when tab() and the first onResume use them. Only All Videos starts visible.
            manager.beginTransaction()
                    .add(R.id.tab_container, allVideos, "allvideos")
                    .add(R.id.tab_container, folders, "folders").hide(folders)
                    .add(R.id.tab_container, whatsappStatus, "whatsappstatus").hide(whatsappStatus)
                    .commitNow();
        } else {
            allVideos = (AllVideos) manager.findFragmentByTag("allvideos");
            folders = (Folders) manager.findFragmentByTag("folders");
            whatsappStatus = (WhatsappStatus) manager.findFragmentByTag("whatsappstatus");
        }

        tab(R.id.tab_all_videos, allVideos);
        tab(R.id.tab_folders, folders);
        tab(R.id.tab_whatsapp_status, whatsappStatus);
        findViewById(R.id.open_saved_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActionMainActivity.this, WSDownload.class));
            }
        });
    }

    private void tab(int id, final Fragment shown) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding all three and then showing one works whichever tab was visible before;
                // the later show leaves the chosen fragment visible even though it was hidden
                // first in the same transaction.
                getSupportFragmentManager().beginTransaction()
                        .hide(allVideos).hide(folders).hide(whatsappStatus).show(shown).commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the lists pick up files that other screens
        // copied, moved or unhid.
        reloadTabs();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads whatever the request code or answer; reloadTabs checks the permission itself.
        reloadTabs();
    }

    private void reloadTabs() {
        // Because of the &&, either read or write permission is enough to go on. With neither, the
        // tabs are left as they are and the flag is not written.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // commit writes synchronously, so the flag is stored before the scan below runs.
        getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE).edit().putBoolean("savepermission", true).commit();
        // The scan runs first, then each tab redraws.
        allVideos.fetchAllVideos();
        allVideos.refreshAllVideos();
        folders.refreshAllVideos();
        whatsappStatus.onRefresh();
    }

    /**
     * Back clears the shown tab's selection before it leaves.
     */
    @Override
    public void onBackPressed() {
        // The flags are static and checked in tab order. One press clears only the first selection
        // it finds, and the screen closes only when no tab has its bottom menu shown.
        if (AllVideos.bottom_menu_shown) {
            AllVideos.allVideosAdapter.removeSelection();
        } else if (Folders.bottom_menu_shown) {
            Folders.foldersAdapter.removeSelection();
        } else if (WhatsappStatus.bottom_menu_shown) {
            WhatsappStatus.statusVideoAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
