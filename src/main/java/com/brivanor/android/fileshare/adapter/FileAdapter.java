package com.brivanor.android.fileshare.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.fragment.LocalDiskFragment;
import com.brivanor.android.fileshare.service.FileShareService;
import com.brivanor.android.fileshare.SharedFiles;
import com.brivanor.android.fileshare.view.StrokeTextView;
import com.brivanor.android.fileshare.utils.SystemUtils;

import java.io.File;
import java.util.List;

import static com.brivanor.android.fileshare.utils.FileUtils.getFileShortName;
import static com.brivanor.android.fileshare.utils.FileUtils.getFileSize;
import static com.brivanor.android.fileshare.utils.FileUtils.isAudioFile;
import static com.brivanor.android.fileshare.utils.FileUtils.isVideoFile;
import static com.brivanor.android.fileshare.utils.FileUtils.openFile2;
import static com.brivanor.android.fileshare.utils.FileUtils.setImagePreview;
import static com.brivanor.android.fileshare.utils.FileUtils.showBottomSheetDialog;
import static com.brivanor.android.fileshare.utils.SystemUtils.isServiceRunning;
import static com.brivanor.android.fileshare.utils.SystemUtils.notifySelectedFilesChanged;

/**
 * Lists local file items in a grid or list, with one extra footer row after the last item that
 * shows the load-more state. A long press on a file toggles its selection, and the selected paths
 * are kept in the LOCAL_FILE set of SharedFiles. A tap on a directory opens it through the
 * fragment, and a tap on a file opens the file. Selecting and changing directory are refused while
 * FileShareService is running.
 */
public class FileAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 正常的ItemView类型
     */
    public static final int normalType = 0;
    /**
     * 底部FootView布局的Type
     */
    public static final int footType = 1;
    /**
     * These three values are the states the footer can show, and they match the codes listed on
     * setLoadState. loadState starts at LOADING_COMPLETE, so the footer is blank until a caller
     * sets another state.
     */
    final public int LOADING = 1;
    final public int LOADING_COMPLETE = 2;
    final public int LOADING_END = 3;



    private Context context;
    /**
     * The adapter stores the caller's list itself, so every position used here indexes that same
     * list and the footer sits at fileList.size().
     */
    private List<LocalFileItem> fileList;
    private LocalDiskFragment fragment;
    private Activity activity;
    /**
     * This value is only passed on to the bottom sheet dialog. Selection itself always uses
     * FileType.LOCAL_FILE.
     */
    private FileType fileType;
    public FileAdapter(Context context, List<LocalFileItem> fileList, LocalDiskFragment fragment, Activity activity, FileType fileType) {
        this.context = context;
        this.fileList = fileList;
        this.fragment = fragment;
        this.activity = activity;
        this.fileType = fileType;
    }

    /**
     * 上拉加载更多
     */
    private int loadState = LOADING_COMPLETE;

    /**
     * getItemViewType only returns normalType or footType, so one of the two branches always runs
     * and the final null is not reached.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
        } else if (viewType == footType) {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.footview, parent, false));
        }
        return null;
    }

    /**
     * A normal row is filled from the item at its position. The footer only switches its three
     * views to match loadState, and an unknown state leaves them as they are.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).setDetails(fileList.get(position), position);
        } else if (holder instanceof FootHolder) {
            switch (loadState) {
                case LOADING: // 正在加载
                    ((FootHolder) holder).pbLoading.setVisibility(View.VISIBLE);
                    ((FootHolder) holder).tvLoading.setVisibility(View.VISIBLE);
                    ((FootHolder) holder).llEnd.setVisibility(View.GONE);
                    break;
                // Here INVISIBLE is used rather than GONE, so the footer keeps its height but
                // shows nothing.
                case LOADING_COMPLETE: // 加载完成
                    ((FootHolder) holder).pbLoading.setVisibility(View.INVISIBLE);
                    ((FootHolder) holder).tvLoading.setVisibility(View.INVISIBLE);
                    ((FootHolder) holder).llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 加载到底
                    ((FootHolder) holder).pbLoading.setVisibility(View.GONE);
                    ((FootHolder) holder).tvLoading.setVisibility(View.GONE);
                    ((FootHolder) holder).llEnd.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The extra one is the footer row. With 3 files the count is 4 and position 3 is the footer.
     * An empty list still gives 1, so only the footer is shown.
     */
    @Override
    public int getItemCount() {
        return fileList.size() + 1;
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1表示正在加载 2表示加载完成 3表示加载到底
     */
    public void setLoadState(int loadState) {
        // This only stores the state. The footer shows it the next time it is bound, so the caller
        // has to notify the adapter for the change to appear.
        this.loadState = loadState;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == getItemCount() - 1) {
            return footType;
        }
        return normalType;
    }

    /**
     * In a GridLayoutManager the footer's span size is set to the full span count, so it spans the
     * whole row. With 3 columns the footer takes 3 cells and each file takes 1. Other layout
     * managers are left unchanged.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 如果当前是footerView的项，则该item占据整行，正常情况下占据1个单元格
                    return getItemViewType(position) == footType ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 正常布局
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        private ImageView filePreview;
        private StrokeTextView stvFileName;
        private ImageView ivPlayIcon;
        private StrokeTextView stvFileDescription;
        private CheckBox cbIsChecked;
        private ImageView threeDots;
        /**
         * The listener is kept in this field so setDetails can detach it while it sets the box
         * from the item and attach it again afterwards.
         */
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public NormalHolder(View view) {
            super(view);
            filePreview = view.findViewById(R.id.file_preview);
            stvFileName = view.findViewById(R.id.file_name);
            ivPlayIcon = view.findViewById(R.id.play_icon);
            stvFileDescription = view.findViewById(R.id.file_description);
            cbIsChecked = view.findViewById(R.id.is_checked);
            threeDots = view.findViewById(R.id.three_dots);
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // While the service runs, the box is put back to its old state and the user is
                    // told why. The selection set is not touched.
                    if(isServiceRunning(context, FileShareService.class.getName())){
                        cbIsChecked.setChecked(!isChecked);
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only unchecking is handled here. A file's box is visible only while it is
                    // selected, so a tap on it can only clear the selection. Selecting a file is
                    // done by the long press.
                    if (!isChecked) {
                        cbIsChecked.setVisibility(View.GONE);
                        // The path comes from the tag set in setDetails, not from the list.
                        SharedFiles.getShareFileSet(FileType.LOCAL_FILE).remove((String) cbIsChecked.getTag());
                        fileList.get(getLayoutPosition()).setChecked(false);
                        notifySelectedFilesChanged(context, FileType.LOCAL_FILE);
                    }
                }
            });
            // A directory is never selected, and it returns false so the press is not consumed. A
            // file flips its checked flag, is rebound so its box appears or hides, and has its
            // path added to or removed from the shared set.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(isServiceRunning(context, FileShareService.class.getName())){
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    int position = getLayoutPosition(); // 与点击事件的位置相同
                    LocalFileItem item = fileList.get(position);
                    if (item.isDirectory()) {
                        return false;
                    }
                    item.setChecked(!item.isChecked());
                    // The row is rebound before the set is updated. This is where setDetails shows
                    // or hides the checkbox for the new state.
                    notifyItemChanged(position);
                    if (item.isChecked()) {
                        SharedFiles.getShareFileSet(FileType.LOCAL_FILE).add(item.getAbsolutePath());
                    } else {
                        SharedFiles.getShareFileSet(FileType.LOCAL_FILE).remove(item.getAbsolutePath());
                    }
                    notifySelectedFilesChanged(context, FileType.LOCAL_FILE);
                    return true;
                }
            });
            // The test here reads the file on disk rather than item.isDirectory(). A directory
            // reloads the fragment one level deeper, which is refused while the service runs.
            // Opening a file is allowed even while the service runs.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition(); // 与点击事件的位置相同
                    String absolutePath = fileList.get(position).getAbsolutePath();
                    File file = new File(absolutePath);
                    if (file.isDirectory()) {
                        if(isServiceRunning(context, FileShareService.class.getName())){
                            Toast.makeText(context, R.string.can_not_change_dir_while_running, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The fragment replaces the data for the new path. This adapter does not
                        // change fileList itself here.
                        fragment.reloadData(absolutePath, fragment.getLevel() + 1);
                    } else {
                        openFile2(context, absolutePath);
                    }
                }
            });
        }

        /**
         * Every branch sets each view that the other branch changes, because holders are reused.
         * Leaving a view out of one branch would let a directory row show a file's play icon, size
         * or checkbox, or the other way round.
         */
        public void setDetails(LocalFileItem item, int position) {
            stvFileName.setText(getFileShortName(item.getAbsolutePath()));
            // The tag holds the path that the listener removes when the user unticks the box.
            cbIsChecked.setTag(item.getAbsolutePath());
            if (item.isDirectory()) {
                // This 5dp padding is applied only to folders. The file branch leaves the padding
                // to setImagePreview.
                int padding = (int) SystemUtils.dpToPixel(context, 5);
                filePreview.setPadding(padding, padding, padding, padding);
                filePreview.setImageResource(R.drawable.folder1);
                ivPlayIcon.setVisibility(View.GONE);
                stvFileDescription.setText("");
                cbIsChecked.setVisibility(View.GONE);
                threeDots.setVisibility(View.GONE);
            } else {
                setImagePreview(context, filePreview, item.getAbsolutePath());
                // The play icon marks audio and video files.
                if (isAudioFile(item.getAbsolutePath()) || isVideoFile(item.getAbsolutePath())) {
                    ivPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    ivPlayIcon.setVisibility(View.GONE);
                }
                stvFileDescription.setText(getFileSize(item.getSize()));
                // Files show the checkbox only when selected, so an unchecked box stays hidden. The
                // listener is off while the box is set from the item, so only a user's tap reaches
                // it.
                cbIsChecked.setOnCheckedChangeListener(null);
                cbIsChecked.setChecked(item.isChecked());
                cbIsChecked.setOnCheckedChangeListener(checkedChangeListener);
                if (item.isChecked()) {
                    cbIsChecked.setVisibility(View.VISIBLE);
                } else {
                    cbIsChecked.setVisibility(View.GONE);
                }
                threeDots.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind. It captures this item and the position
                // it had when it was bound, and passes them to the bottom sheet dialog.
                threeDots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBottomSheetDialog(context, item.getAbsolutePath(), 2, activity, fileType, position);
                    }
                });
            }
        }
    }

    /**
     * 底部加载布局
     */
    class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar pbLoading;
        private TextView tvLoading;
        private LinearLayout llEnd;

        /**
         * The footer only looks up its three views. Which of them show is decided in
         * onBindViewHolder from loadState.
         */
        public FootHolder(View itemView) {
            super(itemView);

            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }
}
