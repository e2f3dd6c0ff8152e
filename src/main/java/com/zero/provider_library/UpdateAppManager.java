/*
 * Runs an in-app upgrade: it shows an update prompt in a PopupWindow, opens a progress popup when
 * the user taps update, downloads the package through DownloadUtil and then starts the system
 * installer. Download callbacks do no view work. They store the percentage in curProgress and post
 * UPDATE_TOKEN or INSTALL_TOKEN to the handler, and requestOver switches on those codes to refresh
 * the progress bar or install the file. The static isCancel flag links the progress popup's
 * dismissal to the copy loop in downloadApp. The normal order is showUpdateVersion (directly or
 * via onPermissionsGranted), then the update button, then showDownloadDialog, newDownLoadApp and
 * finally requestOver.
 */
package com.zero.provider_library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.coder.framework.base.BaseApplication;
import com.dalbevik.commonlibrary.interfaces.IMessageCallback;
import com.dalbevik.commonlibrary.util.MyHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 版本升级
 */
public class UpdateAppManager implements EasyPermissions.PermissionCallbacks, IMessageCallback {

    private static final String FILE_SEPARATOR = "/";
    /**
     * Ends with a separator so FILE_NAME can be formed by appending the file name.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR + "hydf" + FILE_SEPARATOR;
    private static final String FILE_NAME = FILE_PATH + "partner.apk";
    /**
     * Evaluated once when the class loads, from the application context's app-specific external
     * files directory, so BaseApplication must already hold its context before this class is first
     * touched; installApk always reads this path.
     */
    private static final String APKFILE_NAME = BaseApplication.Companion.getMContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "partner.apk";
    private MyHandler handler;
    /**
     * Message codes requestOver switches on; they only need to differ from each other.
     */
    private static final int UPDATE_TOKEN = 41;
    private static final int INSTALL_TOKEN = 49;
    /**
     * Created lazily and reused by both prompt styles, so whichever show method runs first fixes
     * the layout for later calls.
     */
    private PopupWindow popupWindow = null;
    private PopupWindow updatingPop = null;
    private Context context;
    private String newVersionName;
    private String description;
    private boolean forceUpdate;//是否强制更新 true:强制更新
    private String downloadUrl;
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Written by the download callback or thread and read in requestOver on UPDATE_TOKEN; holds a
     * whole percentage.
     */
    private int curProgress;
    /**
     * Static, so it is shared by every instance: set true when the progress popup is dismissed and
     * set false when it is shown again.
     */
    public static boolean isCancel;
    private View mView;
    private View updatingView;
    private boolean isHome;//是否是首页 用于兼容首页和其他页面的弹框样式
    private UpdatePopListener updatePopListener;

    public UpdateAppManager(Context context, String downloadUrl, String newVersionName, String description, boolean forceUpdate, boolean isHome) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.newVersionName = newVersionName;
        this.description = description;
        this.forceUpdate = forceUpdate;
        // The handler is built with this manager as its message callback, which is what
        // requestOver implements.
        handler = new MyHandler(this, context);
        this.isHome = isHome;
    }


    /**
     * 版本更新对话框
     */
    public void showUpdateVersion() {
        // The home-page style uses a different layout and close behaviour, so it is handled
        // entirely by showUpdateVersionForHome.
        if (isHome) {//首页弹框
            showUpdateVersionForHome();
            return;
        }
        // A later call only re-shows the cached view, keeping the texts set on the first call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            mView = View.inflate(context, R.layout.dialog_update_version, null);
            popupWindow.setContentView(mView);
            // A forced update hides the cancel button and its divider so only the update action
            // remains.
            if (forceUpdate) {
                mView.findViewById(R.id.tvCancel).setVisibility(View.GONE);
                mView.findViewById(R.id.viewLine).setVisibility(View.GONE);

            }
            mView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            mView.findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt is dismissed before the progress popup opens so the two never
                    // overlap.
                    popupWindow.dismiss();
                    showDownloadDialog();
                }
            });

            TextView tvVersion = mView.findViewById(R.id.tvVersion);
            tvVersion.getPaint().setFakeBoldText(true);
            // The version gets a "V" prefix, e.g. newVersionName "2.1.0" shows as "V2.1.0" in the
            // second colour.
            tvVersion.setText(Html.fromHtml("<font color=\"#000000\">发现新版本</font>" + "\n" + "<font color=\"#FF4133\">V" + newVersionName + "</font>"));
            TextView tvInfo = mView.findViewById(R.id.tvInfo);
            tvInfo.setText(description);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // With a background drawable set, a touch outside the focusable popup dismisses it, so
            // this prompt can be closed by tapping outside.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        } else {
            popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Lets the home page react when the user closes the home-style prompt with its close icon.
     */
    public interface UpdatePopListener {
        void popDismiss();
    }

    public void setOnUpdateListener(UpdatePopListener listener) {
        this.updatePopListener = listener;
    }

    /**
     * 首页版本升级弹框
     */
    public void showUpdateVersionForHome() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            mView = View.inflate(context, R.layout.pop_update_dialog, null);
            popupWindow.setContentView(mView);
            // In home style, a forced update hides the close icon and shows the forced-update tip
            // instead.
            if (forceUpdate) {
                mView.findViewById(R.id.ivClose).setVisibility(View.GONE);
                mView.findViewById(R.id.tvForceTips).setVisibility(View.VISIBLE);
            }
            mView.findViewById(R.id.ivClose).setFocusable(true);
            mView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismissing, so setOnUpdateListener must be
                    // called before the user can tap the close icon.
                    updatePopListener.popDismiss();
                    popupWindow.dismiss();
                }
            });

            mView.findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showDownloadDialog();
                }
            });

            TextView tvVersion = mView.findViewById(R.id.tvVersion);
            TextView tvVersionTips = mView.findViewById(R.id.tv_version_tips);
            tvVersion.setText("V" + newVersionName);
            tvVersion.getPaint().setFakeBoldText(true);
            tvVersionTips.getPaint().setFakeBoldText(true);
            TextView tvInfo = mView.findViewById(R.id.tvInfo);
            tvInfo.setText(description);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // Unlike the other style, outside touches do not close this prompt; only the close
            // icon or the update button do.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        } else {
            popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 下载进度弹框
     */
    private void showDownloadDialog() {

        // Built once; later calls re-show the same view, and each call starts a fresh download
        // below.
        if (updatingPop == null) {
            updatingPop = new PopupWindow(context);
            updatingView = View.inflate(context, R.layout.pop_download_progressbar, null);
            updatingPop.setContentView(updatingView);
            progressBar = updatingView.findViewById(R.id.progressBar);
            tvProgress = updatingView.findViewById(R.id.tvProgress);
            updatingView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatingPop.dismiss();
                    // Cancelling returns the user to the update prompt; if no prompt view was
                    // built, the progress view serves as the anchor.
                    if (popupWindow != null) {
                        popupWindow.showAtLocation(mView == null ? updatingView : mView, Gravity.CENTER, 0, 0);
                    }
                }
            });
            updatingPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            updatingPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            updatingPop.setFocusable(true);
            updatingPop.setOutsideTouchable(true);
            updatingPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updatingPop.showAtLocation(updatingView, Gravity.CENTER, 0, 0);
            // Runs on every dismissal, including the one requestOver performs after a successful
            // download, so the bar is reset and isCancel is set each time.
            updatingPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    progressBar.setProgress(0);
                    tvProgress.setText("0%");
                    isCancel = true;
                }
            });

        } else {
            // Clearing isCancel on re-show keeps a copy loop started afterwards from stopping at
            // once.
            isCancel = false;
            updatingPop.showAtLocation(updatingView, Gravity.CENTER, 0, 0);
        }
        // Each show starts a new download of downloadUrl.
        newDownLoadApp();
    }

    private void newDownLoadApp() {
        // DownloadUtil writes into FILE_PATH; a failure posts nothing, so the progress popup keeps
        // its last value.
        DownloadUtil.get().download(downloadUrl, FILE_PATH, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                handler.sendEmptyMessage(INSTALL_TOKEN);
            }

            @Override
            public void onDownloading(int progress) {
                curProgress = progress;
                handler.sendEmptyMessage(UPDATE_TOKEN);
            }

            @Override
            public void onDownloadFailed() {
            }


        });
    }

    /**
     * A self-contained downloader on its own thread that writes to FILE_NAME and reports progress
     * through the same two message codes.
     */
    private void downloadApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                InputStream is = null;
                HttpURLConnection conn = null;
                FileOutputStream fileOutputStream = null;
                try {
                    url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("referer", "https://newapi.example");
                    // Output is enabled and caching is disabled on the connection before connect
                    // is called.
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    long total = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(FILE_PATH);
                    if (!file.exists()) {
                        // mkdir creates only the last directory, so the parent storage directory
                        // must already exist.
                        file.mkdir();
                    }
                    fileOutputStream = new FileOutputStream(new File(FILE_NAME));
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    long count = 0;
                    while ((ch = is.read(buf)) != -1) {
                        // Checked before each write, so dismissing the progress popup stops the
                        // copy and leaves a partial file.
                        if (isCancel) {
                            break;
                        }
                        fileOutputStream.write(buf, 0, ch);
                        count += ch;
                        //用消息将下载信息传给进度条，对进度条进行更新
                        curProgress = (int) (((float) count / total) * 100);
                        handler.sendEmptyMessage(UPDATE_TOKEN);
                        // Stops as soon as the declared length is reached and posts the install
                        // request from inside the loop.
                        if (count >= total) {
                            handler.sendEmptyMessage(INSTALL_TOKEN);
                            break;
                        }
                    }
                    fileOutputStream.flush();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each resource is closed in its own block so a failure closing one does not
                    // skip the others.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();


    }


    /**
     * 安装APK
     */
    private void installApk(File file) {
        // Any exception, such as no activity able to handle the intent, is only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //适配Android 7.0以上权限
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Older versions accept a plain file URI, so no grant flag is needed.
                uri = Uri.fromFile(file);
                intent.setAction(Intent.ACTION_VIEW);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permission results lead straight to the prompt; requestCode is not checked.
        showUpdateVersion();//显示升级弹窗
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a toast; no prompt is shown and nothing is downloaded.
        Toast.makeText(context, "您已关闭了读写手机存储权限，无法自动更新！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void requestOver(Message msg) {
        switch (msg.what) {
            case UPDATE_TOKEN:
                // Several queued UPDATE_TOKEN messages all read the latest curProgress, so some
                // intermediate values may not be shown.
                progressBar.setProgress(curProgress);
                tvProgress.setText(curProgress + "%");
                break;
            case INSTALL_TOKEN:
                // Dismissing here triggers the dismiss listener, which resets the bar to 0% and
                // sets isCancel.
                if (updatingPop.isShowing()) {
                    updatingPop.dismiss();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 the app needs per-app permission to install packages;
                    // without it, the settings screen for this package is opened.
                    if (!context.getPackageManager().canRequestPackageInstalls()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // installApk is still called right after the settings screen is started,
                        // so both activities are launched.
                        installApk(new File(APKFILE_NAME));

                    } else {
                        installApk(new File(APKFILE_NAME));
                    }
                } else {
                    // Below Android 8.0 there is no per-app install permission to check.
                    installApk(new File(APKFILE_NAME));
                }
                break;
            default:
                break;
        }
    }


}
