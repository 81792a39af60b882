/*
 * Shows a list of folders and reports taps by position. The owner switches between root and
 * subfolder display with setShowFullNames, which redraws every row, and reacts to taps through
 * OnItemClickListener; the list of files is read directly at each bind.
 */
package com.vallanex.app.zhw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallanex.app.zhw.R;

import java.io.File;
import java.util.List;

/**
 * Rows of the folder chooser, one folder each. Below the storage root the first entry is the
 * parent folder, shown as ".."; at the root (setShowFullNames(true)) every entry shows its name.
 */
public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.DirectoryHolder> {

    private Context context;
    private List<File> directories;
    /**
     * True by default, which treats the list as the root, with no ".." row.
     */
    private boolean showFullNames = true;
    private OnItemClickListener onItemClickListener;

    public DirectoryListAdapter(Context context, List<File> directories) {
        this.context = context;
        this.directories = directories;
    }

    public void setShowFullNames(boolean showFullNames) {
        this.showFullNames = showFullNames;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DirectoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirectoryHolder(LayoutInflater.from(context).inflate(R.layout.item_directory, parent, false));
    }

    @Override
    public void onBindViewHolder(DirectoryHolder holder, final int position) {
        File directory = directories.get(position);
        // Example: below the root with entries [parent, a, b], row 0 reads the parent_directory
        // string and rows 1 and 2 read "a" and "b"; at the root row 0 shows its own name.
        if (!showFullNames && position == 0) {
            holder.tvName.setText(R.string.parent_directory);
        } else {
            holder.tvName.setText(directory.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored; the listener gets the row position,
                // not the File.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class DirectoryHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        DirectoryHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
