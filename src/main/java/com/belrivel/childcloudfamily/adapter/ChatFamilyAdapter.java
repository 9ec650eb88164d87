/*
 * Lists RelationBean family members in item_chat_family views, each row with a delete icon that is
 * shown only while that bean is checked. resetCheck(true) or resetCheck(false) sets every bean's
 * flag at once, which turns the delete icons on or off for the whole list once the caller
 * refreshes the adapter. Each bind fills the name and relation and shows a manager icon when
 * is_family_manager is "1". When a listener is set, row taps go to onItemClick and delete icon
 * taps go to onItemDelectClick.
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
import com.belrivel.childcloudfamily.bean.RelationBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ChatFamilyAdapter extends RecyclerView.Adapter<ChatFamilyAdapter.ViewHolder> {
    private List<RelationBean> list = new ArrayList<RelationBean>();
    /**
     * Only stored and returned through the getter and setter; no method in this class sets it from
     * a tap.
     */
    private int checkedItem = -1;
    private int relation_pos =-1;
    private Context context;

    public ChatFamilyAdapter(Context context, List<RelationBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    /**
     * Sets every bean to is_choose in one pass but does not call notifyDataSetChanged, so the
     * icons change only after the caller refreshes; an empty list does nothing.
     */
    public void resetCheck(boolean is_choose) {

        if(is_choose){
            for (int i = 0; i < list.size(); i++) {
                //一次性将所有Checkbox都选中
                RelationBean bean = list.get(i);
                bean.setChecked(true);
                list.set(i, bean);
            }
        }else {
            for (int i = 0; i < list.size(); i++) {
                //一次性将所有Checkbox都取消选中
                RelationBean bean = list.get(i);
                bean.setChecked(false);
                list.set(i, bean);
            }
        }
    }

    //自定义的Item点击事件
    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position);
        void onItemDelectClick(View view,int position);

    }

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_family, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(list.get(position).isChecked()){
            // GONE takes the delete icon out of the layout when the bean is unchecked, so its
            // space is given back to the row.
            holder.icon_family_delect.setVisibility(View.VISIBLE);
        }else{
            holder.icon_family_delect.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() !=null){
            holder.name.setText(list.get(position).getParent_name());
        }
        if(!TextUtils.isEmpty(list.get(position).getRelation()) && list.get(position).getRelation() !=null){
            holder.relation.setText(list.get(position).getRelation());
        }


        // When is_family_manager is empty, the icon keeps the visibility from the view's earlier
        // row; "1" shows it, and any other value hides it with INVISIBLE.
        if(!TextUtils.isEmpty(list.get(position).getIs_family_manager()) && list.get(position).getIs_family_manager() !=null){
            if(list.get(position).getIs_family_manager().equals("1")){
                holder.icon_manage.setVisibility(View.VISIBLE);
            }else{
                holder.icon_manage.setVisibility(View.INVISIBLE);
            }
        }


        //如果设置了回调，则设置点击事件
        setUpItemEvent(holder,position);

    }

    protected void setUpItemEvent(final ViewHolder holder, final int position)
    {
        if (onItemClickListener!=null){
            // The row and the delete icon get separate handlers. Both report holder.itemView and
            // the bind-time position, so the callback can tell them apart only by which method is
            // called.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.icon_family_delect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onItemDelectClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,relation,mine;
        public ImageView icon_manage,icon_family_delect;
        public ViewHolder(final View itemView) {
            super(itemView);
            icon_manage = itemView.findViewById(R.id.icon_manage);
            name = itemView.findViewById(R.id.name);
            mine = itemView.findViewById(R.id.mine);
            relation = itemView.findViewById(R.id.relation);
            icon_family_delect = itemView.findViewById(R.id.icon_family_delect);
        }
    }

}
