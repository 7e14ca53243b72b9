package com.galdebex.allvideo.Adapters;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdebex.allvideo.R;

/**
 * The row selection that the list screens read: a long press toggles a row, and every change runs
 * the screen's BottomMenuHandler through onSelectionChanged.
 */
public abstract class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    protected abstract void onSelectionChanged();

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        onSelectionChanged();
    }

    /**
     * Starts a new array, so one already handed out by getSelectedIds keeps its positions.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        onSelectionChanged();
    }

    /**
     * A holder for a new row of the given layout.
     */
    protected static RecyclerView.ViewHolder inflate(ViewGroup parent, int layout) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    /**
     * Shows the row's selection and lets a long press toggle it.
     */
    protected void bindSelection(final RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        row.setBackgroundColor(mSelectedItemsIds.get(position)
                ? ContextCompat.getColor(row.getContext(), R.color.selected_row) : Color.TRANSPARENT);
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                selectView(pos, !mSelectedItemsIds.get(pos));
                return true;
            }
        });
    }
}
