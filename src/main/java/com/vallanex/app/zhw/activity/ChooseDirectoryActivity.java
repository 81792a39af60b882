/*
 * Lets the user browse subdirectories, starting from the saved download path, and store the
 * directory being shown as the new download path. Each navigation goes through loadDirectory,
 * which cancels the running DirectoryLoadTask and starts a new one. The task lists child
 * directories off the main thread and puts a parent entry first unless it is at the storage root.
 * On the main thread it then swaps them into the directories list the adapter renders and updates
 * the path label. currentDir holds the directory most recently requested, and the confirm button
 * saves it.
 */
package com.vallanex.app.zhw.activity;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.adapter.DirectoryListAdapter;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.utils.AppSettings;
import com.vallanex.app.zhw.view.ActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChooseDirectoryActivity extends EventBusActivity {

    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.button)
    Button btnLogout;
    @BindView(R.id.tv_current_path)
    TextView mCurrentPathTv;

    /**
     * External storage directory. The task offers no parent entry when listing this directory, and
     * strips this prefix from the displayed path.
     */
    private File storageRoot;
    private File currentDir;
    /**
     * Handed to the adapter by reference, so the task refills this same list instead of replacing
     * it.
     */
    private List<File> directories = new ArrayList<>();
    private DirectoryListAdapter adapter;
    /**
     * The latest load, kept so that a newer navigation or onDestroy can cancel it before its
     * result reaches the UI.
     */
    private AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_directory);
        ButterKnife.bind(this);
        actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int buttonId) {
                switch (buttonId) {
                    case R.id.left_button:
                        finish();
                        break;
                }
            }
        });

        // The layout's button serves as the confirm button; its click saves currentDir and closes
        // the screen.
        btnLogout.setText(R.string.ok);

        storageRoot = Environment.getExternalStorageDirectory();
        currentDir = new File(AppSettings.getInstance().getDownloadPath());

        adapter = new DirectoryListAdapter(this, directories);
        adapter.setOnItemClickListener(new DirectoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 may be the parent-directory entry, so tapping it goes up; any other
                // position goes into that child.
                File dir = directories.get(position);
                currentDir = dir;
                loadDirectory(currentDir);
            }
        });

        list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.colorDivider))
                .sizeResId(R.dimen.divider)
                .build());
        list.setAdapter(adapter);
        list.setHasFixedSize(true);

        loadDirectory(currentDir);
    }

    private void loadDirectory(File directory) {
        // Cancelling keeps a slower, older listing from overwriting a newer one, because
        // showDirectories returns early once isCancelled() is true.
        if (loadTask != null)
            loadTask.cancel(true);
        loadTask = new DirectoryLoadTask(storageRoot, directory, this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null)
            loadTask.cancel(true);
    }

    /**
     * Saves currentDir, which is set as soon as an item is tapped, so a directory whose listing
     * has not arrived yet can already be saved.
     */
    @OnClick
    public void onClick() {
        AppSettings.getInstance().setDownloadPath(currentDir.getAbsolutePath());
        finish();
    }

    /**
     * Static and holding only a WeakReference, so a pending listing does not keep a finished
     * activity alive; Resources are captured up front for the path label.
     */
    private static class DirectoryLoadTask extends AsyncTask<Void, Void, List<File>> {

        private File rootDir;
        private File directory;
        private WeakReference<ChooseDirectoryActivity> activityRef;
        private Resources resources;

        DirectoryLoadTask(File rootDir, File directory, ChooseDirectoryActivity activity) {
            this.rootDir = rootDir;
            this.directory = directory;
            activityRef = new WeakReference<>(activity);
            resources = activity.getResources();
        }

        /**
         * Keeps only directories, and a null from listFiles gives an empty list. Unless directory
         * equals rootDir, its parent goes to index 0: with root /storage/emulated/0, listing
         * /storage/emulated/0/Download yields [/storage/emulated/0, then Download's subfolders].
         */
        protected List<File> doInBackground(Void... uris) {
            File parentDir = directory;
            List<File> dirs = new ArrayList<>();
            File[] files = parentDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        dirs.add(file);
                    }
                }
            }

            if (!parentDir.equals(rootDir))
                dirs.add(0, parentDir.getParentFile());
            return dirs;
        }

        protected void onPostExecute(List<File> dirs) {
            showDirectories(dirs);
        }

        protected void showDirectories(List<File> dirs) {
            ChooseDirectoryActivity activity = activityRef.get();
            // Stale results never touch the list: the method stops if the activity is gone or
            // finishing, or if this task was cancelled.
            if (activity == null || isCancelled() || activity.isFinishing())
                return;
            activity.directories.clear();
            activity.directories.addAll(dirs);
            activity.adapter.notifyDataSetChanged();

            // The contents were already copied into the activity's list above, so clearing dirs
            // only empties this task's own list.
            dirs.clear();
            // Path relative to the storage root. With root /storage/emulated/0,
            // /storage/emulated/0/Download becomes /Download, and the root itself becomes empty,
            // which is shown as / with full names switched on in the adapter.
            String path = directory.getAbsolutePath().replace(rootDir.getAbsolutePath(), "");
            if (TextUtils.isEmpty(path)) {
                path = "/";
                activity.adapter.setShowFullNames(true);
            } else
                activity.adapter.setShowFullNames(false);

            activity.mCurrentPathTv.setText(resources.getString(R.string.current_directory, path));
            // Drops the activity reference once the UI has been updated.
            activityRef.clear();
        }
    }
}
