/*
 * Shows the Folders tab's FolderMedia list, one row per folder with its name and worded video
 * count, and adds long-press selection from SelectionAdapter. A row tap opens VideoFolder with the
 * whole FolderMedia as the serializable "fInVideos" extra. The rename button hands the folder and
 * its current position to Folders.renameDialog, and selection changes call
 * Folders.BottomMenuHandler. The list is kept by reference, so the fragment's changes to it show
 * once the adapter is notified.
 */
package com.galdebex.allvideo.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdebex.allvideo.AllMediaCllass.FolderMedia;
import com.galdebex.allvideo.Fragment.Folders;
import com.galdebex.allvideo.R;
import com.galdebex.allvideo.VideoFolder;

import java.util.ArrayList;

/**
 * A row per folder with its name and count; a tap opens its videos, rename asks for a new name.
 */
public class FoldersAdapter extends SelectionAdapter {

    private final Folders folders;
    private final ArrayList<FolderMedia> folderList;

    public FoldersAdapter(Activity activity, Folders folders, ArrayList<FolderMedia> folderList) {
        this.folders = folders;
        this.folderList = folderList;
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflate(parent, R.layout.item_folder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FolderMedia folder = folderList.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.folder_name)).setText(folder.getVideoFolderName());
        ((TextView) row.findViewById(R.id.folder_count)).setText(folder.getNoOfVideosTxt(false));
        bindSelection(holder, position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VideoFolder.class);
                // The position is read at tap time rather than taken from the bound position, so
                // the right folder opens even if rows shifted after binding.
                intent.putExtra("fInVideos", folderList.get(holder.getAdapterPosition()));
                v.getContext().startActivity(intent);
            }
        });
        row.findViewById(R.id.folder_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's current position along with the folder.
                folders.renameDialog(folderList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    protected void onSelectionChanged() {
        folders.BottomMenuHandler();
    }
}
