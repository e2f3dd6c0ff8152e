/*
 * Extends RecyclerView with pull-to-refresh and load-more. setAdapter wraps the caller's adapter
 * together with a header and a footer: the header holds the inflated refresh view, hidden by a
 * negative top margin equal to its measured height, and the footer holds a spinner image and an
 * end-of-list message. Touch moves at the top of the list grow the header, and its height picks
 * the state; onStatusChange shows that state as text and calls onRefresh on entering refreshing.
 * Releasing animates the header through autoSize, and an idle scroll that reaches the last item
 * starts load-more. Callers end each phase with setRefreshComplete or setLoadMoreComplete.
 */
package com.dalbevik.commonlibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.coder.framework.util.DisplayUtil;
import com.dalbevik.commonlibrary.R;
import com.dalbevik.commonlibrary.adapter.MyWrapAdapter;

import java.util.ArrayList;

public class ZMRecyclerView extends RecyclerView {

    public static final int STATE_NORMAL = 0; //下拉刷新
    public static final int STATE_READY = 1; //松开刷新
    public static final int STATE_REFRESHING = 2; //正在刷新

    /**
     * headerView and refreshView point at the same inflated layout: headerView is the one resized,
     * and refreshView is searched for the status text.
     */
    View headerView;
    View refreshView;
    View footerView;
    /**
     * Natural height of the header, measured after its first layout in setAdapter and zero until
     * then; the thresholds in setStateByHeight and the targets in autoSize are multiples of it.
     */
    int headerViewHeight;

    /**
     * True while a pull at the top is resizing the header; the load-more listener does nothing
     * while it is set.
     */
    boolean isRefresh;
    /**
     * Set when onLoadMore fires and cleared by setLoadMoreComplete, so reaching the bottom reports
     * once per load.
     */
    boolean isLoadMore;
    /**
     * The first move at the top only sets this, so later moves there have a real previous point in
     * lastX/lastY.
     */
    private boolean isNotFirst;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL; setStateByHeight does not enter refreshing
     * while a finger is down.
     */
    boolean isOnTouching;

    private Animation animImg;
    private Animation animFooterImg;

    MyWrapAdapter myWrapAdapter;

    int lastX;
    int lastY;
    TextView tvStatus;
    private LinearLayout footerLayout;
    private TextView footerText;
    private ImageView footerImageView;
    /**
     * Current STATE_ value, written only through onStatusChange.
     */
    private int mState = STATE_NORMAL;

    public interface ZMRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    ZMRecyclerViewListener myRecyclerViewListener;

    public ZMRecyclerViewListener getZMRecyclerViewListener() {
        return myRecyclerViewListener;
    }

    public void setZMRecyclerViewListener(ZMRecyclerViewListener myRecyclerViewListener) {
        this.myRecyclerViewListener = myRecyclerViewListener;
    }

    public ZMRecyclerView(Context context) {
        super(context);
        initAnimAndView();
    }

    public ZMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimAndView();
    }

    public ZMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimAndView();
    }

    private void initAnimAndView() {
        // Inflated without a parent, so the view gets layout params only when setAdapter adds it
        // to the header container.
        headerView = refreshView = LayoutInflater.from(getContext()).inflate(R.layout.my_refresh, null);

        animImg = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
        // A linear interpolator keeps the repeating rotation at a constant speed instead of easing
        // each turn.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animImg.setInterpolator(linearInterpolator);

        animFooterImg = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
        LinearInterpolator linearInterpolatorFooter = new LinearInterpolator();
        animFooterImg.setInterpolator(linearInterpolatorFooter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isOnTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:


                // canScrollVertically(-1) is false only when the list is at its top, so pulls
                // resize the header only there.
                if (!canScrollVertically(-1)) {

                    if (!isNotFirst) {
                        isNotFirst = true;
                    } else {
                        // Positive when the finger moves up. Example: lastY 300 and y 320 give
                        // offY -20, and changeHeight then adds 20 to the header height.
                        int offY = lastY - y;
                        int offX = lastX - x;
                        // Only moves that are more vertical than horizontal resize the header.
                        if (Math.abs(offY) > Math.abs(offX)) {
                            isRefresh = true;
                            changeHeight(offY);
                        }
                    }
                }
                lastX = x;
                lastY = y;
                return super.onTouchEvent(e);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isRefresh = false;
                isOnTouching = false;
                // A release while ready starts the refresh before autoSize runs, so autoSize sees
                // STATE_REFRESHING and settles the header at the refreshing height.
                if (mState == STATE_READY) {
                    onStatusChange(STATE_REFRESHING);
                }
                autoSize();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.onTouchEvent(e);
    }

    /**
     * Subtracts the finger offset from the header's layout height and re-evaluates the state.
     * getHeight still holds the height from the last completed layout, so the state follows one
     * move behind the new size.
     */
    private void changeHeight(int off) {
        if (headerView != null) {
            if (headerView.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                params.height -= off;
                headerView.requestLayout();

                setStateByHeight(headerView.getHeight(), false);
            }
        }
    }

    /**
     * Animates the header from its current height to headerViewHeight, where the negative margin
     * hides it, or to twice that when ready or refreshing, which leaves one header height visible.
     * Example with headerViewHeight 100: released at 260 while ready, it animates from 260 to 200.
     * When already refreshing below 200, it stays where it is.
     */
    public void autoSize() {
        if (headerView != null) {
            if (headerView.getLayoutParams() != null) {
                int beforeHeight = headerView.getHeight();
                int afterHeight = headerViewHeight;
                if (mState == STATE_READY | mState == STATE_REFRESHING) {
                    afterHeight = headerViewHeight * 2;
                }

                if (mState == STATE_REFRESHING && beforeHeight < headerViewHeight * 2) {
                    return;
                }

                ValueAnimator valueAnimator = ValueAnimator.ofInt(beforeHeight, afterHeight);
                // Each frame passes isAnim true, so reaching exactly twice the header height
                // mid-animation does not start a refresh.
                valueAnimator.addUpdateListener(animation -> {
                    int height = (int) animation.getAnimatedValue();
                    setStateByHeight(height, true);
                    headerView.getLayoutParams().height = height;
                    headerView.requestLayout();
                });
                valueAnimator.start();
            }
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No load-more runs while a pull is in progress or while the header is ready or
                // refreshing.
                if (isRefresh) {

                } else if (mState == STATE_NORMAL) {
                    LayoutManager layoutManager = getLayoutManager();

                    int visibleItemCount = layoutManager != null ? layoutManager.getChildCount() : 0;

                    // Checked only when scrolling comes to rest, with at least one child on screen
                    // and no load already running.
                    if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadMore) {
                          /*
                            判断是否滚动到底部
                             */

                        if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= layoutManager.getItemCount() - 1) {
                            //加载更多功能的代码
                            footerView.setVisibility(View.VISIBLE);
                            footerImageView.setVisibility(View.VISIBLE);
                            footerText.setVisibility(GONE);

                            footerImageView.startAnimation(animFooterImg);

                            // Blocks repeated onLoadMore calls until setLoadMoreComplete clears
                            // it.
                            isLoadMore = true;
                            if (myRecyclerViewListener != null) {
                                myRecyclerViewListener.onLoadMore();
                            }
                        } else {
                            // Not at the bottom: the end message is shown and the spinner is
                            // stopped.
                            footerImageView.setVisibility(GONE);
                            footerText.setVisibility(VISIBLE);
                            footerImageView.clearAnimation();
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses the state from the part of the header below its hidden margin, which is height minus
     * headerViewHeight. With headerViewHeight 100: 150 gives normal, 250 gives ready, and exactly
     * 200 gives refreshing only when no finger is down and no animation is running. Refreshing is
     * never left here; only direct onStatusChange calls, such as the one in setRefreshComplete,
     * change it.
     */
    private void setStateByHeight(int height, boolean isAnim) {
        if (mState == STATE_REFRESHING) {
            return;
        }
        if (height - headerViewHeight < headerViewHeight) {
            onStatusChange(STATE_NORMAL);
        } else if (height - headerViewHeight > headerViewHeight) {
            onStatusChange(STATE_READY);
        } else if (height - headerViewHeight == headerViewHeight) {
            if (!isOnTouching && !isAnim) {
                onStatusChange(STATE_REFRESHING);
            }
        }
    }

    /**
     * Records the state and shows its text; tvStatus is looked up from refreshView if setAdapter
     * has not set it yet. Entering refreshing calls onRefresh and, only when a listener is set,
     * hides the footer's text and image.
     */
    public void onStatusChange(int status) {
        mState = status;
        if (tvStatus == null) {
            if (refreshView == null) {
                return;
            }
            tvStatus = refreshView.findViewById(R.id.status);
        }

        switch (status) {
            case STATE_NORMAL:
                tvStatus.setText("下拉刷新...");
                break;
            case STATE_READY:
                tvStatus.setText("松开刷新...");
                break;
            case STATE_REFRESHING:
                tvStatus.setText("正在刷新...");
                if (myRecyclerViewListener != null) {
                    myRecyclerViewListener.onRefresh();

                    footerText.setVisibility(GONE);
                    footerImageView.setVisibility(GONE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        /*
        加载myRefreshView
         */
        ArrayList<View> headers = new ArrayList<>();
        ArrayList<View> footers = new ArrayList<>();
        RelativeLayout headerLayout = new RelativeLayout(getContext());
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // addView with a width and height creates RelativeLayout params for headerView, which the
        // posted action below casts back.
        headerLayout.addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the header content at the container's bottom edge as the header
        // grows.
        headerLayout.setGravity(Gravity.BOTTOM);

        tvStatus = refreshView.findViewById(R.id.status);
        // post runs after headerView has been laid out, so getHeight returns its natural height; a
        // negative top margin of that height pulls the header out of sight.
        headerView.post(() -> {
            headerViewHeight = headerView.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            params.setMargins(0, -headerViewHeight, 0, 0);
            headerView.requestLayout();
        });
        headers.add(headerLayout);

        footerLayout = new LinearLayout(getContext());
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footers.add(footerLayout);

        // This padding is in raw pixels, unlike the 24dp image height set below.
        footerLayout.setPadding(0, 10, 0, 10);
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        footerLayout.addView(progressBar);
        progressBar.setVisibility(GONE);
        footerText = new TextView(getContext());
        footerText.setText("— 已经到底了，看看别的吧 —");
        footerText.setTextSize(13);
        footerText.setTextColor(getResources().getColor(R.color.color_BFBFBF));
        footerText.setVisibility(GONE);
        footerLayout.addView(footerText);

        //加载流动指示器（loading控件）
        footerImageView = new ImageView(getContext());
        footerImageView.setImageDrawable(getResources().getDrawable(R.drawable.loading_icon));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.Companion.dip2px(getContext(), 24));
        footerImageView.setLayoutParams(p);
        footerLayout.addView(footerImageView);

        footerView = footerLayout;
        // The footer starts hidden and appears only once load-more is triggered.
        footerView.setVisibility(GONE);

        myWrapAdapter = new MyWrapAdapter(adapter, headers, footers);
        super.setAdapter(myWrapAdapter);
    }

    /**
     * Ends a load: stops the spinner, shows the end message and clears isLoadMore, so the next
     * idle scroll at the bottom can load again.
     */
    public void setLoadMoreComplete() {
        footerImageView.setVisibility(GONE);
        footerText.setVisibility(VISIBLE);
        isLoadMore = false;
        footerImageView.clearAnimation();
    }

    /**
     * Same as the overload above, except that the caller picks the visibility of the end message,
     * for example GONE.
     */
    public void setLoadMoreComplete(int visibility) {
        footerImageView.setVisibility(GONE);
        footerText.setVisibility(visibility);
        isLoadMore = false;
        footerImageView.clearAnimation();
    }

    /**
     * Hides the whole footer; footerView and footerLayout are the same view.
     */
    public void setGone() {
        footerView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        footerImageView.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    public void setHeaderViewGone() {
        headerView.setVisibility(View.GONE);
    }

    /**
     * Returns the state to normal, then animates the header back to headerViewHeight, which hides
     * it behind its negative margin.
     */
    public void setRefreshComplete() {
        onStatusChange(STATE_NORMAL);
        autoSize();
    }
}
