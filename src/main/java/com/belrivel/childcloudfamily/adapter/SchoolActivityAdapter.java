/*
 * Shows a list of ActivityBean records as rows of item_school_activity in a RecyclerView.
 * onCreateViewHolder inflates and scales one row and caches its six child views in ViewHolder.
 * onBindViewHolder then fills those views from the bean at the given position and calls
 * setUpItemEvent last to attach the row click. The isFrom value fixed at construction decides
 * whether the participant count is visible. The status string picks one of two overlapping status
 * views.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.ActivityBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivityAdapter extends RecyclerView.Adapter<SchoolActivityAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference and replaces this empty default in the constructor, so
     * changes to the caller's list show after the adapter is notified; getItemCount reads its
     * size, so it must not be null.
     */
    private List<ActivityBean> list=new ArrayList<ActivityBean>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Only 0 shows the participant count; every other value makes the count INVISIBLE, which keeps
     * its space in the row.
     */
    private int isFrom=-1;

    public SchoolActivityAdapter(Context context, List<ActivityBean> list, int isFrom) {
        this.context = context;
        this.list = list;
        this.isFrom=isFrom;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_activity, parent, false);
        // The root is cast to ViewGroup for the scale helper before ViewHolder looks up its
        // children, so the item layout's root must be a ViewGroup or the cast throws.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) holderView);
        return new ViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // These four views are blanked first because RecyclerView reuses holders; a bean with an
        // empty field then leaves that view empty instead of showing the previous row's value.
        holder.activity_count.setText("");
        holder.activity_image.setImageDrawable(null);
        holder.activity_title.setText("");
        holder.activity_time.setText("");
        if (isFrom==0){
            holder.activity_count.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(list.get(position).getNum()) && list.get(position).getNum() != null) {   //参与人数
                // Example: getNum() of "12" gives "12人参与"; an empty number keeps the blank text
                // set above.
                holder.activity_count.setText(list.get(position).getNum()+"人参与");
            }

        }else {
            holder.activity_count.setVisibility(View.INVISIBLE);
        }

        // Only a non-empty URL is handed to GlideLoader with the target view; otherwise the image
        // stays cleared.
        if(!TextUtils.isEmpty(list.get(position).getPicurl()) && list.get(position).getPicurl() != null) {   //活动图片
            GlideLoader.getInstance().get(list.get(position).getPicurl(),holder.activity_image);
        }

        if(!TextUtils.isEmpty(list.get(position).getTitle()) && list.get(position).getTitle() != null) {   //活动标题
            holder.activity_title.setText(list.get(position).getTitle());
        }

        // Needs both ends non-empty and joins them with a tilde, so "8:00" and "10:00" give
        // "8:00~10:00".
        if(!TextUtils.isEmpty(list.get(position).getStart_time()) && !TextUtils.isEmpty(list.get(position).getEnd_time())) {
            holder.activity_time.setText(list.get(position).getStart_time()+"~"+list.get(position).getEnd_time());
        }

        // Each of the four known status strings makes exactly one of the two status views visible
        // and sets its label, colour and background. Any other status, or an empty one, leaves
        // both views unchanged.
        if(!TextUtils.isEmpty(list.get(position).getStatus()) && list.get(position).getStatus() != null) {   //活动状态
            if (list.get(position).getStatus().equals("进行中")){
                holder.activity_status_long.setVisibility(View.INVISIBLE);
                holder.activity_status.setVisibility(View.VISIBLE);
                holder.activity_status.setText("进行中");
                holder.activity_status.setTextColor(Color.parseColor("#db5b5a"));
                holder.activity_status.setBackgroundResource(R.mipmap.icon_leave_red);
            }else if (list.get(position).getStatus().equals("已报名")){
                holder.activity_status_long.setVisibility(View.INVISIBLE);
                holder.activity_status.setVisibility(View.VISIBLE);
                holder.activity_status.setText("已报名");
                holder.activity_status.setTextColor(Color.parseColor("#36cc8a"));
                holder.activity_status.setBackgroundResource(R.mipmap.icon_leave_green);
            }else if (list.get(position).getStatus().equals("即将开始")){
                // 即将开始, the only four-character label, uses activity_status_long; the
                // three-character labels use activity_status.
                holder.activity_status.setVisibility(View.INVISIBLE);
                holder.activity_status_long.setVisibility(View.VISIBLE);
                holder.activity_status_long.setText("即将开始");
                holder.activity_status_long.setTextColor(Color.parseColor("#46ccde"));
                holder.activity_status_long.setBackgroundResource(R.mipmap.icon_leave_blue);
            }else if (list.get(position).getStatus().equals("已结束")){
                holder.activity_status_long.setVisibility(View.INVISIBLE);
                holder.activity_status.setVisibility(View.VISIBLE);
                holder.activity_status.setText("已结束");
                holder.activity_status.setTextColor(Color.parseColor("#929492"));
                holder.activity_status.setBackgroundResource(R.drawable.circle40_gray_storke);
            }
        }

        setUpItemEvent(holder, position);

    }

    /**
     * Attaches the row click only if a listener is already set, so a listener set later reaches
     * only rows bound after that.
     */
    protected void setUpItemEvent(final ViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each child view once per inflated row, so binding never searches the view hierarchy
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView activity_image;    //活动图片
        public TextView activity_title; //活动标题
        public TextView activity_count; //参与人数
        public TextView activity_time;  //活动时间
        public TextView activity_status;    //活动状态
        public TextView activity_status_long;    //活动状态
        public ViewHolder(View itemView) {
            super(itemView);
            activity_image=itemView.findViewById(R.id.activity_image);
            activity_title=itemView.findViewById(R.id.activity_title);
            activity_count=itemView.findViewById(R.id.activity_count);
            activity_time=itemView.findViewById(R.id.activity_time);
            activity_status=itemView.findViewById(R.id.activity_status);
            activity_status_long=itemView.findViewById(R.id.activity_status_long);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
