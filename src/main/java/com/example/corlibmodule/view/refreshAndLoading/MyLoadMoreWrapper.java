/*
 * Adapter wrapper that hands every position below the wrapped count to the wrapped adapter and
 * serves the footer one position past them. Each change on the wrapped adapter becomes a full
 * refresh of the wrapper. The footer's presence is recomputed from mLoadMoreLayoutId and loadOver
 * on every query, so changing either needs a notify before the list sees it. Grid and staggered
 * managers are set up so the footer spans the full width.
 */
package com.example.corlibmodule.view.refreshAndLoading;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and adds one load-more footer row after its items. The footer is shown while
 * a footer layout is set and load-over is true (more pages may come); binding the footer asks the
 * listener for the next page.
 */
public class MyLoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of the load-more footer. */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * 0 means no footer layout; hasLoadMore then stays false whatever loadOver holds.
     */
    private int mLoadMoreLayoutId;
    /**
     * Starts true, so the footer appears as soon as a layout id is set.
     */
    private boolean loadOver = true;
    private OnLoadMoreListener mOnLoadMoreListener;

    public MyLoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // Changes announced on the wrapped adapter reach the list through the wrapper.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full refresh is used for each kind of change, so no per-item insert, remove or
                // move animation is played.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean hasLoadMore() {
        return mLoadMoreLayoutId != 0 && loadOver;
    }

    private boolean isShowLoadMore(int position) {
        // For example, with 10 wrapped items the footer is position 10 and getItemCount returns
        // 11.
        return hasLoadMore() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The wrapped adapter must not use ITEM_TYPE_LOAD_MORE itself, or its rows would be built
        // as footers.
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // Inflated with the parent but not attached to it, so the footer layout's root keeps
            // its own layout params.
            View footer = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                // This runs on every bind of the footer, so scrolling it out and back, or a
                // refresh while it is on screen, can request another page while a load is still
                // running.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        // Positions pass through unchanged because the footer comes after every wrapped item.
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The manager's previous lookup is kept, so wrapped rows keep their own span sizes.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // The footer takes a whole row; other rows keep the manager's own span sizes.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isShowLoadMore(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Staggered grids have no span lookup, so the footer is made full-span through its layout
        // params when it attaches. The wrapped adapter is never told about the footer holder.
        if (isShowLoadMore(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    public MyLoadMoreWrapper setLoadMoreView(int layoutId) {
        // Only holders created after this call use the new layout; footers already built keep the
        // old one.
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    /**
     * true shows the footer (more may be loaded), false hides it. The caller notifies the change.
     */
    public void setLoadOver(boolean loadOver) {
        this.loadOver = loadOver;
    }

    public MyLoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // Returns this so it chains with setLoadMoreView.
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
