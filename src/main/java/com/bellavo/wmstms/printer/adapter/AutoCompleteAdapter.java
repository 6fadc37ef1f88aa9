/*
 * Fills a ListView with one line of text per string, used to pick a printer or print template.
 * setData swaps in a new list and refreshes. Each row reuses a recycled view when one is given and
 * only resets its text.
 */
package com.bellavo.wmstms.printer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellavo.wmstms.R;

import java.util.List;

/**
 * 下拉选择列表（打印机、打印模板），一行一个文字
 */
public class AutoCompleteAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public AutoCompleteAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setData(List<String> list) {
        // Stores the caller's list reference without copying it, so the caller's later edits show
        // on the next refresh.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView do not check for null, but the
        // ListView asks only for positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auto_complete, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_text)).setText(mList.get(position));
        return convertView;
    }
}
