/*
 * Binds a list of DakaWorkBean check-in records to rows of item_work_my_record, one record per
 * row. onBindViewHolder fills the text, avatar, image grid and video placeholder from the record
 * at the row's position, then calls setUpItemEvent. setUpItemEvent sends taps on the delete text
 * and on the play icon to the two listener interfaces, along with that position. Tapping an image
 * in the nine-grid opens a SelectPopupWindow over the record's images. The constructor keeps the
 * caller's list reference, so the caller's changes to it show up once the adapter is notified.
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

public class DakaWorkAdapter extends RecyclerView.Adapter<DakaWorkAdapter.ViewHolder> {

	private Context context;
	private OnItemClickListener onItemClickListener;
	private OnItemVideoClickListener onItemVideoClickListener;
	/**
	 * The constructor replaces this list, so the empty ArrayList is only the field's starting
	 * value.
	 */
	private List<DakaWorkBean> list = new ArrayList<>();
	/**
	 * Holds the most recently opened image popup; each image tap creates a new one and overwrites
	 * this reference.
	 */
	private SelectPopupWindow menuWindow;

	public DakaWorkAdapter(Context context, List<DakaWorkBean> list) {
		this.context = context;
		this.list = list;
	}

    /**
     * Set this before rows are bound: setUpItemEvent reads it at bind time, so rows already on
     * screen keep their old click behaviour until they are bound again.
     */
    public void setOnItemClickListener (OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

	public void setOnItemVideoClickListener (OnItemVideoClickListener onItemVideoClickListener) {
		this.onItemVideoClickListener = onItemVideoClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_my_record, parent, false);
		// 适配
		ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The delete area is made visible on every bind; only the delete text and icon inside it
		// depend on can_del.
		holder.delect_layout.setVisibility(View.VISIBLE);

		//更新删除状态
		if(list.get(position).getCan_del().equals("1")){
			holder.work_delect.setVisibility(View.VISIBLE);
			holder.work_delect_icon.setVisibility(View.VISIBLE);
		}else {
			holder.work_delect.setVisibility(View.INVISIBLE);
			holder.work_delect_icon.setVisibility(View.INVISIBLE);
		}

		//更新评论状态
		if(TextUtils.isEmpty(list.get(position).getComment().trim())){
			holder.comment_layout.setVisibility(View.GONE);
		}else {
			holder.comment_layout.setVisibility(View.VISIBLE);
			holder.comment.setText(list.get(position).getComment());
		}

		// A recycled row keeps nothing of its last record: each part below is set only when this
		// record has it.
		holder.head_img.setImageResource(R.mipmap.head);
		holder.name.setText("");
		holder.time.setText("");
		holder.work_content.setText("");
		holder.daka_work_delay.setText("");
		holder.read_class.setText("");
		//更新头像
		if(!TextUtils.isEmpty(list.get(position).getPicurl()) && list.get(position).getPicurl()!=null){
			GlideLoader.getInstance().get(list.get(position).getPicurl(),holder.head_img ,R.mipmap.head);
		}

		if(!TextUtils.isEmpty(list.get(position).getName()) && !TextUtils.isEmpty(list.get(position).getRelation())){
			// Name and relation are shown only together: name "X" with relation "Y" gives "X
			// (Y提交)". If either is empty the name line stays blank.
			holder.name.setText(list.get(position).getName() + " ("+list.get(position).getRelation()+"提交)");
		}
		if(!TextUtils.isEmpty(list.get(position).getCreate_time()) && list.get(position).getCreate_time()!=null){
			holder.time.setText(list.get(position).getCreate_time());
		}
		if(!TextUtils.isEmpty(list.get(position).getContent()) && list.get(position).getContent()!=null){
			holder.work_content.setText(list.get(position).getContent());
		}

		holder.daka_work_delay.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(list.get(position).getSign_day()) && list.get(position).getSign_day()!=null){
			// A sign day of "3" becomes "第3天". With no sign day the label stays visible but empty.
			holder.daka_work_delay.setText("第" + list.get(position).getSign_day() + "天");
		}
		// An empty image list collapses the grid; otherwise the record's image URLs are handed to
		// RecyclerImageUtils.allow.
		if(list.get(position).getImgurl().size() == 0){
			holder.layout_nine_grid.setVisibility(View.GONE);
		}else {
			holder.layout_nine_grid.setVisibility(View.VISIBLE);
			RecyclerImageUtils.allow(holder.layout_nine_grid, list.get(position).getImgurl());
		}
		if(!TextUtils.isEmpty(list.get(position).getShow_type()) && list.get(position).getShow_type()!=null){
			// Show type "0" gets the whole-class label; every other non-empty value gets the
			// teachers-and-parents-only label.
			if(list.get(position).getShow_type().equals("0")){
				holder.read_class.setText("全班可见");
			}else {
				holder.read_class.setText("仅教师和家长可见");
			}
		}

		// The listener is replaced on each bind. Its position parameter is the tapped image's
		// index within the grid, not the row position it shadows, and that index is passed to the
		// popup together with the image list.
		holder.layout_nine_grid.setOnItemImageClickListener(new NineGridLayoutView.OnItemImageClickListener() {
			@Override
			public void onItemImageClick(int position, List<String> imgList) {
				menuWindow = new SelectPopupWindow(context, imgList, position);
				menuWindow.showAtLocation(holder.time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// A record with a video shows only a fixed placeholder image and the play icon. The video
		// URL is not loaded here; playback is left to OnItemVideoClickListener.
		if(!TextUtils.isEmpty(list.get(position).getVideo_url())){
			holder.video_layout.setVisibility(View.VISIBLE);
			holder.photoView.setVisibility(View.VISIBLE);
			holder.photoView.setImageResource(R.mipmap.icon_zhanwei_food);
			holder.play_view.setVisibility(View.VISIBLE);
		}else {
			holder.video_layout.setVisibility(View.GONE);
			holder.photoView.setVisibility(View.GONE);
			holder.play_view.setVisibility(View.GONE);
		}

		setUpItemEvent(holder, position);
	}

	/**
	 * Each click listener captures the position from this bind, so it reports the row's position
	 * as of its last bind.
	 */
	protected void setUpItemEvent(final ViewHolder holder, final int position) {

		if(onItemClickListener!=null) {
			//删除
			holder.work_delect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.onItemClick(holder.itemView, position);
				}
			});
		}
		if (onItemVideoClickListener != null) {
			//视频播放
			holder.play_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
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
	 * Caches the row's views once per inflated row, so binding does not search the layout again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView name,time,work_content,comment,daka_work_delay,read_class, work_delect;
		public CircleImageView head_img;
		public NineGridLayoutView layout_nine_grid;
		public RelativeLayout delect_layout;
		public LinearLayout comment_layout;
		public ImageView work_delect_icon,photoView,play_view;
		public RelativeLayout video_layout;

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

		}
	}

	/**
	 * Fired by a tap on the delete text, with the whole row view and the bound position.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Fired by a tap on the play icon, with the whole row view and the bound position.
	 */
	public interface OnItemVideoClickListener {
		void onItemVideoClick(View view, int position);
	}
}
