package com.fenrilio.helper.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Loads an image url into a view, with a placeholder shown while loading, on error and for no url.
 */
public class GlideLoader {
    private static final GlideLoader INSTANCE = new GlideLoader();

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void get(String url, ImageView view) {
        get(null, url, view, 0);
    }

    public void get(String url, ImageView view, int placeholder) {
        get(null, url, view, placeholder);
    }

    /**
     * context may be a Fragment or Context; anything else loads through the app context.
     */
    public void get(Object context, String url, ImageView view, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        RequestManager manager;
        if (context instanceof Fragment) {
            manager = Glide.with((Fragment) context);
        } else if (context instanceof Context) {
            manager = Glide.with((Context) context);
        } else {
            manager = Glide.with(view.getContext().getApplicationContext());
        }
        DrawableRequestBuilder<String> request = manager.load(url).placeholder(placeholder).error(placeholder);
        if (view instanceof CircleImageView) {
            // CircleImageView cannot show the cross-fade drawable
            request = request.dontAnimate();
        }
        request.into(view);
    }
}
