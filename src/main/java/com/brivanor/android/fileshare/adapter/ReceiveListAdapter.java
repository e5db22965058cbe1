/*
 * Binds a list of LocalFileItem entries to rows of the item_row layout in a RecyclerView, one row
 * per entry. The list is stored as passed, not copied, so binding and row clicks both read
 * whatever it holds at that moment. Binding fills a row from the file on disk through FileUtils
 * helpers. A tap on the row opens the file, and a tap on the three dots opens a bottom-sheet
 * dialog that also receives the activity, the file type and the row's index.
 */
package com.brivanor.android.fileshare.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.FileType;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.utils.FileUtils;
import com.brivanor.android.fileshare.view.StrokeTextView;

import java.io.File;
import java.util.List;

public class ReceiveListAdapter
        extends RecyclerView.Adapter<ReceiveListAdapter.ViewHolder> {
    /**
     * Backing list; its size is the row count, and adapter positions index straight into it.
     */
    private List<LocalFileItem> fileList;
    private Context context;

    /**
     * The file type and the activity are only passed on to the bottom-sheet dialog; nothing else
     * in the adapter reads them.
     */
    private FileType fileType;
    private Activity activity;

    public ReceiveListAdapter(Context context, List<LocalFileItem> fileList,
                              Activity activity, FileType fileType) {
        this.context = context;
        this.fileList = fileList;
        this.activity = activity;
        this.fileType = fileType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Recycled holders keep the state of the item they last showed, so both branches of
        // setDetails set each view they use rather than only the ones that differ.
        holder.setDetails(fileList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so each bind does not search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFilePreview;
        TextView tvFileName;
        ImageView ivNewSign;
        ImageView ivPlayIcon;
        StrokeTextView stvFileDescription;
        ImageView ivThreeDots;
        RelativeLayout layoutFile;

        private ViewHolder(@NonNull View view) {
            super(view);
            ivFilePreview = view.findViewById(R.id.file_preview);
            tvFileName = view.findViewById(R.id.file_name);
            ivNewSign = view.findViewById(R.id.new_sign);
            ivPlayIcon = view.findViewById(R.id.play_icon);
            stvFileDescription = view.findViewById(R.id.file_description);
            ivThreeDots = view.findViewById(R.id.three_dots);
            layoutFile = view.findViewById(R.id.layout_file);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time rather than captured at bind time, so it
                    // follows the row's current layout position.
                    int position = getLayoutPosition();
                    FileUtils.openFile2(context, fileList
                            .get(position)
                            .getAbsolutePath());
                }
            });
        }

        /**
         * Views are filled from the file only while it still exists on disk; a row for a file gone
         * from disk shows only its name and has no menu. The position passed here is the
         * bind-time index handed to the bottom-sheet dialog.
         */
        public void setDetails(final LocalFileItem item, final int position) {
            File target = new File(item.getAbsolutePath());
            if (target.exists()) {
                FileUtils.setImagePreview(context, ivFilePreview,
                        target.getAbsolutePath());
                tvFileName
                        .setText(FileUtils.getFileShortName(item.getAbsolutePath()));
                ivNewSign.setVisibility(
                        FileUtils.isNewFile(item.getLastModifiedTime()) ?
                                View.VISIBLE : View.GONE);
                // Audio and video both get the play icon; any other type hides it so a recycled
                // row does not keep it.
                if (FileUtils.isAudioFile(item.getAbsolutePath())
                        || FileUtils.isVideoFile(item.getAbsolutePath())) {
                    ivPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    ivPlayIcon.setVisibility(View.GONE);
                }
                // The size shown comes from the stored item, not from the file on disk.
                stvFileDescription
                        .setText(FileUtils.getFileSize(item.getSize()));
                ivThreeDots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 3: the dialog is opened from the received-files list
                        FileUtils.showBottomSheetDialog(context,
                                item.getAbsolutePath(),
                                3,
                                activity, fileType, position);
                    }
                });
            } else {
                // Nothing of the row's previous item stays, so its three dots cannot act on
                // another file.
                Glide.with(context).clear(ivFilePreview);
                tvFileName.setText(FileUtils.getFileShortName(item.getAbsolutePath()));
                ivNewSign.setVisibility(View.GONE);
                ivPlayIcon.setVisibility(View.GONE);
                stvFileDescription.setText("");
                ivThreeDots.setOnClickListener(null);
            }
        }
    }
}
