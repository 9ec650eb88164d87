/*
 * RecyclerView adapter for a column of titled rows with exactly one checked row, the first one at
 * the start. The checked row has orange text on white, and the others have grey text on light
 * grey. A tap, or an outside call to updateCheck, moves the check, redraws every row and scrolls
 * the list to that row; a tap then also tells the listener.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.CategoryBean;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Left column of the recipe screen: week switches and weekdays, one row checked at a time. The
 * checked row is kept in view.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context context;
    private RecyclerView recyclerView;
    private List<CategoryBean> list;
    /**
     * An index into list. It is not adjusted when the list changes, so after the data is replaced,
     * callers must set it again through updateCheck.
     */
    private int checkedItem = 0;
    private OnItemClickListener onItemClickListener;

    public CategoryAdapter(Context context, RecyclerView recyclerView, List<CategoryBean> list) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
    }

    public List<CategoryBean> getData() {
        return list;
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    public void updateCheck(int position) {
        checkedItem = position;
        // A full refresh is used because two rows change their look: the row that was checked and
        // the newly checked one.
        notifyDataSetChanged();
        // scrollToPosition scrolls only as far as needed to bring the row into view.
        recyclerView.scrollToPosition(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.category_title.setText(list.get(position).getTitle());
        boolean checked = position == checkedItem;
        holder.category_title.setTextColor(Color.parseColor(checked ? "#ffa307" : "#575656"));
        holder.itemView.setBackgroundColor(Color.parseColor(checked ? "#ffffff" : "#f5f5f5"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check moves before the listener runs, so getCheckedItem() called inside the
                // listener already returns the tapped position.
                updateCheck(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView category_title;

        public ViewHolder(View itemView) {
            super(itemView);
            category_title = itemView.findViewById(R.id.category_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
