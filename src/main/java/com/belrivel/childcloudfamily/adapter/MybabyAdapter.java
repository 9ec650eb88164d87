/*
 * Lists the user's babies as RecyclerView rows built from BabyBean items. Each row shows a round
 * photo loaded through GlideLoader, the name, the age, the school and class on one line, and a
 * default mark. That mark is visible only when the bean's checked flag is true. Rows are inflated
 * and scaled once per holder, rebound on every scroll, and report taps with their position to an
 * optional OnItemClickListener.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.BabyBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The user's babies: photo, name, age, school and class, and a "默认" mark on the default baby.
 */
public class MybabyAdapter extends RecyclerView.Adapter<MybabyAdapter.ViewHolder> {
    private Context context;
    private List<BabyBean> list;
    /**
     * Consulted at tap time, so setting it later still works for rows already on screen; while it
     * is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public MybabyAdapter(Context context, List<BabyBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_baby, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BabyBean bean = list.get(position);
        GlideLoader.getInstance().get(bean.getPicurl(), holder.my_baby_head, R.mipmap.icon_zhanwei_food);
        holder.my_baby_name.setText(bean.getBaby_name());
        holder.my_baby_age.setText(bean.getAge());
        // Joins school and class with two spaces, so "Sunshine" and "Class 2" show as "Sunshine
        // Class 2"; a null part shows as "null".
        holder.my_baby_school.setText(bean.getSchool_name() + "  " + bean.getClass_name());
        // Both branches are set on every bind because holders are recycled: without the GONE
        // branch, a row reused for a non-default baby would keep the mark. GONE also frees the
        // mark's space.
        holder.my_baby_default.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
        // Replaced on each bind, and it reports the position captured here, not a later one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        public CircleImageView my_baby_head;
        public TextView my_baby_name, my_baby_age, my_baby_school, my_baby_default;

        public ViewHolder(View itemView) {
            super(itemView);
            my_baby_head = itemView.findViewById(R.id.my_baby_head);
            my_baby_name = itemView.findViewById(R.id.my_baby_name);
            my_baby_age = itemView.findViewById(R.id.my_baby_age);
            my_baby_school = itemView.findViewById(R.id.my_baby_school);
            my_baby_default = itemView.findViewById(R.id.my_baby_default);
        }
    }

    /**
     * The position indexes the constructor's list, so the host can read that BabyBean to act on
     * the tapped baby.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
