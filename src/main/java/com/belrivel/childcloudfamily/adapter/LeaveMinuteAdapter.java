/*
 * Shows minute values as a single-choice list, one row per LeaveMinuteBean. It uses the shared
 * item_dialog_date row layout. Two pieces of state describe the selection: the checked flag on
 * each bean, which binding reads for highlight colours, and the checkedItem index. A row click
 * goes through updateCheck, which clears every flag, marks the clicked bean, saves its index and
 * redraws the list, and then calls the optional listener. setCheckedItem alters only the index.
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
import com.belrivel.childcloudfamily.bean.LeaveMinuteBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LeaveMinuteAdapter extends RecyclerView.Adapter<LeaveMinuteAdapter.ViewHolder> {

    /**
     * This is the caller's list object itself, so flag changes made here show up in the caller's
     * data.
     */
    private List<LeaveMinuteBean> list;
    private Context context;
    /**
     * -1 signals no choice yet; getCheckedItem returns -1 until updateCheck or setCheckedItem
     * writes a position.
     */
    private int checkedItem = -1;//当前选中位置

    public LeaveMinuteAdapter(Context context, List<LeaveMinuteBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * pos must be a valid index, or list.get throws IndexOutOfBoundsException. Example: with rows
     * 0..11 and row 5 checked, updateCheck(7) clears all twelve flags, checks row 7, saves 7 and
     * rebinds every row, so row 5 loses its highlight.
     */
    public void updateCheck(int pos) {
        resetCheck();
        LeaveMinuteBean info = list.get(pos);
        info.setChecked(true);
        list.set(pos, info);
        checkedItem = pos;
        // Only a full refresh redraws both the row that lost the selection and the row that gained
        // it.
        this.notifyDataSetChanged();
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    /**
     * Does not check any bean or redraw the list, so the highlight can differ from this value.
     */
    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    /**
     * Makes no notify call, so the cleared flags appear only after the next rebind.
     */
    public void resetCheck() {
        //重置所有条目状态为false
        for (int i = 0; i < list.size(); i++) {
            LeaveMinuteBean info = list.get(i);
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
    public LeaveMinuteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_date, parent, false);
        // Requires the layout's root view to be a ViewGroup; otherwise this cast throws
        // ClassCastException.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new LeaveMinuteAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final LeaveMinuteAdapter.ViewHolder holder, final int position) {
        // Colours are written in both cases because a recycled holder would otherwise keep the
        // previous row's highlight.
        if (list.get(position).isChecked()){
            holder.date_layout.setBackgroundColor(Color.parseColor("#fffaf2"));
            holder.date_text.setTextColor(Color.parseColor("#fbb134"));
        }else{
            holder.date_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.date_text.setTextColor(Color.parseColor("#7f7f7f"));
        }

        // Only a non-empty minute is written; otherwise the text view is left unchanged.
        if (!TextUtils.isEmpty(list.get(position).getMinute()) && list.get(position).getMinute() != null)
            holder.date_text.setText(list.get(position).getMinute());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes first, so the listener can read getCheckedItem and get the
                // clicked position.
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
     * The listener is looked up when the click happens, so it can be set after the rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
