/*
 * Shows one category of local content, chosen by the FileType given at construction, as a
 * three-column grid that loads thirty items at a time. startLoad queries in the background from
 * the media store, the installed apps or the app's own database, depending on the type. After a
 * two-second delay it stores the full result in allFileList and copies the first page into
 * subFileList, the list the adapter displays, and scrolling to the end appends further pages. Two
 * local broadcast receivers, active only between onResume and onPause, toggle the cancel-all
 * control and remove a deleted item from both lists. mContext, set in onAttach, is the Activity
 * used for permission checks, UI-thread posts and broadcasts.
 */
package com.brivanor.android.fileshare.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.adapter.FileGalleryAdapter;
import com.brivanor.android.fileshare.db.MyDbHelper;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.EndlessRecyclerOnScrollListener;
import com.brivanor.android.fileshare.service.FileShareService;
import com.brivanor.android.fileshare.utils.DbUtils;
import com.brivanor.android.fileshare.utils.FileUtils;
import com.brivanor.android.fileshare.SharedFiles;
import com.brivanor.android.fileshare.ShellExecuter;
import com.brivanor.android.fileshare.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FileListFragment extends Fragment {

    /**
     * Full query result for this type; onPostExecute and reload replace it with a new list, and
     * the delete receiver removes single items from it.
     */
    private List<LocalFileItem> allFileList = new ArrayList<>();
    /**
     * Prefix of allFileList that the adapter shows; the adapter holds this same instance, so it is
     * only cleared, appended to or trimmed in place and never reassigned.
     */
    private List<LocalFileItem> subFileList = new ArrayList<>();
    private RecyclerView recyclerView;
    private FileGalleryAdapter fileGalleryAdapter;
    private LinearLayout emptyView;
    private RelativeLayout loadingView;
    private TextView tvCancelAll;
    private ImageView ivAllFileIcon;
    private TextView tvAllFileTitle;
    private TextView tvNoData;
    private FileType fileType;
    private Activity mContext;
    /**
     * Start of the next page in allFileList; it stays equal to subFileList.size() because getData
     * advances it by the number of items copied and a delete lowers both by one.
     */
    private int fromIndex = 0;
    /**
     * Page size: each getData call copies at most this many items.
     */
    private final int SIZE = 30;

    public FileListFragment(FileType fileType) {
        this.fileType = fileType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_list,container,false);
        ivAllFileIcon = view.findViewById(R.id.all_file_icon);
        tvAllFileTitle = view.findViewById(R.id.all_file_title);
        // Sets the header icon and title for the type; a type with no case here keeps the layout's
        // defaults.
        switch (fileType){
            case IMAGE:ivAllFileIcon.setImageResource(R.drawable.all_image_icon);tvAllFileTitle.setText(R.string.all_images);break;
            case VIDEO:ivAllFileIcon.setImageResource(R.drawable.all_video_icon);tvAllFileTitle.setText(R.string.all_video);break;
            case AUDIO:ivAllFileIcon.setImageResource(R.drawable.all_audio_icon);tvAllFileTitle.setText(R.string.all_audios);break;
            case APP:ivAllFileIcon.setImageResource(R.drawable.all_app_icon);tvAllFileTitle.setText(R.string.all_apps);break;
            case PDF:ivAllFileIcon.setImageResource(R.drawable.all_pdf_icon);tvAllFileTitle.setText(R.string.all_pdfs);break;
            case OFFICE:ivAllFileIcon.setImageResource(R.drawable.all_office_icon);tvAllFileTitle.setText(R.string.all_offices);break;
            case APK:ivAllFileIcon.setImageResource(R.drawable.all_apk_icon);tvAllFileTitle.setText(R.string.all_apks);break;
            case SPECIAL:ivAllFileIcon.setImageResource(R.drawable.all_special_icon);tvAllFileTitle.setText(R.string.all_specials);break;
        }

        tvCancelAll = view.findViewById(R.id.cancel_all);
        tvCancelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are locked while the share service runs, so the click then only shows
                // a toast.
                boolean isServiceRunning = SystemUtils.isServiceRunning(getActivity(), FileShareService.class.getName());
                if(isServiceRunning){
                    Toast.makeText(getActivity(),R.string.can_not_check_or_uncheck_files_while_running,Toast.LENGTH_LONG).show();
                }else{
                    // Only loaded items are unchecked and redrawn here; clearing the shared set
                    // below also drops selections of this type that belong to items not loaded
                    // yet.
                    for (int i = 0; i < subFileList.size(); i++) {
                        LocalFileItem fileItem = subFileList.get(i);
                        fileItem.setChecked(false);
                        fileGalleryAdapter.notifyItemChanged(i);
                    }
                    SharedFiles.getShareFileSet(fileType).clear();
                    tvCancelAll.setVisibility(View.GONE);
                    SystemUtils.notifySelectedFilesChanged(getActivity(),fileType);
                }
            }
        });

        recyclerView = view.findViewById(R.id.galleryRecyclerView);
        // A maximum of zero for both view types turns off recycling, so every row that scrolls in
        // gets a newly created view holder.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(FileGalleryAdapter.normalType, 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(FileGalleryAdapter.footType, 0);
        emptyView = view.findViewById(R.id.empty_view);
        loadingView = view.findViewById(R.id.loading_view);
        tvNoData = view.findViewById(R.id.tv_no_data);

        fileGalleryAdapter = new FileGalleryAdapter(getActivity(), subFileList, fileType,getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(fileGalleryAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Position fromIndex is the row just past the loaded items, so this redraws that
                // row with the new load state.
                fileGalleryAdapter.setLoadState(FileGalleryAdapter.LOADING);
                fileGalleryAdapter.notifyItemRangeChanged(fromIndex,1);
                // Another page is loaded only while items remain; for example, with 75 items found
                // and 75 loaded, the end state is shown instead.
                if(subFileList.size()<allFileList.size()){
                    // Timer runs its task on a background thread, so getData, which changes the
                    // adapter's list, is posted back to the UI thread 200 ms later. mContext stays
                    // set after the fragment is detached, and the timer ends its thread after this
                    // one task.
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
                    },200);
                }else{
                    fileGalleryAdapter.setLoadState(FileGalleryAdapter.LOADING_END);
                    fileGalleryAdapter.notifyItemRangeChanged(fromIndex,1);
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows cancel-all when a selection-changed broadcast for this fragment's own type reports a
     * count above zero, and hides it at zero or when the count extra is missing.
     */
    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileType fileType = (FileType) intent.getSerializableExtra("fileType");
            int selectedFilesCount = intent.getIntExtra("count", 0);
            if (FileListFragment.this.fileType==fileType) {
                if(selectedFilesCount>0){
                    tvCancelAll.setVisibility(View.VISIBLE);
                }else{
                    tvCancelAll.setVisibility(View.GONE);
                }
            }
        }
    };

    private BroadcastReceiver deleteFileReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The type, path and position of the file to delete are read through DbUtils; the
            // intent's extras are not read.
            FileType type = DbUtils.getDeleteFileType(context);
            String path = DbUtils.getDeleteFilePath(context);
            int index = DbUtils.getDeleteFileIndex(context);
            // Every registered fragment gets the broadcast, and only the one whose type matches
            // acts on it.
            if(type!=fileType){
                return;
            }
            // SPECIAL items are removed through DbUtils.deleteShareFile; other types delete the
            // file on disk and then its media-store record.
            if(fileType== FileType.SPECIAL){
                if(DbUtils.deleteShareFile(context, path, false)){
                    // One index serves both lists because subFileList is a prefix of allFileList;
                    // with 30 loaded, removing index 4 leaves 29 and fromIndex 29, so the next
                    // page starts at the old item 31, now at index 29.
                    subFileList.remove(index);
                    allFileList.remove(index);
                    fromIndex--;
                    fileGalleryAdapter.notifyDataSetChanged();
                    setVisibility();
                }
            }else{
                File file = new File(path);
                // The lists change only if the file existed and was actually deleted; otherwise
                // nothing is updated.
                if(file.exists() && file.delete()){
                    subFileList.remove(index);
                    allFileList.remove(index);
                    fromIndex--;
                    fileGalleryAdapter.notifyDataSetChanged();
                    setVisibility();
                    FileUtils.deleteFileInMediaStore(mContext,file.getAbsolutePath());
                }
            }
        }
    } ;

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so broadcasts sent while the fragment is not
        // resumed are not received.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bReceiver, new IntentFilter("action_selected_files_changed"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(deleteFileReceiver, new IntentFilter("action_ready_to_delete_file"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deleteFileReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 开始异步加载数据
     */
    public void startLoad() {
        // queryData runs on the AsyncTask's background thread, and the result reaches the screen
        // through onPostExecute.
        new QueryTask(getActivity()).execute();
    }

    public void reload() {
        // Both lists are emptied and the adapter told before the new query, so the grid is blank
        // until the first page is copied.
        allFileList.clear();
        subFileList.clear();
        fileGalleryAdapter.notifyDataSetChanged();
        fromIndex = 0;
        // Unlike startLoad, this queries on the calling thread and shows the first page at once,
        // with no delay.
        allFileList = queryData(getActivity().getApplicationContext());
        setVisibility();
        getData();
    }

    private void getData(){
        // Example: 75 items with fromIndex 60 gives toIndex 75, copies 15 items, refreshes 16 rows
        // from 60 and moves fromIndex to 75; with fromIndex already at the end, nothing is copied.
        int toIndex = Math.min(allFileList.size(), fromIndex+SIZE);
        // addAll copies the elements at once, so no sublist view of allFileList is kept.
        subFileList.addAll(allFileList.subList(fromIndex,toIndex));
        // The adapter is assigned only in onCreateView, so it is null if this runs before the view
        // exists.
        if(fileGalleryAdapter!=null){
            fileGalleryAdapter.setLoadState(FileGalleryAdapter.LOADING_COMPLETE);
            // The count covers the newly copied items plus the one row after them.
            fileGalleryAdapter.notifyItemRangeChanged(fromIndex,toIndex-fromIndex+1);
        }
        fromIndex = toIndex;
    }

    /**
     * queryData runs in doInBackground; the list is handed to the main thread in onPostExecute.
     */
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
            return queryData(context);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List list) {
            // onPostExecute runs on the main thread, so this Handler posts to it; the loading view
            // stays visible for two more seconds after the query finishes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The list is installed only after the delay, so a getData call before then
                    // still works on the previous list.
                    allFileList = list;
                    setVisibility();
                    getData();
                    loadingView.setVisibility(View.INVISIBLE);
                    checkPermissionAfterLoadingData();
                    if(fileType==FileType.IMAGE) {
                        // Only the image fragment announces that its loading has finished.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_image_loaded"));
                    }
                }
            }, 2000);
        }
    }

    /**
     * Only changes the empty-view text to name a missing permission; it requests nothing, and
     * SPECIAL has no check.
     */
    private void checkPermissionAfterLoadingData(){
        if(fileType == FileType.APP){
            if (ActivityCompat.checkSelfPermission(mContext , Manifest.permission.QUERY_ALL_PACKAGES) == PackageManager.PERMISSION_DENIED){
                tvNoData.setText(R.string.can_not_get_installed_apps_due_to_permission_lack);
            }
        }else if(fileType == FileType.IMAGE || fileType == FileType.VIDEO || fileType == FileType.AUDIO
                || fileType == FileType.OFFICE || fileType == FileType.PDF || fileType == FileType.APK ){
            // From API 30, all-files access is checked in place of READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= 30) {
                if(!Environment.isExternalStorageManager()){
                    tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack);
                }
            }else{
                if (ActivityCompat.checkSelfPermission(mContext , Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                    tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack);
                }
            }
        }
    }

    /**
     * Builds the full list for fileType; media-store types come back newest first by modification
     * date, and return an empty list without read permission. Permission checks use mContext,
     * while queries use the given context.
     */
    public List<LocalFileItem> queryData(Context context) {
        String[] colums = null;
        Cursor cursor = null;
        if (fileType == FileType.IMAGE) {
            if (!SystemUtils.haveReadExternalStoragePermission(mContext)){
                return new ArrayList<>();
            }
            colums = new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    colums, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } else if (fileType == FileType.VIDEO) {
            if (!SystemUtils.haveReadExternalStoragePermission(mContext)){
                return new ArrayList<>();
            }
            colums = new String[]{MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE};
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    colums, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        } else if (fileType == FileType.AUDIO) {
            if (!SystemUtils.haveReadExternalStoragePermission(mContext)){
                return new ArrayList<>();
            }
            colums = new String[]{MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE};
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    colums, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        } else if (fileType == FileType.OFFICE) {
            if (!SystemUtils.haveReadExternalStoragePermission(mContext)){
                return new ArrayList<>();
            }
            colums = new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
            };
            // One LIKE pattern per extension joined by or, matching paths that end in any listed
            // office extension.
            String selection = MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.doc'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.dot'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.docx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.dotx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.docm'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.dotm'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xls'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xlt'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xla'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xlsx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xltx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xlsm'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xltm'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xlam'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.xlsb'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.ppt'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.pot'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.pps'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.ppa'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.pptx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.potx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.ppsx'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.ppam'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.pptm'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.potm'"
                    + " or " + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.ppsm'";

            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    colums, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        } else if (fileType == FileType.PDF) {
            if (!SystemUtils.haveReadExternalStoragePermission(mContext)){
                return new ArrayList<>();
            }
            colums = new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
            };
            String pdfSelection = MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.pdf'";
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    colums, pdfSelection,null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        } else if (fileType == FileType.APK) {
            if (!SystemUtils.haveReadExternalStoragePermission(mContext)){
                return new ArrayList<>();
            }
            colums = new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
            };
            String apkSelection = MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.apk'";
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    colums, apkSelection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        } else if (fileType == FileType.APP) {
            List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(9344);

            List<LocalFileItem> appItems = new ArrayList<>();
            for (ApplicationInfo appInfo : packages) {
                // FLAG_SYSTEM is bit 0, so the masked value is 1 exactly when the flag is set, and
                // such apps are skipped.
                if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM)==1){
                    continue;
                }
                LocalFileItem localFileBean = new LocalFileItem();
                // APP items carry the package name in the slot where other types carry a file
                // path.
                localFileBean.setAbsolutePath(appInfo.packageName);
                // Runs a shell command for each app, so this loop's time grows with the number of
                // installed apps.
                localFileBean.setMultipleApks(isMultipleApks(appInfo.packageName));
                if(appInfo.publicSourceDir!=null){
                    File file = new File(appInfo.publicSourceDir);
                    // The size is that of the file at publicSourceDir only; File.length gives 0 if
                    // that file does not exist.
                    localFileBean.setSize(file.length());
                }else{
                    localFileBean.setSize(0);
                }
                appItems.add(localFileBean);
            }
            return appItems;
        } else if(fileType == FileType.SPECIAL){
            MyDbHelper dbHelper = new MyDbHelper(mContext);
            // Database entries whose file no longer exists are dropped, and the rest get their
            // size refreshed from disk.
            List<LocalFileItem> shareFiles = dbHelper.getShareFiles();
            List<LocalFileItem> copyList = new ArrayList<>();
            for(LocalFileItem item: shareFiles){
                File file = new File(item.getAbsolutePath());
                if(file.exists()){
                    item.setSize(file.length());
                    copyList.add(item);
                }
            }
            return copyList;
        }
        // Only the media-store branches reach this point, each with its cursor set by a query.
        int count = cursor.getCount();
        List<LocalFileItem> fileItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalFileItem localFileBean = new LocalFileItem();
            cursor.moveToPosition(i);
            // Files.FileColumns names resolve to the same MediaColumns names the typed queries
            // asked for, so one loop serves every media branch.
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            String path = cursor.getString(dataIndex);
            long fileSize = cursor.getLong(sizeIndex);
            localFileBean.setAbsolutePath(path);
            localFileBean.setSize(fileSize);
            // Only the video and audio queries include DURATION, so only they read it.
            if (fileType == FileType.VIDEO || fileType == FileType.AUDIO) {
                int durationIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);
                localFileBean.setDuration(cursor.getLong(durationIndex));
            }
            fileItems.add(localFileBean);
        }
        cursor.close();
        return fileItems;
    }

    /**
     * Decides by allFileList rather than by what is loaded, so the grid is shown even before
     * getData copies the first page.
     */
    private void setVisibility() {
        if(allFileList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }else{
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMultipleApks(String packageName){
        ShellExecuter exe=new ShellExecuter();
        // pm path prints each of the package's APK files on its own line prefixed with package:.
        String res = exe.Executer("pm path "+packageName);
        // Apps installed as split APKs report more than one package path
        if(res.contains(".apknpackage:/")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException; both onAttach
        // overloads store the same field.
        mContext = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
