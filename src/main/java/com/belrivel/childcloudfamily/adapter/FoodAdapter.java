/*
 * Shows a sectioned meal list in a RecyclerView. Header rows carry a group title and an optional
 * time; entry rows carry a meal type name and its content, drawn in one of a cycle of colour
 * styles. getItemViewType picks the row type from the bean, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder branches on the holder class. updatePosition scrolls the
 * RecyclerView kept here so that a group's header comes to the top. It records that header's
 * position in index and uses move to flag the case where the header started below the visible
 * rows. This scrolling requires the RecyclerView to use a LinearLayoutManager, because
 * updatePosition casts to it.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.FoodBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Sectioned list. A FoodBean whose isGroupHeader() is true is a group header, and every other bean
 * is a meal entry. The RecyclerView is kept so updatePosition can scroll it.
 */
public class FoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public static final int TYPE_GROUP_TITLE = 0;      //分组头
    public static final int TYPE_MAIN_TITLE = 1;      //分组内容

    private Context mContext;
    private List<FoodBean> mData;
    /**
     * Adapter position of the last header updatePosition scrolled to; -1 until a matching group is
     * found.
     */
    private int index = -1;
    /**
     * Left true only after updatePosition jumped toward a header below the visible rows, where
     * scrollToPosition alone does not bring it to the top. In the on-screen case it is set and
     * cleared within the same call, and setMove lets the reader clear it.
     */
    private boolean move;

    private RecyclerView mRcv;

    public FoodAdapter(Context context, RecyclerView rcv, List<FoodBean> list) {
        mContext = context;
        mRcv = rcv;
        mData = list;
    }
    public boolean isMove() {
        return move;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<FoodBean> getData(){
        Log.e("======jyy", mData.size()+"====");
        return mData;
    }

    /**
     * Scrolls to the first header whose group equals the argument. If no header matches, nothing
     * scrolls and index keeps its old value.
     */
    public void updatePosition(int group) {
        int position = 0;
        for (int i = 0; i < mData.size(); i++) {
            FoodBean bean = mData.get(i);
            if (bean.isGroupHeader() && bean.getGroup() == group) {
                position = i;
                Log.e("updatePosition", "updatePosition: " + position);
                index = position;
                LinearLayoutManager manager = (LinearLayoutManager) mRcv.getLayoutManager();
                // first and last are the adapter positions of the visible rows; they decide which
                // of three scroll strategies applies.
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                // For a header above the viewport, scrollToPosition scrolls upward and leaves it
                // at the top.
                if (position <= first) {
                    // 当要置顶的项在当前显示的第一个项的前面时
                    mRcv.scrollToPosition(position);
                } else if (position <= last) {
                    // 当要置顶的项已经在屏幕上显示时
                    move = true;
                    // getChildAt takes an index among the attached children, so subtracting first
                    // converts the adapter position. For example, with first 3 and the header at
                    // 6, child 3 is read; if its top is 240 px, scrolling by 240 lifts it to the
                    // top.
                    int top = mRcv.getChildAt(position - first).getTop();
                    mRcv.scrollBy(0, top);
                    move = false;
                } else {
                    // 当要置顶的项在当前显示的最后一项的后面时
                    mRcv.scrollToPosition(position);
                    move = true;
                }
                break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_GROUP_TITLE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_right_title, parent, false);
            // 適配
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
            holder = new GroupViewHolder(v);
        }else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_right, parent, false);
            // 適配
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
            holder = new MainViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder class and view type agree, because onCreateViewHolder builds a MainViewHolder
        // only for TYPE_MAIN_TITLE.
        if (holder instanceof MainViewHolder){
            MainViewHolder mainViewHolder = (MainViewHolder) holder;
            mainViewHolder.zancan_food.setText(mData.get(position).getContent());
            mainViewHolder.zaocan_text.setText(mData.get(position).getType_name());

            // Only the exact placeholder text compared here hides the meal icon, and INVISIBLE
            // keeps its space.
            if(mData.get(position).getContent().equals("未安排食谱")){
                mainViewHolder.candian_img.setVisibility(View.INVISIBLE);
            }else {
                mainViewHolder.candian_img.setVisibility(View.VISIBLE);
            }

            // The style cycles every six adapter positions, headers included. Position 0 gives
            // (0+1)%6 = 1, purple; position 3 gives 4, red; position 5 gives 0, red again. So red
            // fills two of the six slots.
            if ((position+1)%6==0){
                mainViewHolder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_red);
                mainViewHolder.zaocan_text.setTextColor(Color.parseColor("#fd5553"));
                mainViewHolder.candian_img.setImageResource(R.mipmap.icon_red_shipu);
            }else if ((position+1)%6==1){
                mainViewHolder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_purple);
                mainViewHolder.zaocan_text.setTextColor(Color.parseColor("#9074f2"));
                mainViewHolder.candian_img.setImageResource(R.mipmap.icon_purple_shipu);
            }else if ((position+1)%6==2){
                mainViewHolder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_yellow);
                mainViewHolder.zaocan_text.setTextColor(Color.parseColor("#ffbb42"));
                mainViewHolder.candian_img.setImageResource(R.mipmap.icon_yellow_yellow);
            }else if ((position+1)%6==3){
                mainViewHolder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_blue);
                mainViewHolder.zaocan_text.setTextColor(Color.parseColor("#579aee"));
                mainViewHolder.candian_img.setImageResource(R.mipmap.ico_biue_shipu);
            }else if ((position+1)%6==4){
                mainViewHolder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_red);
                mainViewHolder.zaocan_text.setTextColor(Color.parseColor("#fd5553"));
                mainViewHolder.candian_img.setImageResource(R.mipmap.icon_red_shipu);
            }else if ((position+1)%6==5){
                mainViewHolder.shipu_bg_layout.setBackgroundResource(R.drawable.shape_xuxian_green);
                mainViewHolder.zaocan_text.setTextColor(Color.parseColor("#68e49c"));
                mainViewHolder.candian_img.setImageResource(R.mipmap.icon_green_shipu);
            }

        }else {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Header text is cleared first, so a recycled header row shows nothing when this bean
            // lacks a title or time.
            groupViewHolder.title.setText("");
            groupViewHolder.time.setText("");
            if(!TextUtils.isEmpty(mData.get(position).getGroupTitle()) && mData.get(position).getGroupTitle() !=null){
                groupViewHolder.title.setText(mData.get(position).getGroupTitle());
            }
            if(!TextUtils.isEmpty(mData.get(position).getTime())){
                // A time of "08:00" is shown as " (08:00)" after the title.
                groupViewHolder.time.setText(" ("+mData.get(position).getTime()+")");
            }
        }
    }



    @Override
    public int getItemCount() {
        Log.e("====jy", (mData==null?0:mData.size())+"===");
        // Null data counts as zero rows; the other methods expect mData to be non-null.
        return mData==null?0:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isGroupHeader() decides the row type, so it must match how onBindViewHolder treats the
        // bean.
        if (mData.get(position).isGroupHeader()){
            return TYPE_GROUP_TITLE;
        }
        return TYPE_MAIN_TITLE;
    }

    /**
     * Header row views: the group title and its time.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView title,time;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Entry row views: background frame, type label, content text and meal icon, restyled on each
     * bind.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView shipu_img_red,shipu_img_blue;
        TextView wancan_food,zancan_food,zaocan_text;
        ImageView candian_img;
        RelativeLayout shipu_bg_layout;

        public MainViewHolder(View itemView) {
            super(itemView);
            shipu_img_red = itemView.findViewById(R.id.shipu_img_red);
            zancan_food = itemView.findViewById(R.id.zancan_food);
            candian_img = itemView.findViewById(R.id.candian_img);
            zaocan_text = itemView.findViewById(R.id.zaocan_text);

            shipu_bg_layout = itemView.findViewById(R.id.shipu_bg_layout);
        }
    }
}
