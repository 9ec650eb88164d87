/*
 * Feeds a RecyclerView with five kinds of rows, chosen by each item's type field: a baby profile
 * card with shortcut tiles, an auto-advancing banner pager, a section title, a notice list and a
 * homework list. getItemViewType reads that type, onCreateViewHolder inflates and scales the
 * matching layout, and onBindViewHolder passes the item to the holder's bindHolder. All holders
 * are inner classes, so they share the adapter's context for starting screens. The banner holder
 * also uses a single Handler field that drives auto-scrolling. The context must be an Activity,
 * because the banner loop casts it to one.
 */
package com.belrivel.childcloudfamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.BaseApplication;
import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.BabyInformationActivity;
import com.belrivel.childcloudfamily.activity.BabyOutActivity;
import com.belrivel.childcloudfamily.activity.ChangeBabyActivity;
import com.belrivel.childcloudfamily.activity.ClassWorkActivity;
import com.belrivel.childcloudfamily.activity.DakaWorkDetailActivity;
import com.belrivel.childcloudfamily.activity.FoodActivity;
import com.belrivel.childcloudfamily.activity.GrowFileActivity;
import com.belrivel.childcloudfamily.activity.LeaveRecordActivity;
import com.belrivel.childcloudfamily.activity.LiveBroadcastActivity;
import com.belrivel.childcloudfamily.activity.NormalWorkDetailActivity;
import com.belrivel.childcloudfamily.activity.NoticeDetailActivity;
import com.belrivel.childcloudfamily.activity.NoticeListActivity;
import com.belrivel.childcloudfamily.activity.SchoolActivityActivity;
import com.belrivel.childcloudfamily.activity.SpecialRemindActivity;
import com.belrivel.childcloudfamily.bean.RecycleViewItemData;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.zyp.cardview.YcCardView;

import java.util.ArrayList;

import me.crosswall.lib.coverflow.core.PagerContainer;

public class ManageTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list, assigned in the constructor; the initial empty list is replaced
     * there, so every position lookup reads the list given at construction.
     */
    private ArrayList<RecycleViewItemData> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Used to start every screen opened from these rows, and cast to Activity in the banner loop
     * to check whether the screen is destroyed.
     */
    private Context mcontext;

    /**
     * Keeps the list by reference rather than copying it, so later binds read whatever the caller
     * has put in it.
     */
    public ManageTwoAdapter(Context context, ArrayList<RecycleViewItemData> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mcontext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 to 5, and that null is what gets returned.
        TypeAbstractViewHolder holder = null;
        switch (viewType) {
            case 1://头像，名字，简介
                View headView = mLayoutInflater.inflate(R.layout.item_manage_class, parent, false);
                // Each inflated root is cast to ViewGroup and run through the scaling helper
                // before the holder looks up its children, so every one of these layouts needs a
                // ViewGroup root.
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);
                holder = new TypeOneViewHolder(headView);
                break;
            case 2:
                View bannerView = mLayoutInflater.inflate(R.layout.item_manage_banner, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) bannerView);
                holder = new TypeTwoViewHolder(bannerView);
                break;
            case 3:
                View titleView = mLayoutInflater.inflate(R.layout.item_manage_title, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) titleView);
                holder = new TypeThreeViewHolder(titleView);
                break;
            case 4:
                View noticeView = mLayoutInflater.inflate(R.layout.item_manage_notice, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) noticeView);
                holder = new TypeFourViewHolder(noticeView);
                break;
            case 5:
                View workView = mLayoutInflater.inflate(R.layout.item_manage_work, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) workView);
                holder = new TypeFiveViewHolder(workView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeAbstractViewHolder) holder).bindHolder(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field picks the layout: 1 profile, 2 banner, 3 title, 4 notices, 5
        // homework.
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Profile row that fills in the baby's name, age, temperature, weight, height and avatar, and
     * points each shortcut tile at its screen.
     */
    public class TypeOneViewHolder extends ManageTwoAdapter.TypeAbstractViewHolder {

        public TextView baby_name, baby_year, today_temperature, baby_weight, baby_height;
        public CircleImageView manage_head;

        /**
         * These fields carry BoundView annotations, but the constructor below also assigns each
         * one directly with findViewById.
         */
        @BoundView(R.id.baby_shipu)
        private LinearLayout baby_shipu;//宝宝食谱
        @BoundView(R.id.qingjia_layout)
        private LinearLayout qingjia_layout;//请假留言
        @BoundView(R.id.tixing_layout)
        private LinearLayout tixing_layout;//事件通知
        @BoundView(R.id.grow_file_layout)
        private LinearLayout grow_file_layout;//成长档案
        @BoundView(R.id.activity_layout)
        private LinearLayout activity_layout;//校园活动
        @BoundView(R.id.baby_out_layout)
        private LinearLayout baby_out_layout;//宝宝出入
        @BoundView(R.id.class_work_layout)
        private LinearLayout class_work_layout;//班级作业
        @BoundView(R.id.live_layout)
        private LinearLayout live_layout;//直播
        @BoundView(isClick = true,value = R.id.change_baby)
        private LinearLayout change_baby;//切换宝宝

        private CardView cardview;

        public TypeOneViewHolder(View itemView) {
            super(itemView);

            baby_name = itemView.findViewById(R.id.baby_name);
            baby_year = itemView.findViewById(R.id.baby_year);
            today_temperature = itemView.findViewById(R.id.today_temperature);
            baby_weight = itemView.findViewById(R.id.baby_weight);
            baby_height = itemView.findViewById(R.id.baby_height);
            manage_head = itemView.findViewById(R.id.manage_head);
            baby_shipu = itemView.findViewById(R.id.baby_shipu);
            qingjia_layout = itemView.findViewById(R.id.qingjia_layout);
            tixing_layout = itemView.findViewById(R.id.tixing_layout);
            grow_file_layout = itemView.findViewById(R.id.grow_file_layout);
            activity_layout = itemView.findViewById(R.id.activity_layout);
            baby_out_layout = itemView.findViewById(R.id.baby_out_layout);
            class_work_layout = itemView.findViewById(R.id.class_work_layout);
            live_layout = itemView.findViewById(R.id.live_layout);
            change_baby = itemView.findViewById(R.id.change_baby);

            // Tapping the whole profile card opens the baby information screen.
            cardview = itemView.findViewById(R.id.cardview);

        }

        @Override
        public void bindHolder(final RecycleViewItemData model) {

            // An empty or null name leaves the view's current text unchanged, and the age below
            // works the same way.
            if (!TextUtils.isEmpty(model.getName()) && model.getName() != null) {
                baby_name.setText(model.getName());
            }

            if (!TextUtils.isEmpty(model.getOld()) && model.getOld() != null) {
                baby_year.setText(model.getOld());
            }

            // A missing value falls back to a dash placeholder that still shows the unit. For
            // example, a temperature of "36.5" reads "今日体温： 36.5 ℃", and an empty one reads "今日体温：
            // --℃"; weight and height follow the same pattern.
            if (!TextUtils.isEmpty(model.getWendu())) {
                today_temperature.setText("今日体温： " + model.getWendu() + " ℃");
            } else {
                today_temperature.setText("今日体温： --℃");
            }

            if (!TextUtils.isEmpty(model.getWeight())) {
                baby_weight.setText("最近体重： " + model.getWeight() + " kg");
            } else {
                baby_weight.setText("最近体重： --kg");
            }

            if (!TextUtils.isEmpty(model.getHeight())) {
                baby_height.setText("最近身高： " + model.getHeight() + " cm");
            } else {
                baby_height.setText("最近身高： --cm");
            }

            // With no avatar URL the fallback drawable is set directly; otherwise the image is
            // loaded through GlideLoader, with that same drawable as the third argument.
            if(!TextUtils.isEmpty(model.getHead_img())&&model.getHead_img()!=null){
                GlideLoader.getInstance().get(model.getHead_img(), manage_head, R.mipmap.icon_zhanwei_food);
            }else{
                manage_head.setImageResource(R.mipmap.icon_zhanwei_food);
            }

            // The listeners are set again on every bind and replace the ones from the previous
            // bind.
            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The baby id is read from the stored preferences at click time, not taken
                    // from the bound item.
                    mcontext.startActivity(new Intent(mcontext,BabyInformationActivity.class).putExtra("baby_id",BaseApplication.BasePreferences.readBabyId()));

                }
            });

            // Each shortcut tile starts its screen with no extras; only the profile card passes an
            // id.
            baby_shipu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,FoodActivity.class));
                }
            });

            qingjia_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,LeaveRecordActivity.class));
                }
            });

            tixing_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,SpecialRemindActivity.class));
                }
            });

            grow_file_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,GrowFileActivity.class));
                }
            });

            activity_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,SchoolActivityActivity.class));
                }
            });

            baby_out_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,BabyOutActivity.class));
                }
            });

            class_work_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,ClassWorkActivity.class));
                }
            });

            live_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext,LiveBroadcastActivity.class));
                }
            });

            change_baby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mcontext.startActivity(new Intent(mcontext, ChangeBabyActivity.class));
                }

            });

        }


    }

    /**
     * Null until the first banner row binds. Only TypeTwoViewHolder assigns it and nothing resets
     * it, so the null check there starts at most one loop per adapter.
     */
    Handler mHandler;

    public class TypeTwoViewHolder extends ManageTwoAdapter.TypeAbstractViewHolder {

        private PagerContainer pagerContainer;
        /**
         * The last page reported by onPageSelected; the scroll-state callback reads it once the
         * pager settles.
         */
        private int currentPosition = 0;

        public TypeTwoViewHolder(View itemView) {
            super(itemView);
            // The ViewPager lives inside this container and is fetched from it on each bind.
            pagerContainer = itemView.findViewById(R.id.pager_container);
        }

        @Override
        public void bindHolder(final RecycleViewItemData model) {
            final ViewPager pager = pagerContainer.getViewPager();
            // A new pager adapter is built on every bind from the item's banner images and its URL
            // list.
            pager.setAdapter(new MyPagerAdapter(model.bannerList,model.urlList,mcontext));
            pager.setClipChildren(false);
            // Starts the pager at 100 times the banner count. For example, 5 banners start at item
            // 500, far from index 0; an empty banner list starts at 0.
            pager.setCurrentItem(model.bannerList.size() * 100);
            // Keeps up to 15 pages on each side of the current one alive, so nearby banners are
            // not rebuilt while the pager advances.
            pager.setOffscreenPageLimit(15);
            // Puts a 20 pixel gap between adjacent pages.
            pager.setPageMargin(20);
            // One Handler is shared by the whole adapter and is created only on the first banner
            // bind. Its loop keeps advancing the pager captured in that first bind until the
            // hosting screen is destroyed, and later binds never start a second loop.
            if (mHandler == null) {
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Returning here posts no further message, so a destroyed Activity ends
                        // the loop. The cast needs the adapter's context to be an Activity.
                        if (((Activity) mcontext).isDestroyed()) {
                            return;
                        }
                        //设置Viewpager当前项

                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        //每隔3秒跳到下一张图片，即持续执行该Handler
                        sendEmptyMessageDelayed(0, 3000);
                    }
                };
                // The first message is sent at once, so the first advance happens immediately and
                // each later one follows 3000 ms after the one before.
                mHandler.sendEmptyMessage(0);
            }

            // A new listener is set on each bind and replaces the previous one on this pager.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once scrolling stops, landing on page 0 jumps without animation to the
                    // second-to-last banner, and landing on the last banner jumps to page 1. For
                    // example, with 5 banners, page 0 goes to 3 and page 4 goes to 1; all other
                    // pages are left where they are.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (currentPosition == 0) {
                            pager.setCurrentItem(model.bannerList.size() - 2, false);
                        } else if (currentPosition == model.bannerList.size() - 1) {
                            pager.setCurrentItem(1, false);
                        }
                    }
                }
            });
        }


    }

    /**
     * Section header row that shows a title and its icon and opens the matching full list from its
     * "more" area.
     */
    public class TypeThreeViewHolder extends ManageTwoAdapter.TypeAbstractViewHolder {

        public TextView title_text;
        public ImageView title_icon;

        public LinearLayout notice_more_layout;

        public TypeThreeViewHolder(View itemView) {
            super(itemView);
            title_text = itemView.findViewById(R.id.title_text);
            title_icon = itemView.findViewById(R.id.title_icon);
            notice_more_layout = itemView.findViewById(R.id.notice_more_layout);
        }

        @Override
        public void bindHolder(final RecycleViewItemData model) {
            // An empty title keeps the view's current text, while the icon is set from the item's
            // resource id on every bind.
            if (!TextUtils.isEmpty(model.getTitle()) && model.getTitle() != null) {
                title_text.setText(model.getTitle());
            }
            title_icon.setBackgroundResource(model.getIcon_title());

            notice_more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact title "班级新通知" opens the notice list, passing type_id as the
                    // string "1"; any other title opens the class homework list. The title must be
                    // non-null when this is tapped.
                    if(model.getTitle().equals("班级新通知")){
                        mcontext.startActivity(new Intent(mcontext,NoticeListActivity.class).putExtra("type_id","1"));
                    }else{
                        mcontext.startActivity(new Intent(mcontext,ClassWorkActivity.class));
                    }

                }
            });

        }


    }

    /**
     * Notice section that shows a nested list of the item's notices, or an empty-state card when
     * there are none.
     */
    public class TypeFourViewHolder extends ManageTwoAdapter.TypeAbstractViewHolder {

        public RecyclerView notice_recycleveiw;
        private MainNoticeAdapter mainNoticeAdapter;

        private YcCardView notice_card;
        private YcCardView empty_card;

        public TypeFourViewHolder(View itemView) {
            super(itemView);
            notice_recycleveiw = itemView.findViewById(R.id.notice_recycleveiw);
            notice_card = itemView.findViewById(R.id.cardview_notice);
            empty_card = itemView.findViewById(R.id.cardview_notice_empty);
        }

        @Override
        public void bindHolder(final RecycleViewItemData model) {
            // The notice list must be non-null. Size zero hides the list card and shows the empty
            // card; otherwise a new layout manager and adapter are created on every bind.
            if(model.getNoticeList().size() !=0){
                notice_card.setVisibility(View.VISIBLE);
                empty_card.setVisibility(View.GONE);

                notice_recycleveiw.setLayoutManager(new LinearLayoutManager(mcontext));
                mainNoticeAdapter = new MainNoticeAdapter(mcontext, model.getNoticeList());
                notice_recycleveiw.setAdapter(mainNoticeAdapter);
                mainNoticeAdapter.setOnItemClickListener(new MainNoticeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The click position indexes this item's notice list.
                        mcontext.startActivity(new Intent(mcontext,NoticeDetailActivity.class).putExtra("notice_id",model.getNoticeList().get(position).getId()));
                    }
                });
            }else{
                notice_card.setVisibility(View.GONE);
                empty_card.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Homework section built like the notice section, except that the recycler itself is hidden
     * when there are no items, rather than a card.
     */
    public class TypeFiveViewHolder extends ManageTwoAdapter.TypeAbstractViewHolder {

        public RecyclerView zuoye_recycleveiw;
        private MainWorkAdapter mainWorkAdapter;

        private YcCardView empty_card;

        public TypeFiveViewHolder(View itemView) {
            super(itemView);
            zuoye_recycleveiw = itemView.findViewById(R.id.zuoye_recycleveiw);
            empty_card = itemView.findViewById(R.id.cardview_notice_empty);
        }

        @Override
        public void bindHolder(final RecycleViewItemData model) {
            // The work list must be non-null, and zero items hide the recycler and show the empty
            // card.
            if(model.getWorkList().size() != 0){
                zuoye_recycleveiw.setVisibility(View.VISIBLE);
                empty_card.setVisibility(View.GONE);

                zuoye_recycleveiw.setLayoutManager(new LinearLayoutManager(mcontext));
                mainWorkAdapter = new MainWorkAdapter(mcontext, model.getWorkList());
                zuoye_recycleveiw.setAdapter(mainWorkAdapter);
                mainWorkAdapter.setOnItemClickListener(new MainWorkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Task type "1" opens DakaWorkDetailActivity and any other value opens
                        // NormalWorkDetailActivity; both receive the entry's id under the extra
                        // "id". The task type must be non-null.
                        if(model.getWorkList().get(position).getTask_type().equals("1")){
                            mcontext.startActivity(new Intent(mcontext, DakaWorkDetailActivity.class).putExtra("id", model.getWorkList().get(position).getId()));
                        }else{
                            mcontext.startActivity(new Intent(mcontext, NormalWorkDetailActivity.class).putExtra("id", model.getWorkList().get(position).getId()));
                        }
                    }
                });
            }else{
                zuoye_recycleveiw.setVisibility(View.GONE);
                empty_card.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Common base for all five holders. As an inner class it gives them the adapter's context and
     * Handler, and its abstract bindHolder is what onBindViewHolder calls.
     */
    public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the item at the bound position. Holders are reused across positions, so any
         * view that bindHolder does not set keeps its earlier state.
         */
        public abstract void bindHolder(RecycleViewItemData model);

        public TypeAbstractViewHolder(View itemView) {
            super(itemView);
        }

    }
}
