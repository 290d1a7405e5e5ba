// Stand-in for the base-rvadapter library's com.zhy.adapter.recyclerview.MultiItemTypeAdapter:
// a RecyclerView adapter over a list whose rows are built by ItemViewDelegates, with item
// click / long-click callbacks.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    /** Delegates in the order they were added; the view type is the index. */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    /**
     * For each holder: its position in the adapter that the RecyclerView shows minus its position
     * in this adapter (non-zero when a wrapper puts rows in front of this adapter's rows).
     */
    private final Map<RecyclerView.ViewHolder, Integer> mOffsets = new WeakHashMap<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Unlike the library, which passes holder.getAdapterPosition() to the listener
                    // as is (so behind a HeaderAndFooterWrapper each row comes out shifted by the
                    // header count), this stub subtracts the offset saved in onBindViewHolder. It
                    // reports the position in this adapter's own list, and it calls nothing when
                    // that position is NO_POSITION.
                    int position = positionOf(holder);
                    if (position >= 0) {
                        mOnItemClickListener.onItemClick(v, holder, position);
                    }
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    // The long click uses the same adjusted position and returns false without
                    // calling the listener when there is none.
                    int position = positionOf(holder);
                    if (position >= 0) {
                        return mOnItemClickListener.onItemLongClick(v, holder, position);
                    }
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mOffsets.put(holder, holder.getLayoutPosition() - position);
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.get(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    private int positionOf(RecyclerView.ViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        Integer offset = mOffsets.get(holder);
        int position = adapterPosition - (offset == null ? 0 : offset);
        return position < getItemCount() ? position : RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
