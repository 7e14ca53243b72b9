/*
 * Lists status files given as plain paths, each row showing only the file name in the platform's
 * one-line row. Long-press selection from SelectionAdapter reports to
 * WhatsappStatus.BottomMenuHandler. A tap plays the single file, with no surrounding list, in
 * VideoViewActivity.
 */
package com.galdebex.allvideo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdebex.allvideo.Fragment.WhatsappStatus;
import com.galdebex.allvideo.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * A row per status file, showing its name; a tap plays it.
 */
public class WpStatusAdapter extends SelectionAdapter {

    private final WhatsappStatus whatsappStatus;
    private final ArrayList<String> paths;

    public WpStatusAdapter(Context context, WhatsappStatus whatsappStatus, ArrayList<String> paths) {
        this.whatsappStatus = whatsappStatus;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root view of simple_list_item_1 is a TextView, which the cast in onBindViewHolder
        // relies on.
        return inflate(parent, android.R.layout.simple_list_item_1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(new File(paths.get(position)).getName());
        bindSelection(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VideoViewActivity.class);
                intent.putExtra("videoItem", paths.get(holder.getAdapterPosition()));
                // No list is passed, so the player gets just this path with position 0.
                intent.putExtra("posss", 0);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void onSelectionChanged() {
        whatsappStatus.BottomMenuHandler();
    }
}
