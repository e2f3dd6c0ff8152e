/*
 * Base RecyclerView adapter that holds a list of items and adds an optional header row at adapter
 * position 0 and an optional empty-state row when the list has no items. Subclasses supply their
 * own view types, holder creation and binding through getDefItemViewType, onCreate and onBind,
 * which get positions already shifted past the header. The add, remove, change and clear methods
 * edit mDatas and send the matching RecyclerView notification. Header and empty rows are stretched
 * to the full width of grid and staggered grid layouts.
 */
package com.coder.framework.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/***
 * 公共的基础适配器
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {



    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Reserved view types; a subclass type equal to 1 or 2 would be skipped by onBindViewHolder,
     * so onBind would never run for it.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_EMPTY = 2;

    /**
     * Replaced by the caller's own list when one is passed to the constructor, so edits made
     * through either reference are shared.
     */
    protected List<T> mDatas = new ArrayList<T>();

    protected Context context;

    protected LayoutInflater inflater;

    /**
     * 设置一个HeaderView
     */
    private View mHeaderView;

    private View mEmptyView;

    /**
     * Optional per-item span rule for grids; it is read on every span query, so it can be set
     * before or after attaching.
     */
    private SpanSizeLookup mSpanSizeLookup;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (datas != null)
            this.mDatas = datas;
    }

    public void setOnRecyclerItemClickListener(
            OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Sends no notification; the empty view appears on the next refresh or count query.
     */
    public void setmEmptyView(View mEmptyView) {
        this.mEmptyView = mEmptyView;
    }

    public List<T> getmDatas() {
        return this.mDatas;
    }

    public View getHeaderView() {
        return this.mHeaderView;
    }

    /**
     * 添加一串数据
     * @param datas 数据
     */
    public void addDatas(List<T> datas) {
        if (datas == null || datas.isEmpty())
            return;
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 添加一个数据
     * @param data 数据
     */
    public void addData(T data) {
        if (data == null)
            return;
        mDatas.add(data);
        // Going from zero items to one replaces the empty row, so the whole set is refreshed
        // instead of one insert.
        if (mDatas.size() == 1) {
            notifyDataSetChanged();
        } else {
            // The new item's adapter position is shifted by the header: with a header and 3 items
            // it is 1 + 3 - 1 = 3.
            notifyItemInserted(getHeaderLayoutCount() + mDatas.size() - 1);
        }
    }

    /**
     * 在指定位置插入一串数据
     *
     * @param position 位置
     * @param datas    待添加的数据链表
     */
    public void addData(int position, List<T> datas) {
        // Positions must lie in [0, size), so this cannot append at the end and always throws on
        // an empty list.
        if (position < 0 || position >= mDatas.size()) {
            throw new ArrayIndexOutOfBoundsException(
                    "inserted position most greater than 0 and less than data size");
        }
        mDatas.addAll(position, datas);
        notifyItemRangeInserted(getHeaderLayoutCount() + position, datas.size());
        // Rows after the inserted block are rebound. Example: header, 5 items, 2 inserted at 1
        // gives inserts at 2 and 3, then changes from 4 for 7 - 1 - 2 = 4 rows.
        notifyItemRangeChanged(getHeaderLayoutCount() + position + datas.size(), mDatas.size() - position
                - datas.size());
    }

    /**
     * 删除一个数据
     * @param t 数据
     */
    public void removeData(T t) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // List.remove drops only the first element equal to t; the full refresh runs even if
        // nothing matched.
        mDatas.remove(t);
        notifyDataSetChanged();
    }

    /**
     * 通知下标为 position 的数据已被移除
     * @param position 位置
     */
    public void removeData(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // Only notifies: the caller must already have removed the item from the list returned by
        // getmDatas. The position goes to RecyclerView unshifted, so with a header it must be the
        // adapter position.
        notifyItemRemoved(position);
    }

    /**
     * 通知下标为position的数据已被修改
     * @param position 位置
     */
    public void changeData(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // As with removeData(int), the position is not shifted by the header count.
        notifyItemChanged(position);
    }

    /**
     * 更新数据
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    /**
     * 删除全部数据
     */
    public void clearDatas() {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 清空数据并添加全部数据
     * @param datas 数据链表
     */
    public void clearAddDatas(List<T> datas) {
        if (datas == null)
            return;
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 获取布局类型 ，如若寻求差异化不同布局 需子类重写同名方法
     * @param position 位置
     * @return 对应 position 的 tpye
     */
    public abstract int getDefItemViewType(int position);

    /**
     * 获取布局类型
     * @param position 位置
     * @return 对应 position 的 tpye
     */
    @Override
    public int getItemViewType(int position) {
        // Type lookup: the header takes position 0. With no data, position 0 (no header) or 1
        // (with an empty view) is the empty row. Every other position goes to the subclass, minus
        // the header count.
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        } else if (mDatas.size() == 0) {
            if (position == 0 && mHeaderView == null) {
                return TYPE_EMPTY;
            } else if (position == 1 && mEmptyView != null) {
                return TYPE_EMPTY;
            }
        }
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected abstract BaseViewHolder onCreate(ViewGroup parent, int type);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The stored header and empty views are used directly as item views, not inflated per
        // holder.
        if (mHeaderView != null && type == TYPE_HEADER) {
            return new BaseViewHolder(mHeaderView);
        }

        if (mEmptyView != null && type == TYPE_EMPTY) {
            return new BaseViewHolder(mEmptyView);
        }
        return onCreate(parent, type);
    }

    protected abstract void onBind(BaseViewHolder viewHolder, int realPosition, int type);

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, int position) {
        final int viewType = viewHolder.getItemViewType();
        if (viewType == TYPE_HEADER) {
            return;
        } else if (viewType == TYPE_EMPTY) {
            return;
        }
        // Derived from the layout position, so it is data-list based and excludes the header.
        final int realPosition = getRealPosition(viewHolder);

        onBind(viewHolder, realPosition, viewType);

        // The listener is attached during binding, so rows already shown get it only when rebound
        // after it is set.
        if (this.onRecyclerItemClickListener != null) {
            // 为ItemView设置监听器
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() { // 为ItemView添加点击事件
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, so it stays correct after rows
                    // move without rebinding.
                    onRecyclerItemClickListener.setOnRecyclerItemClick(
                            viewHolder, BaseRecyclerAdapter.this, getRealPosition(viewHolder), viewType);
                }
            });

        }
    }

    public void setSpanSizeLookup(SpanSizeLookup mSpanSizeLookup) {
        this.mSpanSizeLookup = mSpanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the RecyclerView before the adapter attaches
        // gets this lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (mSpanSizeLookup == null) {
                        // Example with span count 3: header and empty rows take all 3 spans,
                        // ordinary items take 1.
                        return type == TYPE_HEADER || type == TYPE_EMPTY ? gridLayoutManager.getSpanCount() : 1;
                    } else {
                        return (type == TYPE_HEADER || type == TYPE_EMPTY) ? gridLayoutManager.getSpanCount()
                                : mSpanSizeLookup.getSpanSize(gridLayoutManager, position - getHeaderLayoutCount());
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_EMPTY) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so full width is set per header or empty row
            // when it attaches.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /**
     * Layout position minus one when a header exists: adapter position 4 with a header is data
     * index 3.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Counts by case: no header gives n items, or 1 when empty with an empty view, else 0.
        // With a header: n + 1 when n > 0, 2 when empty with an empty view, and 0 when empty
        // without one, so the header alone is not shown.
        int begin = (mDatas == null ? 0 : mDatas.size());
        if (mHeaderView == null) {
            if (mEmptyView != null && begin == 0) {
                begin++;
            }
            if (begin > 0) {
                return begin;
            }
        } else {
            if (mHeaderView != null) {
                if (mEmptyView != null && begin == 0) {
                    begin += getHeaderLayoutCount() + 1;
                } else if (begin > 0) {
                    begin += getHeaderLayoutCount();
                }
            }
        }
        return begin;
    }

    public int getHeaderLayoutCount() {
        return mHeaderView == null ? 0 : 1;
    }
}
