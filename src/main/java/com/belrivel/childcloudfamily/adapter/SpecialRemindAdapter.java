/*
 * Shows RemindBean records as rows of item_special_remind. Each row has an avatar, the parent name
 * with a relation suffix, a time, an optional message and a status line that names the teacher.
 * Rows with status 待确认 also show a toggle that opens or closes a choose panel. The row,
 * edit_remind and delect_remind report taps to three separate listener interfaces.
 * onBindViewHolder fills a row and then calls setUpItemEvent, which attaches each listener only if
 * it is already non-null, so listeners must be set before rows are bound. changeUI lets outside
 * code collapse one row's panel.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.RemindBean;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class SpecialRemindAdapter extends RecyclerView.Adapter<SpecialRemindAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, replacing this empty default, so it must not be null
     * and changes show only after the adapter is notified.
     */
    private List<RemindBean> list=new ArrayList<RemindBean>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    int isHide=0;
    private SelectPopupWindow menuWindow;
    private OnItemChooseClickListener onItemChooseClickListener;
    private OnItemDelectClickListener onItemDelectClickListener;
    private int click_position=0;
    /**
     * Starts true and nothing in this class changes it, so every bind collapses the choose panel
     * and restores the white toggle background. A reused holder therefore never carries an open
     * panel over to another item.
     */
    private boolean isDelect=true;

    public SpecialRemindAdapter(Context context, List<RemindBean> list) {
        this.context=context;
        this.list=list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public void setOnItemChooseClickListener(OnItemChooseClickListener onItemChooseClickListener){
        this.onItemChooseClickListener=onItemChooseClickListener;
    }
    public void setOnItemDelectClickListener(OnItemDelectClickListener onItemDelectClickListener){
        this.onItemDelectClickListener=onItemDelectClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_remind,parent,false);
        // The root is cast to ViewGroup for the scale helper before ViewHolder looks up its
        // children, so the layout root must be a ViewGroup.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) holderView);
        return new ViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (isDelect){
            holder.choose_layout.setVisibility(View.GONE);
            holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
        }

        // Only a non-empty avatar URL is handed to GlideLoader with the CircleImageView.
        if(!TextUtils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg() != null) {
            GlideLoader.getInstance().get(list.get(position).getHeadimg(),holder.head_img);   //父母头像
        }
        // The relation code picks the suffix appended after a space. Codes "1" to "13" each map to
        // one label, and any other non-empty code gets the same 其他 suffix as "13". For example,
        // name "A" with relation "2" gives "A (爸爸)". An empty relation or empty name sets no text,
        // so the view keeps what it already showed.
        if(!TextUtils.isEmpty(list.get(position).getRelation()) && list.get(position).getRelation() != null) {     //判断关系id
            if (list.get(position).getRelation().equals("1")){  //妈妈
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (妈妈)");
                }
            }else if (list.get(position).getRelation().equals("2")){    //爸爸
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (爸爸)");
                }
            }else if (list.get(position).getRelation().equals("3")){    //爷爷
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (爷爷)");
                }
            }else if (list.get(position).getRelation().equals("4")){    //奶奶
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (奶奶)");
                }
            }else if (list.get(position).getRelation().equals("5")){    //姥姥
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (姥姥)");
                }
            }else if (list.get(position).getRelation().equals("6")){    //姥爷
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (姥爷)");
                }
            }else if (list.get(position).getRelation().equals("7")){    //姑姑
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (姑姑)");
                }
            }else if (list.get(position).getRelation().equals("8")){    //姑父
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (姑父)");
                }
            }else if (list.get(position).getRelation().equals("9")){    //叔叔
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (叔叔)");
                }
            }else if (list.get(position).getRelation().equals("10")){    //婶婶
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (婶婶)");
                }
            }else if (list.get(position).getRelation().equals("11")){    //阿姨
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (阿姨)");
                }
            }else if (list.get(position).getRelation().equals("12")){    //姨父
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (姨父)");
                }
            }else if (list.get(position).getRelation().equals("13")){    //其他
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (其他)");
                }
            }else {     //其他
                if(!TextUtils.isEmpty(list.get(position).getParent_name()) && list.get(position).getParent_name() != null) {
                    holder.remind_shenqing_name.setText(list.get(position).getParent_name()+" (其他)");
                }

            }
        }

        // The creation time is shown exactly as stored, with no formatting.
        if(!TextUtils.isEmpty(list.get(position).getCreate_time()) && list.get(position).getCreate_time() != null) {
            holder.remind_time.setText(list.get(position).getCreate_time());
        }
        // Unlike the other fields, an empty message collapses its view with GONE, so rows without
        // a message take less height.
        if(!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent() != null) {
            holder.remind_content.setVisibility(View.VISIBLE);
            holder.remind_content.setText(list.get(position).getContent());
        }else{
            holder.remind_content.setVisibility(View.GONE);
        }

        // Status sets the result text and colour, and it also decides the toggle's visibility.
        // Only 待确认 makes the toggle visible, so the choose panel can be opened only on those rows.
        // Any other status leaves text, colour and toggle as they were.
        if(!TextUtils.isEmpty(list.get(position).getStatus()) && list.get(position).getStatus() != null) {
            if (list.get(position).getStatus().equals("待确认")){
                // The teacher name sits inside the label, so teacher "B" gives "待B确认"; the
                // confirmed and rejected labels put the name first instead, e.g. "B已确认".
                holder.remind_jieguo_type.setText("待"+list.get(position).getTeacher_name()+"确认");
                holder.remind_jieguo_type.setTextColor(Color.parseColor("#46c7df"));
                holder.icon_choose_layout.setVisibility(View.VISIBLE);
            }else if (list.get(position).getStatus().equals("已确认")){
                holder.remind_jieguo_type.setText(list.get(position).getTeacher_name()+"已确认");
                holder.remind_jieguo_type.setTextColor(Color.parseColor("#3ace84"));
                // Hiding the toggle here also blocks opening the edit and delete panel for this
                // row.
                holder.icon_choose_layout.setVisibility(View.INVISIBLE);
            }else if (list.get(position).getStatus().equals("已拒绝")){
                holder.remind_jieguo_type.setText(list.get(position).getTeacher_name()+"已拒绝");
                holder.remind_jieguo_type.setTextColor(Color.parseColor("#ff5353"));
                holder.icon_choose_layout.setVisibility(View.INVISIBLE);
            }
        }

        setUpItemEvent(holder,position);
    }

    /**
     * 重置状态
     */
    public void changeUI(ViewHolder holder,int position){
        // Does the same collapse as the isDelect branch in onBindViewHolder, but only on the given
        // holder. The position argument is never read, and the adapter is not notified.
        holder.choose_layout.setVisibility(View.GONE);
        holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
    }

    /**
     * Each listener is attached only if it is set at bind time, and each click reports the
     * position captured when the row was bound.
     */
    protected void setUpItemEvent(final ViewHolder holder, final int position) {
        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }
        if (onItemChooseClickListener!=null){
            holder.edit_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit and delete callbacks get only the position, not the view.
                    onItemChooseClickListener.onItemChooseClick(position);
                }
            });
        }
        if (onItemDelectClickListener!=null){
            holder.delect_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemDelectClickListener.onItemDelectClick(position);
                }
            });
        }
        //按钮显示隐藏事件
        holder.icon_choose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This toggle is attached on every bind, whether or not any listener is set. Each
                // tap flips choose_layout between VISIBLE and GONE and switches the toggle
                // background between shape_circle40_white and shape_circle40_gray to match.
                if (holder.choose_layout.getVisibility()==View.VISIBLE){
                    holder.choose_layout.setVisibility(View.GONE);
                    holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
                }else{
                    holder.choose_layout.setVisibility(View.VISIBLE);
                    holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_gray);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the nine child views once per inflated row so that binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView remind_shenqing_name;   //申请人名字
        public TextView remind_time;    //申请时间
        public CircleImageView head_img;    //申请人头像
        public TextView remind_content; //留言内容
        public TextView remind_jieguo_type; //结果类型
        public LinearLayout icon_choose_layout; //选择框
        /**
         * The panel opened and closed by the toggle; each bind and each changeUI call sets it back
         * to GONE.
         */
        public RelativeLayout choose_layout;
        public TextView edit_remind;
        public TextView delect_remind;
        public ViewHolder(View itemView) {
            super(itemView);
            remind_shenqing_name=itemView.findViewById(R.id.remind_shenqing_name);
            remind_time=itemView.findViewById(R.id.remind_time);
            head_img=itemView.findViewById(R.id.head_img);
            remind_content=itemView.findViewById(R.id.remind_content);
            remind_jieguo_type=itemView.findViewById(R.id.remind_jieguo_type);
            icon_choose_layout=itemView.findViewById(R.id.icon_choose_layout);
            choose_layout=itemView.findViewById(R.id.choose_layout);
            edit_remind=itemView.findViewById(R.id.edit_remind);
            delect_remind=itemView.findViewById(R.id.delect_remind);
        }
    }

    /**
     * Gets the tapped row's root view and its bound position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    /**
     * Called with the bound position when edit_remind is tapped.
     */
    public interface OnItemChooseClickListener{
        void onItemChooseClick(int position);
    }
    /**
     * Called with the bound position when delect_remind is tapped.
     */
    public interface OnItemDelectClickListener{
        void onItemDelectClick(int position);
    }
}
