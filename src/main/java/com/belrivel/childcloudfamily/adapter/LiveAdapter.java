/*
 * Binds LiveBean items to video rows. Each row gets a cover image requested through GlideLoader
 * with a placeholder, plus the name, duration and creation time as text. Row taps go to an
 * optional OnItemClickListener along with the row's position. LiveDetailAdapter inherits all of
 * this without overriding anything.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.LiveBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Recorded class videos in a two-column grid: cover, name, length and date.
 */
public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {
    private Context context;
    private List<LiveBean> list;
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after rows are shown
     * still gets their clicks; while it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public LiveAdapter(Context context, List<LiveBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveBean bean = list.get(position);
        // The cover is requested on every bind, so a recycled row is pointed at the new item's
        // cover rather than keeping the old one.
        GlideLoader.getInstance().get(bean.getCover(), holder.live_cover, R.mipmap.icon_zhanwei_food);
        holder.live_name.setText(bean.getName());
        holder.live_duration.setText(bean.getDuration());
        holder.live_time.setText(bean.getCreate_time());
        // A new listener replaces the old one on each bind. It reports the position captured at
        // this bind, so if items move without a rebind, the index given is the one from the last
        // bind.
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
        public ImageView live_cover;
        public TextView live_name, live_duration, live_time;

        public ViewHolder(View itemView) {
            super(itemView);
            live_cover = itemView.findViewById(R.id.live_cover);
            live_name = itemView.findViewById(R.id.live_name);
            live_duration = itemView.findViewById(R.id.live_duration);
            live_time = itemView.findViewById(R.id.live_time);
        }
    }

    /**
     * The view passed is the whole row, and the position indexes the list given to the
     * constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
