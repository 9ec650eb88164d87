/*
 * Binds daily check-in homework records to RecyclerView rows showing an avatar, name, time, text,
 * an optional teacher comment, an image grid, a "day N" label and a video placeholder.
 * onBindViewHolder writes the record's values into the views that ViewHolder looked up once.
 * setUpItemEvent then attaches a whole-row click listener and a play-button listener, if they were
 * set before binding. Tapping a grid image opens an image popup built from that grid's list; the
 * popup field is shared and replaced on every tap.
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
import com.belrivel.childcloudfamily.bean.DakaWorkBean;
import com.belrivel.childcloudfamily.utils.RecyclerImageUtils;
import com.belrivel.childcloudfamily.view.SelectPopupWindow;
import com.belrivel.childcloudfamily.widget.NineGridLayoutView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OtherWorkAdapter extends RecyclerView.Adapter<OtherWorkAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly and its size is the item count.
     */
    private List<DakaWorkBean> list = new ArrayList<>();
    private Context context;

    public OtherWorkAdapter(Context context, List<DakaWorkBean> list) {
        this.context = context;
        this.list = list;
    }


    private OnItemClickListener onItemClickListener;
    private OnItemVideoClickListener onItemVideoClickListener;
    private SelectPopupWindow menuWindow;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemVideoClickListener(OnItemVideoClickListener listener) {
        this.onItemVideoClickListener = listener;
    }

    @Override
    public OtherWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_work, parent, false);
        // The inflated row is handed to the screen-scale helper before ViewHolder looks up its
        // child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Avatar and text fields are written only when the record has a non-empty value; a null or
        // empty value leaves the view as it was.
        if (!TextUtils.isEmpty(list.get(position).getPicurl()) && list.get(position).getPicurl() != null) {
            //图片加载
            GlideLoader.getInstance().get(list.get(position).getPicurl(), holder.head_img);
        }

        if (!TextUtils.isEmpty(list.get(position).getName()) && list.get(position).getName() != null) {
            holder.name.setText(list.get(position).getName());
        }

        if (!TextUtils.isEmpty(list.get(position).getCreate_time()) && list.get(position).getCreate_time() != null) {
            holder.time.setText(list.get(position).getCreate_time());
        }

        if (!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent() != null) {
            holder.work_content.setText(list.get(position).getContent());
        }

        // getComment must be non-null, since trim is called on it. A comment of only spaces hides
        // the comment block and divider line; any other text shows both with the untrimmed
        // comment.
        if (TextUtils.isEmpty(list.get(position).getComment().trim())) {
            holder.comment_layout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.comment_layout.setVisibility(View.VISIBLE);
            holder.comment.setText(list.get(position).getComment());
            holder.line.setVisibility(View.VISIBLE);
        }

        // getImgurl must be non-null; an empty list hides the grid, otherwise RecyclerImageUtils
        // fills it with the URLs.
        if (list.get(position).getImgurl().size() == 0) {
            holder.layout_nine_grid.setVisibility(View.GONE);
        } else {
            holder.layout_nine_grid.setVisibility(View.VISIBLE);
            RecyclerImageUtils.allow(holder.layout_nine_grid, list.get(position).getImgurl());
        }
        // The sign-in day count is wrapped as "第N天", so a sign_day of "3" shows "第3天".
        if (!TextUtils.isEmpty(list.get(position).getSign_day()) && list.get(position).getSign_day() != null) {
            holder.daka_work_delay.setText("第" + list.get(position).getSign_day() + "天");
        }


        //九宫格点击
        holder.layout_nine_grid.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
            @Override
            public void onItemImageClick(int index, List<String> images) {
                // The popup gets the grid's images and the tapped index, and is shown at the
                // bottom centre of the window holding this row's time view.
                menuWindow = new SelectPopupWindow(context, images, index);
                menuWindow.showAtLocation(holder.time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


            }
        });

        // Only whether a video URL exists is checked here; the row shows a fixed placeholder
        // picture and a play button, and the URL itself is not loaded.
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
     * Here the item click listener covers the whole row, while the play button reports separately
     * to the video listener. Both report the position this row was bound at, and a listener still
     * null at bind time leaves its view without a handler.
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

    /**
     * Child views are found once per created row and reused on every later bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, time, work_content, daka_work_delay, comment;
        public CircleImageView head_img;
        public NineGridLayoutView layout_nine_grid;
        public RelativeLayout video_layout;
        public ImageView photoView, play_view;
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
