/*
 * Binds leave request records into RecyclerView rows, one item_leave_record row per list entry.
 * onBindViewHolder first resets the avatar and every text, then writes the applicant name with its
 * relation label, the request, start and end times, the reason, the leave type and a colored
 * review status, and finally hands the row to setUpItemEvent. The three listener setters should be
 * called before rows bind, because setUpItemEvent only wires a click when its listener is already
 * set. The constructor keeps the caller's list itself, so that list's size is what getItemCount
 * reports.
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
import com.belrivel.childcloudfamily.bean.LeaveRecordBean;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class LeaveRecordAdapter extends RecyclerView.Adapter<LeaveRecordAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemChooseClickListener onItemChooseClickListener;
    private OnItemDelectClickListener onItemDelectClickListener;
    /**
     * The constructor replaces this with the caller's own list, not a copy; every bind and
     * getItemCount read it directly, so the caller must notify the adapter after changing it.
     */
    private List<LeaveRecordBean> list = new ArrayList<>();
    private SelectPopupWindow menuWindow;
    int isHide = 0;
    /**
     * Starts true and nothing in this class assigns it again, so the check at the top of each bind
     * always collapses the choose panel.
     */
    private boolean isDelect=true;

    public LeaveRecordAdapter(Context context, List<LeaveRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Each setter only stores the listener; rows already on screen keep the click handlers they
     * had until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChooseClickListener(OnItemChooseClickListener onItemChooseClickListener) {
        this.onItemChooseClickListener = onItemChooseClickListener;
    }

    public void setOnItemDelectClickListener(OnItemDelectClickListener onItemDelectClickListener) {
        this.onItemDelectClickListener = onItemDelectClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView adds the row itself; the scale
        // helper then runs once per created holder, not once per bind.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_leave_record, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new LeaveRecordAdapter.ViewHolder(v);
    }

    /**
     * Fills every field from the record at this position. Fields whose value is empty or unknown
     * are cleared, not left with the previous record's text.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so a panel opened by the icon toggle for one record would
        // otherwise still show open when the holder is bound to another record.
        if (isDelect){
            holder.choose_layout.setVisibility(View.GONE);
            holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
        }
        // The placeholder avatar and empty texts are set first, so each later check only has to
        // write a value and never has to clear one.
        holder.head_img.setImageResource(R.mipmap.head);
        holder.leave_shenqing_name.setText("");
        holder.leave_shenqing_time.setText("");
        holder.leave_start_time.setText("");
        holder.leave_end_time.setText("");
        holder.leave_type.setText("");
        holder.jieguo_type.setText("");
        // The Glide load replaces the placeholder only when a URL is present; an empty URL keeps
        // R.mipmap.head.
        if(!TextUtils.isEmpty(list.get(position).getHeadimg())&&list.get(position).getHeadimg()!=null){
            GlideLoader.getInstance().get(list.get(position).getHeadimg(),holder.head_img);
        }
        // Relation codes "1" to "13" each add a fixed label in parentheses after the parent name.
        // For example, relation "2" with name "Li" gives "Li (爸爸)". Any other code, or an empty
        // name, leaves the name view empty.
        if(!TextUtils.isEmpty(list.get(position).getRelation())&&list.get(position).getRelation()!=null){
            // Codes are compared as exact strings, so a value such as "01" or " 1" matches no
            // branch and leaves the name empty.
            if (list.get(position).getRelation().equals("1")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (妈妈)");
                }
            }else if (list.get(position).getRelation().equals("2")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (爸爸)");
                }
            }else if (list.get(position).getRelation().equals("3")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (爷爷)");
                }
            }else if (list.get(position).getRelation().equals("4")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (奶奶)");
                }
            }else if (list.get(position).getRelation().equals("5")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (姥姥)");
                }
            }else if (list.get(position).getRelation().equals("6")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (姥爷)");
                }
            }else if (list.get(position).getRelation().equals("7")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (姑姑)");
                }
            }else if (list.get(position).getRelation().equals("8")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (姑父)");
                }
            }else if (list.get(position).getRelation().equals("9")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (叔叔)");
                }
            }else if (list.get(position).getRelation().equals("10")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (婶婶)");
                }
            }else if (list.get(position).getRelation().equals("11")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (阿姨)");
                }
            }else if (list.get(position).getRelation().equals("12")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (姨父)");
                }
            }else if (list.get(position).getRelation().equals("13")){
                if(!TextUtils.isEmpty(list.get(position).getParent_name())&&list.get(position).getParent_name()!=null){
                    holder.leave_shenqing_name.setText(list.get(position).getParent_name()+" (其他)");
                }
            }
        }
        // The request time is shown as the raw string with no label, unlike the start and end
        // times below.
        if(!TextUtils.isEmpty(list.get(position).getCreate_time())&&list.get(position).getCreate_time()!=null){
            holder.leave_shenqing_time.setText(list.get(position).getCreate_time());
        }
        if(!TextUtils.isEmpty(list.get(position).getStart_time())){
            // A start time of "08:00" is shown as "开始时间：08:00"; the end time gets its own label
            // the same way.
            holder.leave_start_time.setText("开始时间："+list.get(position).getStart_time());
        }
        if(!TextUtils.isEmpty(list.get(position).getEnd_time())){
            holder.leave_end_time.setText("结束时间："+list.get(position).getEnd_time());
        }

        // The reason view is hidden, not just emptied, when there is no content, so the row loses
        // that space. Both branches set the visibility, so a recycled row cannot keep the other
        // state.
        if(!TextUtils.isEmpty(list.get(position).getContent())&&list.get(position).getContent()!=null){
            holder.leave_content.setVisibility(View.VISIBLE);
            holder.leave_content.setText(list.get(position).getContent());
        }else{
            holder.leave_content.setVisibility(View.GONE);
        }
        // Only "1", "2" and "0" are mapped. Other values leave the type text empty.
        if(!TextUtils.isEmpty(list.get(position).getType())&&list.get(position).getType()!=null){
            // For example, type "2" gives "请假类型：事假".
            if (list.get(position).getType().equals("1")){
                holder.leave_type.setText("请假类型：病假");
            }else if (list.get(position).getType().equals("2")){
                holder.leave_type.setText("请假类型：事假");
            }else if (list.get(position).getType().equals("0")){
                holder.leave_type.setText("请假类型：其他");
            }
        }

        // The status chooses the text, its color and whether the choose icon shows. Only "待确认"
        // makes the icon visible, so only pending rows can open the choose panel. The other two
        // statuses use INVISIBLE, which keeps the icon's space. The teacher name is concatenated
        // with no check, so a null name appears as the word null.
        if(!TextUtils.isEmpty(list.get(position).getStatus())&&list.get(position).getStatus()!=null){
            if (list.get(position).getStatus().equals("待确认")){
                // With teacher name "Wang", a pending row reads "待Wang确认" in #46c7df.
                holder.jieguo_type.setText("待"+list.get(position).getTeacher_name()+"确认");
                holder.jieguo_type.setTextColor(Color.parseColor("#46c7df"));
                holder.icon_choose_layout.setVisibility(View.VISIBLE);
            }else if (list.get(position).getStatus().equals("已确认")){
                holder.jieguo_type.setText(list.get(position).getTeacher_name()+"已确认");
                holder.jieguo_type.setTextColor(Color.parseColor("#3ace84"));
                holder.icon_choose_layout.setVisibility(View.INVISIBLE);
            }else if (list.get(position).getStatus().equals("已拒绝")){
                holder.jieguo_type.setText(list.get(position).getTeacher_name()+"已拒绝");
                holder.jieguo_type.setTextColor(Color.parseColor("#ff5353"));
                holder.icon_choose_layout.setVisibility(View.INVISIBLE);
            }
        }

        // A new toggle listener is set on every bind and replaces the one left from the holder's
        // previous record. It flips the panel between GONE and VISIBLE and swaps the icon
        // background between white and gray to match.
        holder.icon_choose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.choose_layout.getVisibility()==View.VISIBLE){
                    holder.choose_layout.setVisibility(View.GONE);
                    holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_white);
                }else{
                    holder.choose_layout.setVisibility(View.VISIBLE);
                    holder.icon_choose_layout.setBackgroundResource(R.drawable.shape_circle40_gray);
                }
            }
        });


        // Runs last, so the click wiring uses the position from this bind.
        setUpItemEvent(holder, position);

    }


    /**
     * Wires the row, edit and delete clicks to the listeners stored on the adapter. The position
     * is captured when the row binds, so if items move without a rebind, a callback reports the
     * old index. A null listener leaves that view's existing handler untouched.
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
        if (onItemChooseClickListener != null) {
            holder.leave_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemChooseClickListener.onItemChooseClick(position);
                }
            });
        }

        if (onItemDelectClickListener != null) {
            holder.leave_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemDelectClickListener.onItemDelectClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view once when the holder is created, so each bind reuses the references
     * instead of searching the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView head_img;
        public TextView leave_shenqing_name;
        public TextView leave_start_time;
        public TextView leave_end_time;
        public TextView leave_content;
        public TextView leave_type;
        public TextView leave_shenqing_time;
        public TextView jieguo_type;
        public LinearLayout icon_choose_layout;
        public RelativeLayout choose_layout;
        public TextView leave_edit;
        public TextView leave_delect;

        public ViewHolder(View itemView) {
            super(itemView);
            leave_shenqing_name = itemView.findViewById(R.id.leave_shenqing_name);
            leave_start_time = itemView.findViewById(R.id.leave_start_time);
            leave_end_time = itemView.findViewById(R.id.leave_end_time);
            head_img = itemView.findViewById(R.id.head_img);
            leave_content = itemView.findViewById(R.id.leave_content);
            leave_type = itemView.findViewById(R.id.leave_type);
            leave_shenqing_time = itemView.findViewById(R.id.leave_shenqing_time);
            jieguo_type = itemView.findViewById(R.id.jieguo_type);
            icon_choose_layout = itemView.findViewById(R.id.icon_choose_layout);
            choose_layout = itemView.findViewById(R.id.choose_layout);
            leave_edit = itemView.findViewById(R.id.leave_edit);
            leave_delect = itemView.findViewById(R.id.leave_delect);

        }
    }

    /**
     * Receives the whole row view and its position at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Fired from leave_edit with the position at bind time.
     */
    public interface OnItemChooseClickListener {
        void onItemChooseClick(int position);
    }

    /**
     * Fired from leave_delect with the position at bind time.
     */
    public interface OnItemDelectClickListener {
        void onItemDelectClick(int position);
    }

}
