/*
 * Scales sizes given in reference-screen pixels to the current display and writes them into a
 * view's layout params or padding. The layout-param setters write back with setLayoutParams so the
 * view is laid out again. The margin setters cast, so the view's parent must give
 * MarginLayoutParams.
 */
package rox.name.art.jnp_utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views in units of a 1080 x 1920 reference screen: widths and horizontal values scale by
 * widthPixels / 1080, heights and vertical values by heightPixels / 1920.
 */
public class ROX_NAME_ART_UiHelper {

    private static int width(Context mContext, int value) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Multiplying before dividing means integer division drops only the remainder. For
        // example, 540 on a 720-pixel-wide screen gives 720*540/1080 = 360.
        return (metrics.widthPixels * value) / 1080;
    }

    private static int height(Context mContext, int value) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Heights work the same way: 960 on a 1280-pixel-tall screen gives 1280*960/1920 = 640.
        return (metrics.heightPixels * value) / 1920;
    }

    public static void setHeightWidth(Context mContext, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Negative constants are scaled too. MATCH_PARENT (-1) on a 720-wide screen becomes
        // -720/1080, which truncates to 0.
        params.width = width(mContext, width);
        params.height = height(mContext, height);
        view.setLayoutParams(params);
    }

    public static void setHeight(Context mContext, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height(mContext, height);
        view.setLayoutParams(params);
    }

    public static void setMarginTop(Context mContext, View view, int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = height(mContext, top);
        view.setLayoutParams(params);
    }

    public static void setMargins(Context mContext, View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(width(mContext, left), height(mContext, top), width(mContext, right), height(mContext, bottom));
        view.setLayoutParams(params);
    }

    public static void setPaddingTop(Context mContext, View view, int top) {
        // Only the top padding is rescaled; the other sides keep their current pixel values.
        view.setPadding(view.getPaddingLeft(), height(mContext, top), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPadding(Context mContext, View view, int left, int top, int right, int bottom) {
        view.setPadding(width(mContext, left), height(mContext, top), width(mContext, right), height(mContext, bottom));
    }
}
