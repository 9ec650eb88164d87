/*
 * RecyclerView adapter for saved items. For each row it decides whether the item is a video, then
 * loads either the picture or the cover and shows or hides the play mark to match. It builds the
 * "from" line from the sender's name and a role word chosen by the type code, and shows the
 * creation time. A tap goes to an optional listener with the row's position.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.CollectionBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Saved pictures and videos: the picture (or the video's cover with a play mark), who sent it
 * and when.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    private Context context;
    private List<CollectionBean> list;
    private OnItemClickListener onItemClickListener;

    public CollectionAdapter(Context context, List<CollectionBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CollectionBean bean = list.get(position);
        // An empty img_url marks a video.
        boolean video = TextUtils.isEmpty(bean.getImg_url());
        GlideLoader.getInstance().get(video ? bean.getCover_url() : bean.getImg_url(), holder.collection_image,
                R.mipmap.icon_zhanwei_food);
        // Visibility is set in both cases because holders are recycled; otherwise a picture row
        // that reuses a video row's holder would keep the play mark.
        holder.collection_play.setVisibility(video ? View.VISIBLE : View.GONE);
        // Types "1", "2" and "3" give 园长, 教师 and 家长; any other type, including null, adds nothing,
        // because equals() is called on the literal. For example, name "A" with type "2" shows
        // "来自：A教师".
        String role = "";
        if ("1".equals(bean.getType())) {
            role = "园长";
        } else if ("2".equals(bean.getType())) {
            role = "教师";
        } else if ("3".equals(bean.getType())) {
            role = "家长";
        }
        holder.collection_from.setText("来自：" + bean.getName() + role);
        holder.collection_time.setText(bean.getCreate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, taps do nothing.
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
        public ImageView collection_image, collection_play;
        public TextView collection_from, collection_time;

        public ViewHolder(View itemView) {
            super(itemView);
            collection_image = itemView.findViewById(R.id.collection_image);
            collection_play = itemView.findViewById(R.id.collection_play);
            collection_from = itemView.findViewById(R.id.collection_from);
            collection_time = itemView.findViewById(R.id.collection_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
