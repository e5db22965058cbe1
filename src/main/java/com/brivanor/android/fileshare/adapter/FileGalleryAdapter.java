/*
 * Shows a list of local files as a RecyclerView with one layout per file kind (images, videos,
 * apps, or plain rows) and a final footer row that reports paging progress. The adapter-wide file
 * type picks the row layout and also picks which SharedFiles selection set a row's long press or
 * checkbox changes. A long press toggles an item's checked flag, adds or removes its absolute path
 * in that set, rebinds the row and broadcasts the change through SystemUtils. Unticking a visible
 * checkbox removes the item in the same way. Every selection change is refused with a toast while
 * FileShareService is running.
 */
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.service.FileShareService;
import com.brivanor.android.fileshare.utils.DateUtils;
import com.brivanor.android.fileshare.utils.FileUtils;
import com.brivanor.android.fileshare.SharedFiles;
import com.brivanor.android.fileshare.view.StrokeTextView;
import com.brivanor.android.fileshare.utils.SystemUtils;

import java.util.List;

public class FileGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int normalType = 0;  // 第⼀种ItemView
    public static final int footType = 1;    // 第⼆种ItemView
    public static final int LOADING = 1;     //正在加载状态
    public static final int LOADING_COMPLETE = 2; //加载完成状态
    public static final int LOADING_END = 3;      //加载到底状态
    /**
     * Used to inflate rows, show toasts, check whether the service is running and send selection
     * broadcasts.
     */
    private Context context;
    /**
     * The caller's list itself is kept, not a copy, so adding to it and then notifying the adapter
     * shows the new rows; row positions index straight into it.
     */
    private List<LocalFileItem> fileList;
    /**
     * One value for the whole adapter: it picks the holder class for every normal row and the
     * SharedFiles set that selections go to.
     */
    private FileType fileType;
    /**
     * Passed on to the bottom-sheet dialog opened from a row's three-dots button.
     */
    private Activity activity;
    /**
     * Read only when the footer is bound; see setLoadState.
     */
    private int loadState = LOADING_COMPLETE;         //当前加载状态，默认为加载完成

    public FileGalleryAdapter(Context context, List<LocalFileItem> list, FileType fileType, Activity activity) {
        this.context = context;
        this.fileList = list;
        this.fileType = fileType;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the adapter's file type, not the item, so every normal row in one
        // adapter uses the same holder class; any type other than IMAGE, VIDEO or APP gets the
        // generic item_row layout.
        if (viewType == normalType) {
            if (fileType == FileType.IMAGE) {
                return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.image_item_layout, parent, false));
            } else if (fileType == FileType.VIDEO) {
                return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.video_item_layout, parent, false));
            } else if (fileType == FileType.APP) {
                return new AppHolder(LayoutInflater.from(context).inflate(R.layout.app_item_layout, parent, false));
            } else {
                return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
            }
        } else if (viewType == footType) {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.footview, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Normal rows use the adapter position directly as the list index; this works because the
        // footer is always the last position and never reaches these branches. AppHolder is the
        // only holder bound without the position.
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).setDetails(fileList.get(position), position);
        } else if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).setDetails(fileList.get(position), position);
        } else if (holder instanceof FileHolder) {
            ((FileHolder) holder).setDetails(fileList.get(position), position);
        } else if (holder instanceof AppHolder) {
            ((AppHolder) holder).setDetails(fileList.get(position));
        } else if (holder instanceof FootHolder) {
            FootHolder footHolder = (FootHolder) holder;
            // The three states only change which footer views are visible. For LOADING_COMPLETE
            // the spinner and text are INVISIBLE, so they keep their space. For LOADING_END they
            // are GONE, and the end layout is shown in their place. Any other value leaves the
            // views as they were last set.
            switch (loadState) {
                case LOADING: // 正在加载
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE: // 加载完成
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载结束
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer. With 5 files the count is 6: positions 0 to 4 are files
        // and 5 is the footer. With an empty list the footer is the only row.
        return fileList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position == getItemCount() - 1) {
            // Example: with 5 files, getItemCount() - 1 is 5, so only position 5 gets the footer
            // type.
            return footType;
        } else {
            return normalType;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span lookup is set only if a GridLayoutManager is already on the RecyclerView when
        // the adapter is attached. Other layout managers, or one set later, keep their default
        // spans.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // The footer takes the whole row and each file takes one cell; with a span
                    // count of 3, the footer gets 3 and fills a row of its own instead of sitting
                    // beside the files.
                    return getItemViewType(position) == footType ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    // 设置上拉加载状态
    public void setLoadState(int loadState) {
        // This only stores the state. The footer shows it the next time it is bound, so the caller
        // must notify the adapter, for example for the last position, to see the change.
        this.loadState = loadState;
    }

    /**
     * Holds the three footer views that onBindViewHolder switches between; it has no listeners and
     * no item data.
     */
    class FootHolder extends RecyclerView.ViewHolder {

        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * Row for an installed-app entry: icon and label are read from the package file path. It has
     * no click action; long press selects the app, and the checkbox only deselects it.
     */
    public class AppHolder extends RecyclerView.ViewHolder {
        private ImageView filePreview;
        private TextView fileName;
        private StrokeTextView stvFileDescription;
        private CheckBox cbIsChecked;
        private ImageView ivNotSupported;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public AppHolder(View view) {
            super(view);

            filePreview = view.findViewById(R.id.file_preview);
            fileName = view.findViewById(R.id.file_name);
            stvFileDescription = view.findViewById(R.id.file_description);
            cbIsChecked = view.findViewById(R.id.is_checked);
            ivNotSupported = view.findViewById(R.id.not_supported);

            // The listener is kept in a field so setDetails can detach it while setting the box
            // from the item and attach it again afterwards. Only an untick does any work here: a
            // box that is not checked is GONE, so normally only a checked, visible box can be
            // tapped.
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // While the share service runs, the change is refused with a toast before the
                    // selection set or the item is touched.
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        cbIsChecked.setChecked(!isChecked);
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isChecked) {
                        cbIsChecked.setVisibility(View.GONE);
                        // The path is taken from the tag that setDetails stored, so it matches the
                        // item bound now. The item's flag is cleared at the current layout
                        // position, and then the new selection is broadcast.
                        SharedFiles.getShareFileSet(fileType).remove((String)cbIsChecked.getTag());
                        fileList.get(getLayoutPosition()).setChecked(false);
                        SystemUtils.notifySelectedFilesChanged(context, fileType);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false here leaves the long press unconsumed, so the service check
                    // blocks selection without toggling anything.
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    int pos = getLayoutPosition();
                    LocalFileItem fileItem = fileList.get(pos);
                    // Entries made of several APK files cannot be selected; the press is still
                    // consumed, but nothing is toggled.
                    if (fileItem.isMultipleApks()) {
                        Toast.makeText(context, R.string.app_exportation_not_supported, Toast.LENGTH_LONG).show();
                        return true;
                    }
                    // The flag is flipped first, and the row is rebound so its checkbox shows the
                    // new state. The path set is then changed to match the new flag, and the
                    // broadcast is sent last, after the set is up to date.
                    fileItem.setChecked(!fileItem.isChecked());
                    notifyItemChanged(pos);
                    if (fileItem.isChecked()) {
                        SharedFiles.getShareFileSet(fileType).add(fileItem.getAbsolutePath());
                    } else {
                        SharedFiles.getShareFileSet(fileType).remove(fileItem.getAbsolutePath());
                    }
                    SystemUtils.notifySelectedFilesChanged(context, fileType);
                    return true;
                }
            });
        }

        /**
         * The checkbox tag holds the path that the change listener reads when the user unticks the
         * box.
         */
        public void setDetails(LocalFileItem fileItem) {
            // Icon and label come from the package file through SystemUtils, not from a file
            // preview; the description line shows only the file size.
            filePreview.setImageDrawable(SystemUtils.getAppIcon(context, fileItem.getAbsolutePath()));
            fileName.setText(SystemUtils.getAppName(context, fileItem.getAbsolutePath()));
            stvFileDescription.setText(FileUtils.getFileSize(fileItem.getSize()));
            cbIsChecked.setTag(fileItem.getAbsolutePath());
            // The listener is off while the box is set from the item, so only a user's tap reaches
            // it.
            cbIsChecked.setOnCheckedChangeListener(null);
            cbIsChecked.setChecked(fileItem.isChecked());
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener);
            // The box is shown only for checked items, so an unchecked row has no box to tick;
            // selecting goes through long press alone.
            if (fileItem.isChecked()) {
                cbIsChecked.setVisibility(View.VISIBLE);
            } else {
                cbIsChecked.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Generic file row, also used for downloaded and SPECIAL files. A tap opens the file, a long
     * press toggles selection, and the three-dots button opens a bottom sheet.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        private ImageView filePreview;
        private StrokeTextView fileName;
        private ImageView ivNewSign;
        private StrokeTextView fileDescription;
        private ImageView playIcon;
        private CheckBox cbIsChecked;
        private ImageView ivThreeDots;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public FileHolder(View view) {
            super(view);

            filePreview = view.findViewById(R.id.file_preview);
            fileName = view.findViewById(R.id.file_name);
            ivNewSign = view.findViewById(R.id.new_sign);
            fileDescription = view.findViewById(R.id.file_description);
            playIcon = view.findViewById(R.id.play_icon);
            cbIsChecked = view.findViewById(R.id.is_checked);
            ivThreeDots = view.findViewById(R.id.three_dots);

            // Same rules as the app row's listener: refused while the service runs, and only an
            // untick removes the tagged path, clears the item's flag and broadcasts.
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        cbIsChecked.setChecked(!isChecked);
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isChecked) {
                        cbIsChecked.setVisibility(View.GONE);
                        SharedFiles.getShareFileSet(fileType).remove((String)cbIsChecked.getTag());
                        fileList.get(getLayoutPosition()).setChecked(false);
                        SystemUtils.notifySelectedFilesChanged(context, fileType);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the file at the row's current layout position rather than a position
                    // captured at bind time.
                    int pos = getLayoutPosition();
                    FileUtils.openFile2(context, fileList.get(pos).getAbsolutePath());

                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Downloaded files cannot be selected: the long press is left unconsumed
                    // before the service check runs.
                    if (fileType == FileType.DOWNLOAD_FILE) {
                        return false;
                    }
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    int pos = getLayoutPosition();
                    LocalFileItem fileItem = fileList.get(pos);
                    // Toggles the flag, rebinds the row to show or hide the box, keeps the type's
                    // path set in step with the flag, then broadcasts the new selection.
                    fileItem.setChecked(!fileItem.isChecked());
                    notifyItemChanged(pos);
                    if (fileItem.isChecked()) {
                        SharedFiles.getShareFileSet(fileType).add(fileItem.getAbsolutePath());
                    } else {
                        SharedFiles.getShareFileSet(fileType).remove(fileItem.getAbsolutePath());
                    }
                    SystemUtils.notifySelectedFilesChanged(context, fileType);
                    return true;
                }
            });

        }

        public void setDetails(LocalFileItem fileItem, int position) {
            FileUtils.setImagePreview(context, filePreview, fileItem.getAbsolutePath());
            fileName.setText(FileUtils.getFileShortName(fileItem.getAbsolutePath()));
            // The new-file badge is set only for DOWNLOAD_FILE adapters; for other types it keeps
            // whatever visibility the layout or an earlier bind of this recycled row gave it.
            if (fileType == FileType.DOWNLOAD_FILE) {
                ivNewSign.setVisibility(FileUtils.isNewFile(fileItem.getLastModifiedTime()) ? View.VISIBLE : View.GONE);
            }
            fileDescription.setText(FileUtils.getFileSize(fileItem.getSize()));

            // The play icon marks audio files, going by the path.
            if (FileUtils.isAudioFile(fileItem.getAbsolutePath())) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }
            cbIsChecked.setTag(fileItem.getAbsolutePath());
            // The listener is off while the box is set from the item, so only a user's tap reaches
            // it.
            cbIsChecked.setOnCheckedChangeListener(null);
            cbIsChecked.setChecked(fileItem.isChecked());
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener);
            if (fileItem.isChecked()) {
                cbIsChecked.setVisibility(View.VISIBLE);
            } else {
                cbIsChecked.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so it carries this bind's item and adapter
            // position into the dialog instead of those of an item the recycled view showed
            // before.
            ivThreeDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SPECIAL files pass 1 as the dialog's third argument and all other types pass
                    // 2.
                    if (fileType == FileType.SPECIAL) {
                        FileUtils.showBottomSheetDialog(context, fileItem.getAbsolutePath(), 1, activity, fileType, position);
                    } else {
                        FileUtils.showBottomSheetDialog(context, fileItem.getAbsolutePath(), 2, activity, fileType, position);
                    }
                }
            });
        }


    }

    /**
     * Video grid cell: a preview image, a duration label, a checkbox, and a three-dots button.
     * Tap, long press and checkbox follow the same selection rules as the other rows.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView imagePreview;
        private CheckBox cbIsChecked;
        private TextView tvDuration;
        private ImageView ivThreeDots;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public VideoHolder(View view) {
            super(view);

            imagePreview = view.findViewById(R.id.imagePreview);
            cbIsChecked = view.findViewById(R.id.is_checked);
            tvDuration = view.findViewById(R.id.image_item_duration);
            ivThreeDots = view.findViewById(R.id.three_dots);

            // Refused while the service runs; an untick drops the tagged path from the set, clears
            // the item's flag and broadcasts.
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        cbIsChecked.setChecked(!isChecked);
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isChecked) {
                        cbIsChecked.setVisibility(View.GONE);
                        SharedFiles.getShareFileSet(fileType).remove((String)cbIsChecked.getTag());
                        fileList.get(getLayoutPosition()).setChecked(false);
                        SystemUtils.notifySelectedFilesChanged(context, fileType);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the layout position, so the tap opens the item shown now even after the
                    // view is recycled.
                    int pos = getLayoutPosition();
                    FileUtils.openFile2(context, fileList.get(pos).getAbsolutePath());

                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    int pos = getLayoutPosition();
                    LocalFileItem fileItem = fileList.get(pos);
                    // The flag is flipped before notifyItemChanged, so the rebind shows the new
                    // checkbox state; the path set and the broadcast follow from the same flag.
                    fileItem.setChecked(!fileItem.isChecked());
                    notifyItemChanged(pos);
                    if (fileItem.isChecked()) {
                        SharedFiles.getShareFileSet(fileType).add(fileItem.getAbsolutePath());
                    } else {
                        SharedFiles.getShareFileSet(fileType).remove(fileItem.getAbsolutePath());
                    }
                    SystemUtils.notifySelectedFilesChanged(context, fileType);
                    return true;
                }
            });
        }

        /**
         * Binds the preview, the selection box and the duration. The path goes into the checkbox
         * tag so the untick handler removes the right entry from the set.
         */
        public void setDetails(LocalFileItem fileItem, int position) {
            FileUtils.setImagePreview(context, imagePreview, fileItem.getAbsolutePath());
            cbIsChecked.setTag(fileItem.getAbsolutePath());
            // The listener is off while the box is set from the item, so only a user's tap reaches
            // it.
            cbIsChecked.setOnCheckedChangeListener(null);
            cbIsChecked.setChecked(fileItem.isChecked());
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener);
            if (fileItem.isChecked()) {
                cbIsChecked.setVisibility(View.VISIBLE);
            } else {
                cbIsChecked.setVisibility(View.GONE);
            }
            // The item's duration is turned into display text by DateUtils.
            tvDuration.setText(DateUtils.getFormatDuration (fileItem.getDuration()));
            // Rebuilt on each bind, so the dialog gets this bind's item and position; video rows
            // always pass 2 as the third argument.
            ivThreeDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.showBottomSheetDialog(context, fileItem.getAbsolutePath(), 2, activity, fileType, position);
                }
            });
        }
    }

    /**
     * Image grid cell: a preview, a size label, a checkbox, and a three-dots button. It uses the
     * same selection rules as the video cell.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView imagePreview;
        private TextView tvImageSize;
        private CheckBox cbIsChecked;
        private ImageView ivThreeDots;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public ImageHolder(View view) {
            super(view);
            imagePreview = view.findViewById(R.id.imagePreview);
            tvImageSize = view.findViewById(R.id.image_item_size);
            cbIsChecked = view.findViewById(R.id.is_checked);
            ivThreeDots = view.findViewById(R.id.three_dots);

            // An untick is accepted only when the share service is not running; it then removes
            // the tagged path, clears the item's flag and broadcasts the selection.
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        cbIsChecked.setChecked(!isChecked);
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isChecked) {
                        cbIsChecked.setVisibility(View.GONE);
                        SharedFiles.getShareFileSet(fileType).remove((String)cbIsChecked.getTag());
                        fileList.get(getLayoutPosition()).setChecked(false);
                        SystemUtils.notifySelectedFilesChanged(context, fileType);
                    }
                }
            });

            // A tap opens the image through FileUtils, using the row's current layout position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getLayoutPosition();
                    FileUtils.openFile2(context, fileList.get(pos).getAbsolutePath());

                }
            });

            // Selection is blocked while the service runs, and the press is left unconsumed.
            // Otherwise the press toggles the item, rebinds the row, updates the path set and
            // broadcasts.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (SystemUtils.isServiceRunning(context, FileShareService.class.getName())) {
                        Toast.makeText(context, R.string.can_not_check_or_uncheck_files_while_running, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    int pos = getLayoutPosition();
                    LocalFileItem fileItem = fileList.get(pos);
                    fileItem.setChecked(!fileItem.isChecked());
                    notifyItemChanged(pos);
                    if (fileItem.isChecked()) {
                        SharedFiles.getShareFileSet(fileType).add(fileItem.getAbsolutePath());
                    } else {
                        SharedFiles.getShareFileSet(fileType).remove(fileItem.getAbsolutePath());
                    }
                    SystemUtils.notifySelectedFilesChanged(context, fileType);
                    return true;
                }
            });
        }

        /**
         * The checkbox tag holds the path of the item bound now, which the checkbox listener reads
         * when the user unticks the box.
         */
        public void setDetails(LocalFileItem fileItem, int position) {
            FileUtils.setImagePreview(context, imagePreview, fileItem.getAbsolutePath());
            // Under the preview the cell shows the formatted file size, not the name.
            tvImageSize.setText(FileUtils.getFileSize(fileItem.getSize()));
            cbIsChecked.setTag(fileItem.getAbsolutePath());
            // The listener is off while the box is set from the item, so only a user's tap reaches
            // it.
            cbIsChecked.setOnCheckedChangeListener(null);
            cbIsChecked.setChecked(fileItem.isChecked());
            cbIsChecked.setOnCheckedChangeListener(checkedChangeListener);
            if (fileItem.isChecked()) {
                cbIsChecked.setVisibility(View.VISIBLE);
            } else {
                cbIsChecked.setVisibility(View.GONE);
            }
            // Replaced on every bind, so it uses the item and adapter position of this bind; image
            // rows always pass 2 as the third argument.
            ivThreeDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.showBottomSheetDialog(context, fileItem.getAbsolutePath(), 2, activity, fileType, position);
                }
            });
        }


    }

}
