/*
 * Wraps another RecyclerView adapter and places header views before its items and footer views
 * after them. Positions fall into three ranges: [0, headers) for headers, then the inner items,
 * each mapped to its position minus the header count, then footers. Headers and footers get
 * view-type keys from separate bases, which lets onCreateViewHolder tell them apart from inner
 * types. onBindViewHolder skips headers and footers and passes only shifted inner positions to the
 * wrapped adapter.
 */
package com.lanvotra.flash.android.core.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装类的实现
 *
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner adapter view types must not equal any key built from these bases, or
     * onCreateViewHolder would mistake that item for a header or footer.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    /**
     * 设置头部和设置脚部的集合
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<View>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<View>();

    /**
     * 被包装的RecycleView适配器
     */
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * 判断项类型是否为头部
     *
     * @param position
     * @return
     */
    private boolean isHeaderViewPos(int position) {
        // 如果项的位置小于头部的个数，则是头部
        return position < getHeadersCount();
    }

    /**
     * 判断项类型是否为脚部
     *
     * @param position
     * @return
     */
    private boolean isFooterViewPos(int position) {
        // 如果项的位置大于等于头部和RecycleView适配器的项综合，则是脚部
        return position >= getHeadersCount() + getRealItemCount();
    }

    /**
     * 添加页眉
     *
     * @param view
     */
    public void addHeaderView(View view) {
        // Each key is the current count plus the base, so the first header gets 100000 and the
        // second 100001. Because SparseArrayCompat keeps keys sorted, keyAt(position) returns them
        // in the order they were added.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    /**
     * 添加页脚
     *
     * @param view
     */
    public void addFootView(View view) {
        // Footers follow the same scheme from 200000, so the first footer gets 200000.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    /**
     * 移除页脚（空实现）
     *
     * @param view
     */
    public void removeFooterView(View view) {
    }

    /**
     * 获取页眉的数量
     *
     * @return
     */
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * 获取页脚的数量
     *
     * @return
     */
    public int getFootersCount() {
        return mFootViews.size();
    }

    /**
     * 获取真正的项数量(不包括头部和脚部)
     *
     * @return
     */
    private int getRealItemCount() {
        // The inner count is read on every call, so all three position ranges follow the wrapped
        // adapter's current size.
        return mInnerAdapter.getItemCount();
    }

    /**
     * 获取项类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // 得到页脚索引
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        // 得到真正的项索引
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    /**
     * 创建项的ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type counts as a header or footer only if a view is stored under that key; every
        // other type goes to the inner adapter.
        if (null != mHeaderViews.get(viewType)) {
            return ViewHoldersFactory.createViewHolder(parent.getContext(), mHeaderViews.get(viewType));
        } else if (null != mFootViews.get(viewType)) {
            return ViewHoldersFactory.createViewHolder(parent.getContext(), mFootViews.get(viewType));
        } else {
            // 创建真正的需要的ViewHolder
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views already hold their own content, so nothing is bound to them.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        // 绑定真正的ViewHolder
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    /**
     * 项的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Example: 2 headers, 1 footer and 5 inner items give 8 positions.
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }
}
