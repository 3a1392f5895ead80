// Small replacement for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written
// from this app's calls. A FrameLayout around one content view: pulling the content down from its top
// (or startRefresh()) calls onRefresh until onFinishRefresh(); pulling it up from its end, or with
// auto load-more scrolling its RecyclerView to the end, calls onLoadMore until finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;

/**
 * Unlike the library, which supplies its own header and bottom views when none are set, this stub
 * shows no indicator until setHeaderView or setBottomView is called. It also has no setter for the
 * pull height, which it fixes at 56 dp.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int pullDistance;
    private RefreshListenerAdapter listener;
    private View headerView;
    private View bottomView;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int dragDir; // 1 pulling down, -1 pulling up, 0 none

    private RecyclerView scrolledList;
    private final RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkAutoLoadMore();
            }
        }
    };

    private void checkAutoLoadMore() {
        if (autoLoadMore && enableLoadmore && !loading && !refreshing && isShown()) {
            View target = scrollTarget();
            if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (56 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        headerView = replaceIndicator(headerView, view, Gravity.TOP, refreshing);
    }

    public void setBottomView(View view) {
        bottomView = replaceIndicator(bottomView, view, Gravity.BOTTOM, loading);
    }

    private View replaceIndicator(View old, View view, int gravity, boolean shown) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(shown ? VISIBLE : GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pullDistance, gravity));
        return view;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        show(headerView, pullDistance);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        loading = true;
        show(bottomView, -pullDistance);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void onFinishRefresh() {
        refreshing = false;
        reset();
    }

    public void finishLoadmore() {
        loading = false;
        reset();
    }

    private void show(View indicator, float offset) {
        if (indicator != null) {
            indicator.setVisibility(VISIBLE);
        }
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /** Back to rest, or to the indicator of the one operation still running. */
    private void reset() {
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(loading ? VISIBLE : GONE);
        }
        View content = getContent();
        if (content != null) {
            content.setTranslationY(refreshing ? pullDistance : (loading ? -pullDistance : 0));
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    /** The content itself, or the first scrolling view inside it. */
    private View scrollTarget() {
        View content = getContent();
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (content != null) {
            queue.add(content);
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return content;
    }

    private int dragDirection(float dy) {
        View target = scrollTarget();
        if (target == null || refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    dragDir = dragDirection(ev.getY() - downY);
                }
                return dragDir != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDir == 0) {
                    dragDir = dragDirection(dy);
                }
                if (dragDir != 0 && content != null) {
                    float pull = dragDir == 1 ? Math.max(0, dy) : Math.min(0, dy);
                    pull = Math.max(-2 * pullDistance, Math.min(2 * pullDistance, pull / 2));
                    content.setTranslationY(pull);
                    View indicator = dragDir == 1 ? headerView : bottomView;
                    if (indicator != null) {
                        indicator.setVisibility(VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = content == null ? 0 : content.getTranslationY();
                if (dragDir == 1 && pulled >= pullDistance) {
                    startRefresh();
                } else if (dragDir == -1 && pulled <= -pullDistance) {
                    startLoadMore();
                } else {
                    reset();
                }
                dragDir = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            scrolledList = (RecyclerView) target;
            scrolledList.addOnScrollListener(listScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrolledList != null) {
            scrolledList.removeOnScrollListener(listScrollListener);
            scrolledList = null;
        }
        super.onDetachedFromWindow();
    }
}
