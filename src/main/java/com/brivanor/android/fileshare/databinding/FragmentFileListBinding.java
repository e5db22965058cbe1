/*
 * Gives typed access to the views of the fragment_file_list layout under a ConstraintLayout root.
 * These are image and text views, frame and relative layouts, plain dividers, a RecyclerView, a
 * LinearLayout and two nested sub-layouts. inflate builds the tree and hands its root to bind.
 * bind looks up twenty-one children in alphabetical order of their ids, wraps the two sub-layouts
 * in their own bindings along the way, and builds the binding only when every lookup succeeds. The
 * first missing child stops the chain and is reported by id in a NullPointerException.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivanor.android.fileshare.R;

public final class FragmentFileListBinding implements ViewBinding {
    public final ImageView allFileIcon;
    public final TextView allFileTitle;
    /**
     * The dividers are typed as plain View, so only View methods are available on them without a
     * cast.
     */
    public final View bottomDivider;
    /**
     * This is a nested binding, not a view. bind wraps the child found under empty_layout with
     * EmptyViewBinding.bind, so its text view is reached as emptyLayout.tvNoData.
     */
    public final EmptyViewBinding emptyLayout;
    public final FrameLayout header;
    /**
     * Also a nested binding, built by LoadingViewBinding.bind from the child found under
     * loading_layout.
     */
    public final LoadingViewBinding loadingLayout;
    public final TextView localDiskCancelAll;
    public final View localDiskDivider;
    public final RelativeLayout localDiskHeader;
    public final FrameLayout main;
    public final TextView normalCancelAll;
    public final View normalDivider;
    public final RelativeLayout normalHeader;
    public final TextView pathName;
    public final RecyclerView recyclerView;
    public final ImageView selectStorageIcon;
    public final TextView storageName;
    public final View storageOptionDivider;
    public final TextView storageOptionInternal;
    public final TextView storageOptionSdcard;
    public final LinearLayout storageOptions;
    /**
     * The ConstraintLayout that bind received, which getRoot returns.
     */
    private final ConstraintLayout rootView;

    /**
     * Parameters follow the same alphabetical order as the lookups in bind, with rootView first.
     * Some neighbours share a type, such as storageOptionInternal and storageOptionSdcard, so
     * swapped arguments would still compile.
     */
    private FragmentFileListBinding(ConstraintLayout rootView, ImageView allFileIcon, TextView allFileTitle, View bottomDivider, EmptyViewBinding emptyLayout, FrameLayout header, LoadingViewBinding loadingLayout, TextView localDiskCancelAll, View localDiskDivider, RelativeLayout localDiskHeader, FrameLayout main, TextView normalCancelAll, View normalDivider, RelativeLayout normalHeader, TextView pathName, RecyclerView recyclerView, ImageView selectStorageIcon, TextView storageName, View storageOptionDivider, TextView storageOptionInternal, TextView storageOptionSdcard, LinearLayout storageOptions) {
        this.rootView = rootView;
        this.allFileIcon = allFileIcon;
        this.allFileTitle = allFileTitle;
        this.bottomDivider = bottomDivider;
        this.emptyLayout = emptyLayout;
        this.header = header;
        this.loadingLayout = loadingLayout;
        this.localDiskCancelAll = localDiskCancelAll;
        this.localDiskDivider = localDiskDivider;
        this.localDiskHeader = localDiskHeader;
        this.main = main;
        this.normalCancelAll = normalCancelAll;
        this.normalDivider = normalDivider;
        this.normalHeader = normalHeader;
        this.pathName = pathName;
        this.recyclerView = recyclerView;
        this.selectStorageIcon = selectStorageIcon;
        this.storageName = storageName;
        this.storageOptionDivider = storageOptionDivider;
        this.storageOptionInternal = storageOptionInternal;
        this.storageOptionSdcard = storageOptionSdcard;
        this.storageOptions = storageOptions;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * A null parent and false leave the view unattached and without layout params from a parent.
     */
    public static FragmentFileListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation itself never attaches the view. addView does so afterwards when attachToParent is
     * true, and in that case viewGroup must not be null.
     */
    public static FragmentFileListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_file_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step assigns id, runs one lookup and nests the next step inside its null check. The
     * constructor at the innermost level therefore runs only when all twenty-one lookups return
     * non-null views.
     */
    public static FragmentFileListBinding bind(View view) {
        // id tracks the id of the view being looked up, for the error message
        int id = R.id.all_file_icon;
        // Each lookup result is cast to the declared local type. A child that exists but has the
        // wrong class throws ClassCastException, not the missing-view NullPointerException below.
        ImageView allFileIcon = ViewBindings.findChildViewById(view, R.id.all_file_icon);
        if (allFileIcon != null) {
            id = R.id.all_file_title;
            TextView allFileTitle = ViewBindings.findChildViewById(view, R.id.all_file_title);
            if (allFileTitle != null) {
                id = R.id.bottom_divider;
                View bottomDividerView = ViewBindings.findChildViewById(view, R.id.bottom_divider);
                if (bottomDividerView != null) {
                    id = R.id.empty_layout;
                    // empty_layout is found as a plain View first and wrapped right away, before
                    // header is looked up.
                    View emptyLayoutView = ViewBindings.findChildViewById(view, R.id.empty_layout);
                    if (emptyLayoutView != null) {
                        // EmptyViewBinding.bind throws its own NullPointerException naming
                        // tv_no_data if that child is missing. That failure leaves this method
                        // before the final throw, so empty_layout is not what gets reported.
                        EmptyViewBinding emptyLayout = EmptyViewBinding.bind(emptyLayoutView);
                        id = R.id.header;
                        FrameLayout header = ViewBindings.findChildViewById(view, R.id.header);
                        if (header != null) {
                            id = R.id.loading_layout;
                            View loadingLayoutView = ViewBindings.findChildViewById(view, R.id.loading_layout);
                            if (loadingLayoutView != null) {
                                // Any exception from LoadingViewBinding.bind likewise propagates
                                // out of this method and never reaches the final throw.
                                LoadingViewBinding loadingLayout = LoadingViewBinding.bind(loadingLayoutView);
                                id = R.id.local_disk_cancel_all;
                                // Both nested bindings already exist from here on. A later missing
                                // view still throws, and they are discarded.
                                TextView localDiskCancelAll = ViewBindings.findChildViewById(view, R.id.local_disk_cancel_all);
                                if (localDiskCancelAll != null) {
                                    id = R.id.local_disk_divider;
                                    View localDiskDividerView = ViewBindings.findChildViewById(view, R.id.local_disk_divider);
                                    if (localDiskDividerView != null) {
                                        id = R.id.local_disk_header;
                                        RelativeLayout localDiskHeader = ViewBindings.findChildViewById(view, R.id.local_disk_header);
                                        if (localDiskHeader != null) {
                                            // Worked example: if the nine lookups before this one
                                            // succeed and main is missing, id was just set to
                                            // R.id.main. Every deeper branch is skipped and the
                                            // final message names main.
                                            id = R.id.main;
                                            FrameLayout main = ViewBindings.findChildViewById(view, R.id.main);
                                            if (main != null) {
                                                id = R.id.normal_cancel_all;
                                                TextView normalCancelAll = ViewBindings.findChildViewById(view, R.id.normal_cancel_all);
                                                if (normalCancelAll != null) {
                                                    id = R.id.normal_divider;
                                                    View normalDividerView = ViewBindings.findChildViewById(view, R.id.normal_divider);
                                                    if (normalDividerView != null) {
                                                        id = R.id.normal_header;
                                                        RelativeLayout normalHeader = ViewBindings.findChildViewById(view, R.id.normal_header);
                                                        if (normalHeader != null) {
                                                            id = R.id.path_name;
                                                            TextView pathName = ViewBindings.findChildViewById(view, R.id.path_name);
                                                            if (pathName != null) {
                                                                id = R.id.recyclerView;
                                                                // This id is R.id.recyclerView in camelCase, unlike
                                                                // the snake_case ids around it. Renaming it in the
                                                                // layout means changing both this lookup and the
                                                                // assignment just above.
                                                                RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
                                                                if (recyclerView != null) {
                                                                    id = R.id.select_storage_icon;
                                                                    ImageView selectStorageIcon = ViewBindings.findChildViewById(view, R.id.select_storage_icon);
                                                                    if (selectStorageIcon != null) {
                                                                        id = R.id.storage_name;
                                                                        TextView storageName = ViewBindings.findChildViewById(view, R.id.storage_name);
                                                                        if (storageName != null) {
                                                                            id = R.id.storage_option_divider;
                                                                            View storageOptionDividerView = ViewBindings.findChildViewById(view, R.id.storage_option_divider);
                                                                            if (storageOptionDividerView != null) {
                                                                                id = R.id.storage_option_internal;
                                                                                TextView storageOptionInternal = ViewBindings.findChildViewById(view, R.id.storage_option_internal);
                                                                                if (storageOptionInternal != null) {
                                                                                    id = R.id.storage_option_sdcard;
                                                                                    TextView storageOptionSdcard = ViewBindings.findChildViewById(view, R.id.storage_option_sdcard);
                                                                                    if (storageOptionSdcard != null) {
                                                                                        id = R.id.storage_options;
                                                                                        // This is the last lookup, so reaching it means all
                                                                                        // twenty other children were found.
                                                                                        LinearLayout storageOptions = ViewBindings.findChildViewById(view, R.id.storage_options);
                                                                                        if (storageOptions != null) {
                                                                                            // The root is cast to ConstraintLayout only here,
                                                                                            // after all lookups pass, and the four divider views
                                                                                            // are passed in as plain View.
                                                                                            return new FragmentFileListBinding((ConstraintLayout) view, allFileIcon, allFileTitle, bottomDividerView, emptyLayout, header, loadingLayout, localDiskCancelAll, localDiskDividerView, localDiskHeader, main, normalCancelAll, normalDividerView, normalHeader, pathName, recyclerView, selectStorageIcon, storageName, storageOptionDividerView, storageOptionInternal, storageOptionSdcard, storageOptions);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Because id is set before each lookup, it still
        // names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
