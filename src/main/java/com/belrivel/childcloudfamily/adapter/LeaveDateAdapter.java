/*
 * Shows dates as a single-choice list, one row per LeaveDateBean. The selection is kept in two
 * places: the checked flag on each bean, which binding reads to pick highlight colours, and the
 * checkedItem index. A row click calls updateCheck, which clears every flag, sets the clicked
 * row's flag, records its index and redraws the list, and then calls the optional listener.
 * setCheckedItem changes only the index, so the flags and the index agree only when the selection
 * goes through updateCheck.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.LeaveDateBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LeaveDateAdapter extends RecyclerView.Adapter<LeaveDateAdapter.ViewHolder> {

    /**
     * Held by reference, so updateCheck and resetCheck change the caller's bean objects directly.
     */
    private List<LeaveDateBean> list;
    private Context context;
    /**
     * -1 means nothing has been chosen. getCheckedItem returns -1 until updateCheck or
     * setCheckedItem stores a row.
     */
    private int checkedItem = -1;//当前选中位置

    public LeaveDateAdapter(Context context, List<LeaveDateBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * pos must be in 0..size-1, or list.get throws IndexOutOfBoundsException. Example: five rows
     * with row 1 checked; updateCheck(3) clears all five flags, sets row 3, stores 3 and rebinds
     * every row, so the highlight moves from row 1 to row 3.
     */
    public void updateCheck(int pos) {
        resetCheck();
        LeaveDateBean info = list.get(pos);
        info.setChecked(true);
        list.set(pos, info);
        checkedItem = pos;
        // Both the old row and the new row change colour, so the whole list is refreshed rather
        // than only the clicked row.
        this.notifyDataSetChanged();
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    /**
     * Changes no bean's flag and does not refresh the list, so the highlight shown can differ from
     * this index.
     */
    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    /**
     * Makes no notify call; callers that use this alone must refresh the adapter themselves.
     */
    public void resetCheck() {
        //重置所有条目状态为false
        for (int i = 0; i < list.size(); i++) {
            LeaveDateBean info = list.get(i);
            info.setChecked(false);
            list.set(i, info);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView date_text;
        public LinearLayout date_layout;

        public ViewHolder(View v) {
            super(v);
            date_text = v.findViewById(R.id.date_text);
            date_layout = v.findViewById(R.id.date_layout);
        }
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }


    @Override
    public LeaveDateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_date, parent, false);
        // The root view of item_dialog_date must be a ViewGroup for this cast to succeed.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new LeaveDateAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final LeaveDateAdapter.ViewHolder holder, final int position) {
        // Both branches set the background and the text colour because a recycled holder keeps the
        // colours of the row it showed before.
        if (list.get(position).isChecked()){
            holder.date_layout.setBackgroundColor(Color.parseColor("#fffaf2"));
            holder.date_text.setTextColor(Color.parseColor("#fbb134"));
        }else{
            holder.date_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.date_text.setTextColor(Color.parseColor("#7f7f7f"));
        }

        if (!TextUtils.isEmpty(list.get(position).getDate()) && list.get(position).getDate() != null)
            holder.date_text.setText(list.get(position).getDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so a listener that reads
                // getCheckedItem already sees this position.
                updateCheck(position);
                //回调点击事件的接口
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The click handler reads this field when the click happens, so a listener set after binding
     * still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
