/*
 * Shows hour values as a single-choice list, one row per LeaveHourBean. It uses the same
 * item_dialog_date row layout and view ids as the date list. Each bean's checked flag controls the
 * row's highlight colours, and checkedItem holds the chosen index. A click runs updateCheck, which
 * unchecks every bean, checks the clicked one, stores its index and refreshes the list, and then
 * calls the optional listener. setCheckedItem writes only the index and leaves the flags as they
 * are.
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
import com.belrivel.childcloudfamily.bean.LeaveHourBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LeaveHourAdapter extends RecyclerView.Adapter<LeaveHourAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list object, so changes to the checked flags are visible to
     * the caller.
     */
    private List<LeaveHourBean> list;
    private Context context;
    /**
     * Stays -1 until a row is picked through updateCheck or set through setCheckedItem.
     */
    private int checkedItem = -1;//当前选中位置

    public LeaveHourAdapter(Context context, List<LeaveHourBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Throws IndexOutOfBoundsException when pos is outside the list. Example: eight hours with
     * none chosen; updateCheck(0) clears all eight flags, checks row 0, stores 0 and redraws every
     * row.
     */
    public void updateCheck(int pos) {
        resetCheck();
        LeaveHourBean info = list.get(pos);
        info.setChecked(true);
        list.set(pos, info);
        checkedItem = pos;
        // A full refresh is needed because the previously checked row must also be drawn again
        // without its highlight.
        this.notifyDataSetChanged();
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    /**
     * Only the index changes here; no bean is checked and nothing is redrawn.
     */
    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    /**
     * Clears the flags but does not redraw; the rows keep their old colours until the next bind.
     */
    public void resetCheck() {
        //重置所有条目状态为false
        for (int i = 0; i < list.size(); i++) {
            LeaveHourBean info = list.get(i);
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
    public LeaveHourAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_date, parent, false);
        // A ClassCastException is thrown here if the inflated root view is not a ViewGroup.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new LeaveHourAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final LeaveHourAdapter.ViewHolder holder, final int position) {
        // Colours are set in both branches so that a recycled row does not keep the highlight of
        // the row it showed before.
        if (list.get(position).isChecked()){
            holder.date_layout.setBackgroundColor(Color.parseColor("#fffaf2"));
            holder.date_text.setTextColor(Color.parseColor("#fbb134"));
        }else{
            holder.date_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.date_text.setTextColor(Color.parseColor("#7f7f7f"));
        }

        // An empty hour leaves the text view as it was.
        if (!TextUtils.isEmpty(list.get(position).getHour()) && list.get(position).getHour() != null)
            holder.date_text.setText(list.get(position).getHour());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener is called, so getCheckedItem returns
                // the clicked position inside onItemClick.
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
     * The listener is read at click time, so it may be set before or after the rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
