/*
 * Shows a feed of class work items, each with the author's avatar, name, creation time, content,
 * an optional grid of pictures and a status area whose layout depends on the task type.
 * onBindViewHolder fills every view from the ClassWorkBean at that row. Task type "1" rows show a
 * check-in day count and streak, while other rows show a completed or not-completed badge chosen
 * by whether status is "1". Tapping a picture opens a SelectPopupWindow with the row's image list.
 * A row tap reaches the listener only if the listener was registered before the row was bound.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.ClassWorkBean;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassWorkAdapter extends RecyclerView.Adapter<ClassWorkAdapter.ViewHolder>{
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<ClassWorkBean> list = new ArrayList<ClassWorkBean>();
    /**
     * Holds the most recently opened picture popup; each picture tap replaces it with a new
     * window.
     */
    private SelectPopupWindow menuWindow;
    public ClassWorkAdapter(Context context, List<ClassWorkBean> list) {
        this.context = context;
        this.list = list;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView head;
        public TextView name;
        public TextView time;
        public TextView finish_time;
        public TextView work_status;
        public TextView content;
        public TextView daka;
        public TextView daka_count;
        public NineGridLayoutView nineGridLayoutView;
        public View line;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            daka = itemView.findViewById(R.id.daka);
            daka_count = itemView.findViewById(R.id.daka_count);
            content = itemView.findViewById(R.id.work_content);
            head = itemView.findViewById(R.id.head_img);
            nineGridLayoutView = itemView.findViewById(R.id.layout_nine_grid);
            line =itemView.findViewById(R.id.line);
            finish_time = itemView.findViewById(R.id.finish_time);
            work_status = itemView.findViewById(R.id.work_status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_work, parent, false);
        //根据屏幕尺寸缩放View
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        //生成子view并返回
        return new ClassWorkAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassWorkAdapter.ViewHolder holder, final int position) {
        // Each text or image is written only when its value is non-empty, so a missing value
        // leaves that view as it is.
        if(!TextUtils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg() != null){
            GlideLoader.getInstance().get(list.get(position).getHeadimg(), holder.head);
        }
        if (!TextUtils.isEmpty(list.get(position).getName()) && list.get(position).getName() != null){
            holder.name.setText(list.get(position).getName());
        }
        if (!TextUtils.isEmpty(list.get(position).getCreate_time()) && list.get(position).getCreate_time() != null){
            holder.time.setText(list.get(position).getCreate_time());
        }
        // For task type "1" this plain text is replaced further down by the indented span.
        if (!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent() != null){
            holder.content.setText(list.get(position).getContent());
        }
        // When the task type is null or empty, neither branch runs and the status views keep their
        // current visibility and text.
        if (!TextUtils.isEmpty(list.get(position).getTask_type()) && list.get(position).getTask_type() != null){
            // Task type "1" is the check-in style: the completion badge is hidden and the day
            // count and streak are shown instead.
            if(list.get(position).getTask_type().equals("1")){
                holder.work_status.setVisibility(View.INVISIBLE);
                holder.daka.setVisibility(View.VISIBLE);
                holder.daka_count.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(position).getTimelimit()) && list.get(position).getTimelimit() != null){
                    // The limit string is used as given; for example, "21" shows "21天任务".
                    holder.daka_count.setText(list.get(position).getTimelimit()+"天任务");
                }
                // A null content is replaced by an empty string, so the builder always gets the
                // five placeholder characters followed by the content, and the span range 0 to 5
                // always lies within the text.
                SpannableStringBuilder span = new SpannableStringBuilder("缩进缩缩进"+(list.get(position).getContent() == null ? "" : list.get(position).getContent()));
                //前5个占位字符设为透明，作为首行缩进
                span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(span);
                holder.finish_time.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.finish_time.setTextColor(Color.parseColor("#45c7de"));
                if (!TextUtils.isEmpty(list.get(position).getSign_num()) && list.get(position).getSign_num() != null){
                    // The streak count is inserted as given; for example, sign_num "5" shows
                    // "已经连续打卡5天".
                    holder.finish_time.setText("已经连续打卡"+list.get(position).getSign_num()+"天");
                }
            }else{
                holder.work_status.setVisibility(View.VISIBLE);
                holder.daka.setVisibility(View.INVISIBLE);
                // The day count is removed with GONE so it takes no space, while daka keeps its
                // space as INVISIBLE.
                holder.daka_count.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent() != null){
                    holder.content.setText(list.get(position).getContent());
                }
                if (!TextUtils.isEmpty(list.get(position).getStatus()) && list.get(position).getStatus() != null){
                    // Status "1" means completed: finish_time and the divider are shown with the
                    // green badge. Any other non-empty status hides finish_time and the divider
                    // and shows the red "未完成" badge.
                    if(list.get(position).getStatus().equals("1")){
                        holder.finish_time.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.finish_time.setTextColor(Color.parseColor("#39ce84"));
                        // The completion time is followed by two spaces and the label. A null
                        // complete_time is concatenated as the text "null".
                        holder.finish_time.setText(list.get(position).getComplete_time()+"  已完成");
                        holder.work_status.setText("已完成");
                        holder.work_status.setTextColor(Color.parseColor("#36cc8a"));
                        holder.work_status.setBackgroundResource(R.mipmap.icon_leave_green);

                    }else{
                        holder.finish_time.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        holder.work_status.setText("未完成");
                        holder.work_status.setTextColor(Color.parseColor("#db5b5a"));
                        holder.work_status.setBackgroundResource(R.mipmap.icon_leave_red);
                    }
                }
            }
        }
        // An empty picture list hides the grid entirely. A non-empty one makes the grid visible
        // and hands the row's URL list to RecyclerImageUtils.allow.
        if(list.get(position).getTask_picurl().size() == 0){
            holder.nineGridLayoutView.setVisibility(View.GONE);
        }else{
            holder.nineGridLayoutView.setVisibility(View.VISIBLE);
            RecyclerImageUtils.allow(holder.nineGridLayoutView,list.get(position).getTask_picurl());
        }
        // A new image-click listener replaces the previous one on every bind, so a recycled grid
        // opens the images of the row it currently shows.
        holder.nineGridLayoutView.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
            @Override
            public void onItemImageClick(int index, List<String> images) {
                // The popup receives the tapped index along with the full image list, so it can
                // open at the picture that was tapped.
                menuWindow = new SelectPopupWindow(context, images,index);
                //显示窗口
                menuWindow.showAtLocation(holder.time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        setUpItemEvent(holder,position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The click handler is attached only when a listener exists at bind time.
     * setOnItemClickListener must therefore be called before rows are bound, or the data refreshed
     * afterwards, for taps on those rows to register.
     */
    protected void setUpItemEvent(final ClassWorkAdapter.ViewHolder holder, final int position) {
        //点击事件
        if (onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's own view and the position captured when the row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
