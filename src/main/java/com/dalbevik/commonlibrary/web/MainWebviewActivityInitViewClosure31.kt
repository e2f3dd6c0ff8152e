/*
 * Adapts the native toolbar, and a few global order flags, to the page the web content reports
 * through the JS bridge. The handler reads pageType and pageState from the JSON and branches on
 * pageType. Each branch either reshapes the toolbar or starts a one-second watch timer on the
 * activity. Callbacks later send actions back with activity.actionType. The Fields flags are state
 * shared between branches: if a "clickBuyButton" message arrives before the timer's counter
 * reaches 60, the timer posts no NpsTimerEvent.
 */
package com.dalbevik.commonlibrary.web

import android.os.Handler
import com.coder.framework.util.Fields
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.event.NpsTimerEvent
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.util.makeVisible
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * @Description webview初始化
 */
class MainWebviewActivityInitViewClosure31 constructor(private val activity: MainWebviewActivity) : BridgeHandler {

    //"{"pageType":“”,"pageState":int}"
    override fun handler(data: String?, function: CallBackFunction?) {
        // Malformed text makes JSONObject throw JSONException. Missing keys fall back to pageState
        // 0 and an empty pageType, and an empty pageType matches no branch, so nothing changes.
        val json = JSONObject(data)
        val pageState = json.optInt("pageState", 0)
        val pageType = json.optString("pageType", "")
        when (pageType) {
            "arrangeMember" -> {
                // Only pageState 1 builds the refresh controls; any other value, including the
                // default 0, clears the toolbar.
                if (pageState == 1) {
                    activity.setToolsBarRightTitle("刷新")
                    activity.setToolsBarRightTitleColor(R.color.color_333333)
                    activity.setRightImageView(R.drawable.icon_toolbar_right_refresh)
                    // The image and the title run the same sequence. The page is told "refresh",
                    // the icon is swapped for the loading animation, and 1500 ms later the
                    // animation is hidden and the icon shown again.
                    activity.ivToolbarRightImage?.setOnClickListener {
                        activity.actionType("refresh")
                        activity.showRightLoadAnimView()
                        activity.setHideRightImage()
                        // A no-argument Handler binds to the calling thread's looper, which is the
                        // main thread inside a click listener, so the delayed view changes run
                        // there.
                        val handler = Handler()
                        handler.postDelayed({
                            activity.setHideRightLoadAnim()
                            activity.ivToolbarRightImage.makeVisible()
                        }, 1500)
                    }
                    activity.tvToolbarRightTitle?.setOnClickListener {
                        activity.actionType("refresh")
                        activity.showRightLoadAnimView()
                        activity.setHideRightImage()
                        val handler = Handler()
                        handler.postDelayed({
                            activity.setHideRightLoadAnim()
                            activity.ivToolbarRightImage.makeVisible()
                        }, 1500)
                    }
                    // Sets the toolbar as the action bar again and restores a back arrow that
                    // calls onBackPressed, so the refresh state still has a way out.
                    activity.setSupportActionBar(activity.mToolbar)
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    activity.mToolbar?.setNavigationIcon(R.drawable.icon_back)
                    activity.mToolbar?.setNavigationOnClickListener { activity.onBackPressed() }
                    activity.setHideLeftText()
                    activity.setHideRightLoadAnim()
                } else {
                    activity.clearToolbarView()
                }
            }
            "setCharger" -> {
                // pageState 1 swaps the back arrow for a left text whose tap sends "cancel" to the
                // page. Any other state brings back the arrow and hides that text.
                if (pageState == 1) {
                    activity.setSupportActionBar(activity.mToolbar)
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    activity.setLeftText("取消")
                    activity.tvToolbarLeftText?.setOnClickListener { activity.actionType("cancel") }
                } else {
                    activity.setSupportActionBar(activity.mToolbar)
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    activity.mToolbar?.setNavigationIcon(R.drawable.icon_back)
                    activity.mToolbar?.setNavigationOnClickListener { activity.onBackPressed() }
                    activity.setHideLeftText()
                }

            }
            "selectCompanyMember" -> {
                // The toolbar is cleared first, so only pageState 1 gets the cancel text and every
                // other state leaves it empty.
                activity.clearToolbarView()
                if (pageState == 1) {
                    activity.setSupportActionBar(activity.mToolbar)
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    activity.setLeftText("取消")
                    activity.tvToolbarLeftText?.setOnClickListener { activity.actionType("cancel") }
                }
            }
            "clickBuyButton" -> {
                // The courseDetail timer reads these flags; with isClickOrderBuyBtn set to true,
                // that timer never posts its event.
                Fields.isOrderBeforeWhenTimeSign = false
                Fields.isClickOrderBuyBtn = true
                Fields.isCanShowOrderBeforeDialog = false
            }
            "courseDetail" -> {
                if (activity.isFromBuyCourseResource) {
                    // The null check keeps one timer per activity, so repeated courseDetail
                    // messages do not start a second one.
                    if (activity.scheduledThreadPool == null) {
                        activity.scheduledThreadPool = Executors.newScheduledThreadPool(1)
                        // The first run comes after 1 ms and the rest every 1000 ms on the pool
                        // thread, so orderBeforeWatchTime counts roughly seconds.
                        activity.scheduledThreadPool!!.scheduleAtFixedRate({
                            // Equality fires at most once as the counter passes 60. Starting from
                            // 0, the 61st run, about 60 s in, sees 60 and, unless buy was clicked,
                            // records videoId.
                            if (activity.orderBeforeWatchTime == 60) {
                                if (!Fields.isClickOrderBuyBtn) {
                                    Fields.isOrderBeforeWhenTimeSign = true
                                    Fields.orderBeforeGoodsId = activity.videoId
                                    EventBus.getDefault().post(NpsTimerEvent(1, activity.videoId))
                                }

                            }
                            // The counter grows after the check on every tick, including all ticks
                            // after 60.
                            activity.orderBeforeWatchTime++
                        }, 1, 1000, TimeUnit.MILLISECONDS)
                    }
                }
            }
            "dashborard" -> {
                // Sets a select icon with no right title; tapping the icon sends "select" to the
                // page.
                activity.setRightImageView(R.drawable.icon_toolbar_right_select)
                activity.hideToolbarRightTitle()
                activity.ivToolbarRightImage?.setOnClickListener {
                    activity.actionType("select")
                }
            }

        }
    }
}
