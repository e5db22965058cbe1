/*
 * Implements the normal file row. It maps the layout's views into the base-class fields and wraps
 * the root card, the three-dots icon and the checkbox in callback objects that each carry a source
 * id. Bound values are applied in executeBindings. Setters store a variable, set its bit in
 * mDirtyFlags and request a rebind; executeBindings then takes and clears the flags under the
 * instance lock and updates only the views whose inputs changed. Event callbacks read the current
 * listener, item and position fields when an event arrives, so replacing a listener needs no view
 * update.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivanor.android.fileshare.R;
import com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener;
import com.brivanor.android.fileshare.generated.callback.OnClickListener;
import com.brivanor.android.fileshare.generated.callback.OnLongClickListener;

public class ListItemNormalBindingImpl extends ListItemNormalBinding implements OnCheckedChangeListener.Listener, OnLongClickListener.Listener, OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slots in the bindings array;
     * slots 0 to 2 (root card, three-dots icon, checkbox) are located through their tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.file_preview, 3);
        sViewsWithIds.put(R.id.file_name, 4);
        sViewsWithIds.put(R.id.new_sign, 5);
        sViewsWithIds.put(R.id.play_icon, 6);
        sViewsWithIds.put(R.id.file_description, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback12;
    /**
     * Each callback forwards to one of the _internalCallback methods below with the source id it
     * was built with: 1 root click, 2 root long click, 3 three-dots click, 4 checkbox change. All
     * four are final and never replaced.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public ListItemNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: slot 0 is the root and slots 1 to 7 are the seven
        // named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, which matches onFieldChange never reporting a change; the
        // casts pick slots 7, 4, 3, 2, 5, 6, 1 in the order of the base constructor's view
        // parameters.
        super(bindingComponent, root, 0
            , (com.brivanor.android.fileshare.view.StrokeTextView) bindings[7]
            , (com.brivanor.android.fileshare.view.StrokeTextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags of the views that mapBindings located by tag; setRootTag then tags root
        // with this binding so bind(View) can find it again.
        this.isChecked.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.threeDots.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new OnCheckedChangeListener(this, 4);
        mCallback10 = new OnLongClickListener(this, 2);
        mCallback11 = new OnClickListener(this, 3);
        mCallback9 = new OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x40, the flag that makes the
        // first pass both wire listeners and apply the item data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every block in executeBindings tests 0x40, so this single bit re-applies all
                // view updates and overwrites any pending per-variable bits.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True while any dirty bit is set; executeBindings clears them all at the start of
                // a pass.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so a caller setting
        // variables by id can tell whether the row accepted it; a value of the wrong type for a
        // known id throws ClassCastException at the cast.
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

    @Override
    public void setLongClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemLongClickListener LongClickListener) {
        // Every setter follows the same steps: store the field, set its own bit under the lock,
        // notify observers of the property, then request a rebind. A listener's bit changes no
        // view in executeBindings, since the callbacks read the field at event time.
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
            // 0x2 is the only variable bit executeBindings acts on. After setFileItem alone
            // dirtyFlags is 0x2: 0x2 & 0x42 is nonzero so setFileData runs, and 0x2 & 0x40 is zero
            // so listeners are not reinstalled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.brivanor.android.fileshare.BR.fileItem);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Position is read only inside the long-click and three-dots callbacks, so changing it
            // updates no view.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0 in the constructor), so there is never a
        // field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the same lock the setters use, so a setter that runs
        // during this pass leaves its bit for the next pass instead of losing it.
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

        // Runs on a fileItem change (0x2) or a full invalidation (0x40);
        // BindingUtilsKt.setFileData gets the checkbox and the item, which may be null.
        if ((dirtyFlags & 0x42L) != 0) {
                    com.brivanor.android.fileshare.utils.BindingUtilsKt.setFileData(this.isChecked, fileItem);
        }
        if ((dirtyFlags & 0x40L) != 0) {
                    // Runs only on full invalidation, which happens in the constructor; the null
                    // InverseBindingListener means checkbox changes reach the listener but are
                    // written back into no variable.
                    androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.isChecked, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback12, (androidx.databinding.InverseBindingListener)null);
                    this.mboundView0.setOnClickListener(mCallback9);
                    this.mboundView0.setOnLongClickListener(mCallback10);
                    this.threeDots.setOnClickListener(mCallback11);
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // checkedChangeListener
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;
        // checkedChangeListener != null
        boolean checkedChangeListenerJavaLangObjectNull = false;



        // Reads mCheckedChangeListener at event time and does nothing while it is null; sourceId
        // is not checked because only mCallback12 (id 4) calls this method.
        checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
        if (checkedChangeListenerJavaLangObjectNull) {



            checkedChangeListener.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // longClickListener
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;
        // fileItem
        com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
        // longClickListener != null
        boolean longClickListenerJavaLangObjectNull = false;
        // position
        java.lang.Integer position = mPosition;



        // Returns false when no long-click listener is set, leaving the long press unconsumed;
        // otherwise the listener's result decides. Position is unboxed here, so it must be set
        // whenever a long-click listener is present.
        longClickListenerJavaLangObjectNull = (longClickListener) != (null);
        if (longClickListenerJavaLangObjectNull) {




                return longClickListener.onLongClick(fileItem, position.intValue());
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 is the root card (mCallback9) and 3 is the three-dots icon (mCallback11); any
        // other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                // clickListener
                com.brivanor.android.fileshare.adapter.FileItemListener clickListener = mClickListener;
                // fileItem
                com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;


                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {


                    // fileItem is passed through as read at click time, null if setFileItem was
                    // never called.
                    clickListener.onClick(fileItem);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // fileItem
                com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
                // threeDotsClickListener != null
                boolean threeDotsClickListenerJavaLangObjectNull = false;
                // threeDotsClickListener
                com.brivanor.android.fileshare.adapter.ThreeDotsClickListener threeDotsClickListener = mThreeDotsClickListener;


                threeDotsClickListenerJavaLangObjectNull = (threeDotsClickListener) != (null);
                if (threeDotsClickListenerJavaLangObjectNull) {



                    // Passes the item and position read at click time, so a rebind is not needed
                    // for the listener to see new values.
                    threeDotsClickListener.onClick(fileItem, position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): longClickListener
        flag 1 (0x2L): fileItem
        flag 2 (0x4L): position
        flag 3 (0x8L): clickListener
        flag 4 (0x10L): checkedChangeListener
        flag 5 (0x20L): threeDotsClickListener
        flag 6 (0x40L): null
    flag mapping end*/
}
