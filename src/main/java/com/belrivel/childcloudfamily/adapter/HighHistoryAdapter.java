/*
 * Shows height records as RecyclerView rows, one row per HighHistoryBean, using the shared
 * growth-history row layout. onCreateViewHolder inflates and scales each row once, and ViewHolder
 * looks up the three TextViews once. onBindViewHolder then only writes text into them, so a
 * recycled row is refilled on every bind.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.HighHistoryBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Height history: age, date and height in cm.
 */
public class HighHistoryAdapter extends RecyclerView.Adapter<HighHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's own list object is kept, not a copy, so the caller's changes appear after a
     * notify call; a null list throws in getItemCount.
     */
    private List<HighHistoryBean> list;

    public HighHistoryAdapter(Context context, List<HighHistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grow_history, parent, false);
        // The inflated root must be a ViewGroup or this cast throws; the scaling helper runs
        // before the holder looks up its views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.history_age.setText(list.get(position).getAge());
        holder.history_time.setText(list.get(position).getCreate_time());
        // Appends the unit to the stored text, so "95.5" shows as "95.5cm" and a null height shows
        // as "nullcm".
        holder.history_value.setText(list.get(position).getHeight() + "cm");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView history_age, history_time, history_value;

        public ViewHolder(View itemView) {
            super(itemView);
            history_age = itemView.findViewById(R.id.history_age);
            history_time = itemView.findViewById(R.id.history_time);
            history_value = itemView.findViewById(R.id.history_value);
        }
    }
}
