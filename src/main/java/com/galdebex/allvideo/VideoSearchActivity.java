/*
 * Lists the titles of a video list and narrows them on every keystroke; filter rebuilds the
 * adapter's rows and the results list side by side, and a tap hands the results to the player.
 */
package com.galdebex.allvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdebex.allvideo.AllMediaCllass.Model_Video;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters videos by title as the user types: the "searchvideoList" extra when a folder opens it,
 * else every video. A tap plays the video among the results.
 */
public class VideoSearchActivity extends AppCompatActivity {

    private ArrayList<Model_Video> videos;
    /**
     * Kept in step with the adapter's rows, so row i of the list is results.get(i).
     */
    private final ArrayList<Model_Video> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        videos = (ArrayList<Model_Video>) getIntent().getSerializableExtra("searchvideoList");
        if (videos == null) {
            // Without the extra the search runs over the same list object that holds all videos.
            videos = ActionMainActivity.all_video;
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.search_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoSearchActivity.this, VideoViewActivity.class);
                intent.putExtra("videoItem", results.get(position).getStr_path());
                // The player gets a copy of the filtered results and the tapped row's index in it,
                // so its next and previous buttons move through these results only.
                intent.putExtra("videoList", new ArrayList<>(results));
                intent.putExtra("posss", position);
                startActivity(intent);
            }
        });
        EditText search = findViewById(R.id.search_edit);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty query matches every title, so the screen opens with all of them listed.
        filter("");
    }

    private void filter(String text) {
        // The query is trimmed and both sides are lowercased, so " cat" matches "Black Cat";
        // videos without a title never show, even for an empty query.
        String query = text.trim().toLowerCase(Locale.ROOT);
        results.clear();
        adapter.clear();
        for (Model_Video video : videos) {
            if (video.getStr_title() != null && video.getStr_title().toLowerCase(Locale.ROOT).contains(query)) {
                results.add(video);
                adapter.add(video.getStr_title());
            }
        }
    }
}
