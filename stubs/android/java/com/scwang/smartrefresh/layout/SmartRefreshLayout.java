/* Stand-in for SmartRefreshLayout 1.0's SmartRefreshLayout (not the real library): a FrameLayout around one content
 * view. Pulling down while the content is at its top refreshes, pulling up while it is at its end loads more (and,
 * when auto load-more is on, scrolling a RecyclerView to its end does too); autoRefresh() refreshes at once. Each
 * start shows the header or footer and calls the listener on the main thread; finishRefresh/finishLoadmore end it.
 * The header and footer come from the default creators set before the layout is made. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View header, footer, content;
    private OnRefreshLoadmoreListener listener;
    private boolean refreshing, loading;
    /**
     * Auto load-more starts off here, unlike SmartRefreshLayout 1.0, which turns it on by default.
     */
    private boolean enableHeaderTranslationContent = true, enableAutoLoadmore;
    private float downY;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (headerCreater != null) header = headerCreater.createRefreshHeader(context, this).getView();
        if (footerCreater != null) footer = footerCreater.createRefreshFooter(context, this).getView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
        if (header != null) {
            header.setVisibility(GONE);
            addView(header, new LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (footer != null) {
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (enableAutoLoadmore && dy > 0 && !recyclerView.canScrollVertically(1)) startLoadmore();
                }
            });
        }
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        enableHeaderTranslationContent = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the user had pulled down; false while one is already running. */
    public boolean autoRefresh() {
        // The header appears and the listener is posted at once, unlike the library, which first
        // animates the header down after a short delay.
        if (refreshing || loading) return false;
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            if (enableHeaderTranslationContent && content != null) content.setTranslationY(header.getMeasuredHeight());
        }
        handler.post(() -> {
            if (listener != null) listener.onRefresh(this);
        });
        return true;
    }

    private void startLoadmore() {
        if (refreshing || loading) return;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        handler.post(() -> {
            if (listener != null) listener.onLoadmore(this);
        });
    }

    public void finishRefresh() {
        // The header hides and the content snaps back at once, where the library animates them
        // back.
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        if (content != null) content.setTranslationY(0);
    }

    public void finishLoadmore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) return true;
            if (dy < -touchSlop && !content.canScrollVertically(1)) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only the distance between press and release counts, and the header does not
                // follow the finger, unlike the library, which drags it with the pull and
                // refreshes only past a threshold.
                float dy = ev.getY() - downY;
                if (dy > touchSlop * 2) autoRefresh();
                else if (dy < -touchSlop * 2) startLoadmore();
                return true;
            default:
                return true;
        }
    }
}
