/*
 * Binds ChatBean rows into item_chat views for a RecyclerView list of conversations. Each bind
 * gives pinned rows, whose is_top is "1", a rounded gray background, then fills the time, name,
 * preview text, avatar and unread count. If a listener is set, it also wires three click targets
 * in the row. Taps on the main area, the top area and the delete area go to onItemClick, onTop and
 * onDelect of the single OnItemClickListener. Separately, updateCheck and resetCheck set checked
 * flags on the beans, with updateCheck also redrawing all rows.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.ChatBean;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private List<ChatBean> list = new ArrayList<ChatBean>();
    private Context context;
    /**
     * -1 until updateCheck records a tapped position; setCheckedItem overwrites only this number.
     */
    private int checkedItem = -1;

    public ChatAdapter(Context context, List<ChatBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateCheck(int position) {
        // A position outside the list makes list.get throw after all flags have already been
        // cleared and before the refresh.
        resetCheck();

        //此前已全部取消选中，取反即为选中
        ChatBean bean = list.get(position);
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

    /**
     * Public, and unlike updateCheck it does not call notifyDataSetChanged, so callers must
     * refresh the list after it.
     */
    public void resetCheck() {
        for (int i = 0; i < list.size(); i++) {
            //一次性将所有Checkbox都取消选中
            ChatBean bean = list.get(i);
            bean.setChecked(false);
            list.set(i, bean);
        }
    }

    //自定义的Item点击事件
    public static interface OnItemClickListener
    {
        /**
         * All three callbacks receive holder.itemView, the whole row, and the position captured at
         * bind time, whichever child was tapped.
         */
        void onItemClick(View view, int position);
        void onTop(View view,int position);
        void onDelect(View view,int position);

    }

    /**
     * Read during bind: rows bound while it is null get none of the three click handlers.
     */
    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // is_top is compared with the string "1"; any other value gives a fully transparent
        // background, so a recycled row loses the pinned look.
        if(list.get(position).is_top.equals("1")){
            holder.main_layout.setBackgroundResource(R.drawable.gray_shape_corner);
        }else{
            holder.main_layout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.time.setText(list.get(position).getTime());
        holder.name.setText(list.get(position).getName());
        holder.content.setText(list.get(position).getContent());
        // The avatar load passes no extra resource id, unlike the other loader calls in these
        // adapters.
        GlideLoader.getInstance().get(list.get(position).getHead_img(),holder.head_img);
        holder.chat_count_not_read.setText(list.get(position).getCount());
        //如果设置了回调，则设置点击事件
        setUpItemEvent(holder,position);

    }

    protected void setUpItemEvent(final ViewHolder holder, final int position)
    {
        if (onItemClickListener!=null){
            // Handlers go on three separate child layouts rather than on itemView, one for each
            // callback method.
            holder.main_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });

            holder.top_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onTop(holder.itemView, position);
                }
            });

            holder.delect_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onDelect(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Field names differ from their layout ids: name, time and content read teacher_name,
     * notice_time and notice_content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,time,content;
        public ImageView red_iv;
        public CardView cardview_notice_list;
        public CircleImageView head_img;
        public TextView chat_count_not_read;
        public RelativeLayout main_layout;
        public LinearLayout top_layout,delect_layout;
        public ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.teacher_name);
            time = itemView.findViewById(R.id.notice_time);
            content = itemView.findViewById(R.id.notice_content);
            head_img = itemView.findViewById(R.id.head_img);
            red_iv = itemView.findViewById(R.id.red_iv);
            cardview_notice_list = itemView.findViewById(R.id.cardview_notice_list);
            main_layout = itemView.findViewById(R.id.main_layout);
            chat_count_not_read = itemView.findViewById(R.id.chat_count_not_read);
            top_layout = itemView.findViewById(R.id.top_layout);
            delect_layout = itemView.findViewById(R.id.delect_layout);
        }
    }

}
