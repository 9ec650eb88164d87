package com.belrivel.childcloudfamily.utils;

import com.belrivel.childcloudfamily.widget.NineGridLayoutView;

import java.util.List;

/**
 * Fills a picture grid in a list row or detail screen.
 */
public class RecyclerImageUtils {
    public static void allow(NineGridLayoutView view, List<String> urls) {
        view.setUrlList(urls);
    }
}
