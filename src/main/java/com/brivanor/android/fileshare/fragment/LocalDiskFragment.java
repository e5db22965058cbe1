/*
 * Browses a directory on external storage as a three-column grid of LocalFileItem rows, shown in
 * pages of 30, and lets the user pick internal storage or an SD card as the root. The first
 * listing comes from startLoad, which reads the directory on a background AsyncTask and shows it
 * two seconds later; later moves go through the reloadData overloads, which list the directory on
 * the calling thread. allFileList holds the whole listing, subFileList holds the prefix handed to
 * FileAdapter, and fromIndex marks the next item to move across, with getData appending one page
 * per call from the endless-scroll listener. Checked flags are read from and cleared in the
 * SharedFiles set for LOCAL_FILE, and two local broadcasts, registered only while the fragment is
 * resumed, toggle the cancel-all button and apply pending deletions.
 */
package com.brivanor.android.fileshare.fragment;

import android.Manifest.permission;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.adapter.FileAdapter;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.EndlessRecyclerOnScrollListener;
import com.brivanor.android.fileshare.service.FileShareService;
import com.brivanor.android.fileshare.utils.DbUtils;
import com.brivanor.android.fileshare.utils.FileUtils;
import com.brivanor.android.fileshare.SharedFiles;
import com.brivanor.android.fileshare.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalDiskFragment extends Fragment implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private FileAdapter mAdapter;
    private final FileType fileType = FileType.LOCAL_FILE;
    /**
     * Full listing of the current directory. It is rebuilt in place by getAllData but replaced as
     * a whole by QueryTask.onPostExecute.
     */
    private List<LocalFileItem> allFileList = new ArrayList<>();
    /**
     * Loaded prefix of allFileList, given to FileAdapter at construction. It is only changed in
     * place and never reassigned, because the adapter was built with this object.
     */
    private List<LocalFileItem> subFileList = new ArrayList<>();
    /**
     * Number of items already copied into subFileList, and so the start of the next page. It
     * equals subFileList.size() after each getData call.
     */
    private int fromIndex = 0;
    private final int SIZE = 30;
    private LinearLayout emptyView;
    private TextView tvNoData;
    private RelativeLayout loadingView;

    /**
     * Directory currently listed. It starts at the primary external storage directory and may be
     * overridden by the "path" argument.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Base that the path label is measured from. It changes only when the user switches storage.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private TextView tvStorageName;
    private TextView tvPathName;
    private TextView tvCancelAll;
    private LinearLayout storageOptions;
    private TextView tvStorageOptionIntenal;
    private TextView tvStorageOptionSdcard;
    private View storageOptionDivider;
    private View bottomDivider;
    private ImageView ivSelectStorageIcon;

    /**
     * Depth below the storage root. Entering a folder sets it, goBackPreviousLevel lowers it by
     * one, and a storage switch resets it to 0.
     */
    private int level = 0;
    private Activity mContext;

    /**
     * Filled each time the storage menu opens. When it is null the SD option is hidden, so the SD
     * click handler only runs after a non-null lookup.
     */
    private String sdCardPath;


    public int getLevel() {
        return level;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_disk, container, false);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // A "path" argument changes only the starting directory, not rootPath, so the label
            // shows the part below primary storage.
            String startPath = bundle.getString("path");
            if(startPath!=null) {
                path = startPath;
            }
        }

        ivSelectStorageIcon = view.findViewById(R.id.select_storage_icon);
        ivSelectStorageIcon.setOnClickListener(this);
        tvStorageName= view.findViewById(R.id.storage_name);
        tvStorageName.setOnClickListener(this);
        tvPathName = view.findViewById(R.id.path_name);
        // Shows path relative to rootPath. For example, root /storage/emulated/0 and path
        // /storage/emulated/0/Download give "/Download". path must be at least as long as
        // rootPath, or substring throws StringIndexOutOfBoundsException.
        tvPathName.setText(path.substring(rootPath.length()));
        storageOptions = view.findViewById(R.id.storage_options);
        tvStorageOptionIntenal = view.findViewById(R.id.storage_option_internal);
        tvStorageOptionIntenal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageOptions.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                tvStorageName.setText(R.string.title_internal_storage);
                // Switching storage goes through the one-argument reloadData, which makes the
                // chosen directory the new root at level 0.
                reloadData(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
        });
        tvStorageOptionSdcard = view.findViewById(R.id.storage_option_sdcard);
        tvStorageOptionSdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageOptions.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                tvStorageName.setText(R.string.title_sdcard);
                reloadData(sdCardPath);
            }
        });
        storageOptionDivider= view.findViewById(R.id.storage_option_divider);
        bottomDivider= view.findViewById(R.id.bottom_divider);

        mRecyclerView = view.findViewById(R.id.localRecyclerView);
        // Disable RecyclerView cache.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(FileAdapter.normalType,0);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(FileAdapter.footType,0);
        emptyView = view.findViewById(R.id.empty_view);
        tvNoData = view.findViewById(R.id.tv_no_data);

        loadingView = view.findViewById(R.id.loading_view);

        tvCancelAll = view.findViewById(R.id.cancel_all);
        tvCancelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is locked while FileShareService runs, so the shared set stays fixed
                // during sharing.
                if(SystemUtils.isServiceRunning(getActivity(), FileShareService.class.getName())) {
                    Toast.makeText(getActivity(), R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                    return;
                }
                // Every item gets its checked flag cleared, also on pages not loaded yet, and the
                // loaded rows are redrawn. The shared set is then emptied completely and listeners
                // are told through the broadcast.
                for(LocalFileItem item : allFileList) {
                    item.setChecked(false);
                }
                for(int i=0;i<subFileList.size();i++) {
                    LocalFileItem item = subFileList.get(i);
                    item.setChecked(false);
                    mAdapter.notifyItemChanged(i);
                }
                SharedFiles.getShareFileSet(fileType).clear();
                tvCancelAll.setVisibility(View.GONE);
                SystemUtils.notifySelectedFilesChanged(getActivity(), fileType);
            }
        });

        mAdapter = new FileAdapter(getActivity(), subFileList, this, getActivity(), fileType);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity() , 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Marks the footer as loading. The footer sits at fromIndex, the row just past the
                // last shown item, so only that one row is refreshed.
                mAdapter.setLoadState(mAdapter.LOADING);
                mAdapter.notifyItemRangeChanged(fromIndex, 1);

                if(subFileList.size()< allFileList.size()) {
                    // The Timer posts getData back to the UI thread. That way it runs after this
                    // scroll callback has returned, not inside it. mContext stays set after the
                    // fragment is detached, and the timer ends its thread after this one task.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                            timer.cancel();
                        }
                    } ,0);

                } else {
                    // No items are left to page in, so the footer switches to its end state
                    // instead of loading.
                    mAdapter.setLoadState(mAdapter.LOADING_END);
                    mAdapter.notifyItemRangeChanged(fromIndex, 1);
                }
            }
        });

        return view;
    }

    /**
     * Needs fromIndex and subFileList in their initial state, because onPostExecute appends the
     * first page without resetting them.
     */
    public void startLoad() {
        QueryTask asyncTask = new QueryTask(getActivity());
        asyncTask.execute();
    }

    /**
     * Runs on the AsyncTask's worker thread and returns a new list instead of touching
     * allFileList. Without read permission it returns an empty list, so the empty view shows.
     */
    public List<LocalFileItem> queryData() {
        if(!SystemUtils.haveReadExternalStoragePermission(mContext)) {
            return new ArrayList<>();
        }
        File dir = new File(path);
        List<LocalFileItem> tmpList = new ArrayList<LocalFileItem>();
        // listFiles returns null when path is not a readable directory. Both null and an empty
        // array give an empty listing.
        if(dir.listFiles()!=null &&dir.listFiles().length>0) {
            for(File file:dir.listFiles()) {
                LocalFileItem item = new LocalFileItem();
                item.setAbsolutePath(file.getAbsolutePath());
                item.setSize(file.length());
                item.setDirectory(file.isDirectory());
                if(!file.isDirectory()) {
                    // Only files take their checked state from the shared set, so a selection is
                    // kept when the user leaves a folder and comes back. Directories keep the
                    // default flag.
                    item.setChecked(SharedFiles.getShareFileSet(FileType.LOCAL_FILE).contains(
                            file.getAbsolutePath()));
                }
                tmpList.add(item);
            }
        }
        return tmpList;
    }

    /**
     * Get files under user selected path
     */
    private void getAllData() {
        // Clearing first means that a missing permission or an unreadable directory leaves an
        // empty listing, not the previous folder's files.
        allFileList.clear();
        if(!SystemUtils.haveReadExternalStoragePermission(mContext)) {
            return;
        }
        File dir = new File(path);
        if(dir.listFiles()!=null &&dir.listFiles().length>0) {
            for(File file:dir.listFiles()) {
                LocalFileItem item = new LocalFileItem();
                item.setAbsolutePath(file.getAbsolutePath());
                item.setSize(file.length());
                item.setDirectory(file.isDirectory());
                if(!file.isDirectory()) {
                    item.setChecked(SharedFiles.getShareFileSet(FileType.LOCAL_FILE).contains(
                            file.getAbsolutePath()));
                }
                allFileList.add(item);
            }
        }
    }

    /**
     * Get sub files list and show in the view
     */
    private void getData() {
        // Copies the next page of at most SIZE items. With 75 items the calls copy 0–30, 30–60 and
        // then 60–75, and fromIndex ends at 75, so later calls add nothing.
        int toIndex = Math.min(allFileList.size(), fromIndex+SIZE);
        subFileList.addAll(allFileList.subList(fromIndex,toIndex));
        if (mAdapter != null) {
            mAdapter.setLoadState(mAdapter.LOADING_COMPLETE);
            // The refreshed range is one longer than the page, so it also covers the footer row
            // that follows the new items.
            mAdapter.notifyItemRangeChanged(fromIndex, toIndex - fromIndex + 1);
        }
        fromIndex = toIndex;
    }

    /**
     * Moves to another directory under the same root. The listing runs on the calling thread
     * before the loading view is hidden again.
     */
    public void reloadData(String path, int level) {
        this.path = path;
        this.level = level;

        // Uses the unchanged rootPath, so the same prefix rule as the initial label applies here.
        tvPathName.setText(path.substring(rootPath.length()));
        fromIndex = 0;
        subFileList.clear();
        // The adapter is told that the list is empty before the new page is added, so no stale
        // rows stay bound.
        mAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        getAllData();
        getData();
        setVisibility();
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Change path to previous level and display files
     */
    public void goBackPreviousLevel() {
        File currentDir = new File(this.path);
        // Shows the parent directory, one level up, and keeps rootPath so the label stays relative
        // to the same storage.
        reloadData(currentDir.getParentFile().getAbsolutePath(), level-1);
    }

    public void reloadData(String path) {
        this.path = path;
        // The chosen directory becomes both the current path and the new root, so the relative
        // label below is cleared.
        this.rootPath = path;
        this.level = 0;
        tvPathName.setText(path.substring(path.length()));
        fromIndex = 0;
        subFileList.clear();
        mAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        getAllData();
        getData();
        setVisibility();
        loadingView.setVisibility(View.INVISIBLE);
        // The permission text is checked here and after the first load, but not when moving
        // between folders.
        checkPermissionAfterLoadingData();
    }

    private void setVisibility() {
        // Decides from the full listing, not from the loaded page, whether the grid or the empty
        // view is shown.
        if(allFileList.size()>0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    private class QueryTask extends AsyncTask<Void, Integer, List> {
        private Context context;

        public QueryTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List doInBackground(Void... voids) {
            return queryData();
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
            super.onProgressUpdate(integers);
        }

        @Override
        protected void onPostExecute(final List list) {
            // Handler() binds to the looper of the calling thread, which for onPostExecute is the
            // main thread, so the delayed block can touch views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The worker's list replaces allFileList as a whole. getData then copies its
                    // first page, while fromIndex is still 0 from a fresh fragment.
                    allFileList = list;
                    setVisibility();
                    getData();
                    loadingView.setVisibility(View.INVISIBLE);
                    checkPermissionAfterLoadingData();
                }
            }, 2000);

        }
    }

    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileType type = (FileType)intent.getSerializableExtra("fileType");
            // A missing count reads as 0 and hides the cancel-all button.
            int count= intent.getIntExtra("count",0);
            // Broadcasts for other file types are ignored, because each type has its own selection
            // set.
            if(type==fileType) {
                if(count>0) {
                    tvCancelAll.setVisibility(View.VISIBLE);
                } else {
                    tvCancelAll.setVisibility(View.GONE);
                }
            }
        }
    };

    private BroadcastReceiver deleteFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The pending deletion is read through DbUtils, not from the intent, and only entries
            // for LOCAL_FILE are handled here.
            if(DbUtils.getDeleteFileType(context)==fileType) {
                String filePath = DbUtils.getDeleteFilePath(context);
                int fileIndex = DbUtils.getDeleteFileIndex(context);
                File toDeleteFile = new File(filePath);
                if(toDeleteFile.exists()) {
                    // If the file is already gone or the delete fails, both lists stay untouched.
                    if(toDeleteFile.delete()) {
                        subFileList.remove(fileIndex);
                        // The same index is valid in both lists because subFileList is always a
                        // prefix of allFileList, copied in order from index 0.
                        allFileList.remove(fileIndex);
                        // Removing one item shifts allFileList left by one. With fromIndex 30, the
                        // item that was at 30 is now at 29, so the next page still starts at the
                        // first item not yet shown.
                        fromIndex--;
                        mAdapter.notifyDataSetChanged();
                        setVisibility();
                        FileUtils.deleteFileInMediaStore(mContext, toDeleteFile.getAbsolutePath());
                    }
                }
            }
        }
    };

    private void checkPermissionAfterLoadingData() {
        // From Android 11 (API 30) all-files access is checked; older versions check
        // READ_EXTERNAL_STORAGE. Only the empty-view text changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(mContext, permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED) {
                tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The receivers are active only between onResume and onPause, so broadcasts sent while the
        // fragment is paused are not seen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bReceiver, new IntentFilter(
                "action_selected_files_changed"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(deleteFileReceiver, new IntentFilter(
                "action_ready_to_delete_file"));
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                bReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                deleteFileReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the icon and the storage name toggle the storage menu. Each time it opens, the SD
        // card path is looked up again.
        if(id==R.id.select_storage_icon|| id ==R.id.storage_name) {
            if(storageOptions.getVisibility()==View.VISIBLE) {
                storageOptions.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            } else {
                sdCardPath = SystemUtils.getSdCardPath(getActivity().getApplicationContext());
                if(sdCardPath!=null) {
                    tvStorageOptionSdcard.setVisibility(View.VISIBLE);
                    storageOptionDivider.setVisibility(View.VISIBLE);
                } else {
                    tvStorageOptionSdcard.setVisibility(View.GONE);
                    storageOptionDivider.setVisibility(View.GONE);
                }
                storageOptions.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity. mContext
        // stays set after detach.
        mContext = (Activity)context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This older overload also sets mContext, so it is filled whichever attach callback the
        // framework calls.
        mContext = activity;
    }
}
