/*
 * Lists goods search results in a ListView, one row per WaitPrinterEntity showing its name, goods
 * code and barcode. setData replaces the list reference and refreshes. Recycled row views are
 * reused, so all three texts are set again for every position.
 */
package com.bellavo.wmstms.printer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.model.WaitPrinterEntity;

import java.util.List;

/**
 * 商品查询结果列表：名称、商品编码、条码
 */
public class GoodsInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<WaitPrinterEntity> mList;

    public GoodsInfoAdapter(Context context, List<WaitPrinterEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setData(List<WaitPrinterEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_info, parent, false);
        }
        // No view holder caches the TextViews, so each bind looks all three up again with
        // findViewById.
        WaitPrinterEntity bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_goods_name)).setText(bean.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_item_goods_code)).setText(bean.getGoodsCode());
        ((TextView) convertView.findViewById(R.id.tv_item_bar_code)).setText(bean.getBarCode());
        return convertView;
    }
}
