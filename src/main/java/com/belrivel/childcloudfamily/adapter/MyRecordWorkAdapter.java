/*
 * Binds a list of homework submission records to RecyclerView rows, each with an avatar, time,
 * text, an optional teacher comment, an image grid, a video placeholder and, for some records, a
 * visibility label and delete control. onCreateViewHolder inflates a row, and ViewHolder looks up
 * its views once. onBindViewHolder then fills them from the record at that position and calls
 * setUpItemEvent, which wires the delete and play taps to the two listeners. Those listeners must
 * be set before rows are bound, because binding only attaches handlers for listeners that are
 * already non-null. The popup field is shared by all rows and replaced on each image tap.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.MyRecordWorkBean;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyRecordWorkAdapter extends RecyclerView.Adapter<MyRecordWorkAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, so the adapter reads
     * that list directly and getItemCount follows its size.
     */
    private List<MyRecordWorkBean> list = new ArrayList<>();
    private Context context;

    public MyRecordWorkAdapter(Context context, List<MyRecordWorkBean> list) {
        this.context = context;
        this.list = list;
    }


    private OnItemClickListener onItemClickListener;
    private OnItemVideoClickListener onItemVideoClickListener;
    /**
     * Holds the most recent image viewer popup; each tap on a grid image creates a new one and
     * overwrites this reference.
     */
    private SelectPopupWindow menuWindow;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemVideoClickListener(OnItemVideoClickListener listener) {
        this.onItemVideoClickListener = listener;
    }

    @Override
    public MyRecordWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_my_record, parent, false);
        // The inflated row is handed to the screen-scale helper before ViewHolder looks up its
        // child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A recycled row keeps nothing of its last record: each part below is set only when this
        // record has it.
        holder.head_img.setImageResource(R.mipmap.head);
        holder.time.setText("");
        holder.work_content.setText("");
        holder.name.setText("");
        // TextUtils.isEmpty is already true for null, so a null or empty picture URL leaves the
        // default head image set above; otherwise Glide loads the URL with that same image as
        // placeholder.
        if (!TextUtils.isEmpty(list.get(position).getPicurl()) && list.get(position).getPicurl() != null) {
            //图片加载
            GlideLoader.getInstance().get(list.get(position).getPicurl(), holder.head_img, R.mipmap.head);
        }

        if (!TextUtils.isEmpty(list.get(position).getCreate_time()) && list.get(position).getCreate_time() != null) {
            holder.time.setText(list.get(position).getCreate_time());
        }

        if (!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent() != null) {
            holder.work_content.setText(list.get(position).getContent());
        }

        // getComment must not return null, because trim is called on it. A comment of only spaces
        // counts as empty and hides both the divider line and the comment block; any other text
        // shows them with the untrimmed comment.
        if (TextUtils.isEmpty(list.get(position).getComment().trim())) {
            holder.line.setVisibility(View.GONE);
            holder.comment_layout.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.comment_layout.setVisibility(View.VISIBLE);
            holder.comment.setText(list.get(position).getComment());
        }
        //家长作业不显示图标天数
        holder.daka_work_delay.setVisibility(View.INVISIBLE);


        // getImgurl must be non-null; an empty list hides the grid, otherwise RecyclerImageUtils
        // fills the grid with the URLs.
        if (list.get(position).getImgurl().size() == 0) {
            holder.layout_nine_grid.setVisibility(View.GONE);
        } else {
            holder.layout_nine_grid.setVisibility(View.VISIBLE);
            RecyclerImageUtils.allow(holder.layout_nine_grid, list.get(position).getImgurl());
        }


        // When is_mine is "0" the delete area appears, and its text and icon show only when
        // can_del is "1"; otherwise they stay INVISIBLE so the area keeps its size. In this branch
        // the name gets the relation appended, e.g. name "X" and relation "Y" give "X (Y提交)", but
        // only when both are non-empty. Any other is_mine value shows the bare name and removes
        // the delete area.
        if (list.get(position).getIs_mine().equals("0")) {
            holder.delect_layout.setVisibility(View.VISIBLE);
            if (list.get(position).getCan_del().equals("1")) {
                holder.work_delect.setVisibility(View.VISIBLE);
                holder.work_delect_icon.setVisibility(View.VISIBLE);
            } else {
                holder.work_delect.setVisibility(View.INVISIBLE);
                holder.work_delect_icon.setVisibility(View.INVISIBLE);
            }

            // show_type "0" labels the record as visible to the whole class; every other value
            // labels it as visible only to teachers and parents.
            if (list.get(position).getShow_type().equals("0")) {
                holder.read_class.setText("全班可见");
            } else {
                holder.read_class.setText("仅教师和家长可见");
            }
            if (!TextUtils.isEmpty(list.get(position).getName()) && !TextUtils.isEmpty(list.get(position).getRelation())) {
                holder.name.setText(list.get(position).getName() + " (" + list.get(position).getRelation() + "提交)");
            }

        } else {
            holder.name.setText(list.get(position).getName());
            holder.delect_layout.setVisibility(View.GONE);
        }


        //九宫格点击
        holder.layout_nine_grid.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
            @Override
            public void onItemImageClick(int index, List<String> images) {
                // The popup is built from the grid's own image list and the tapped index, and is
                // shown at the bottom centre of the window holding this row's time view.
                menuWindow = new SelectPopupWindow(context, images, index);
                menuWindow.showAtLocation(holder.time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Only the presence of a video URL is checked: the row shows a fixed placeholder image and
        // a play button, and the URL itself is not loaded here.
        if (!TextUtils.isEmpty(list.get(position).getVideo_url())) {
            holder.video_layout.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageResource(R.mipmap.icon_zhanwei_food);
            holder.play_view.setVisibility(View.VISIBLE);
        } else {
            holder.video_layout.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            holder.play_view.setVisibility(View.GONE);
        }

        setUpItemEvent(holder, position);
    }

    /**
     * The item click listener is attached to the delete text, not the whole row, so onItemClick
     * means a delete tap; the video listener goes on the play button. Both report the position
     * this row was bound at, and a listener still null at bind time leaves its view without a
     * handler.
     */
    protected void setUpItemEvent(final ViewHolder holder, final int position) {

        //条目点击事件
        if (onItemClickListener != null) {
            //删除
            holder.work_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        //跳转视频
        if (onItemVideoClickListener != null) {
            holder.play_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemVideoClickListener.onItemVideoClick(holder.itemView, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, time, work_content, daka_work_delay, read_class, work_delect, comment;
        public RelativeLayout delect_layout, video_layout;
        public CircleImageView head_img;
        public ImageView work_delect_icon, photoView, play_view;
        public NineGridLayoutView layout_nine_grid;
        public LinearLayout comment_layout;
        public View line;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            work_content = itemView.findViewById(R.id.work_content);
            comment = itemView.findViewById(R.id.comment);
            head_img = itemView.findViewById(R.id.head_img);
            layout_nine_grid = itemView.findViewById(R.id.layout_nine_grid);
            daka_work_delay = itemView.findViewById(R.id.daka_work_delay);
            read_class = itemView.findViewById(R.id.read_class);
            delect_layout = itemView.findViewById(R.id.delect_layout);
            work_delect = itemView.findViewById(R.id.work_delect);
            work_delect_icon = itemView.findViewById(R.id.work_delect_icon);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            photoView = itemView.findViewById(R.id.photoview);
            play_view = itemView.findViewById(R.id.play_view);
            video_layout = itemView.findViewById(R.id.video_layout);
            line = itemView.findViewById(R.id.line);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemVideoClickListener {
        void onItemVideoClick(View view, int position);
    }
}
