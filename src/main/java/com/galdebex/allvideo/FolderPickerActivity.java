/*
 * Lets the user pick a destination folder, starting at the root of external storage. The list has
 * a "Choose this folder" header at position 0, followed by one row per entry in folders, so list
 * position p maps to folders.get(p - 1). open() refills folders and the adapter together and
 * records current. Tapping the header returns current's absolute path as "data" with RESULT_OK;
 * leaving without a choice keeps the activity's default canceled result.
 */
package com.galdebex.allvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses the folders of external storage; "Choose this folder" returns the shown folder's path
 * in the "data" extra, which the copy and move results read.
 */
public class FolderPickerActivity extends AppCompatActivity {

    /**
     * The root is both the starting folder and the highest level: at the root no ".." row is
     * offered.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final ArrayList<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        TextView choose = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, listView, false);
        choose.setText(R.string.choose_folder);
        listView.addHeaderView(choose);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header was added before the items, so it is always position 0.
                if (position == 0) {
                    setResult(RESULT_OK, new Intent().putExtra("data", current.getAbsolutePath()));
                    finish();
                } else {
                    open(folders.get(position - 1));
                }
            }
        });
        setContentView(listView);
        open(root);
    }

    /**
     * Lists the parent as ".." below the root, then the visible subfolders by name.
     */
    private void open(File folder) {
        current = folder;
        setTitle(folder.getPath());
        // Both lists are cleared and refilled in the same order, which keeps a folder's index one
        // less than its list position.
        folders.clear();
        adapter.clear();
        if (!folder.equals(root)) {
            // Below the root, the parent is stored first so that ".." maps to it.
            folders.add(folder.getParentFile());
            adapter.add("..");
        }
        // listFiles returns null when the folder cannot be read, and then only ".." is offered.
        File[] children = folder.listFiles();
        if (children != null) {
            // The children share one parent, so sorting by path also orders them by name.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    folders.add(child);
                    adapter.add(child.getName());
                }
            }
        }
    }
}
