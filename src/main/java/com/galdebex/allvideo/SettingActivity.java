/*
 * Shows the sort lists from a string array and, on a tap, a single-choice dialog whose picked
 * index is stored under that list's key in the shared sort preferences file.
 */
package com.galdebex.allvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdebex.allvideo.DataHideMAinn.SettingPreferences;

/**
 * One sort choice per list, stored under the key that the list reads through SettingPreferences.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Indexed by the tapped row, so sort_lists must name the lists in this order, and no more than
     * four of them.
     */
    static final String[] KEYS = {"Allvideos", "Allfolders", "FolderInAllvideos", "WPStatusDVideos"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] lists = getResources().getStringArray(R.array.sort_lists);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 1, the folder list, offers the folder sort choices; every other row offers
                // the video ones.
                chooseSort(lists[position], KEYS[position], position == 1 ? R.array.sort_folders : R.array.sort_videos);
            }
        });
        setContentView(listView);
    }

    private void chooseSort(String title, final String key, int choices) {
        final SharedPreferences preferences = getSharedPreferences(SettingPreferences.PREFS, MODE_PRIVATE);
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle(title)
                .setSingleChoiceItems(choices, SettingPreferences.getAllVideos(this, key), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored value is the index of the picked choice within that array;
                        // commit writes it before the dialog closes, and the checked item shown
                        // next time is read back for the same key.
                        preferences.edit().putInt(key, which).commit();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
