/*
 * Provides the concrete binding for the phone-binding layout. A static table maps view ids to
 * slots in a 17-element array that mapBindings fills by walking the view tree, and the private
 * constructor casts each slot to the field type the parent class expects. The layout declares no
 * variables, so executeBindings has nothing to write and only clears the dirty flag.
 */
package com.coder.hydf.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coder.hydf.R;
import com.dalbevik.commonlibrary.widget.RectRoundedImageView;

public class ActivityLoginBindphoneBindingImpl extends ActivityLoginBindphoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here must match the indexes read in the private constructor; for
        // example, slot 11 is cast to Button as btLogin and slot 13 to CheckBox as checkboxPolicy.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131231913, 1);
        sViewsWithIds.put(R.id.llHeadImageLayout, 2);
        sViewsWithIds.put(R.id.ivHeadImage, 3);
        sViewsWithIds.put(R.id.tv_wxlogin_nick_name, 4);
        sViewsWithIds.put(R.id.ll_edit, 5);
        sViewsWithIds.put(R.id.et_phone_number, 6);
        // Takes the id from another module's R class, com.zero.personal.R, so the layout must use
        // that module's id for this view.
        sViewsWithIds.put(com.zero.personal.R.id.ivCancel, 7);
        sViewsWithIds.put(R.id.et_verification_code, 8);
        sViewsWithIds.put(R.id.tvCode, 9);
        sViewsWithIds.put(2131231642, 10);
        sViewsWithIds.put(R.id.bt_login, 11);
        sViewsWithIds.put(R.id.llCheckboxPolicy, 12);
        sViewsWithIds.put(R.id.checkbox_policy, 13);
        sViewsWithIds.put(R.id.tvAgree, 14);
        sViewsWithIds.put(R.id.tvAgreePrivacy, 15);
        sViewsWithIds.put(R.id.rlPolicyCheck, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityLoginBindphoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 17 slots: slot 0 for the root plus slots 1 to 16 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindphoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because this binding observes no observable objects.
        super(bindingComponent, root, 0
            , (Button) bindings[11]
            , (CheckBox) bindings[13]
            , (EditText) bindings[6]
            , (EditText) bindings[8]
            , (ImageView) bindings[7]
            , (RectRoundedImageView) bindings[3]
            , (RelativeLayout) bindings[12]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        // Slot 0 is always the layout root; clearing its tag removes the tag that the binding
        // system reads during mapping.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so that a later bind(view) on the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag here, and setting it forces a pass of executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock the writers use, so a rebind that is in progress
            // is seen as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed fields exist, so no change event ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions in the layout, a pass consists only of resetting the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
