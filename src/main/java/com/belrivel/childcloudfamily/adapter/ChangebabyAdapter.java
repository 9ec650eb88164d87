/*
 * Shows a list of BabyBean rows in item_change_baby views and lets a tap choose one row. A row tap
 * calls updateCheck, which clears every bean's checked flag, sets the flag on the tapped bean,
 * stores that position in checkedItem and redraws all rows; only then is the optional
 * OnItemClickListener told. After a tap, exactly one bean is checked. onBindViewHolder shows the
 * choose mark from each bean's flag, picks one of three backgrounds from the position, and fills
 * the name, age, school with class, and avatar.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.BabyBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChangebabyAdapter extends RecyclerView.Adapter<ChangebabyAdapter.ViewHolder> {
    private List<BabyBean> list = new ArrayList<BabyBean>();
    private Context context;
    /**
     * -1 means no row has been chosen yet; updateCheck sets it to the tapped position, and
     * setCheckedItem changes only this number, not any bean's checked flag.
     */
    private int checkedItem = -1;

    public ChangebabyAdapter(Context context, List<BabyBean> list) {
        this.context = context;
        this.list = list;
    }
    public void updateCheck(int position) {
        // All flags are cleared before the lookup, so a position outside the list throws only
        // after the clear and before any refresh.
        resetCheck();
        //此前已全部取消选中，取反即为选中
        BabyBean bean = list.get(position);
        // Tapping the row that is already chosen keeps it checked instead of unchecking it,
        // because its flag was just cleared.
        bean.setChecked(!bean.isChecked());
        list.set(position, bean);
        //将当前被选中的position赋值给checkedItem
        checkedItem = position;
        //刷新列表
        notifyDataSetChanged();
    }
    public int getCheckedItem() {
        return checkedItem;
    }
    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }
    private void resetCheck() {
        for (int i = 0; i < list.size(); i++) {
            //一次性将所有Checkbox都取消选中
            BabyBean bean = list.get(i);
            bean.setChecked(false);
            // Writing the same bean back leaves the list size and order unchanged; the actual
            // change is the flag on the bean.
            list.set(i, bean);
        }
    }
    //自定义的Item点击事件
    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Set through setOnItemClickListener; while it is null, a tap only changes the selection.
     */
    private OnItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_baby, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(list.get(position).isChecked()){
            // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows lay
            // out the same way.
            holder.change_baby_choose.setVisibility(View.VISIBLE);
        }else{
            holder.change_baby_choose.setVisibility(View.INVISIBLE);
        }
        // Colors cycle every three rows by (position+1)%3: position 0 gives 1 (blue), position 1
        // gives 2 (pink), position 2 gives 0 (orange), and position 3 starts over with blue.
        if((position+1)%3==0){
            holder.baby_change_bg.setBackgroundResource(R.mipmap.change_bay_orange);
            holder.change_baby_circle.setImageResource(R.mipmap.change_baby_orange_circle);
        }else if((position+1)%3==1){
            holder.baby_change_bg.setBackgroundResource(R.mipmap.change_baby_blue);
            holder.change_baby_circle.setImageResource(R.mipmap.change_baby_blue_circle);
        }else if((position+1)%3==2){
            holder.baby_change_bg.setBackgroundResource(R.mipmap.change_baby_pink);
            holder.change_baby_circle.setImageResource(R.mipmap.change_baby_pink_circle);
        }


        // Name and age are only written when non-empty; otherwise the view keeps its current text.
        if(!TextUtils.isEmpty(list.get(position).getBaby_name()) && list.get(position).getBaby_name() !=null){
            holder.baby_name.setText(list.get(position).getBaby_name());
        }
        if(!TextUtils.isEmpty(list.get(position).getAge()) && list.get(position).getAge() !=null){
            holder.baby_age.setText(list.get(position).getAge());
        }

        // School and class are joined with two spaces and written on every bind, so this view
        // never keeps an earlier row's text.
        holder.baby_school.setText(list.get(position).getSchool_name()+"  "+list.get(position).getClass_name());
        // Without a picture URL, the avatar is set directly to the same resource passed to the
        // loader, so a recycled view does not keep an earlier row's photo.
        if(!TextUtils.isEmpty(list.get(position).getPicurl()) && list.get(position).getPicurl() !=null){
            GlideLoader.getInstance().get(list.get(position).getPicurl(),holder.baby_head,
                    R.mipmap.icon_zhanwei_food);
        }else{
            holder.baby_head.setImageResource(R.mipmap.icon_zhanwei_food);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated before the listener runs, so getCheckedItem already
                // returns this position inside the callback.
                updateCheck(position);
                if (mItemClickListener != null)
                {
                    mItemClickListener.onItemClick(view,position);
                }
            }
        });

        setUpItemEvent(holder,position);

    }

    /**
     * Empty here; it is protected and called at the end of each bind, so a subclass can add
     * per-row handlers.
     */
    protected void setUpItemEvent(final ChangebabyAdapter.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener(ChangebabyAdapter.OnItemClickListener listener)
    {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView baby_name,baby_age,baby_school;
        public CircleImageView baby_head;
        public RelativeLayout baby_change_bg;
        public ImageView change_baby_circle,change_baby_choose;
        public ViewHolder(final View itemView) {
            super(itemView);
            baby_name = itemView.findViewById(R.id.baby_name);
            baby_age = itemView.findViewById(R.id.baby_age);
            baby_school = itemView.findViewById(R.id.baby_school);
            baby_head = itemView.findViewById(R.id.baby_head);
            baby_change_bg = itemView.findViewById(R.id.baby_change_bg);
            change_baby_circle = itemView.findViewById(R.id.change_baby_circle);
            change_baby_choose = itemView.findViewById(R.id.change_baby_choose);

        }
    }

}
