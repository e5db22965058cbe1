/*
 * Binds one video row of a file list: a card holding a checkbox, a three-dots image, a preview
 * image and a duration label. Callers supply a file item, a list position and up to five listeners
 * through the setters or setVariable. Each setter stores its value, sets a dirty bit and asks for
 * a rebind. executeBindings later consumes the bits: it refreshes the checkbox from the file item,
 * and only on a full invalidation does it attach four callback objects. Those callbacks route
 * clicks, long clicks and checkbox changes back into the _internalCallback methods by source id.
 * Those methods read the current fields at event time, so swapping a listener takes effect without
 * a rebind.
 */
package com.brivanor.android.fileshare.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivanor.android.fileshare.BR;
import com.brivanor.android.fileshare.R;

/**
 * Implements the three callback Listener interfaces so the callback objects built in the
 * constructor can call back into this binding, tagged with their source id.
 */
public class ListItemVideoBindingImpl extends ListItemVideoBinding implements com.brivanor.android.fileshare.generated.callback.OnClickListener.Listener, com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener.Listener, com.brivanor.android.fileshare.generated.callback.OnLongClickListener.Listener {

    /**
     * No included sub-layouts, so the binding has no nested bindings to map or check.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills; only these two views
     * are found by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // image_preview goes to slot 3 and image_item_duration to slot 4, matching the casts of
        // bindings[3] and bindings[4] in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_preview, 3);
        sViewsWithIds.put(R.id.image_item_duration, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Long-click callback with source id 2, attached to the card root.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback6;
    /**
     * Checked-change callback with source id 4, attached to the checkbox.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback8;
    /**
     * Click callback with source id 3, attached to the three-dots view.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Click callback with source id 1, attached to the card root.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * mapBindings returns a 5-slot array laid out as 0 card root, 1 three-dots image, 2 checkbox,
     * 3 preview image and 4 duration label. The private constructor relies on exactly that layout
     * for its casts.
     */
    public ListItemVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable fields with the base class, which is why onFieldChange
        // never has anything to handle.
        super(bindingComponent, root, 0
            , (com.brivanor.android.fileshare.view.StrokeTextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the layout tags that mapBindings used to locate these views, leaving each view's
        // tag free for other uses.
        this.isChecked.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.threeDots.setTag(null);
        // Records this binding on the root so it can be looked up again from the view.
        setRootTag(root);
        // listeners
        mCallback7 = new com.brivanor.android.fileshare.generated.callback.OnClickListener(this, 3);
        mCallback8 = new com.brivanor.android.fileshare.generated.callback.OnCheckedChangeListener(this, 4);
        mCallback5 = new com.brivanor.android.fileshare.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.brivanor.android.fileshare.generated.callback.OnLongClickListener(this, 2);
        // Replaces the all-ones starting value of the dirty flags with 0x40 and schedules the
        // first binding pass.
        invalidateAll();
    }

    /**
     * Sets only bit 6 (0x40), which both tests in executeBindings include, so it means "bind
     * everything". Assigning rather than OR-ing drops any pending bits, and nothing is lost
     * because 0x40 already selects both branches.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including listener bits that executeBindings never
     * reads.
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
     * Dispatches on the variable id from BR and returns false for an id this layout does not
     * declare. A value of the wrong type fails the cast with ClassCastException, while null passes
     * through to the setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.longClickListener == variableId) {
            setLongClickListener((com.brivanor.android.fileshare.adapter.FileItemLongClickListener) variable);
        }
        else if (BR.fileItem == variableId) {
            setFileItem((com.brivanor.android.fileshare.domain.LocalFileItem) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((com.brivanor.android.fileshare.adapter.FileItemListener) variable);
        }
        else if (BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener) variable);
        }
        else if (BR.threeDotsClickListener == variableId) {
            setThreeDotsClickListener((com.brivanor.android.fileshare.adapter.ThreeDotsClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store the value, set its bit under the lock, notify
     * observers, then request a rebind. Bit 0x1 is not tested in executeBindings, so the new
     * listener is simply read by the long-click callback when the event happens.
     */
    public void setLongClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.longClickListener);
        super.requestRebind();
    }
    /**
     * The only setter whose bit changes a view. Bit 0x2 AND 0x42 is non-zero, so the next pass
     * calls setFileData on the checkbox, while 0x2 AND 0x40 is zero, so the listeners stay as they
     * are.
     */
    public void setFileItem(@Nullable com.brivanor.android.fileshare.domain.LocalFileItem FileItem) {
        this.mFileItem = FileItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fileItem);
        super.requestRebind();
    }
    /**
     * Bit 0x4. The position is only read by the three-dots and long-click callbacks at event time,
     * never during a binding pass.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    /**
     * Bit 0x8. Read by the card click callback (source id 1) when the click happens.
     */
    public void setClickListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    /**
     * Bit 0x10. Read by the checkbox callback when the checked state changes.
     */
    public void setCheckedChangeListener(@Nullable com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.checkedChangeListener);
        super.requestRebind();
    }
    /**
     * Bit 0x20. Read by the three-dots callback (source id 3) when it is clicked.
     */
    public void setThreeDotsClickListener(@Nullable com.brivanor.android.fileshare.adapter.ThreeDotsClickListener ThreeDotsClickListener) {
        this.mThreeDotsClickListener = ThreeDotsClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.threeDotsClickListener);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields were registered (count 0 in the constructor), so
     * no field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under the lock in one step. A setter running during this
        // pass then sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;
        com.brivanor.android.fileshare.domain.LocalFileItem fileItem = mFileItem;
        java.lang.Integer position = mPosition;
        com.brivanor.android.fileshare.adapter.FileItemListener clickListener = mClickListener;
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;
        com.brivanor.android.fileshare.adapter.ThreeDotsClickListener threeDotsClickListener = mThreeDotsClickListener;

        // With flags 0x40 after construction, both branches run. With flags 0x2 after only
        // setFileItem, only this branch runs.
        if ((dirtyFlags & 0x42L) != 0) {
            com.brivanor.android.fileshare.utils.BindingUtilsKt.setFileData(this.isChecked, fileItem);
        }
        // Listeners are attached only on a full invalidation. The null inverse listener means the
        // checked state is not written back into any variable.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.isChecked, mCallback8, (androidx.databinding.InverseBindingListener)null);
            // The card takes both a click and a long-click callback, told apart by their source
            // ids 1 and 2.
            this.mboundView0.setOnClickListener(mCallback5);
            this.mboundView0.setOnLongClickListener(mCallback6);
            this.threeDots.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.brivanor.android.fileshare.adapter.FileItemListener clickListener = mClickListener;
        // viewFileItem
        com.brivanor.android.fileshare.domain.LocalFileItem viewFileItem = null;
        // threeDotsClickListener
        com.brivanor.android.fileshare.adapter.ThreeDotsClickListener threeDotsClickListener = mThreeDotsClickListener;

        // Source id 1 comes from the card and 3 from the three-dots view. Any other id matches no
        // case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                viewFileItem = mFileItem;

                // With no click listener set, the card click is ignored.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(viewFileItem);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // threeDotsClickListener
                threeDotsClickListener = mThreeDotsClickListener;
                // fileItem
                com.brivanor.android.fileshare.domain.LocalFileItem fileItem1 = mFileItem;
                // position
                java.lang.Integer position1 = mPosition;
                // threeDotsClickListener != null
                boolean threeDotsClickListenerJavaLangObjectNull1 = false;


                threeDotsClickListenerJavaLangObjectNull1 = (threeDotsClickListener) != (null);
                if (threeDotsClickListenerJavaLangObjectNull1) {

                    // Passes the item and position as they are right now, and either may be null.
                    threeDotsClickListener.onClick(fileItem1, position1);
                }
                break;
            }
        }
    }
    /**
     * sourceId is not checked because only the checkbox callback (id 4) comes through here. The
     * button and its new checked state are forwarded unchanged.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // checkedChangeListener != null
        boolean checkedChangeListenerJavaLangObjectNull = false;
        // checkedChangeListener
        com.brivanor.android.fileshare.adapter.FileItemCheckedChangeListener checkedChangeListener = mCheckedChangeListener;

        checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
        // With no listener set, the state change is not reported anywhere.
        if (checkedChangeListenerJavaLangObjectNull) {

            checkedChangeListener.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
    /**
     * Returns the listener's answer, so the listener decides whether the long press counts as
     * consumed.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // longClickListener
        com.brivanor.android.fileshare.adapter.FileItemLongClickListener longClickListener = mLongClickListener;
        // longClickListener != null
        boolean longClickListenerJavaLangObjectNull = false;
        // viewFileItem
        com.brivanor.android.fileshare.domain.LocalFileItem viewFileItem = null;
        // viewPosition
        java.lang.Integer viewPosition = null;

        longClickListenerJavaLangObjectNull = (longClickListener) != (null);
        if (longClickListenerJavaLangObjectNull) {

            // localize variables for thread safety
            // viewFileItem
            viewFileItem = mFileItem;
            // viewPosition
            viewPosition = mPosition;
            // The item and position are read only after the listener is known to be non-null.
            return longClickListener.onLongClick(viewFileItem, viewPosition);
        }
        // With no long-click listener, false reports the long press as not consumed.
        return false;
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
