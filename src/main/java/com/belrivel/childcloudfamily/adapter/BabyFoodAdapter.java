/*
 * Binds a list of NewFoodBean rows into item_food views for a RecyclerView, one row per list
 * entry. onCreateViewHolder inflates and scales each row, then onBindViewHolder fills the text,
 * picks one of six color themes from the row position, shows the first picture of the row if it
 * has any, and wires two clicks. A tap on the picture area opens a SelectPopupWindow with the
 * row's picture list. A tap on the whole row goes to the OnItemClickListener, but only if one was
 * set before the row was bound. The list passed to the constructor is kept as the same object, so
 * getItemCount follows later changes to it.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.NewFoodBean;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class BabyFoodAdapter extends RecyclerView.Adapter<BabyFoodAdapter.ViewHolder> {
    /**
     * The empty ArrayList is replaced by the constructor argument, so the adapter reads and counts
     * the caller's own list.
     */
    private List<NewFoodBean> list = new ArrayList<NewFoodBean>();
    private Context context;

    public BabyFoodAdapter(Context context, List<NewFoodBean> list) {
        this.context = context;
        this.list = list;
    }
    //自定义的Item点击事件
    public static interface OnItemClickListener
    {
        /**
         * Receives the whole row view and the adapter position that was bound when the click
         * handler was attached.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; setUpItemEvent reads it at bind time, so rows
     * bound before a listener is set get no row click handler until they are bound again.
     */
    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_food, parent, false);
        // Passes the freshly inflated row to the shared scale helper before the holder looks up
        // its child views, so sizes are adjusted once per created view and not on every bind.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //数据绑定
        holder.food_text.setText(list.get(position).getContent());
        // Type text is only written when non-empty; otherwise the view keeps the text it already
        // shows.
        if(!TextUtils.isEmpty(list.get(position).getType_name())){
            holder.food_type.setText(list.get(position).getType_name());
        }

        // Sets picture area visibility from the content text: the fixed placeholder string hides
        // it and anything else shows it; the picture-list check further down sets it again.
        if(list.get(position).getContent().equals("未安排食谱")){
            holder.food_picture.setVisibility(View.GONE);
        }else{
            holder.food_picture.setVisibility(View.VISIBLE);
        }
        //0，6  1，7  2，8 3，9，4，10 5，11
        if(position%6==0)
        {
            //加载Item的颜色
            holder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_red);
            // Each branch sets the same four views: dashed background, type text color, icon and
            // small circle. Remainders 0 and 4 use the same set, so position 10 (10 % 6 = 4) looks
            // like positions 0 and 6.
            holder.food_type.setTextColor(Color.parseColor("#fd5553"));
            holder.food_icon.setImageResource(R.mipmap.icon_red_shipu);
            holder.small_circle.setBackgroundResource(R.drawable.cirlce_red_food);
        }else if(position%6==1){
            holder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_yellow);
            holder.food_type.setTextColor(Color.parseColor("#ffbb42"));
            holder.food_icon.setImageResource(R.mipmap.icon_yellow_yellow);
            holder.small_circle.setBackgroundResource(R.drawable.cirlce_yellow_food);
        }else if(position%6==2){
            holder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_blue);
            holder.food_type.setTextColor(Color.parseColor("#579aee"));
            holder.food_icon.setImageResource(R.mipmap.ico_biue_shipu);
            holder.small_circle.setBackgroundResource(R.drawable.cirlce_blue_food);
        }else if(position%6==3){
            holder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_purple);
            holder.food_type.setTextColor(Color.parseColor("#9074f2"));
            holder.food_icon.setImageResource(R.mipmap.icon_purple_shipu);
            holder.small_circle.setBackgroundResource(R.drawable.cirlce_purple_food);
        }else if(position%6==4){
            holder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_red);
            holder.food_type.setTextColor(Color.parseColor("#fd5553"));
            holder.food_icon.setImageResource(R.mipmap.icon_red_shipu);
            holder.small_circle.setBackgroundResource(R.drawable.cirlce_red_food);
        }else if(position%6==5){
            // Remainder 5 is the last case; since positions are never negative, remainders 0 to 5
            // cover every row and each row gets a theme.
            holder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_green);
            holder.food_type.setTextColor(Color.parseColor("#68e49c"));
            holder.food_icon.setImageResource(R.mipmap.icon_green_shipu);
            holder.small_circle.setBackgroundResource(R.drawable.cirlce_green_food);
        }

        //圈子图片
        if(list.get(position).getPicarr()!=null &&list.get(position).getPicarr().size()!=0) {
            // Visibility is set again here from the picture list, so this check decides the final
            // state: a non-empty list shows the area, while a null or empty list hides it.
            holder.food_picture.setVisibility(View.VISIBLE);
            // Loads only the first picture URL into the first thumbnail and also passes a mipmap
            // resource id to the loader.
            GlideLoader.getInstance().get(list.get(position).getPicarr().get(0),holder.food_img_one,
                    R.mipmap.icon_zhanwei_food);
                // The second and third thumbnails, the shadow, the look icon and the count are
                // hidden with INVISIBLE, so they still take up layout space.
                holder.food_img_two.setVisibility(View.INVISIBLE);
                holder.food_img_three.setVisibility(View.INVISIBLE);
                holder.shadow.setVisibility(View.INVISIBLE);
                holder.look_picture.setVisibility(View.INVISIBLE);
                holder.picture_count.setVisibility(View.INVISIBLE);
        }else{
            holder.food_picture.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, replacing the one from the view's earlier row,
        // and it captures this bind's position.
        holder.food_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new popup on each tap from the row's picture list and keeps only the
                // latest one in menuWindow. A null or empty list leaves the area GONE, so this tap
                // is reached only on rows shown with pictures.
                menuWindow = new SelectPopupWindow(context, list.get(position).getPicarr(),0);
                // Shows the popup at the bottom center of the window, with the row's background
                // layout passed as the parent view.
                menuWindow.showAtLocation(holder.shipu_bg_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        //如果设置了回调，则设置点击事件
        setUpItemEvent(holder,position);

    }
    /**
     * Holds the most recently opened popup; it is assigned only inside the picture click handler.
     */
    private SelectPopupWindow menuWindow;

    protected void setUpItemEvent(final ViewHolder holder, final int position)
    {
        // With no listener set, the row's click handler is left as it was, so a recycled view
        // keeps any handler from an earlier bind.
        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // Reports the row view, not the tapped child, together with the position
                    // captured at bind time.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly; code that changes that list must notify the adapter
        // itself.
        return list.size();
    }

    /**
     * Caches child views looked up once per inflated row, so binds do not search the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView food_icon;
        TextView food_text,food_type;
        LinearLayout shipu_bg_layout,food_picture;
        ImageView food_img_one,food_img_two,food_img_three,look_picture;
        TextView small_circle,picture_count,shadow;
        public ViewHolder(final View itemView) {
            super(itemView);
            food_icon = itemView.findViewById(R.id.food_icon);
            food_text = itemView.findViewById(R.id.food_text);
            food_type = itemView.findViewById(R.id.food_type);
            shipu_bg_layout = itemView.findViewById(R.id.shipu_bg_layout);
            food_picture = itemView.findViewById(R.id.food_picture);
            food_img_one = itemView.findViewById(R.id.food_img_one);
            food_img_two = itemView.findViewById(R.id.food_img_two);
            food_img_three = itemView.findViewById(R.id.food_img_three);
            small_circle = itemView.findViewById(R.id.small_circle);
            look_picture = itemView.findViewById(R.id.look_picture);
            shadow = itemView.findViewById(R.id.shadow);
            picture_count = itemView.findViewById(R.id.picture_count);

        }
    }

}
