// Stand-in for the host app's load-more list: a vertical list that asks for the next page when
// scrolled to its end, and shows an EmptyOrErrorView, styled by its listener, when a load leaves
// it empty or fails. After a failed load, the user's next scroll asks again.
package com.sydator.tech.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradelia.tech.refresh.EmptyOrErrorView;

public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnCreateEmptyViewListener {
        @NonNull
        View onCreateEmptyView(@NonNull View container, boolean isLoadFail);
    }

    private static final int EMPTY_TYPE = Integer.MIN_VALUE;

    private OnLoadMoreListener loadMoreListener;
    private OnCreateEmptyViewListener emptyViewListener;
    private Adapter inner;
    private final Adapter wrapper = new EmptyWrapper();
    private boolean loaded;
    private boolean loading;
    private boolean noMore;
    private boolean failed;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always installs a vertical LinearLayoutManager after the super constructor, replacing
        // any layout manager a plain RecyclerView would take from XML; loadMoreAtEnd relies on
        // this by casting to it.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    failed = false;
                }
                loadMoreAtEnd();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnCreateEmptyViewListener(OnCreateEmptyViewListener listener) {
        emptyViewListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unlike RecyclerView.setAdapter, a null adapter throws here, and getAdapter returns the
        // wrapper rather than the adapter passed in.
        inner = adapter;
        // Only whole-set changes are forwarded: item range notifications from the inner adapter
        // never reach the wrapper, whereas RecyclerView acts on them for its own adapter.
        inner.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }
        });
        super.setAdapter(wrapper);
    }

    /**
     * A load ended and more may come.
     */
    public void finish() {
        finishLoad(false, false);
    }

    public void finishWithNoMoreData() {
        finishLoad(true, false);
    }

    public void finishWithLoadFailed() {
        finishLoad(noMore, true);
    }

    private void finishLoad(boolean noMore, boolean failed) {
        this.loaded = true;
        this.loading = false;
        this.noMore = noMore;
        this.failed = failed;
        wrapper.notifyDataSetChanged();
    }

    private void loadMoreAtEnd() {
        if (loadMoreListener == null || loading || noMore || failed || inner == null) {
            return;
        }
        int count = inner.getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last == count - 1) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    private class EmptyWrapper extends Adapter<ViewHolder> {

        private boolean showEmpty() {
            return loaded && emptyViewListener != null && inner.getItemCount() == 0;
        }

        @Override
        public int getItemCount() {
            return showEmpty() ? 1 : inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return showEmpty() ? EMPTY_TYPE : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != EMPTY_TYPE) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(container) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.getItemViewType() != EMPTY_TYPE) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            container.addView(emptyViewListener.onCreateEmptyView(new EmptyOrErrorView(getContext()), failed));
        }
    }

}
