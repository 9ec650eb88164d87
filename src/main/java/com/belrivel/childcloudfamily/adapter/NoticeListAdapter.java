/*
 * Shows a list of notices, each with a sender name, time, text, avatar and unread dot, and keeps
 * one long-pressed row highlighted. A long press calls updateCheck, which clears every record's
 * checked flag, sets the pressed one, stores its index in checkedItem and redraws.
 * onBindViewHolder then paints the gray background on that row only. After that the optional
 * long-click listener gets the position; ordinary taps go to the item click listener if it was set
 * before binding.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.NoticeListBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    private List<NoticeListBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnitemLongClick onitemLongClick;
    //设置一个checkedItem数据存储被选中的item的位置
    private int checkedItem = -1;

    public NoticeListAdapter(Context context, List<NoticeListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * position must be a valid index, or list.get throws. All flags are cleared first so only one
     * row stays highlighted. The whole list is redrawn because the row that was highlighted before
     * may be anywhere.
     */
    public void updateCheck(int position) {
        resetCheck();
        NoticeListBean sBean = list.get(position);//获取当前项数据并选中
        sBean.setChecked(true);
        list.set(position, sBean);
        checkedItem = position;
        notifyDataSetChanged();
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    /**
     * 重置所有选项
     */
    public void resetCheck() {
        for (int i = 0; i < list.size(); i++) {
            NoticeListBean sBean = list.get(i);
            sBean.setChecked(false);
            list.set(i, sBean);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnitemLongClick(OnitemLongClick onitemLongClick) {
        this.onitemLongClick = onitemLongClick;
    }

    @Override
    public NoticeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_list, parent, false);
        // The inflated row is handed to the screen-scale helper before ViewHolder looks up its
        // child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The record's checked flag, not checkedItem, decides the background, so the highlight
        // follows whatever resetCheck and updateCheck last wrote into the list.
        if (list.get(position).isChecked()) {
            holder.main_layout.setBackgroundResource(R.drawable.gray_shape_corner);
        } else {
            holder.main_layout.setBackgroundResource(R.drawable.shape_corner);
        }
        // Texts and the avatar are reset first; each is then overwritten only when the record has
        // a non-empty value.
        holder.time.setText("");
        holder.name.setText("");
        holder.content.setText("");
        holder.head_img.setImageResource(R.mipmap.head);
        if (!TextUtils.isEmpty(list.get(position).getTime()) && list.get(position).getTime() != null) {
            //消息时间
            holder.time.setText(list.get(position).getTime());
        }
        if (!TextUtils.isEmpty(list.get(position).getName()) && list.get(position).getName() != null) {
            //老师名字
            holder.name.setText(list.get(position).getName());
        }
        if (!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent() != null) {
            //通知内容
            holder.content.setText(list.get(position).getContent());
        }
        if (!TextUtils.isEmpty(list.get(position).getHead_img()) && list.get(position).getHead_img() != null) {
            //图片加载
            GlideLoader.getInstance().get(list.get(position).getHead_img(), holder.head_img);
        }

        // An is_read of "2" shows the red dot and any other non-empty value hides it; an empty
        // value does not change the dot.
        if (!TextUtils.isEmpty(list.get(position).getIs_read()) && list.get(position).getIs_read() != null) {
            if (list.get(position).getIs_read().equals("2")) {
                holder.red_iv.setVisibility(View.VISIBLE);
            } else {
                holder.red_iv.setVisibility(View.INVISIBLE);
            }
        }


        // Returning true consumes the long press, so the row's ordinary click listener does not
        // also fire for it. The highlight is updated before the listener runs, so the listener
        // already sees the new checked state.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                updateCheck(position);
                if (onitemLongClick != null) {
                    onitemLongClick.lonitemclick(position);
                }

                return true;
            }
        });

        setUpItemEvent(holder, position);

    }

    /**
     * The click handler is attached only when a listener has been set, and it reports the position
     * this row was bound at.
     */
    protected void setUpItemEvent(final ViewHolder holder, final int position) {
        //条目点击事件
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
        public TextView name, time, content;
        public CircleImageView head_img;
        public ImageView red_iv;
        public CardView cardview_notice_list;
        public LinearLayout main_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.teacher_name);
            time = itemView.findViewById(R.id.notice_time);
            content = itemView.findViewById(R.id.notice_content);
            head_img = itemView.findViewById(R.id.head_img);
            red_iv = itemView.findViewById(R.id.red_iv);
            cardview_notice_list = itemView.findViewById(R.id.cardview_notice_list);
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnitemLongClick {
        void lonitemclick(int position);
    }
}
