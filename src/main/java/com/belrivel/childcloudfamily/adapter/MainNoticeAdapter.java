/*
 * Shows class notices as RecyclerView rows with the sender's name, the time and the notice text,
 * one row per ManageNoticeBean. Each row is inflated and scaled once in onCreateViewHolder, and
 * its TextViews are found once in ViewHolder. onBindViewHolder refills the text and sets a fresh
 * tap handler. That handler forwards to an optional OnItemClickListener with the row and its
 * position.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.ManageNoticeBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Class notices on the home page: teacher, time and text.
 */
public class MainNoticeAdapter extends RecyclerView.Adapter<MainNoticeAdapter.ViewHolder> {
    private Context context;
    private List<ManageNoticeBean> list;
    /**
     * Checked only when a tap happens, so it can be set before or after the list is shown; while
     * it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MainNoticeAdapter(Context context, List<ManageNoticeBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_notice, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind calls list.get(position) once per field, so the list must not shrink between
        // the size the RecyclerView saw and this call.
        holder.main_notice_name.setText(list.get(position).getName());
        holder.main_notice_time.setText(list.get(position).getTime());
        holder.main_notice_content.setText(list.get(position).getContent());
        // The handler is replaced on every bind because holders are recycled, and the position it
        // reports is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView main_notice_name, main_notice_time, main_notice_content;

        public ViewHolder(View itemView) {
            super(itemView);
            main_notice_name = itemView.findViewById(R.id.main_notice_name);
            main_notice_time = itemView.findViewById(R.id.main_notice_time);
            main_notice_content = itemView.findViewById(R.id.main_notice_content);
        }
    }

    /**
     * The position given indexes the list passed to the constructor, so the host can look up the
     * tapped notice in its own list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
