/*
 * Renders a calendar grid of DayBean cells, marking the checked day, today and days found in two
 * record lists: days not signed in and days on leave. A tap on a cell with a day string calls
 * updateCheck, which clears every checked flag, checks that cell, stores its position and redraws
 * the previously and newly selected cells. Only after that is the external listener told. Beans
 * with an empty day act as blank padding cells: they get no checked look, no marks and no click.
 * isMonth(int) decides whether the today marker may appear at all.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.DayBean;
import com.belrivel.childcloudfamily.bean.HealthRecordBean;
import com.belrivel.childcloudfamily.utils.DateTools;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HealthCalendarAdapter extends RecyclerView.Adapter<HealthCalendarAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener mItemClickListener;
    private List<DayBean> list = new ArrayList<>();
    /**
     * Public, and replaced by the constructor's list; days listed here get the red mark.
     */
    public List<HealthRecordBean> babyNotSignDatesList = new ArrayList<>();
    /**
     * Public, and replaced by the constructor's list; days listed here get the blue mark.
     */
    public List<HealthRecordBean> vacateDatesList = new ArrayList<>();
    /**
     * Position last checked by updateCheck, -1 for none. setCheckedItem changes only this number,
     * not the beans' flags or the redraw indices.
     */
    private int checkedItem = -1;
    private boolean isMonth = true;
    private Integer lastSeleIndex = -1;// 上一个选中的Item 位置
    private Integer curSeleIndex = -1;// 当前选中的Item 位置

    public HealthCalendarAdapter(Context context,List<DayBean> list,List<HealthRecordBean> noSignDatesList,List<HealthRecordBean> babyNotSignDatesList
            ,List<HealthRecordBean> vacateDatesList) {
        this.context = context;
        this.list = list;
        this.babyNotSignDatesList = babyNotSignDatesList;
        this.vacateDatesList = vacateDatesList;
    }

    /**
     * Keeps the checked flag on exactly one bean: all are cleared before the tapped one is set.
     * select then redraws only the old and new cells rather than the whole grid.
     */
    public void updateCheck(int position){
        resetCheck();
        DayBean cBean = list.get(position);
        cBean.setChecked(true);
        list.set(position, cBean);
        checkedItem = position;

        select(position);
    }

    /**
     * Only 0 turns the today marker on; any other value hides it in every cell.
     */
    public void isMonth(int is_current){
        if(is_current==0){
            isMonth = true;
        }else {
            isMonth = false;
        }
    }


    public int getCheckedItem(){
        return checkedItem;
    }

    public void setCheckedItem(int checkedItem){
        this.checkedItem = checkedItem;
    }

    private void resetCheck(){
        for (int i = 0; i < list.size(); i++) {
            DayBean cBean = list.get(i);
            cBean.setChecked(false);
            list.set(i, cBean);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_calendar, parent, false);
        // 适配
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The checked look applies only to a real day; a padding cell takes the else branch even
        // if its bean is checked.
        if(list.get(position).isChecked() && !TextUtils.isEmpty(list.get(position).getDay())){
            holder.qingjia_bg.setVisibility(View.INVISIBLE);
            holder.day.setVisibility(View.VISIBLE);
            holder.choose_bg.setVisibility(View.VISIBLE);
            holder.choose_bg.setImageResource(R.mipmap.icon_black_calendar);
            holder.day.setTextColor(Color.parseColor("#575656"));
        }else {
            holder.choose_bg.setVisibility(View.INVISIBLE);
            // No mark from the holder's last day stays: the loops below put back this day's own.
            holder.qingjia_bg.setVisibility(View.INVISIBLE);
            holder.day.setTextColor(Color.parseColor("#575656"));
        }

       Log.e("----",isMonth+"====");
        if(isMonth){
            String day = "";
            // Takes today's date text from index 3 up to the 日 character and drops one leading
            // zero, so "05" becomes "5" before it is compared with the bean's day string.
            if(DateTools.getToday().substring(3,DateTools.getToday().indexOf("日")).startsWith("0")){
                day = DateTools.getToday().substring(4,DateTools.getToday().indexOf("日"));
            }else {
                day = DateTools.getToday().substring(3,DateTools.getToday().indexOf("日"));
            }
            for (int i = 0; i< list.size();i++){
                if(list.get(position).getDay().equals(day)){
                    holder.day_container1.setVisibility(View.VISIBLE);
                }else {
                    holder.day_container1.setVisibility(View.INVISIBLE);
                }
            }
        }else {
            holder.day_container1.setVisibility(View.INVISIBLE);
        }

        // A day found in the not-signed list gets the red background and white text, overriding
        // the text colour set above.
        for (int i = 0; i< babyNotSignDatesList.size();i++) {
            String notSignedDay = babyNotSignDatesList.get(i).getDay();
            if (notSignedDay.equals(list.get(position).getDay()) && !TextUtils.isEmpty(list.get(position).getDay())) {
                holder.qingjia_bg.setVisibility(View.VISIBLE);
                holder.qingjia_bg.setImageResource(R.mipmap.icon_red_caledar);
                holder.day.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        // This loop runs after the red one, so a day found in both lists ends up with the blue
        // mark.
        for (int i = 0; i < vacateDatesList.size(); i++) {
            String leaveDay = vacateDatesList.get(i).getDay();
            if (leaveDay.equals(list.get(position).getDay()) && !TextUtils.isEmpty(list.get(position).getDay())) {
                holder.qingjia_bg.setVisibility(View.VISIBLE);
                holder.qingjia_bg.setImageResource(R.mipmap.icon_blue_calendar);
                holder.day.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // The day text is set last; for a padding cell it is empty.
        holder.day.setText(list.get(position).getDay());

        setUpItemEvent(holder, position);
    }

    /**
     * Padding cells get a null listener, so a recycled holder loses the click it had while showing
     * a real day.
     */
    protected void setUpItemEvent(final ViewHolder holder, final int position) {
        if(!TextUtils.isEmpty(list.get(position).getDay())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs, so getCheckedItem already
                    // returns the tapped position inside onItemClick.
                    updateCheck(position);

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView day,gray_ball,day_container1;
        public ImageView choose_bg,qingjia_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
            gray_ball = itemView.findViewById(R.id.gray_ball);
            day_container1= itemView.findViewById(R.id.day_container1);
            choose_bg = itemView.findViewById(R.id.choose_bg);
            qingjia_bg = itemView.findViewById(R.id.qingjia_bg);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener (OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    // 设置选中高亮
    private void select(int position) {
        // The previous index is copied before curSeleIndex moves on. A -1 on either side skips
        // that redraw, so the first tap redraws only one cell.
        lastSeleIndex = new Integer(curSeleIndex);
        curSeleIndex = position;

        // 刷新变化的 Item
        if (lastSeleIndex.intValue() != -1) {
            notifyItemChanged(lastSeleIndex.intValue());
        }
        if (curSeleIndex.intValue() != -1) {
            notifyItemChanged(curSeleIndex.intValue());
        }
    }
}
