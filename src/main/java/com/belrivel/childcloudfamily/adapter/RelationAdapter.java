/*
 * Lists the adults linked to a child, showing each one's name and relation, a marker on the
 * signed-in user's row and an icon on family manager rows. onBindViewHolder fills these from the
 * record, and setUpItemEvent attaches a whole-row click handler if a listener was set before
 * binding.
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

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.RelationBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.ViewHolder> {
    private List<RelationBean> list = new ArrayList<>();
    private Context context;

    public RelationAdapter(Context context, List<RelationBean> list) {
        this.context = context;
        this.list = list;
    }

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RelationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_relation, parent, false);
        // The inflated row is handed to the screen-scale helper before ViewHolder looks up its
        // child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Name and relation are written only when non-empty; a null or empty value leaves the text
        // view as it was.
        if (!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
            //家长名字
            holder.name.setText(list.get(position).getParent_name());
        }
        if (!TextUtils.isEmpty(list.get(position).getRelation()) && list.get(position).getRelation() != null) {
            //与宝宝关系
            holder.relation.setText(list.get(position).getRelation());
        }
        // The current user is found by comparing the record id with the uid read from
        // BaseApplication.BasePreferences. A match shows the "mine" label; any other id hides it
        // with INVISIBLE, so the row keeps its layout. An empty id leaves the label unchanged.
        if (!TextUtils.isEmpty(list.get(position).getId()) && list.get(position).getId() != null) {
            //判断自己
            if (list.get(position).getId().equals(BaseApplication.BasePreferences.readUID())) {
                holder.mine.setVisibility(View.VISIBLE);
            } else {
                holder.mine.setVisibility(View.INVISIBLE);
            }
        }
        // is_family_manager "1" shows the manager icon; any other non-empty value hides it, and an
        // empty value does not change it.
        if (!TextUtils.isEmpty(list.get(position).getIs_family_manager()) && list.get(position).getIs_family_manager() != null) {
            //判断家庭管理员
            if (list.get(position).getIs_family_manager().equals("1")) {
                holder.icon_manage.setVisibility(View.VISIBLE);
            } else {
                holder.icon_manage.setVisibility(View.INVISIBLE);
            }
        }


        setUpItemEvent(holder, position);
    }

    /**
     * The handler reports the position this row was bound at; a listener set after binding reaches
     * only rows bound later.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, relation, mine;
        public ImageView icon_manage;

        public ViewHolder(View itemView) {
            super(itemView);
            icon_manage = itemView.findViewById(R.id.icon_manage);
            name = itemView.findViewById(R.id.name);
            relation = itemView.findViewById(R.id.relation);
            mine = itemView.findViewById(R.id.mine);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
