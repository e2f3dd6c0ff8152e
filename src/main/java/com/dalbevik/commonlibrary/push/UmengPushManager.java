/*
 * Registers this app with the push SDK and turns incoming push payloads into web view screens.
 * initPush must run first: it keeps the application context and preferences, registers the vendor
 * channels and the push agent, and installs a message handler and a click handler. When
 * registration succeeds, the stored user id is bound as an alias. Custom messages, notification
 * clicks and custom actions each read the "url" extra and pass it to dealMsg, which picks an
 * activity by URL prefix and starts it. registerAlias and removeAlias do nothing until initPush
 * has set the push agent.
 */
package com.dalbevik.commonlibrary.push;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.coder.framework.net.ALog;
import com.coder.framework.util.SharedPrefsManager;
import com.google.gson.JsonObject;
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig;
import com.dalbevik.commonlibrary.util.HttpUtil;
import com.dalbevik.commonlibrary.web.CommonWeb2Activity;
import com.dalbevik.commonlibrary.web.MainWebviewActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPushManager {

    private final static String TAG = "UmengPushManager";

    /**
     * Shares the value "url" with KEY_LINK_URL, so both name the same extra key; every handler
     * below reads the target link through KEY_IMAGE.
     */
    public static final String KEY_IMAGE = "url";                   //跳转链接
    public static final String KEY_LINK_TITLE = "link_title";       //标题
    public static final String KEY_LINK_URL = "url";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String GRADE_ID = "gradeId";
    public static final String BIND_USER = "bindUser";
    public static final String PAY_USER = "payUser";
    public static final String UNPAY_USER = "unPayUser";


    /**
     * Null until initPush runs, which is why both alias methods return early when it is missing.
     */
    private PushAgent pushAgent;
    private boolean hasInit = false;
    private Context mContext;
    private SharedPrefsManager sharedPrefsManager;

    /**
     * 自定义id   用户id
     * mobile:联系电话
     */
    final String aliasAccount = "account";
    final String aliasMobile = "mobile";
    /**
     * Alias type passed to both setAlias and deleteAlias, so a user id is always bound and unbound
     * under the same type.
     */
    final String aliasUserId = "userId";
    static final String aliasGradeId = GRADE_ID;
    private final String OS_ANDROID = "OS_Android";
    private final String APP_VERSION = "App_Version_";


    /**
     * volatile lets other threads see a fully constructed instance once the double-checked lock
     * below has published it.
     */
    private volatile static UmengPushManager mInstance;

    private UmengPushManager() {
    }

    public static UmengPushManager getInstance() {
        // The outer check skips locking after creation; the inner check stops two threads that
        // both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (UmengPushManager.class) {
                if (mInstance == null) {
                    mInstance = new UmengPushManager();
                }
            }
        }
        return mInstance;
    }


    public void initPush(Application application) {
        // Registers the vendor push channels with the application before the push agent is
        // obtained and registered.
        HuaWeiRegister.register(application);
        MiPushRegistar.register(application, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(application);

        // The application context is kept so later callbacks, such as the UTrack calls in the
        // message handler, do not hold an activity.
        mContext = application.getApplicationContext();
        sharedPrefsManager = new SharedPrefsManager(mContext);

        hasInit = true;
        pushAgent = PushAgent.getInstance(application);
        pushAgent.setResourcePackageName("com.coder.hydf");
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.setDisplayNotificationNumber(5); //最多显示n条：此处设置的是为5
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String s) {
                ALog.i(TAG, "注册成功：" + "deviceToken：-------->" + s);
                // An empty stored user id means no user is bound, so registration succeeds without
                // an alias; for example, a stored id "42" leads to registerAlias("42", true).
                if (!sharedPrefsManager.getUserId().isEmpty()) {
                    ALog.i(TAG, "userId" + sharedPrefsManager.getUserId());
                    registerAlias(sharedPrefsManager.getUserId(), true);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                ALog.i(TAG, "注册失败：" + "-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        /**
         * 设置通知的消息处理
         */
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                // Posts the tracking and navigation to the main looper, so they run on the main
                // thread whatever thread delivered the message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        // With the flag fixed at true, every custom message is recorded as a
                        // click, never as dismissed.
                        if (isClickOrDismissed) {
                            UTrack.getInstance(mContext.getApplicationContext()).trackMsgClick(msg);
                        } else {
                            UTrack.getInstance(mContext.getApplicationContext()).trackMsgDismissed(msg);
                        }
                        handleCustomMessage(context, msg);
                    }
                });

            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // A null message and a normal one both end in the SDK's default notification built
                // from msg.
                if (msg == null) return super.getNotification(context, msg);
                Map<String, String> extra = msg.extra;
                String url = "";
                if (extra != null) {
                    if (extra.containsKey(KEY_IMAGE))
                        url = extra.get(KEY_IMAGE);
                }
                int builder_id = msg.builder_id;

                return super.getNotification(context, msg);
            }


        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知


        //设置消息处理
        pushAgent.setMessageHandler(messageHandler);
        /**
         * 处理通知的点击事件
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage msg) {
                // The app is opened by the superclass first; the link, if any, is then routed on
                // top of it.
                super.launchApp(context, msg);
                ALog.i(TAG, "click_launchApp");

                HashMap<String, String> map = (HashMap<String, String>) msg.extra;
                String url = null;
                String title = null;
                if (map != null) {
                    if (map.containsKey(UmengPushManager.KEY_IMAGE))
                        url = map.get(KEY_IMAGE);
                    if (map.containsKey(KEY_LINK_TITLE)) {
                        title = map.get(KEY_LINK_TITLE);
                    }
                }

                // Without a "url" extra the click only launches the app; the title is read but not
                // passed on.
                if (url == null) return;
                dealMsg(context, url);

            }

            // Unlike launchApp, this does not call the superclass, so dealMsg is the only screen
            // opened, and a null message is ignored.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                if (msg == null) return;
                ALog.i(TAG, "click_true");
                HashMap<String, String> map = (HashMap<String, String>) msg.extra;
                String url = null;
                String title = null;
                if (map != null) {
                    if (map.containsKey(UmengPushManager.KEY_IMAGE))
                        url = map.get(KEY_IMAGE);
                    if (map.containsKey(KEY_LINK_TITLE)) {
                        title = map.get(KEY_LINK_TITLE);
                    }
                }

                if (url == null) return;
                dealMsg(context, url);


            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /**
     * Deletes any existing binding first, then sets the alias inside the delete callback whatever
     * the delete result was; for example, registerAlias("42", true) runs deleteAlias("42",
     * "userId") and then setAlias("42", "userId"), while false only deletes.
     */
    public void registerAlias(final String userId, final boolean bRegister) {
        if (pushAgent == null) return;
        if (userId == null) return;

        pushAgent.deleteAlias("" + userId, aliasUserId, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (bRegister) {
                    pushAgent.setAlias("" + userId, aliasUserId, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            ALog.i(TAG, isSuccess + "--" + message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the user id alias and logs the outcome; bRegister is not consulted here.
     */
    public void removeAlias(final String userId, final boolean bRegister) {
        if (pushAgent == null) return;
        if (userId == null) return;

        pushAgent.deleteAlias("" + userId, aliasUserId, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                ALog.i(TAG, isSuccess + "--" + message);
            }
        });
    }


    /**
     * Gives custom messages the same routing as clicks; the JsonObject is built only for the log
     * line.
     */
    private void handleCustomMessage(Context context, UMessage msg) {
        if (msg == null) return;
        Map<String, String> extra = msg.extra;


        String url = null;
        String title = null;
        if (extra != null) {
            if (extra.containsKey(UmengPushManager.KEY_IMAGE))
                url = extra.get(KEY_IMAGE);
            if (extra.containsKey(KEY_LINK_TITLE)) {
                title = extra.get(KEY_LINK_TITLE);
            }
        }

        // A missing "url" means nothing is opened; a missing title is still added, as a JSON null.
        if (url == null) return;
        JsonObject object = new JsonObject();
        object.addProperty(KEY_IMAGE, url);
        object.addProperty(KEY_LINK_TITLE, title);

        ALog.i(TAG, object.toString());
        dealMsg(context, url);


    }

    /**
     * Callers check that url is not null before calling, since startsWith would fail on null.
     */
    public void dealMsg(Context context, String url) {
        Intent intent = new Intent();
        if (url.startsWith("https://mp.weixin") || url.startsWith("http://mp.weixin")) {
            intent.setClass(context, CommonWeb2Activity.class);
        } else {
            intent.setClass(context, MainWebviewActivity.class);
        }
        String id = "";
        Map<String, String> params = HttpUtil.getParameters(url);
        if (url.contains("pageName=") && url.contains("id=")) {
            id = params.get("id");
            HyUrlCheckConfig.Companion.checkWebViewType(url);
        }

        intent.putExtra("url", url);
        intent.putExtra("id", id);
        // The type is read from the shared config whether or not checkWebViewType ran in this
        // call.
        intent.putExtra("type", HyUrlCheckConfig.Companion.getType());
        // Needed because the context may come from the application or a push callback rather than
        // an activity, and Android requires a new task to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
