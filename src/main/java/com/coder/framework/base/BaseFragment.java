package com.coder.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.coder.framework.view.ZMDialogLoading;
import com.coder.hydf.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Fragment 基类: 布局 layoutId, 视图创建后回调 initData(rootView);
 * 页面可见且未加载过时回调 lazyLoad (回调即记为已加载, 需每次可见都刷新时子类在 lazyLoad 里调 setLazyLoad(false));
 * 提供加载框和本地广播
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;
    private Context context;
    private FragmentActivity activity;
    private boolean isLazyLoaded = false;
    /** 页面自行处理沉浸式状态栏, 由隐藏切换为显示时重新应用 */
    private boolean useImmersionBar = false;
    private BroadcastReceiver localReceiver;
    private ZMDialogLoading dialogLoading;

    /** 页面布局 */
    public abstract int layoutId();

    /** 视图创建后初始化 */
    public abstract void initData(@NonNull View rootView);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(layoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) checkLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (useImmersionBar) {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
            }
            checkLoad();
        }
    }

    /** 无网络时回调 notHaveNetWork, 未加载过时回调 lazyLoad */
    private void checkLoad() {
        if (!isNetworkConnected()) notHaveNetWork();
        if (!isLazyLoaded) lazyLoad();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return true;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onDestroy() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        hideProcessDialog();
        super.onDestroy();
    }

    /** 页面可见时加载数据 (记为已加载) */
    public void lazyLoad() {
        isLazyLoaded = true;
    }

    /** true: 已加载, 再次可见时不再回调 lazyLoad; false: 下次可见时重新加载 */
    public void setLazyLoad(boolean loaded) {
        isLazyLoaded = loaded;
    }

    /** 是否已加载过 */
    public boolean isLazyLoad() {
        return isLazyLoaded;
    }

    /** 页面可见时没有网络 (默认提示网络不可用) */
    public void notHaveNetWork() {
        Toast.makeText(context, R.string.framework_no_network, Toast.LENGTH_SHORT).show();
    }

    /** 由父页面调用的刷新回调 */
    public void callback() {
    }

    /** onCreate 时的窗口设置 (如 setUseImmersionBar) */
    public void initWindow() {
    }

    public boolean getUseImmersionBar() {
        return useImmersionBar;
    }

    public void setUseImmersionBar(boolean use) {
        useImmersionBar = use;
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getMContext() {
        return context;
    }

    public FragmentActivity getMActivity() {
        return activity;
    }

    /** 注册本地广播, 收到时回调 executeReceiver */
    public void registerReceiver(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (localReceiver != null) manager.unregisterReceiver(localReceiver);
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                executeReceiver(context, intent);
            }
        };
        manager.registerReceiver(localReceiver, filter);
    }

    /** 发送本地广播 */
    public void sendLocalBroadCast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** 收到本地广播, 默认按 action 回调 executeReceiver(action) */
    public void executeReceiver(Context context, Intent intent) {
        executeReceiver(intent.getAction());
    }

    /** 收到本地广播的 action */
    public void executeReceiver(String action) {
    }

    public void showProcessDialog() {
        showProcessDialog(context.getString(R.string.framework_loading));
    }

    public void showProcessDialog(String msg) {
        if (activity == null || activity.isFinishing()) return;
        if (dialogLoading == null) dialogLoading = new ZMDialogLoading(activity);
        dialogLoading.setText(msg).setImgVisibility(View.VISIBLE);
        if (!dialogLoading.isShowing()) dialogLoading.show();
    }

    public void hideProcessDialog() {
        if (dialogLoading != null && dialogLoading.isShowing()) dialogLoading.dismiss();
    }
}
