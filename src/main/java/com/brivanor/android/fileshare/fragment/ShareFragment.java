/*
 * Lists the files recorded as shared in the app database, in a pull-to-refresh list. Each load
 * reads the rows through MyDbHelper, deletes rows whose file no longer exists on disk, shows the
 * remaining count in a toast and refills fileList in place, the same list given to the adapter. A
 * pull, or triggerRefresh from outside, shows the refresh indicator and runs mRefresh one second
 * later. mRefresh reloads, notifies the adapter, stops the indicator and switches between the list
 * and the empty view.
 */
package com.brivanor.android.fileshare.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.adapter.ShareListAdapter;
import com.brivanor.android.fileshare.db.MyDbHelper;
import com.brivanor.android.fileshare.domain.LocalFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    // 定义消息处理器
    private Handler mHandler;
    // 构造内容数据
    private List<LocalFileItem> fileList = new ArrayList<>();
    // 设置对应的适配器
    private ShareListAdapter mAdapter;
    // 设置对应的 RecyclerView
    private RecyclerView mRecyclerView;
    private RelativeLayout emptyView;

    /**
     * Posted by onRefresh after a one-second delay and removed in onDestroyView; the indicator is
     * stopped only here, so it stays visible through the whole delay.
     */
    private Runnable mRefresh = new Runnable() {
        // 延时结束后，更新数据，设置组件状态
        @Override
        public void run() {
            initData();
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setRefreshing(false);
            setVisibilityForEmptyData();
        }
    };

    public ShareFragment() {
        // The no-argument Handler uses the looper of the thread constructing the fragment, which
        // is where mRefresh runs.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        mRefreshLayout = view.findViewById(R.id.shareSwipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.shareRecyclerView);
        emptyView = view.findViewById(R.id.empty_view);

        mAdapter = new ShareListAdapter(getActivity(), fileList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);


        // 初始化状态
        initData();
        setVisibilityForEmptyData();
        initEvent();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A refresh still waiting would run without an activity.
        mHandler.removeCallbacks(mRefresh);
    }

    private void initData() {
        final List<LocalFileItem> newList = new MyDbHelper(getActivity().getApplicationContext()).getShareFiles();
        // Example: three rows with one file deleted from disk leave one row removed from the
        // database and a toast count of two.
        removeUselessData(newList);

        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.the_number_of_shared_files) + newList.size(), Toast.LENGTH_SHORT).show();
            }
        });

        fileList.clear();
        fileList.addAll(newList);
    }


    /**
     * 根据数据集和所选中的类型判断RecyclerView和empty是否可见
     */
    private void setVisibilityForEmptyData() {
        if (fileList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prunes entries in place through the iterator, whose remove avoids the
     * ConcurrentModificationException that removing from the list inside the loop would throw;
     * each dropped item's row is deleted by id.
     */
    private void removeUselessData(List<LocalFileItem> sharedItems) {
        Iterator<LocalFileItem> iterator = sharedItems.iterator();
        MyDbHelper helper = new MyDbHelper(getActivity().getApplicationContext());

        while (iterator.hasNext()) {
            LocalFileItem item = iterator.next();
            File file = new File(item.getAbsolutePath());
            if(!file.exists()) {
                helper.deleteShareFile(item.getId());
                iterator.remove();
            }
        }
    }


    public void initEvent() {
        // 设置监听器，刷新时回执该对象中重写的 onRefresh 方法
        mRefreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorAccent);
    }

    @Override
    public void onRefresh() {
        // 开始刷新
        emptyView.setVisibility(View.INVISIBLE);

        // 延时 1 秒后执行刷新
        mHandler.postDelayed(mRefresh, 1000);
    }


    public void triggerRefresh() {
        // Posted to the layout so it runs on the UI thread; setRefreshing only shows the
        // indicator, so onRefresh is called directly to start the load.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }
}
