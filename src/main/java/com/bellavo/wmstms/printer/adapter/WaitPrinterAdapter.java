/*
 * Shows the labels waiting to print in a ListView and lets the user edit each label's copy count
 * or delete it. Edits are written straight into the WaitPrinterEntity objects of the caller's
 * list, which this adapter shares. Deleting takes two steps: the delete button queues the entity
 * and tells the listener, and the entity leaves the list on the next notifyDataSetChanged. Rows
 * whose height was set to 0 are inflated again instead of reused.
 */
package com.bellavo.wmstms.printer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.listener.OnItemClickListener;
import com.bellavo.wmstms.model.WaitPrinterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待打印标签列表：名称、条码、数量、打印张数（写回 printerCount，不填为 1）、删除
 */
public class WaitPrinterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 与界面打印用的是同一个列表
     */
    private List<WaitPrinterEntity> mList;
    /**
     * 点了删除的行，折叠动画结束刷新列表时才移除
     */
    private List<WaitPrinterEntity> mRemoved = new ArrayList<>();
    /**
     * Called after the delete click has queued the row, with the position captured when the row
     * was bound.
     */
    private OnItemClickListener mListener;

    public WaitPrinterAdapter(Context context, List<WaitPrinterEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setData(List<WaitPrinterEntity> list) {
        this.mList = list;
        // Empty copy counts are set to "1" inside the entities themselves, so the caller sees the
        // change. The loop requires a non-null list.
        for (WaitPrinterEntity bean : list) {
            if (TextUtils.isEmpty(bean.getPrinterCount())) {
                bean.setPrinterCount("1");
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 按条码找行号，没有返回 -1
     */
    public int getPositionByBarCode(String barCode) {
        // Linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so
        // a null barcode matches the first row that has none.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getBarCode(), barCode)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh, including the one from setData, first drops the queued deletions from the
        // shared list. WaitPrinterEntity does not override equals, so removeAll matches by object
        // identity.
        mList.removeAll(mRemoved);
        mRemoved.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // 折叠过（高度为 0）的行不再复用
        if (convertView == null || convertView.getLayoutParams().height == 0) {
            // Inflating again also creates a new holder with its own watcher, so a collapsed view
            // is simply dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wait_printer, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WaitPrinterEntity bean = mList.get(position);
        // Cleared before setText because the watcher also fires on programmatic setText. Otherwise
        // this row's text would be written into the entity bound before. It is set again
        // afterwards so later typing edits the current entity.
        holder.bean = null;
        holder.tvName.setText(bean.getGoodsName());
        holder.tvBarCode.setText(bean.getBarCode());
        holder.tvCount.setText(bean.getGoodsCount());
        holder.edtCount.setText(bean.getPrinterCount());
        holder.bean = bean;
        // A new listener on every bind captures this entity and position. The contains check keeps
        // a double tap from queueing the same entity twice.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRemoved.contains(bean)) {
                    mRemoved.add(bean);
                }
                if (mListener != null) {
                    mListener.onClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Each inflated row owns one holder and one text watcher. The watcher reads the holder's
     * current bean, so rebinding a recycled row redirects edits without adding listeners.
     */
    private static class ViewHolder {
        TextView tvName;
        TextView tvBarCode;
        TextView tvCount;
        EditText edtCount;
        TextView tvDelete;
        WaitPrinterEntity bean;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_item_goods_name);
            tvBarCode = view.findViewById(R.id.tv_item_bar_code);
            tvCount = view.findViewById(R.id.tv_item_goods_count);
            edtCount = view.findViewById(R.id.edt_item_printer_count);
            tvDelete = view.findViewById(R.id.tv_item_delete);
            edtCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The bean is null while the row is being bound, so those text changes are
                    // ignored.
                    if (bean != null) {
                        String text = s.toString().trim();
                        // Blank or whitespace-only input is stored as "1" while the box still
                        // shows empty; "3 " is stored as "3".
                        bean.setPrinterCount(TextUtils.isEmpty(text) ? "1" : text);
                    }
                }
            });
        }
    }
}
