/*
 * Shows the files found in the app's upload folder as a three-column grid, newest first, and keeps
 * that grid in step with uploads and deletions announced by local broadcasts. Loading starts from
 * reloadData, which first secures storage access: all-files access through the system settings
 * screen on Android 11 and later, the runtime read permission on 6.0 to 10, and nothing earlier.
 * Every path, granted or not, ends in refreshRecyclerView. That method waits two seconds on
 * mHandler, then rebuilds fileList, updates the empty state and sets dataLoaded. fileList is the
 * one list handed to the adapter, so it is only cleared and refilled or edited in place.
 */
package com.brivanor.android.fileshare.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.adapter.ReceiveListAdapter;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.utils.DbUtils;
import com.brivanor.android.fileshare.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ReceiveFragment extends DialogFragment {

    // 构造内容数据
    private final FileType fileType = FileType.RECEIVED;
    /**
     * Same object passed to the adapter in onCreateView; initData and the delete receiver change
     * its contents but never replace it, so each notifyDataSetChanged call refers to changes made
     * here.
     */
    private List<LocalFileItem> fileList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ReceiveListAdapter mAdapter;
    private LinearLayout emptyView;
    private TextView tvNoData;
    private RelativeLayout loadingView;
    /**
     * Rebuilt on each checkAndRequestPermission call and read by requestPermission to form the
     * request array; it holds at most READ_EXTERNAL_STORAGE.
     */
    private List<String> lackedPermission;
    // 请求权限的请求码
    private final int REQUEST_CODE_FOR_PERMISSION_SETTING = 1;

    /**
     * Request code for the all-files-access settings screen started in reloadData;
     * onActivityResult matches it to refresh the grid once the user returns.
     */
    private final int REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * delayed loads run on that thread; its callbacks are cleared in onDestroyView.
     */
    private Handler mHandler;

    /**
     * Set by initData once a load completes; setUserVisibleHint reads it so that becoming visible
     * triggers a load only until the first one has finished.
     */
    private boolean dataLoaded;

    public ReceiveFragment(){
        mHandler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        tvNoData = view.findViewById(R.id.tv_no_data);
        loadingView = view.findViewById(R.id.loading_view);

        mAdapter = new ReceiveListAdapter(getActivity(), fileList, getActivity(), fileType);
        // setLayoutManager 的时候,不同的使用方式 将会产生不同的效果。
        // 若是以列表形式显示则使用 LinearLayoutManager ;
        // 若是以网格形式显示,则使用 GridLayoutManager。
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible before any load has finished starts reloadData; later visits show
        // the list as it stands, and upload broadcasts bring it up to date.
        if(isVisibleToUser && !dataLoaded) {
            reloadData();
        }
    }


    /**
     * 将未被允许的权限存放到 lackedPermission，有缺少的权限时提示并申请
     */
    private void checkAndRequestPermission() {
        // Reset on every call so a permission granted since the last check is not requested again.
        lackedPermission = new ArrayList<>();
        // 通过返回表示是否具有该权限的int值来判断是否授权
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // With nothing missing the grid loads at once; otherwise a non-cancelable explanation
        // dialog comes first, and only its button leads on to the system permission request.
        if (lackedPermission.size() == 0) {
            refreshRecyclerView();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .create();
            dialog.setCancelable(false);
            dialog.setTitle(R.string.request_permission_title);
            dialog.setMessage(getString(R.string.request_permission_while_reading_files));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.I_got_it), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestPermission();
                }
            });
            dialog.show();
        }
    }


    /**
     * 申请缺少的权限
     */
    private void requestPermission() {
        // toArray fills the presized array; request code 1024 is the value
        // onRequestPermissionsResult checks for.
        String[] permissions = new String[lackedPermission.size()];
        lackedPermission.toArray(permissions);
        requestPermissions(permissions, 1024);
    }

    /**
     * 权限申请结果：无论是否通过都刷新列表，未通过时给出提示
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grid is refreshed in both branches, so a denial still shows whatever the folder
        // listing yields; the toast is added when the code is not 1024 or any result is denied.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            refreshRecyclerView();
        } else {
            refreshRecyclerView();
            Toast.makeText(getActivity(), R.string.cannot_read_files_because_permissions_lacked, Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array passes this loop untouched and counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches refresh the grid; a missing read permission only adds the toast.
        if (requestCode == REQUEST_CODE_FOR_PERMISSION_SETTING) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.cannot_read_files_because_permissions_lacked, Toast.LENGTH_LONG).show();
                refreshRecyclerView();
            } else {
                refreshRecyclerView();
            }
        } else if (requestCode == REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION) {
            // isExternalStorageManager exists only from Android 11, hence the guard; on older
            // versions this result code leads to no refresh.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(Environment.isExternalStorageManager()) {
                    refreshRecyclerView();
                } else {
                    refreshRecyclerView();
                    Toast.makeText(getActivity(), R.string.cannot_read_files_because_permissions_lacked, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void initData() {
        List<LocalFileItem> newItems = new ArrayList<>();
        File dir = FileUtils.getUploadFolderDirectory(getActivity().getApplicationContext());
        // listFiles returns null when the folder is missing or unreadable; that case and an empty
        // folder both leave fileList empty, which setVisibilityForEmptyData turns into the empty
        // view.
        File[] files = dir.listFiles();

        if(files != null && files.length > 0) {
            for (File file : files) {
                // listFiles also returns subfolders, and each becomes an item just like a file,
                // with its path, size and modification time.
                long size = file.length();
                Date date = new Date(file.lastModified());
                LocalFileItem item = new LocalFileItem();
                item.setAbsolutePath(file.getAbsolutePath());
                item.setLastModifiedTime(date);
                item.setSize(size);
                newItems.add(item);
            }
        }

        // The new items are collected first and the shared list is then cleared and refilled in
        // place, so the adapter keeps its reference.
        fileList.clear();
        fileList.addAll(newItems);

        // Descending by modification time: files changed at 10:00 and 12:00 come out as 12:00 then
        // 10:00. Equal times compare as 0, and because Collections.sort is stable those keep their
        // listFiles order.
        Collections.sort(fileList, new Comparator<LocalFileItem>() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(LocalFileItem lhs, LocalFileItem rhs) {
                // 按最后修改时间，降序排列
                if (lhs.getLastModifiedTime().after(rhs.getLastModifiedTime())) {
                    return -1;
                } else if (lhs.getLastModifiedTime().before(rhs.getLastModifiedTime())) {
                    return 1;
                }
                return 0;
            }
        });

        dataLoaded = true;
    }


    /**
     * 根据数据集和所选中的类型判断RecyclerView和empty是否可见
     */
    private void setVisibilityForEmptyData() {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
        if (fileList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Entry point for every load, called when the page first becomes visible and on each upload
     * broadcast; it never reads files itself but routes through the permission step that fits the
     * API level.
     */
    public void reloadData(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(Environment.isExternalStorageManager()) {
                refreshRecyclerView();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .create();
                // Non-cancelable, so the only way out is the button that opens the
                // all-files-access settings; the answer comes back in onActivityResult with
                // REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION.
                dialog.setCancelable(false);
                dialog.setTitle(R.string.request_permission_title);
                dialog.setMessage(getString(R.string.request_permission_manage_external_storage));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(R.string.I_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package: URI opens the settings page for this app instead of the
                        // list of all apps.
                        intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION);
                    }
                });

                dialog.show();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                checkAndRequestPermission();
            } else {
                refreshRecyclerView();
            }
        }
    }


    private void refreshRecyclerView() {
        // The loading view covers the wait, and the empty view is hidden so it does not show
        // beside it for the two seconds.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);

        // Each call posts its own run after a fixed 2000 ms, so two calls within two seconds load
        // the folder twice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                setVisibilityForEmptyData();
                mAdapter.notifyDataSetChanged();
                loadingView.setVisibility(View.INVISIBLE);
                // Runs last so that, after a load made without storage access, the empty view's
                // text explains why nothing is listed.
                checkPermissionAfterLoadingData();
            }
        }, 2000);
    }


    /**
     * 注册广播接收通知
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so broadcasts sent while the
        // fragment is paused are not received here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bReceiver,
                new IntentFilter("action_file_uploaded"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteFileReceiver,
                new IntentFilter("action_ready_to_delete_file"));
    }

    /**
     * 注销广播
     */
    @Override
    public void onPause() {
        super.onPause();
        //注销广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteFileReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still waiting in refreshRecyclerView would fill views that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 订阅者：创建一个广播接收器
     */
    private BroadcastReceiver bReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
            // Sets the flag stored under "key_refresh_receive_page" to false right after the
            // reload starts; the reload itself finishes two seconds later.
            DbUtils.setRefreshFlag(context, "key_refresh_receive_page", false);
        }
    };


    private BroadcastReceiver deleteFileReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The target file is read from DbUtils, not from the intent; only requests whose type
            // is RECEIVED act on this page.
            FileType shouldDeleteFileType = DbUtils.getDeleteFileType(context);
            String shouldDeleteFilePath = DbUtils.getDeleteFilePath(context);
            int shouldDeleteFileIndex = DbUtils.getDeleteFileIndex(context);

            if(shouldDeleteFileType == fileType) {
                File file = new File(shouldDeleteFilePath);
                if(file.exists()) {
                    // The list and MediaStore change only after the file is really gone; a missing
                    // file or a failed delete leaves everything as it was.
                    boolean deleteResult = file.delete();
                    if(deleteResult) {
                        // The row is found by its path, since a reload after the index was stored
                        // may have ordered fileList anew.
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).getAbsolutePath().equals(shouldDeleteFilePath)) {
                                fileList.remove(i);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        setVisibilityForEmptyData();
                        FileUtils.deleteFileInMediaStore(getActivity(), file.getAbsolutePath());
                    }
                }
            }
        }
    };


    /**
     * Replaces the empty view's text with the missing-permission message when storage access is
     * still absent after a load, checking all-files access on Android 11 and later and the read
     * permission before that.
     */
    private void checkPermissionAfterLoadingData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                tvNoData.setText(R.string.can_not_read_files_due_to_permission_lack);
            }
        }
    }
}
