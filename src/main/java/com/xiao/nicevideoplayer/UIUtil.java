/*
 * Rescales a view tree to the device width using numbers written in each view's tag, measured
 * against a 720-pixel design width. loadViewGroup walks the tree depth-first and passes each group
 * and leaf to loadView, which parses the tag and applies text size, width and height, margins and
 * padding. Errors never escape: helpers fall back to 0 or null, and each apply step prints the
 * stack trace and stops.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class UIUtil {
    /**
     * 全局字体缩放
     */
    private static final float textScale = 1.2F;
    /**
     * UI图固定的尺寸
     */
    private static final int designWidth = 720;

    /**
     * 获取屏幕宽度
     */
    private static int getScreenWidth(Context activity) {
        // Any failure returns 0, which makes every scaled length 0 as well.
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
            return metric.widthPixels;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取组件TAG
     */
    private static String getTag(View view) {
        String tag = null;
        try {
            // A view with no tag makes getTag() null, so toString throws; the result stays null,
            // and loadView skips it as empty.
            tag = view.getTag().toString();
        } catch (Exception e) {
        }
        return tag;
    }

    /**
     * 获取组件TAG内的参数
     *
     * @param tagFirst 开始截取符号
     * @param tagLast  结束截取符号
     */
    private static int[] getTagArray(String tag, String tagFirst, String tagLast) {
        try {
            // Keeps the text between the first opening symbol and the first closing symbol, e.g.
            // "720,200" from "(720,200){10,0,10,0}"; a missing closing symbol makes the end index
            // -1, so substring throws and null is returned.
            tag = tag.substring(tag.indexOf(tagFirst) + 1, tag.indexOf(tagLast));
            String[] tags = tag.split(",");
            int[] ret = new int[tags.length];
            for (int i = 0, size = tags.length; i < size; i++) {
                // Spaces or empty parts, as in "720, 200", make parseInt throw, which drops the
                // whole group.
                ret[i] = Integer.parseInt(tags[i]);
            }
            return ret;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取组件文字的大小
     */
    private static float getViewSize(Context activity, int size) {
        try {
            // On a 1080-pixel screen, size 20 gives 1080 × 20 × 1.2 / 720 = 36.0 pixels.
            return (getScreenWidth(activity) * size * textScale) / designWidth;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取组件的大小
     */
    private static int getViewWidthHeight(Context activity, int size) {
        try {
            // Integer division truncates: on 1080 pixels, 200 gives 216000 / 720 = 300, and 1
            // gives 1 instead of 1.5.
            return getScreenWidth(activity) * size / designWidth;
        } catch (Exception e) {
        }
        return 0;
    }

    //////////LOAD FUNCTION///////////////////////////
    public static View loadViewGroup(Context activity, ViewGroup mainView) {
        try {
            loadView(activity, mainView);
            for (int i = 0; i < mainView.getChildCount(); i++) {
                View v = mainView.getChildAt(i);
                // Nested groups recurse, so the deeper call applies their own tag and handles all
                // their descendants.
                if (v instanceof ViewGroup) {
                    loadViewGroup(activity, (ViewGroup) v);
                } else {
                    loadView(activity, v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainView;
    }

    private static void loadView(Context activity, View mainView) {
        try {
            // The three bracket kinds are parsed separately, so one tag may combine them, such as
            // "(720,200){10,0,10,0}[5,5,5,5]".
            String tag = getTag(mainView);
            if (!TextUtils.isEmpty(tag)) {
                int[] values = getTagArray(tag, "(", ")");
                if (null != values) {
                    if (values.length == 1) {
                        //Text Size
                        loadViewSize(activity, mainView, values[0]);
                    } else if (values.length == 2) {
                        //Width Height
                        loadViewWidthHeight(activity, mainView, values[0], values[1]);
                    } else if (values.length == 3) {
                        //Size & Width Height
                        loadViewWidthHeight(activity, mainView, values[0], values[1]);
                        loadViewSize(activity, mainView, values[2]);
                    }
                }
                // Only the first four numbers are read; with fewer, the index error reaches the
                // outer catch and the padding step is skipped too.
                values = getTagArray(tag, "{", "}");
                if (null != values) {
                    //Margin
                    loadViewMargin(activity, mainView, values[0], values[1], values[2], values[3]);
                }
                values = getTagArray(tag, "[", "]");
                if (null != values) {
                    //Padding
                    loadViewPadding(activity, mainView, values[0], values[1], values[2], values[3]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置组件文字的大小
     */
    private static void loadViewSize(Context activity, View view, int size) {
        try {
            //单位0即TypedValue.COMPLEX_UNIT_PX，通过反射调用，任何带setTextSize(int, float)的组件都适用
            Method method = view.getClass().getMethod("setTextSize", int.class, float.class);
            // When the view's class has no public setTextSize(int, float), NoSuchMethodException
            // is thrown here; it is printed and the text size is left unchanged.
            method.invoke(view, 0, getViewSize(activity, size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配组件大小
     */
    private static void loadViewWidthHeight(Context activity, View view, int width, int height) {
        try {
            // If the parent did not supply MarginLayoutParams, the cast throws and nothing is
            // changed.
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // A scaled 0, from a tag value of 0 or from one that truncates to 0, keeps the
            // existing value, such as a wrap_content from XML.
            if (getViewWidthHeight(activity, width) != 0) {
                layout.width = getViewWidthHeight(activity, width);
            }
            if (getViewWidthHeight(activity, height) != 0) {
                layout.height = getViewWidthHeight(activity, height);
            }
            view.setLayoutParams(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配组件外间距
     */
    private static void loadViewMargin(Context activity, View view, int left, int top, int right, int bottom) {
        try {
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Zeros are written here, unlike width and height, so a 0 in the tag clears that
            // margin.
            layout.leftMargin = getViewWidthHeight(activity, left);
            layout.topMargin = getViewWidthHeight(activity, top);
            layout.rightMargin = getViewWidthHeight(activity, right);
            layout.bottomMargin = getViewWidthHeight(activity, bottom);
            view.setLayoutParams(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配组件内间距
     */
    private static void loadViewPadding(Context activity, View view, int left, int top, int right, int bottom) {
        try {
            view.setPadding(
                    getViewWidthHeight(activity, left)
                    , getViewWidthHeight(activity, top)
                    , getViewWidthHeight(activity, right)
                    , getViewWidthHeight(activity, bottom));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
