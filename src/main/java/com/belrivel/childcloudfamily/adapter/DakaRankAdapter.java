/*
 * Shows a check-in ranking, one row per DakaRankBean in list order, with each row's avatar, name
 * and number of days kept up. Rank comes purely from list position: rows 0, 1 and 2 get the first,
 * second and third place images beside the avatar, and all later rows hide that image. The day
 * count is drawn in a separate color when the row's baby id equals the one read from
 * BaseApplication.BasePreferences. Row taps reach the listener only if it was set before the row
 * was bound.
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

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.DakaRankBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DakaRankAdapter extends RecyclerView.Adapter<DakaRankAdapter.ViewHolder>{
    private Context context;
    private OnItemClickListener  onItemClickListener;
    private List<DakaRankBean> list = new ArrayList<DakaRankBean>();
    public DakaRankAdapter(Context context, List<DakaRankBean> list) {
        this.context = context;
        this.list = list;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView rank_head;
        public TextView rank_name;
        public TextView rank_delay;
        public ImageView head_bg;
        public ViewHolder(View itemView) {
            super(itemView);
            rank_delay = itemView.findViewById(R.id.rank_delay);
            rank_name = itemView.findViewById(R.id.rank_name);
            rank_head = itemView.findViewById(R.id.rank_head);
            head_bg = itemView.findViewById(R.id.head_bg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daka_rank, parent, false);
        //根据屏幕尺寸缩放View
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        //生成子view并返回
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Medals follow position alone. For example, the bean at position 3 gets no medal even if
        // its day count equals that of the bean at position 2.
        if(position == 0){
            holder.head_bg.setVisibility(View.VISIBLE);
            holder.head_bg.setImageResource(R.mipmap.icon_first);
        }else if(position == 1){
            holder.head_bg.setVisibility(View.VISIBLE);
            holder.head_bg.setImageResource(R.mipmap.icon_second);
        }else if(position == 2){
            holder.head_bg.setVisibility(View.VISIBLE);
            holder.head_bg.setImageResource(R.mipmap.icon_third);
        }else{
            // INVISIBLE keeps the image's space, so avatars line up with the rows that carry a
            // medal.
            holder.head_bg.setVisibility(View.INVISIBLE);
        }
        // The row's baby id is compared with the stored one to pick the day-count color. An empty
        // or null baby id skips the comparison and leaves the color as it is.
        if (!TextUtils.isEmpty(list.get(position).getBaby_id()) && list.get(position).getBaby_id() != null){
            if(list.get(position).getBaby_id().equals(BaseApplication.BasePreferences.readBabyId())){
                holder.rank_delay.setTextColor(Color.parseColor("#ffbd52"));
            }else{
                holder.rank_delay.setTextColor(Color.parseColor("#42c6de"));
            }
        }
        if (!TextUtils.isEmpty(list.get(position).getSign_num()) && list.get(position).getSign_num() != null){
            // The day count is inserted as given; for example, sign_num "12" displays "已坚持12天".
            holder.rank_delay.setText("已坚持"+list.get(position).getSign_num()+"天");
        }
        if (!TextUtils.isEmpty(list.get(position).getName()) && list.get(position).getName() != null){
            holder.rank_name.setText(list.get(position).getName());
        }
        // The avatar is requested on every bind with no check on picurl, with icon_zhanwei_food
        // passed as the third argument.
        GlideLoader.getInstance().get(list.get(position).getPicurl(),holder.rank_head,R.mipmap.icon_zhanwei_food);
        setUpItemEvent(holder,position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * The click handler is attached only when a listener is already set at bind time. Rows bound
     * earlier get no handler until they are bound again.
     */
    protected void setUpItemEvent(final ViewHolder holder, final int position) {
        //点击事件
        if (onItemClickListener != null){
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
}
