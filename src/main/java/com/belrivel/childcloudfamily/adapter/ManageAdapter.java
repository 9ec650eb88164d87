/*
 * Registers two item kinds, a banner and a class entry, with the AppRecyclerAdapter base, pairing
 * each item class with the holder class that displays it. Each item sets span 4 in its
 * constructor. Each holder returns its row layout from resourceId and receives its position and
 * item in load.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.view.View;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

public class ManageAdapter extends AppRecyclerAdapter {

    /**
     * The object argument goes to the base constructor unchanged. The pairings are registered in
     * the constructor, so they exist before the adapter holds any items.
     */
    public ManageAdapter(Object object) {
        super(object);

        //添加ItemViewHolder对照
        this.addItemHolder(ClassItem.class, ClassView.class);
        this.addItemHolder(BannerItem.class, BannerView.class);

    }

    public static class BannerItem extends Item {

        private PagerContainer pagerContainer;
        private int currentPosition = 0;
        /**
         * Each banner item starts with its own empty URL list.
         */
        public List<String> bannerList = new ArrayList<>();

        public BannerItem() {
            this.span = 4;
        }
    }

    public static class BannerView extends ViewHolder<BannerItem> {
        private     Context mContext;

        private int currentPosition=0;

        public BannerView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            this.mContext=context;
        }

        @Override
        public int resourceId() {
            return R.layout.item_manage_banner;
        }

        @Override
        public void load(int position, BannerItem bannerItem) {
                    }

        @BoundView(R.id.pager_container)
        private PagerContainer pagerContainer;



    }



    public static class ClassItem extends Item {
        /**
         * Uses the same span of 4 as BannerItem.
         */
        public ClassItem() {
            this.span = 4;
        }
    }

    public static class ClassView extends ViewHolder<ClassItem> {

        public ClassView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_manage_class;
        }


        @Override
        public void load(int position, ClassItem classItem) {
        }
    }

}
