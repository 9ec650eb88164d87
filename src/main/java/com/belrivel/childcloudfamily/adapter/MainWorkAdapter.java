/*
 * Binds MainWorkBean records into item_zuoye_normal rows showing an avatar, a name, the creation
 * time, text content, an optional daka marker with a day count, and a picture grid.
 * onBindViewHolder resets the row and fills it from the record. It then attaches a picture-click
 * handler that opens a SelectPopupWindow on the tapped image and finally calls setUpItemEvent for
 * the row click. The row listener must be set before binding for rows to respond to taps.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.MainWorkBean;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MainWorkAdapter extends RecyclerView.Adapter<MainWorkAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The constructor replaces this with the caller's own list, so later changes to that list show
     * only after the caller notifies the adapter.
     */
    private List<MainWorkBean> list = new ArrayList<>();
    /**
     * Holds the most recent popup opened from any row; each image tap replaces it with a new
     * window.
     */
    private SelectPopupWindow menuWindow;

    public MainWorkAdapter(Context context, List<MainWorkBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zuoye_normal, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    /**
     * Fills the row from the record at this position. Empty fields show nothing, not the previous
     * record's text.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The reset hides the marker with INVISIBLE, which keeps its space, while the count uses
        // GONE and collapses. Later steps then only turn things on.
        holder.head.setImageResource(R.mipmap.head);
        holder.name.setText("");
        holder.time.setText("");
        holder.content.setText("");
        holder.daka.setVisibility(View.INVISIBLE);
        holder.daka_count.setVisibility(View.GONE);
        holder.daka_count.setText("");
        if(!TextUtils.isEmpty(list.get(position).getHeadimg())&&list.get(position).getHeadimg()!=null){
            GlideLoader.getInstance().get(list.get(position).getHeadimg(),holder.head);
        }if (!TextUtils.isEmpty(list.get(position).getName())&&list.get(position).getName()!=null){
            holder.name.setText(list.get(position).getName());
        }if (!TextUtils.isEmpty(list.get(position).getCreate_time())&&list.get(position).getCreate_time()!=null){
            holder.time.setText(list.get(position).getCreate_time());
        }if (!TextUtils.isEmpty(list.get(position).getContent())&&list.get(position).getContent()!=null){
            holder.content.setText(list.get(position).getContent());
        }
        //显示打卡任务标志
        if (!TextUtils.isEmpty(list.get(position).getTask_type())&&list.get(position).getTask_type()!=null){
            // Only task type "1" shows the marker and the count; for example, a timelimit of "7"
            // gives "7天任务".
            if (list.get(position).getTask_type().equals("1")){
                holder.daka.setVisibility(View.VISIBLE);
                holder.daka_count.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(position).getTimelimit())&&list.get(position).getTimelimit()!=null){
                    holder.daka_count.setText(list.get(position).getTimelimit()+"天任务");
                }

                // Adds five characters before the content and paints them transparent, so the
                // visible text starts after a blank gap of that width. For example, "Read" becomes
                // the five hidden characters followed by "Read". A null content yields only the
                // gap, and this text replaces the plain content set above.
                SpannableStringBuilder span = new SpannableStringBuilder("缩进缩缩进"+(list.get(position).getContent() == null ? "" : list.get(position).getContent()));
                //第一个参数ForegroundColorSpan：前景色设置类
                span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(span);

            }else{
                holder.daka.setVisibility(View.INVISIBLE);
                holder.daka_count.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(list.get(position).getContent())&&list.get(position).getContent()!=null){
                    holder.content.setText(list.get(position).getContent());
                }
            }
        }


        //显示图片集合
        if (list.get(position).getTask_picurl().size()==0){
            // An empty picture list hides the grid; the size check requires getTask_picurl to
            // return a non-null list.
            holder.nineGridLayoutView.setVisibility(View.GONE);
        }else{
            // A non-empty list shows the grid and passes the grid and the URLs to
            // RecyclerImageUtils.allow.
            holder.nineGridLayoutView.setVisibility(View.VISIBLE);
            RecyclerImageUtils.allow(holder.nineGridLayoutView, list.get(position).getTask_picurl());
        }


        // Reset on every bind. The handler receives the tapped index and the URL list, builds a
        // new popup from them and shows it at the bottom center of the window that holds the time
        // view.
        holder.nineGridLayoutView.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
            @Override
            public void onItemImageClick(int index, List<String> urlList) {
                menuWindow =new SelectPopupWindow(context, urlList,index);
                //显示窗口
                menuWindow.showAtLocation(holder.time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        setUpItemEvent(holder, position);

    }


    /**
     * Attaches the row click only when a listener exists and passes the position captured at bind
     * time.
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

    /**
     * Holds view references found once per inflated row; content maps to R.id.work_content and
     * head to R.id.head_img.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView time;
        public TextView content;
        public CircleImageView head;
        public TextView daka;
        public TextView daka_count;
        public NineGridLayoutView nineGridLayoutView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            daka = itemView.findViewById(R.id.daka);
            daka_count = itemView.findViewById(R.id.daka_count);
            content = itemView.findViewById(R.id.work_content);
            head = itemView.findViewById(R.id.head_img);
            nineGridLayoutView = itemView.findViewById(R.id.layout_nine_grid);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
