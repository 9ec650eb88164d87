/*
 * Lists temperature records, one row per TempBean, each showing a reading and a creation time. For
 * each of the two fields, the row shows either the text or, when the value is empty, a placeholder
 * layout in its place. A non-empty reading is parsed as a number to choose between two text
 * colours. Clicks reach an optional listener, which is attached to a row only while that row is
 * being bound.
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
import com.belrivel.childcloudfamily.bean.TempBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HealthTempAdapter extends RecyclerView.Adapter<HealthTempAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, so the adapter reads the
     * caller's list object directly and shows its changes after a notify call.
     */
    private List<TempBean> list = new ArrayList<>();
    private Context context;

    public HealthTempAdapter(Context context, List<TempBean> list) {
        this.context = context;
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView wendu_text,wendu_time;
        public LinearLayout line_wendu,line_time;

        public ViewHolder(View v) {
            super(v);
            wendu_text = v.findViewById(R.id.wendu_text);
            wendu_time = v.findViewById(R.id.wendu_time);
            line_wendu= v.findViewById(R.id.line_wendu);
            line_time= v.findViewById(R.id.line_time);
        }
    }

    /**
     * 声明接口对象回调点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
    /**
     * 实例化接口对象，并调用其外部引用该接口的方法
     */
    private OnItemClickListener onItemClickListener;
    /**
     * The listener is attached inside setUpItemEvent during binding, so only rows bound after this
     * call respond to clicks. Set it before the adapter is attached, or refresh the list
     * afterwards.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public HealthTempAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_health_record, parent, false);
        // The cast requires the root view of item_health_record to be a ViewGroup, or a
        // ClassCastException is thrown here.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new HealthTempAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HealthTempAdapter.ViewHolder holder, int position) {
        // TextUtils.isEmpty is true for both null and "", so either one takes the placeholder
        // branch.
        if (!TextUtils.isEmpty(list.get(position).getTemp())){
            holder.wendu_text.setVisibility(View.VISIBLE);
            holder.wendu_text.setText(list.get(position).getTemp());
            // Only values above 37 turn red, so "37" stays orange and "37.5" is red.
            if (Double.parseDouble(list.get(position).getTemp()) > 37){
                holder.wendu_text.setTextColor(Color.parseColor("#ff6161"));
            }else{
                holder.wendu_text.setTextColor(Color.parseColor("#ffa161"));
            }
            // INVISIBLE, unlike GONE, keeps the hidden view's layout space. Each branch sets both
            // views because a recycled holder still carries the visibility left by the row it
            // showed before.
            holder.line_wendu.setVisibility(View.INVISIBLE);
        }else{
            holder.line_wendu.setVisibility(View.VISIBLE);
            holder.wendu_text.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(list.get(position).getCreate_time())){
            holder.wendu_time.setVisibility(View.VISIBLE);
            holder.wendu_time.setText(list.get(position).getCreate_time());
            holder.line_time.setVisibility(View.INVISIBLE);
        }else{
            holder.line_time.setVisibility(View.VISIBLE);
            holder.wendu_time.setVisibility(View.INVISIBLE);
        }
        setUpItemEvent(holder, position);
    }

    protected void setUpItemEvent(final HealthTempAdapter.ViewHolder holder,
                                  final int position) {
        // When no listener is set, nothing is attached here, so a recycled holder keeps any click
        // listener it got from an earlier bind.
        if (onItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {// 单击
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this holder was bound, together with the
                    // whole row view rather than the clicked child.
                    onItemClickListener
                            .onItemClick(holder.itemView, position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
