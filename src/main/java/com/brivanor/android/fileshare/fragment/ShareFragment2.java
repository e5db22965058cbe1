/*
 * Shows a nine-tab pager of file collections and starts loading them once storage access has been
 * settled. onViewCreated builds the adapter, which fills the tab titles and the
 * FileType-to-position map, and then posts checkPermissions; on each API level both a grant and a
 * refusal lead to loadData, which calls startLoad on the cached pages. While the fragment is
 * resumed, one local broadcast rewrites a tab title with a count, and another jumps to the special
 * tab. On that tab, onPageSelected reloads the list when a shared-preference flag says it changed.
 * The adapter's fragment array is shared state read by loadData and onPageSelected.
 */
package com.brivanor.android.fileshare.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.utils.DbUtils;
import com.brivanor.android.fileshare.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts nine tabs in a fixed order: image, video, audio, app, PDF, office, APK, local disk,
 * special. The title order and the position map in the adapter, the switch in getItem, the check
 * for position 8 in onPageSelected and FRAGMENT_COUNT - 1 in specialShareAddedReceiver all depend
 * on this order and must change together.
 */
public class ShareFragment2 extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the all-files-access settings screen; onActivityResult matches on it to
     * load data when that screen returns.
     */
    private final int REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION = 1;
    /**
     * Number of pages; it also sizes the adapter's fragment array and the offscreen limit, and
     * FRAGMENT_COUNT - 1 (8) is the special tab.
     */
    private final int FRAGMENT_COUNT = 9;
    private List<String> mTitles = new ArrayList<>();
    private FileCollectionPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Filled when the pager adapter is built, in the fixed tab order, so a broadcast carrying a
     * FileType can find its tab, also for pages the fragment manager restored without getItem.
     */
    private Map<FileType, Integer> fileTypePositionMap = new HashMap<>();

    /**
     * Null until onViewCreated has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ShareFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_share2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The child fragment manager ties the pages to this fragment's lifecycle. Building the
        // adapter also fills mTitles and fileTypePositionMap, which the receivers read.
        pagerAdapter = new FileCollectionPagerAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of nine keeps every page created and alive, so the first layout instantiates all
        // of them and loadData can reach each one instead of only the visible page and its
        // neighbours.
        viewPager.setOffscreenPageLimit(FRAGMENT_COUNT);

        viewPager.addOnPageChangeListener(this);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Tab labels come from getPageTitle, and title changes made later through setPageTitle
        // reach the tabs through notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);

        // Posted, so it runs after the pager's first layout has built its pages, because loadData
        // reads the adapter's fragment array.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered only between onResume and onPause, so count broadcasts sent
        // while the fragment is paused never update the titles.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bReceiver, new IntentFilter("action_selected_files_changed"));

        // 接收是否需要更新特选状态广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(specialShareAddedReceiver, new IntentFilter("action_special_share_item_added"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(specialShareAddedReceiver);
    }

    /**
     * Picks one of three storage-access paths by API level, and each one ends in loadData, either
     * directly or through the permission or activity result.
     */
    private void checkPermissions() {
        // Before API 23 permissions are granted at install time, so the loading can start at once.
        if (Build.VERSION.SDK_INT < 23) {
            loadData();
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 30) {
            List<String> reqPermissions = new ArrayList<>();
            // -1 is PackageManager.PERMISSION_DENIED, so only a missing read permission is
            // requested.
            if (ContextCompat
                    .checkSelfPermission(getContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
                reqPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!reqPermissions.isEmpty()) {
                String[] permissions = reqPermissions.toArray(new String[reqPermissions.size()]);
                // The result arrives in onRequestPermissionsResult under code 1003.
                requestPermissions(permissions, 1003);
            } else {
                loadData();
            }
        } else if (Build.VERSION.SDK_INT >= 30) {
            // From API 30 on, this code relies on all-files access, which is granted only on a
            // system settings screen and not through a runtime dialog.
            if (Environment.isExternalStorageManager()) {
                loadData();
            } else {
                final AlertDialog requestPermissionDialog = new AlertDialog.Builder(getActivity()).create();
                // Not cancelable, so the user can leave only through the button, which always
                // opens the settings screen.
                requestPermissionDialog.setCancelable(false);
                requestPermissionDialog.setTitle(R.string.request_permission_title);
                requestPermissionDialog.setMessage(getString(R.string.request_permission_manage_external_storage));

                requestPermissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.I_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package URI opens the access switch for this app alone rather than
                        // the list of all apps.
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION);
                    }
                });

                requestPermissionDialog.show();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1003:
                // Both branches load, so tabs still show whatever can be read without the
                // permission; a refusal only adds the toast.
                if (SystemUtils.hasAllPermissionsGranted(grantResults)) {
                    loadData();
                } else {
                    loadData();
                    Toast.makeText(getContext(), R.string.cannot_read_files_because_permissions_lacked, Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FOR_MANAGE_EXTERNAL_STORAGE_PERMISSION:
                // The settings screen reports no result code worth reading, so access is checked
                // again directly; loading runs either way, with a toast if access is still
                // missing.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (Environment.isExternalStorageManager()) {
                        loadData();
                    } else {
                        loadData();
                        Toast.makeText(getContext(), R.string.cannot_read_files_because_permissions_lacked, Toast.LENGTH_LONG).show();
                    }
                }

        }
    }

    /**
     * Relies on the array being filled by getItem or instantiateItem, which is why it runs only
     * after the posted first layout. Empty slots are null and fail both instanceof tests, so they
     * are skipped.
     */
    private void loadData() {
        for (Fragment fragment : pagerAdapter.getAllFragments()) {
            if (fragment instanceof FileListFragment) {
                ((FileListFragment) fragment).startLoad();
            } else if (fragment instanceof LocalDiskFragment) {
                ((LocalDiskFragment) fragment).startLoad();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Position 8 is the special tab. The reload runs only when the "key_special_share_changed"
        // flag in the "data" preferences is true; afterwards the flag is set back to false, so the
        // next selection skips the reload until something sets it again.
        if (position == 8) { // 特选标签
            // The cast holds because getItem puts a FileListFragment at position 8.
            FileListFragment listFragment = ((FileListFragment) pagerAdapter.getAllFragments()[position]);
            Context appContext = getActivity().getApplicationContext();
            SharedPreferences preferences = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            boolean isChanged = preferences.getBoolean("key_special_share_changed", false);
            if (isChanged) {
                listFragment.reload();
                DbUtils.setRefreshFlag(getContext(), "key_special_share_changed", false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Keeps a strong reference to each page in mFragments, so the outer fragment can call methods
     * on pages it did not create itself.
     */
    public class FileCollectionPagerAdapter extends FragmentPagerAdapter {

        /**
         * Caches one instance per position, so getItem, instantiateItem and getAllFragments return
         * the same objects.
         */
        private Fragment[] mFragments = new Fragment[FRAGMENT_COUNT];

        public FileCollectionPagerAdapter(FragmentManager fm) {
            super(fm);

            // The add order gives the tab order and must match the positions put into the map
            // below and the switch in getItem.
            mTitles.add(getString(R.string.tab_title_image));
            mTitles.add(getString(R.string.tab_title_video));
            mTitles.add(getString(R.string.tab_title_audio));
            mTitles.add(getString(R.string.tab_title_app));
            mTitles.add(getString(R.string.tab_title_pdf));
            mTitles.add(getString(R.string.tab_title_office));
            mTitles.add(getString(R.string.tab_title_apk));
            mTitles.add(getString(R.string.tab_title_local));
            mTitles.add(getString(R.string.tab_title_special));
            fileTypePositionMap.put(FileType.IMAGE, 0);
            fileTypePositionMap.put(FileType.VIDEO, 1);
            fileTypePositionMap.put(FileType.AUDIO, 2);
            fileTypePositionMap.put(FileType.APP, 3);
            fileTypePositionMap.put(FileType.PDF, 4);
            fileTypePositionMap.put(FileType.OFFICE, 5);
            fileTypePositionMap.put(FileType.APK, 6);
            fileTypePositionMap.put(FileType.LOCAL_FILE, 7);
            fileTypePositionMap.put(FileType.SPECIAL, 8);
        }

        public Fragment[] getAllFragments() {
            return mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached instance, so a page is never created twice for the same position.
            if (mFragments[position] != null) {
                return mFragments[position];
            }

            Fragment listFragment;
            FileType fileType;
            // Position 7 is the only page that is not a FileListFragment.
            if (position == 7) { // 本地列表
                Fragment fragment = mFragments[position] = new LocalDiskFragment();
                fileTypePositionMap.put(FileType.LOCAL_FILE, position);
                return fragment;
            }

            switch (position) {
                case 0:
                    fileType = FileType.IMAGE;
                    break;
                case 1:
                    fileType = FileType.VIDEO;
                    break;
                case 2:
                    fileType = FileType.AUDIO;
                    break;
                case 3:
                    fileType = FileType.APP;
                    break;
                case 4:
                    fileType = FileType.PDF;
                    break;
                case 5:
                    fileType = FileType.OFFICE;
                    break;
                case 6:
                    fileType = FileType.APK;
                    break;
                case 8:
                    fileType = FileType.SPECIAL;
                    break;
                default:
                    fileType = FileType.APK;
            }

            // Both the cache and the map are updated, so later broadcasts for this FileType find
            // this position.
            listFragment = mFragments[position] = new FileListFragment(fileType);
            fileTypePositionMap.put(fileType, position);

            return listFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page the fragment manager restored skips getItem, so it is cached here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Overwrites the slot with the instance the manager really shows, which can be a
            // restored one instead of the one getItem would build.
            mFragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title instead of failing when no titles have been added.
            if (mTitles.size() == 0) {
                return "";
            }
            return mTitles.get(position);
        }

        public void setPageTitle(int position, String title) {
            // Out-of-range positions are ignored without an error.
            if (position < 0 || position >= mTitles.size()) {
                return;
            }
            mTitles.set(position, title);
            // Makes the TabLayout read getPageTitle again, so the new label shows up.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }
    }

    //--- broadcast receiver start ---
    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are "fileType" (a serialized FileType) and "count"; a missing count is
            // treated as 0.
            FileType fileType = (FileType) intent.getSerializableExtra("fileType");
            int count = intent.getIntExtra("count", 0);
            int position = fileTypePositionMap.get(fileType);
            String title = mTitles.get(position);
            // Removes the previous suffix from the last "(": for "Image(3)" with count 5 the
            // offset is 5, the stem is "Image" and the result is "Image(5)"; with count 0 the
            // result is the bare "Image". A "(" at index 0 is not treated as a suffix.
            int offset = title.lastIndexOf("(");
            if (offset > 0) {
                title = title.substring(0, offset);
            }
            if (count > 0) {
                title = title + "(" + count + ")";
            }
            pagerAdapter.setPageTitle(position, title);
        }
    };
    //--- broadcast receiver end ---

    //--- broadcast receiver start ---
    private BroadcastReceiver specialShareAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moving to the last tab fires onPageSelected(8) when the page actually changes, and
            // that call runs the reload check for the special list.
            viewPager.setCurrentItem(FRAGMENT_COUNT - 1);
        }
    };
    //--- broadcast receiver end ---
}
