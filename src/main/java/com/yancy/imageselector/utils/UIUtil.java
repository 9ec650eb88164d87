/*
 * Adapts every view under a given ViewGroup to the screen width by reading numbers from view tags
 * and scaling them by screen width / 720. loadViewGroup recurses through the tree, and loadView
 * calls getTagArray once per bracket kind, then dispatches to the size, margin and padding
 * setters. These setters all reach getScreenWidth through the two scaling helpers. No state is
 * kept between calls; the screen width is queried again for every value, and every exception is
 * caught inside the class.
 */
package com.yancy.imageselector.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 组件自适应工具类
 * 适配规则：根据手机当前宽度按照设计稿宽度(720)转换
 * 支持组件：所有
 * 配置方式：在组件的Tag内添加参数
 * 例如：LinearLayout(第一个参数为宽度，第二个参数为高度) android:tag="(720,200)"
 * TextView(如果Tag只有一个参数则为文字大小，全局的缩放系数为1.2) android:tag="(20)"
 * 三个参数时依次为宽度、高度、文字大小
 * 外间距：{marginLeft,marginTop,marginRight,marginBottom}
 * 内间距：[paddingLeft,paddingTop,paddingRight,paddingBottom]
 */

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
        // When the context yields no WindowManager or the lookup fails, 0 is returned, and the
        // scaling helpers then return 0.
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
            // Tags that are not strings are read through toString; a null tag throws here, and
            // null is returned.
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
            // indexOf finds only the first occurrence of each symbol, so a second "(" group in the
            // same tag is ignored. If the closing symbol comes before the opening one, substring
            // throws and null is returned.
            tag = tag.substring(tag.indexOf(tagFirst) + 1, tag.indexOf(tagLast));
            // An empty pair such as "()" splits into one empty string, which parseInt rejects, so
            // null is returned.
            String[] tags = tag.split(",");
            int[] ret = new int[tags.length];
            for (int i = 0, size = tags.length; i < size; i++) {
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
            // The int product is computed first and then multiplied by 1.2 as a float, so the
            // result keeps fractions: a 720-pixel screen and size 15 give 18.0.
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
            // On a 720-pixel screen the value is unchanged; on a 1440-pixel screen it doubles,
            // e.g. 100 gives 200.
            return getScreenWidth(activity) * size / designWidth;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 组件遍历加载
     *
     * @param mainView 需要加载的ViewGroup
     */
    public static View loadViewGroup(Context activity, ViewGroup mainView) {
        try {
            loadView(activity, mainView);
            for (int i = 0; i < mainView.getChildCount(); i++) {
                View v = mainView.getChildAt(i);
                // Only leaf views go to loadView directly; groups go through the recursive call,
                // which runs loadView on them first.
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
            String tag = getTag(mainView);
            if (!TextUtils.isEmpty(tag)) {
                int[] values = getTagArray(tag, "(", ")");
                if (null != values) {
                    // Any count other than one, two or three leaves the view untouched here.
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
                // A tag that lacks "{" but has "}" starts at index 0, so the text before "}" is
                // parsed instead.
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
            // If the view has no layout params, the later field access or setLayoutParams throws,
            // and the view keeps its state.
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Each size is computed twice, once for the check and once for the write, and both
            // calls read the screen width again.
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
            layout.leftMargin = getViewWidthHeight(activity, left);
            layout.topMargin = getViewWidthHeight(activity, top);
            layout.rightMargin = getViewWidthHeight(activity, right);
            layout.bottomMargin = getViewWidthHeight(activity, bottom);
            // Writing the params back makes the view request a new layout, so the margins take
            // effect.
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
            // setPadding replaces all four sides, so a tag value of 0 removes any padding set
            // earlier.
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
