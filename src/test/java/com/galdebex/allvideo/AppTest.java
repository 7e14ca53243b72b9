package com.galdebex.allvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the app's tests share: files on storage, the launched app, rows of its lists.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    File storage;

    @Before
    public void clearStorage() throws Exception {
        storage = Environment.getExternalStorageDirectory();
        ActionMainActivity.all_video = new ArrayList<>();
        // The file provider keeps the storage root that it met first, and each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    File video(String path, long durationMillis) throws IOException {
        return StartApp.writeVideo(new File(storage, path), durationMillis);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run until the condition holds, for work that ends on a background thread.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * The row as laid out now.
     */
    static View row(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The first text of each row.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row instanceof TextView ? (TextView) row : row.findViewById(R.id.video_title);
            if (title == null) {
                title = row.findViewById(R.id.folder_name);
            }
            titles.add(title.getText().toString());
        }
        return titles;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
