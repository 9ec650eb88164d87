/*
 * Scales views to the screen from numbers stored in their tags. loadViewGroup walks a view tree
 * depth first and hands each view to loadView, which parses the tag's bracket groups through
 * getTagArray and applies text size, width and height, margins and padding. Each value is
 * multiplied by the screen width over 720, and text sizes are further enlarged by 1.2. Failures
 * are caught per view, so a bad tag or an unsuitable view is skipped without ending the walk.
 */
package com.wx.wheelview.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class UIUtil {
	private static final int designWidth = 720;
    private static final float textScale = 1.2f;

    private static int getScreenWidth(Context context){
    	// Falls back to 0 if the window service lookup fails, and every scaled size then becomes
    	// 0.
    	int width = 0;
    	try {
			DisplayMetrics dm = new DisplayMetrics(); 
			WindowManager wm = (WindowManager) context      
					.getSystemService(Context.WINDOW_SERVICE);        
			wm.getDefaultDisplay().getMetrics(dm);      
			width = dm.widthPixels;
		} catch (Exception e) {
		}
    	return width;
    }
    
	private static String getTag(View view){
    	String tag = null;
    	try {
			// A view without a tag throws here and yields null, which loadView treats as nothing
			// to do.
			tag = view.getTag().toString();
		} catch (Exception e) {
		}
    	return tag;
    }
    
    private static int[] getTagArray(String tag, String start, String end){
    	int[] arr = null;
    	try {
    		// Takes the text between the first start and the first end character, so "(100,50)"
    		// gives "100,50" and then [100, 50]; a missing closing bracket, an empty group or an
    		// entry that is not a plain number, spaces included, makes the result null.
    		tag = tag.substring(tag.indexOf(start) + 1, tag.indexOf(end));
        	String[] temp = tag.split(",");
        	arr = new int[temp.length];
        	for (int i = 0; i < temp.length; i++) {
        		arr[i] = Integer.parseInt(temp[i]);
    		}
		} catch (Exception e) {
			arr = null;
		}
    	return arr;
    }
    
	private static float getViewSize(Context context, int width){
    	float wh = 0;
    	try {
    		// Text size in pixels: with a 1080-pixel screen and a tag size of 30, 1080 * 30 * 1.2
    		// / 720 gives 54.
    		wh = getScreenWidth(context) * width * textScale / designWidth;
		} catch (Exception e) {
		}
    	return wh;
    }
    
    private static int getViewWidthHeight(Context context, int width){
    	int wh = 0;
    	try {
    		// Integer math truncates: 1080 * 100 / 720 is 150, while 1000 * 25 / 720 gives 34
    		// instead of 34.7.
    		wh = 1 * getScreenWidth(context) * width / designWidth;
		} catch (Exception e) {
		}
    	return wh;
    }

	public static View loadViewGroup(Context context, ViewGroup v){
		try {
			// The group's own tag is applied before its children are visited.
			loadView(context, v);
			for (int i = 0; i < v.getChildCount(); i++) {
				View view = v.getChildAt(i);
				if(view instanceof ViewGroup){
					loadViewGroup(context, (ViewGroup) view);
				}else {
					loadView(context, view);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
    
    // Tag format: "(size)", "(w,h)" or "(w,h,size)", "{l,t,r,b}" margins, "[l,t,r,b]" paddings,
    // all in units of a 720px-wide design, scaled to the screen width.
    private static void loadView(Context context, View v){
    	try {
    		String tag = getTag(v);
    		if(!TextUtils.isEmpty(tag)){
    			int []arr = null;
    			arr = getTagArray(tag, "(", ")");
    			if(arr!=null){
    				if(arr.length==1){
    					loadViewSize(context, v, arr[0]);
    				}else if(arr.length==2){
    					loadViewWidthHeight(context, v, arr[0], arr[1]);
    				}else if(arr.length==3){
    					loadViewWidthHeight(context, v, arr[0], arr[1]);
    					loadViewSize(context, v, arr[2]);
    				}
    			}
    			arr = getTagArray(tag, "{", "}");
    			if(arr!=null){
    				// A group with fewer than four numbers throws into the catch below, which also
    				// skips the padding step.
    				loadViewMargin(context, v, arr[0], arr[1], arr[2], arr[3]);
    			}
    			arr = getTagArray(tag, "[", "]");
    			if(arr!=null){
    				loadViewPadding(context, v, arr[0], arr[1], arr[2], arr[3]);
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	

	private static void loadViewSize(Context context, View v, int size){
		try {
			Method method = v.getClass().getMethod("setTextSize", int.class, float.class);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is used as raw pixels;
			// views without setTextSize(int, float) throw and keep their text size.
			method.invoke(v, 0, getViewSize(context, size));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    private static void loadViewWidthHeight(Context context, View v, int width, int height){
		try {
			// Layout params that are not MarginLayoutParams throw here, and the view keeps its
			// size.
			MarginLayoutParams param = (MarginLayoutParams) v.getLayoutParams();
			// A scaled value of 0, from a tag value of 0 or an unknown screen width, leaves that
			// dimension as it was.
			if(getViewWidthHeight(context, width)!=0){
				param.width = getViewWidthHeight(context, width);
			}
			if(getViewWidthHeight(context, height)!=0){
				param.height = getViewWidthHeight(context, height);
			}
			v.setLayoutParams(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
     }
    
    private static void loadViewMargin(Context context, View v, int left, int top, int right, int bottom){
		try {
			MarginLayoutParams param = (MarginLayoutParams) v.getLayoutParams();
			// Unlike width and height, zero margins are applied and overwrite any existing margin.
			param.leftMargin = getViewWidthHeight(context, left);
			param.topMargin = getViewWidthHeight(context, top);
			param.rightMargin = getViewWidthHeight(context, right);
			param.bottomMargin = getViewWidthHeight(context, bottom);
			v.setLayoutParams(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
     }
    
    private static void loadViewPadding(Context context, View v, int left, int top, int right, int bottom){
		try {
			v.setPadding(getViewWidthHeight(context, left), getViewWidthHeight(context, top), getViewWidthHeight(context, right), getViewWidthHeight(context, bottom));
		} catch (Exception e) {
			e.printStackTrace();
		}
     }
}
