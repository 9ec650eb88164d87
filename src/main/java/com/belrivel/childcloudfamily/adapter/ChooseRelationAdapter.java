/*
 * Shows a single-choice list of relation names in a RecyclerView, one rounded TextView per
 * ChooseRelationBean. A tap on a row calls updateCheck, which clears every bean's checked flag and
 * marks the tapped bean. It then records the row in both checkedItem and relation_pos, rebinds
 * every row, and finally forwards the tap to the listener if one is set. Row highlighting reads
 * relation_pos alone. So the row given to the constructor is highlighted from the start, while
 * checkedItem stays -1 until the first tap.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.ChooseRelationBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelationAdapter extends RecyclerView.Adapter<ChooseRelationAdapter.ViewHolder>{
    private Context context;
    private OnItemClickListener mItemClickListener;
    private List<ChooseRelationBean> list = new ArrayList<ChooseRelationBean>();
    /**
     * A value of -1 means no row has been tapped yet; only updateCheck and setCheckedItem change
     * it.
     */
    private int checkedItem = -1;
    private int relation_pos = -1;
    public ChooseRelationAdapter(Context context, List<ChooseRelationBean> list, int relation_pos) {
        this.context = context;
        this.list = list;
        this.relation_pos = relation_pos;
    }
    /**
     * 选中更新背景
     * @param position
     */
    public void updateCheck(int position){
        // Clearing every flag first keeps at most one bean checked, and notifyDataSetChanged then
        // rebinds all rows so the old highlight is redrawn plain. For example, with relation_pos
        // 0, a tap on row 3 sets both indices to 3 and row 0 loses its highlight. A position
        // outside the list makes list.get throw.
        resetCheck();
        ChooseRelationBean bean = list.get(position);
        bean.setChecked(true);
        list.set(position,bean);
        this.checkedItem = position;
        this.relation_pos = position;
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
        // Only the value returned by getCheckedItem changes here. Bean flags, relation_pos and the
        // highlight stay as they are, and no rebind happens.
        this.checkedItem = checkedItem;
    }
    private void resetCheck(){
        for(int i =0;i<list.size();i++){
            ChooseRelationBean bean = list.get(i);
            bean.setChecked(false);
            // list.set writes back the same bean object, so the list keeps its size and order.
            list.set(i,bean);
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView relation;
        public ViewHolder(View itemView) {
            super(itemView);
            relation = itemView.findViewById(R.id.relation);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_relation, parent, false);
        //根据屏幕尺寸缩放View
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        //生成子view并返回
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // relation_pos starts at the constructor's row and follows each tapped row.
        if(relation_pos == position){
            holder.relation.setBackgroundResource(R.drawable.circle10_ffe3b4_storke);
            holder.relation.setTextColor(Color.parseColor("#fab234"));
        }else{
            holder.relation.setBackgroundResource(R.drawable.shape_circle10_fffbf5);
            holder.relation.setTextColor(Color.parseColor("#85827b"));
        }
        // An empty or null name shows nothing, not the text the recycled holder showed last.
        holder.relation.setText("");
        if (!TextUtils.isEmpty(list.get(position).getName()) && list.get(position).getName() != null){
            holder.relation.setText(list.get(position).getName());
        }
        setUpItemEvent(holder,position);
    }

    protected void setUpItemEvent(final ViewHolder holder, final int position) {
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound. The selection is
                // updated before the listener runs, so the listener already sees getCheckedItem
                // equal to the tapped position.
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
    public void setOnItemClickListener( final OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
