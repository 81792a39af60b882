/*
 * Keeps its own list of the download tasks, loaded from DownloadManager when built and sorted by
 * id. A progress event either redraws the one row whose package name matches, or, when no row
 * matches, reloads and re-sorts the whole list and redraws everything. Each bind reads the task
 * object itself, so a redrawn row shows the task's current values. Events only arrive after
 * register; EventBus throws if the same adapter is registered twice while still registered.
 */
package com.vallanex.app.zhw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.bean.DownloadTask;
import com.vallanex.app.zhw.download.DownloadManager;
import com.vallanex.app.zhw.event.DownloadProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows of DownloadManager's tasks, oldest first: icon, name and progress. Between register and
 * unregister it listens for DownloadProgress events and refreshes the row of that package.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.TaskHolder> {

    private Context context;
    /**
     * Row positions index this list, so it may only change together with a notify call.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();

    public DownloadListAdapter(Context context) {
        this.context = context;
        // The list is filled before any observer is attached, so no notify call is needed here.
        loadTasks();
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void loadTasks() {
        // Clearing first makes a reload replace the rows; without it every reload would append
        // duplicates.
        tasks.clear();
        tasks.addAll(DownloadManager.getInstance().getTasks().values());
        // Ascending by id: ids 7, 3, 5 become rows 3, 5, 7. Long.compare avoids the overflow that
        // subtracting two longs could cause.
        Collections.sort(tasks, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask first, DownloadTask second) {
                // Oldest first: ids rise in the order the tasks are created, and outlive a restart.
                return Long.compare(first.getId(), second.getId());
            }
        });
    }

    /**
     * MAIN mode runs this handler on the UI thread, where RecyclerView's notify calls must be
     * made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadProgress progress) {
        // Linear scan; when two tasks share a package name, only the first row is refreshed.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getPackageName().equals(progress.getPackageName())) {
                notifyItemChanged(i);
                return;
            }
        }
        // A task started since the list was made.
        loadTasks();
        // After a reload rows may have moved, so single-item notifications cannot be used.
        notifyDataSetChanged();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        DownloadTask task = tasks.get(position);
        // The percent is read from the task, which DownloadManager keeps up to date.
        int percent = Math.max(0, Math.min(100, task.getPercent()));
        holder.icon.setImageURI(task.getIconUrl());
        holder.tvName.setText(task.getApkFileName());
        holder.progressBar.setProgress(percent);
        holder.tvProgress.setText(context.getString(R.string.download_percent, percent));
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Finds the row's views once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    static class TaskHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView tvName;
        ProgressBar progressBar;
        TextView tvProgress;

        TaskHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
            tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        }
    }
}
