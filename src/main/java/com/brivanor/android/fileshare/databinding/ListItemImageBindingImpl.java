/*
 * Binds an image row card to a LocalFileItem, its position and four listeners, using the same
 * dirty-flag scheme: six variable bits plus 0x40 as the full-rebind bit. Four forwarders with
 * source ids 1 to 4 connect the card click, card long click, three-dots click and checkbox change
 * to the _internalCallback methods. Those methods read the current fields when an event fires. The
 * click method tells the card and the three-dots icon apart by source id. Only the file item is
 * pushed to a view, the checkbox through setFileData, and only when its bit or the full-rebind bit
 * is set.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.brivanor.android.fileshare.R;

public class ListItemImageBindingImpl extends ListItemImageBinding implements com.brivanor.android.fileshare.generated.callback.OnClickListener.Listener, com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener.Listener, com.brivanor.android.fileshare.generated.callback.OnLongClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 3 and 4 are found by id. Slots 0 (card), 1 (three dots) and 2 (checkbox) are
        // read from the bindings array, and the constructor clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_preview, 3);
        sViewsWithIds.put(R.id.image_item_size, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Click forwarder for the three-dots icon, source id 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Checked-change forwarder for the checkbox, source id 4.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback4;
    /**
     * Click forwarder for the whole card, source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Long-click forwarder for the card, source id 2.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings fills a five-slot array, indices 0 to 4.
     */
    public ListItemImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts take slots 4, 3, 2 and 1 in the order size label, preview, checkbox, three
        // dots; each type must match the view at that slot.
        super(bindingComponent, root, 0
            , (com.brivanor.android.fileshare.view.StrokeTextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // The mapped tags are cleared from the checkbox, card and three-dots views before
        // setRootTag attaches this binding to the root.
        this.isChecked.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.threeDots.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.brivanor.android.fileshare.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener(this, 4);
        mCallback1 = new com.brivanor.android.fileshare.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.brivanor.android.fileshare.generated.callback.OnLongClickListener(this, 2);
        // Starts fully dirty, so the first pass binds the file data and attaches all four
        // forwarders.
        invalidateAll();
    }

    /**
     * Assigns 0x40, the full-rebind bit. Both masks in executeBindings contain it, so the next
     * pass runs every step.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit set by a setter or by invalidateAll is still unconsumed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches six BR ids to typed setters and returns false for any other id. A value of the
     * wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.brivanor.android.fileshare.BR.longClickListener == variableId) {
            setLongClickListener((com.brivanor.android.fileshare.adapter.FileItemLongClickListener) variable);
        }
        else if (com.brivanor.android.fileshare.BR.fileItem == variableId) {
            setFileItem((com.brivanor.android.fileshare.domain.LocalFileItem) variable);
        }
        else if (com.brivanor.android.fileshare.BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (com.brivanor.android.fileshare.BR.clickListener == variableId) {
            setClickListener((com.brivanor.android.fileshare.adapter.FileItemListener) variable);
        }
        else if (com.brivanor.android.fileshare.BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener) variable);
        }
        else if (com.brivanor.android.fileshare.BR.threeDotsClickListener == variableId) {
            setThreeDotsClickListener((com.brivanor.android.fileshare.adapter.ThreeDotsClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bits are 0x1 long-click, 0x2 file item, 0x4 position, 0x8 click, 0x10 checked-change and
     * 0x20 three-dots. Each setter stores its value, sets its bit under the lock, notifies
     * observers and requests a rebind.
     */
    @Override
    public void setLongClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.longClickListener);
        super.requestRebind();
    }
    @Override
    public void setFileItem(@Nullable com.brivanor.android.fileshare.domain.LocalFileItem FileItem) {
        this.mFileItem = FileItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.fileItem);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.position);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setCheckedChangeListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.checkedChangeListener);
        super.requestRebind();
    }
    @Override
    public void setThreeDotsClickListener(@Nullable com.brivanor.android.fileshare.adapter.ThreeDotsClickListener ThreeDotsClickListener) {
        this.mThreeDotsClickListener = ThreeDotsClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.threeDotsClickListener);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (localFieldCount 0), so this never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under one lock, so a concurrent setter sets its bit again
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;
        com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
        java.lang.Integer position = mPosition;
        com.brivanor.android.fileshare.adapter.FileItemListener clickListener = mClickListener;
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;
        com.brivanor.android.fileshare.adapter.ThreeDotsClickListener threeDotsClickListener = mThreeDotsClickListener;

        // 0x42 is the file-item bit or full rebind. If only setThreeDotsClickListener ran, the
        // flags are 0x20: 0x20 & 0x42 = 0 and 0x20 & 0x40 = 0, so the pass touches no view. The
        // next tap still uses the new listener, because the callback reads the field.
        if ((dirtyFlags & 0x42L) != 0) {

            com.brivanor.android.fileshare.utils.BindingUtilsKt.setFileData(this.isChecked, fileItem);
        }
        // The forwarders are attached only on a full rebind; they never change, so a variable
        // change does not reattach them.
        if ((dirtyFlags & 0x40L) != 0) {

            // The null second argument installs no attribute-change listener.
            CompoundButtonBindingAdapter.setListeners(this.isChecked, mCallback4, null);
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView0.setOnLongClickListener(mCallback2);
            this.threeDots.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The card (1) and the three-dots icon (3) share this method; any other source id falls
        // through and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickListener
                com.brivanor.android.fileshare.adapter.FileItemListener clickListener = mClickListener;
                // fileItem
                com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    // The file item is passed as stored, so it is null if it has not been set.
                    clickListener.onClick(fileItem);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fileItem
                com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
                // position
                java.lang.Integer position = mPosition;
                // threeDotsClickListener
                com.brivanor.android.fileshare.adapter.ThreeDotsClickListener threeDotsClickListener = mThreeDotsClickListener;
                // threeDotsClickListener != null
                boolean threeDotsClickListenerJavaLangObjectNull = false;



                threeDotsClickListenerJavaLangObjectNull = (threeDotsClickListener) != (null);
                if (threeDotsClickListenerJavaLangObjectNull) {




                    // position is passed boxed to this listener, unlike the long-click path, which
                    // unboxes it.
                    threeDotsClickListener.onClick(fileItem, position);
                }
                break;
            }
        }
    }
    /**
     * The listener is read at event time; with none set, the checkbox change is ignored.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // checkedChangeListener
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;
        // checkedChangeListener != null
        boolean checkedChangeListenerJavaLangObjectNull = false;



        checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
        if (checkedChangeListenerJavaLangObjectNull) {




            checkedChangeListener.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
    /**
     * Returns the listener's result, so the card knows whether the long click was consumed; with
     * no listener it returns false.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fileItem
        com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
        // position
        java.lang.Integer position = mPosition;
        // longClickListener != null
        boolean longClickListenerJavaLangObjectNull = false;
        // longClickListener
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;


        // longClickListener != null

        longClickListenerJavaLangObjectNull = (longClickListener) != (null);
        if (longClickListenerJavaLangObjectNull) {



            // position is unboxed, so it must be set before a long click can arrive while a
            // listener is present.
            return longClickListener.onLongClick(fileItem, position.intValue());
        }
        return false;
    }
}
