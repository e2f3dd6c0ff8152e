package com.dalbevik.commonlibrary.dialogFragment.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * 防内存泄漏的 DialogFragment: Dialog 的取消/消失监听只弱引用本 Fragment
 * (Dialog 的 Message 可能在 Fragment 销毁后仍被持有); 消失时回调 onDismissDialog
 */
public class LeakDialogFragment extends DialogFragment {

    private Context context;
    private FragmentActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = requireActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnDismissListener(new WeakDismissListener(this));
            dialog.setOnCancelListener(new WeakCancelListener(this));
        }
    }

    /** Dialog 消失时 (默认走 DialogFragment 的 onDismiss) */
    public void onDismissDialog(@NonNull DialogInterface dialog) {
        onDismiss(dialog);
    }

    public Context getMContext() {
        return context;
    }

    public FragmentActivity getMActivity() {
        return activity;
    }

    private static class WeakDismissListener implements DialogInterface.OnDismissListener {
        private final WeakReference<LeakDialogFragment> ref;

        WeakDismissListener(LeakDialogFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            LeakDialogFragment fragment = ref.get();
            if (fragment != null) fragment.onDismissDialog(dialog);
        }
    }

    private static class WeakCancelListener implements DialogInterface.OnCancelListener {
        private final WeakReference<LeakDialogFragment> ref;

        WeakCancelListener(LeakDialogFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            LeakDialogFragment fragment = ref.get();
            if (fragment != null) fragment.onCancel(dialog);
        }
    }
}
