/*
 * Shows a single-choice list of teacher names, one row per TeacherBean. Each row's background,
 * check icon and name color follow the bean's checked flag, so the initial selection comes from
 * whatever flags the supplied beans already carry. A tap goes through updateCheck, which clears
 * every flag, marks the tapped bean, stores its row in checkedItem and rebinds all rows. The tap
 * is then passed on to the listener if one is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Single-choice teacher list. The highlight follows each bean's checked flag, so updateCheck
 * visibly moves it.
 */
public class ChooseTeacherAdapter extends RecyclerView.Adapter<ChooseTeacherAdapter.ViewHolder>{
    private Context context;
    private OnItemClickListener mItemClickListener;
    private List<TeacherBean> list;
    /**
     * Starts at -1 and is not derived from the beans' flags. A list supplied with a pre-checked
     * teacher therefore still reports -1 until a tap or a setCheckedItem call.
     */
    private int checkedItem = -1;
    public ChooseTeacherAdapter(Context context, List<TeacherBean> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * 选中更新背景
     * @param position
     */
    public void updateCheck(int position){
        // Clearing every flag before marking the tapped bean keeps at most one row checked. For
        // example, with row 1 checked, a tap on row 4 leaves only row 4 checked and sets
        // checkedItem to 4, and the full rebind redraws row 1 plain.
        resetCheck();
        TeacherBean bean = list.get(position);
        bean.setChecked(true);
        list.set(position,bean);
        this.checkedItem = position;
        notifyDataSetChanged();
    }
    /**
     * 获取选中标志
     * @return
     */
    public int getCheckedItem(){
        return this.checkedItem;
    }
    /**
     * 设置选中标志
     */
    public void setCheckedItem(int checkedItem){
        // Only the stored index changes. No flag is set and no rebind happens, so the highlight
        // does not move.
        this.checkedItem = checkedItem;
    }
    private void resetCheck(){
        for(int i =0;i<list.size();i++){
            TeacherBean bean = list.get(i);
            bean.setChecked(false);
            list.set(i,bean);
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView teacher_name;
        public ImageView icon_choose;
        public LinearLayout choose_teacher_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            icon_choose = itemView.findViewById(R.id.icon_choose);
            choose_teacher_layout = itemView.findViewById(R.id.choose_teacher_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_teacher, parent, false);
        //根据屏幕尺寸缩放View
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        //生成子view并返回
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(list.get(position).isChecked()){
            holder.choose_teacher_layout.setBackgroundColor(Color.parseColor("#fffaf2"));
            holder.icon_choose.setVisibility(View.VISIBLE);
            holder.teacher_name.setTextColor(Color.parseColor("#fbb134"));
        }else{
            holder.choose_teacher_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is checked.
            holder.icon_choose.setVisibility(View.INVISIBLE);
            holder.teacher_name.setTextColor(Color.parseColor("#7f7f7f"));
        }
        // A null or empty name leaves the TextView's current text untouched.
        if (!TextUtils.isEmpty(list.get(position).getName()) && list.get(position).getName() != null){
            holder.teacher_name.setText(list.get(position).getName());
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler is attached on every bind and checks for a listener only at
                // tap time, so a listener set later still receives taps on rows already bound.
                updateCheck(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * 设置监听
     * @param listener
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
