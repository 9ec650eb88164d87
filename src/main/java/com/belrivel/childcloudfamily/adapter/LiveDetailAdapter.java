package com.belrivel.childcloudfamily.adapter;

import android.content.Context;

import com.belrivel.childcloudfamily.bean.LiveBean;

import java.util.List;

/**
 * The other videos under the one playing, in the same rows as the class video grid.
 */
public class LiveDetailAdapter extends LiveAdapter {

    public LiveDetailAdapter(Context context, List<LiveBean> list) {
        super(context, list);
    }
}
