/*
 * Shows the files of the share list as RecyclerView rows of the share_list_item layout, one per
 * LocalFileItem. Each bind shows the file's preview, short name, current size and full path. A tap
 * on a row shows the item's id in a toast and then opens the file through FileUtils.openFile2. The
 * list is kept as passed, so rows reflect its contents at bind and click time.
 */
package com.brivanor.android.fileshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.domain.LocalFileItem;
import com.brivanor.android.fileshare.utils.FileUtils;

import java.io.File;
import java.util.List;

public class ShareListAdapter
        extends RecyclerView.Adapter<ShareListAdapter.ViewHolder> {
    /**
     * Backing list; positions from the RecyclerView index straight into it.
     */
    private List<LocalFileItem> fileList;
    private Context context;

    public ShareListAdapter(Context context, List<LocalFileItem> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.share_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the item is passed, since nothing in these rows needs the bind-time index.
        holder.setDetail(fileList.get(position));
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFilePreview;
        TextView tvFileName;
        TextView tvFileSize;
        TextView tvAbsolutePath;

        private ViewHolder(@NonNull View view) {
            super(view);
            ivFilePreview = view.findViewById(R.id.iv_file_preview);
            tvFileName = view.findViewById(R.id.tv_file_name);
            tvFileSize = view.findViewById(R.id.tv_file_size);
            tvAbsolutePath = view.findViewById(R.id.tv_absolute_path);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the index matches where the row sits now, not where it
                    // was when bound.
                    int position = getLayoutPosition();
                    String target = fileList
                            .get(position)
                            .getAbsolutePath();
                    File file = new File(target);
                    // The toast shows the database id of the tapped item before the file is
                    // opened.
                    Toast.makeText(context, "id:" + fileList.get(position).getId(), Toast.LENGTH_SHORT).show();
                    FileUtils.openFile2(context, target);
                }
            });
        }

        /**
         * The row is filled from the file only if the path still exists; otherwise it shows only
         * the item's name and path. The size is read from disk on each bind, so it reflects the
         * file as it is now.
         */
        public void setDetail(LocalFileItem item) {
            String absolutePath = item.getAbsolutePath();
            File target = new File(absolutePath);
            if (target.exists()) {
                FileUtils.setImagePreview(context, ivFilePreview,
                        target.getAbsolutePath());
                tvFileName
                        .setText(FileUtils.getFileShortName(absolutePath));
                // File.length() gives the size in bytes, which getFileSize formats for display.
                tvFileSize.setText(FileUtils.getFileSize(target.length()));
                tvAbsolutePath.setText(absolutePath);
            } else {
                // Clearing the preview stops a recycled row from showing the image of the file it
                // held before, and blanking the size does the same for that text.
                Glide.with(context).clear(ivFilePreview);
                tvFileName.setText(FileUtils.getFileShortName(absolutePath));
                tvFileSize.setText("");
                tvAbsolutePath.setText(absolutePath);
            }
        }
    }
}
