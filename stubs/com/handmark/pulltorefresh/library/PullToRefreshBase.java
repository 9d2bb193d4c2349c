// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase: the refreshable view, its mode, listeners and refreshing state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView loadingView;
    private T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new TextView(context);
        loadingView.setText("正在载入...");
        loadingView.setVisibility(GONE);
        // Loading text sits on top for both directions; the library shows a footer for pulls from
        // the end.
        super.addView(loadingView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        T view = createRefreshableView(context, attrs);
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        refreshableView = view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A non-ViewGroup refreshable view leaves the child in this layout here; the library
        // throws UnsupportedOperationException.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Ignored here; the library uses it to allow scrolling while refreshing.
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored here; the library uses it to scroll the header into view.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefreshing(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
        }
    }

    /** What the pull gesture does when the user lets go past the threshold at the start (top) or end (bottom). */
    public final void onPullReleased(Mode from) {
        if (!refreshing && (mode == Mode.BOTH || mode == from)) {
            startRefreshing(from);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        loadingView.setVisibility(GONE);
    }

    private void startRefreshing(Mode from) {
        refreshing = true;
        currentMode = from;
        loadingView.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
