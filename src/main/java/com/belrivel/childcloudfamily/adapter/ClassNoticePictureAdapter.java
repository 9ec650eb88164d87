/*
 * RecyclerView adapter over a list of picture URLs. Each row loads its URL into an image view,
 * with a placeholder shown while it loads. A tap on the image opens a popup at the bottom of the
 * screen and passes it the whole list and the tapped index.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The pictures of a class notice, one under the other at full width; a tap opens the picture viewer.
 */
public class ClassNoticePictureAdapter extends RecyclerView.Adapter<ClassNoticePictureAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so a caller that changes this list must notify the adapter afterwards.
     */
    private List<String> list;

    public ClassNoticePictureAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_notice_picture, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GlideLoader.getInstance().get(list.get(position), holder.notice_picture, R.mipmap.icon_zhanwei_food);
        holder.notice_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view serves only to find the window. BOTTOM | CENTER_HORIZONTAL with
                // zero offsets places the popup at the bottom centre of that window.
                new SelectPopupWindow(context, list, position).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView notice_picture;

        public ViewHolder(View itemView) {
            super(itemView);
            notice_picture = itemView.findViewById(R.id.notice_picture);
        }
    }
}
