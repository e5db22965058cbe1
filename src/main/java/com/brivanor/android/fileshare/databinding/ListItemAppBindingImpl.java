/*
 * Binds one card row, which has a checkbox, to a LocalFileItem, its position and two listener
 * objects. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later copies and clears those bits under the lock, pushes the file item to the
 * checkbox through setFileData, and on a full invalidation attaches two fixed forwarder objects.
 * The forwarders call back into the _internalCallback methods, which read the listener fields when
 * the event fires, so a listener set after binding takes effect without reattaching anything.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.brivanor.android.fileshare.R;

public class ListItemAppBindingImpl extends ListItemAppBinding implements com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener.Listener, com.brivanor.android.fileshare.generated.callback.OnLongClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array. Slots 0 (the root card) and 1 (the
        // checkbox) are not listed here; the constructor reads them from the array and clears
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.file_preview, 2);
        sViewsWithIds.put(R.id.file_name, 3);
        sViewsWithIds.put(R.id.file_description, 4);
        sViewsWithIds.put(R.id.not_supported, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Forwards checkbox changes with source id 2 to _internalCallbackOnCheckedChanged. It is
     * created once in the constructor and reused on every rebind.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback14;
    /**
     * Forwards long clicks on the root card with source id 1 to _internalCallbackOnLongClick.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback13;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills a six-slot array, indexed by sViewsWithIds plus
     * slots 0 and 1.
     */
    public ListItemAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 registers no observed fields, which is why onFieldChange always
        // returns false. Each cast must match the view type found at its slot: 4, 3, 2, 1, then 5.
        super(bindingComponent, root, 0
            , (com.brivanor.android.fileshare.view.StrokeTextView) bindings[4]
            , (com.brivanor.android.fileshare.view.StrokeTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        // Tags on the checkbox and the card are cleared once they are mapped; setRootTag then
        // attaches this binding to the root.
        this.isChecked.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback13 = new com.brivanor.android.fileshare.generated.callback.OnLongClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings both binds the file data and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * Assigns the full-rebind bit 0x10 instead of OR-ing it in. Both masks in executeBindings
     * include that bit, so every step runs on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit set by a setter or by invalidateAll has not yet been consumed by
     * executeBindings.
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
     * Routes a BR id to its typed setter. It returns false for ids this layout does not declare,
     * so the caller can tell the value was not applied. A value of the wrong type fails at the
     * cast with ClassCastException.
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
        else if (com.brivanor.android.fileshare.BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * All four setters follow one pattern: store the value, set a bit (0x1 long-click, 0x2 file
     * item, 0x4 position, 0x8 checked-change), notify observers of that BR id, then request a
     * rebind. Passing the same value again still marks the binding dirty.
     */
    @Override
    public void setLongClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized(this) {
            // The bit is set under the same monitor that executeBindings uses to read and clear
            // the flags.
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
    public void setCheckedChangeListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.checkedChangeListener);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so a field change never causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during this pass sets its
        // bit again for the next pass rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;
        com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
        java.lang.Integer position = mPosition;
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;

        // 0x12 is the file-item bit 0x2 or the full-rebind bit 0x10. If only setFileItem ran, the
        // flags are 0x2: 0x2 & 0x12 = 0x2, so setFileData runs, while 0x2 & 0x10 = 0 leaves the
        // listeners alone. The bits 0x1, 0x4 and 0x8 update no view, because the callbacks read
        // those fields when an event fires.
        if ((dirtyFlags & 0x12L) != 0) {

            com.brivanor.android.fileshare.utils.BindingUtilsKt.setFileData(this.isChecked, fileItem);
        }
        // The forwarders are fixed objects, so they are attached only on a full rebind, never on a
        // per-variable change.
        if ((dirtyFlags & 0x10L) != 0) {

            // The null second argument means no attribute-change listener is installed alongside
            // the checked-change forwarder.
            CompoundButtonBindingAdapter.setListeners(this.isChecked, mCallback14, null);
            this.mboundView0.setOnLongClickListener(mCallback13);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // checkedChangeListener
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;
        // checkedChangeListener != null
        boolean checkedChangeListenerJavaLangObjectNull = false;



        // The field is read when the event fires; if no listener is set, the check change is
        // simply ignored.
        checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
        if (checkedChangeListenerJavaLangObjectNull) {




            checkedChangeListener.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
    /**
     * Returns the listener's result, which tells the view whether the long click was consumed.
     * With no listener it returns false, so the view carries on with its default handling.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fileItem
        com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
        // position
        java.lang.Integer position = mPosition;
        // longClickListener
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;


        // longClickListener != null
        boolean longClickListenerJavaLangObjectNull = false;



        longClickListenerJavaLangObjectNull = (longClickListener) != (null);
        if (longClickListenerJavaLangObjectNull) {




            // position is unboxed here, so it must be set before a long click can arrive while a
            // listener is present.
            return longClickListener.onLongClick(fileItem, position.intValue());
        }
        return false;
    }
}
