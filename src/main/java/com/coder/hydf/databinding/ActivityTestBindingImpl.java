/*
 * Implements the test binding: setVariable dispatches by BR id to the typed setters, and
 * setDataList sets dirty flag 0x2, notifies, and requests a rebind. executeBindings takes a
 * snapshot of the flags and clears them under the lock, then writes the name of the first list
 * element into tvTest whenever flag 0x2 or 0x4 is set. setTestViewModel only stores its value, so
 * calling it alone sets no flag and starts no rebind.
 */
package com.coder.hydf.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.coder.hydf.BR;
import com.coder.hydf.R;
import com.coder.hydf.test.Data;
import com.coder.hydf.test.TestViewModel;

import java.util.List;

public class ActivityTestBindingImpl extends ActivityTestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvTest is not listed here because it receives slot 1 from its binding tag in the layout,
        // which is why the constructor clears that view's tag.
        sViewsWithIds.put(R.id.wv_main, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 3 slots: 0 for the root, 1 for tvTest and 2 for wvMain.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (WebView) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTest.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets flag 0x4, the one with no variable, and it lies inside the 0x6 mask; for
            // example, 0x4 & 0x6 = 0x4, so the first pass sets the text even before any list is
            // supplied.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids that are not recognised return false, so the caller can tell that the variable does
        // not exist in this layout.
        if (BR.testViewModel == variableId) {
            setTestViewModel((TestViewModel) variable);
        } else if (BR.dataList == variableId) {
            setDataList((List<Data>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTestViewModel(@Nullable TestViewModel testViewModel) {
        this.mTestViewModel = testViewModel;
    }

    @Override
    public void setDataList(@Nullable List<Data> dataList) {
        this.mDataList = dataList;
        synchronized (this) {
            // Sets flag 0x2, which the 0x6 mask picks up; for example, 0x2 & 0x6 = 0x2, so the
            // next pass rewrites tvTest.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.dataList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copies and resets the flags in one locked step, so a setter that runs during this
            // pass sets flags for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        List<Data> dataList = mDataList;
        String dataList0Name = null;

        // Flag 0x1 (testViewModel) falls outside the 0x6 mask, so a flag value of 0x1 alone gives
        // 0 and leaves the text unchanged.
        long dataListDirty = (dirtyFlags & 0x6L);
        if (dataListDirty != 0) {
            Data dataList0 = null;
            if (dataList != null) {
                // read dataList[0]
                dataList0 = getFromList(dataList, 0);
            }
            // A null list, or one with no element at index 0, leaves dataList0Name null, and that
            // null is what gets set as the text.
            if (dataList0 != null) {
                dataList0Name = dataList0.getName();
            }
        }
        if (dataListDirty != 0) {
            TextViewBindingAdapter.setText(this.tvTest, dataList0Name);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): testViewModel
        flag 1 (0x2L): dataList
        flag 2 (0x4L): null
    flag mapping end*/
}
