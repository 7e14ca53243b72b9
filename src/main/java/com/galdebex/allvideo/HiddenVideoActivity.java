/*
 * Lists the files in ".MyGallery/video" on external storage, sorted by name, with subfolders
 * skipped. A tap asks whether to Play or Unhide the file. Play opens VideoViewActivity with that
 * single path. Unhide searches the "oldPath" list in Preferenc for a recorded path with the same
 * file name, moves the file there, drops that entry, scans the restored file and reloads. files
 * and the adapter rows stay index-aligned, so a tapped position indexes files directly.
 */
package com.galdebex.allvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galdebex.allvideo.DataHideMAinn.Preferenc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

/**
 * The videos hidden in ".MyGallery/video", reached through the PIN. A tap offers to play a video or
 * to unhide it: unhide moves it back to the path "oldPath" recorded for its file name and drops
 * that entry.
 */
public class HiddenVideoActivity extends AppCompatActivity {

    private final File gallery = new File(Environment.getExternalStorageDirectory(), ".MyGallery/video");
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Preferenc preferenc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenc = new Preferenc(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the dialog callback can use it after this method returns.
                new AlertDialog.Builder(HiddenVideoActivity.this, R.style.MyDialogTheme)
                        .setTitle(files.get(position).getName())
                        .setItems(new String[]{"Play", "Unhide"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which follows the item order, so 0 is Play and anything else is
                                // Unhide.
                                if (which == 0) {
                                    Intent intent = new Intent(HiddenVideoActivity.this, VideoViewActivity.class);
                                    intent.putExtra("videoItem", files.get(position).getPath());
                                    intent.putExtra("posss", 0);
                                    startActivity(intent);
                                } else {
                                    unhide(files.get(position));
                                }
                            }
                        })
                        .show();
            }
        });
        setContentView(listView);
        setTitle("Hidden videos");
        load();
    }

    private void load() {
        files.clear();
        adapter.clear();
        // listFiles returns null when the folder is missing or unreadable, and then the list stays
        // empty.
        File[] hidden = gallery.listFiles();
        if (hidden != null) {
            Arrays.sort(hidden);
            for (File file : hidden) {
                if (file.isFile()) {
                    files.add(file);
                    adapter.add(file.getName());
                }
            }
        }
    }

    /**
     * Matches by file name only. If two recorded paths share a name, such as two "clip.mp4" files
     * from different folders, the first entry in the list wins.
     */
    private void unhide(File file) {
        ArrayList<String> oldPaths = preferenc.getListString("oldPath");
        for (int i = 0; i < oldPaths.size(); i++) {
            File original = new File(oldPaths.get(i));
            if (original.getName().equals(file.getName())) {
                try {
                    // FileUtils.moveFile throws if a file already exists at the original path. The
                    // error is shown and the entry is kept, so the user can retry.
                    FileUtils.moveFile(file, original);
                } catch (IOException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The entry is removed only after a successful move, and the whole list is written
                // back.
                oldPaths.remove(i);
                preferenc.putListString("oldPath", oldPaths);
                // Scanning the restored path lets the media store list the video again.
                MediaScannerConnection.scanFile(this, new String[]{original.getPath()}, null, null);
                Toast.makeText(this, "Video Unhide Successfully", Toast.LENGTH_SHORT).show();
                // Reloading removes the moved file from the list, so positions stay aligned with
                // files.
                load();
                return;
            }
        }
        // No recorded path has this name, so the file stays hidden.
        Toast.makeText(this, "Original location not found", Toast.LENGTH_SHORT).show();
    }
}
