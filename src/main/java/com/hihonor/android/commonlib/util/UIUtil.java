/*
 * Static helpers that size and position Android views from display metrics, change system bar
 * appearance, and answer device questions such as tablet, expanded foldable, orientation, split
 * screen and dark mode. Most layout helpers read the current DisplayMetrics or Configuration and
 * derive a pixel value from the screen width, the height, or the short or long side. They write
 * that value into the view's LayoutParams, margins, padding or minimum width. Several branches
 * depend on the version from MAGICVersionHelper.getMagicVersion() and on system properties read
 * through SystemUtil. initTextMinWith fills a set of static width caches that the width getters
 * only read back. Some platform calls are reached by reflection, and the exceptions caught there
 * are logged.
 */
package com.hihonor.android.commonlib.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hihonor.android.app.StatusBarManagerEx;
import com.hihonor.android.ui.extend.NotchTopFitLinearLayout;
import com.hihonor.android.ui.extend.NotchTopFitRelativeLayout;
import com.hihonor.android.view.ViewEx;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.NotchUtils;
import com.hihonor.sync.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UIUtil {

    /**
     * WIDTH_3 is compared against Configuration.screenWidthDp in setMarginForMagic7, so it is a dp
     * threshold there.
     */
    public static final int WIDTH_1 = 320;
    public static final int WIDTH_2 = 600;
    public static final int WIDTH_3 = 840;

    public static final double HIHONOR_AUTH_LAYOUT_PORTRAIT_HEIGHT = 0.529;
    public static final double FILEMANAGER_AUTH_LAYOUT_PORTRAIT_HEIGHT = 0.429;
    private static final int PAD_PORTRAIT_MAX_WIDTH = 466;
    private static final int PAD_LAND_MAX_WIDTH = 610;
    private static final int FOLD_PORTRAIT_MAX_WIDTH = 472;
    private static final int FOLD_LAND_MAX_WIDTH = 540;
    /**
     * getVoucherMaxWidthForButton returns this as a raw number, with no density conversion.
     */
    private static final int PHONE_LAND_MAX_WIDTH = 472;

    /**
     * dp amounts that initTextMinWith converts with dp2px, truncated to whole pixels, and
     * subtracts from the width. The _26 value is used for the full-width end padding and the plain
     * one for the split-width end padding.
     */
    private static final int HIHONOR_ITEM_END_TEXT_PADDING = 16;
    private static final int HIHONOR_ITEM_END_TEXT_PADDING_26 = 23;
    private static final int HIHONOR_ITEM_START_TEXT_PADDING = 106;

    /**
     * Horizontal dp reserves for the title and card width caches built in initTextMinWith. Each is
     * subtracted from either the full display width or the 60% split width.
     */
    private static final int TITLE_ITEM_PADDING = 48;
    private static final int TITLE_ITEM_PADDING_64 = 64;
    private static final int TITLE_ITEM_NO_MAXWIDTH_PADDING = 76;
    private static final int VERTICAL_SINGLE_ROW_TITLE_ITEM_MAXWIDTH_PADDING = 94;
    private static final int VERTICAL_DOUBLE_ROW_TITLE_ITEM_MAXWIDTH_PADDING = 148;
    private static final int USE_CLOUD_APP_LIST_PADDING = 168;
    private static final int STORAGE_MANAGE_CARDVIEW_PADDING = 148;
    private static final int TITLE_PAY_CARD_DETAIL_PADDING = 64;
    private static final int HIHONOR_ITEM_START_TEXT_PADDING_WITHSWITCH = 120;
    private static final int HIHONOR_ITEM_END_SWITCH_WIDTH = 48;

    private static final String TAG = "UIUtil";

    /**
     * Pixel width caches that start at -1 and keep that value until initTextMinWith runs. Each
     * getter returns its field unchanged, so callers see -1 before initialisation. Every
     * initTextMinWith call recomputes all of them from the current metrics.
     */
    private static int mEndTextMinWidth = -1;
    private static int mSplitEndTextMinWidth = -1;
    private static int mHiHonorItemTextMaxWidth = -1;
    private static int mSplitHiHonorItemTextMaxWidth = -1;
    private static int mTitleEndLayoutWidth = -1;
    private static int mSplitTitleEndLayoutWidth = -1;
    private static int mTitleStartLayoutMaxWidth = -1;
    private static int mTitleNoMaxWidth = -1;
    private static int mSplitTitleStartLayoutMaxWidth = -1;
    private static int mSingleRowVerticalTitleMaxWidth = -1;
    private static int mDoubleRowVerticalTitleMaxWidth = -1;
    private static int mUserCloudTitleMaxWidth = -1;
    private static int mSplitUserCloudTitleMaxWidth = -1;
    private static int mStorageManageCardviewTitleMaxWidth = -1;
    private static int mSplitStorageManageCardviewTitleMaxWidth = -1;
    private static int mPayCardTitleMaxWidth = -1;
    private static int mSplitPayCardTitleMaxWidth = -1;
    private static int mTitleMaxWidthMargin64 = -1;
    private static int mSplitTitleMaxWidthMargin64 = -1;
    private static int mSplitTitleNoMaxWidth = -1;

    /**
     * StatusBar FLAG_HW_CANCEL_SPLIT
     */
    public static final int FLAG_HW_CANCEL_SPLIT = 0x00000008;

    /**
     * Sets layoutView's top margin to a fraction of the display height, less the status and action
     * bars. The fraction is half on a tablet in landscape and 40% otherwise. Example: height 2340,
     * action bar 168, status bar 96 gives 936 - 168 - 96 = 672 px. Only RelativeLayout and
     * LinearLayout params are changed, through setLayoutMarginTop.
     */
    public static void setImageViewTopMargin(Context context, View layoutView) {
        if (context == null || layoutView == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }

        if (isPad() && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutMarginTop(layoutView, (int) (getDisplayMetrics(context).heightPixels * 0.5f)
                    - getActionBarHeight(context) - getStatusBarHeight(context));
        } else {
            setLayoutMarginTop(layoutView, (int) (getDisplayMetrics(context).heightPixels * 0.4f)
                    - getActionBarHeight(context) - getStatusBarHeight(context));
        }
    }

    /**
     * 按8列栅格计算水平边距
     *
     * @param context context
     * @param margin 边距，单位dp
     * @param clipPadding 栏间距，单位dp
     * @return 边距，单位px
     */
    public static float getPadding(Context context, int margin, int clipPadding) {
        // Splits the width into 8 columns. The two outer margins and 7 gutters are converted to px
        // by density and removed, the rest is divided by 8, and one margin is added back. Example:
        // width 1600 px, density 2, margin 24, gutter 12: (48 + 84) * 2 = 264, (1600 - 264) / 8 =
        // 167, 167 + 48 = 215 px. The metrics fields are read directly, so context must be
        // non-null.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        float temp = margin * 2 + clipPadding * 7;
        temp = temp * metrics.density;
        FinderLogger.d(TAG, "Width--->" + metrics.widthPixels);
        temp = (metrics.widthPixels - temp) / 8.0f;
        FinderLogger.d(TAG, "column--->" + temp);
        temp = temp + margin * metrics.density;
        FinderLogger.d(TAG, "padding--->" + temp);
        return temp;
    }

    /**
     * Truncates rather than rounds. 10 dp at density 2.75 is 27.5 and becomes 27 here, where
     * dip2px gives 28. A null context yields 0.
     */
    public static int pxFromDp(final Context cxt, final float dp) {
        if (cxt == null) {
            return 0;
        }
        return (int) (dp * cxt.getResources().getDisplayMetrics().density);
    }

    /**
     * Pads the whole decor view left and right by 1/12 of the real display width, keeping its top
     * and bottom padding, then paints it with the activity background color. getRealMetrics
     * includes the system bars. Example: 2560 px wide gives 213 px per side.
     */
    public static void layoutOneTwelfthPadding(Activity activity) {
        if (activity == null) {
            FinderLogger.e(TAG, "layoutOneTwelfthPadding activity is null");
            return;
        }

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics size = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(size);
        int width = size.widthPixels;

        View windowView = activity.getWindow().getDecorView();
        if (windowView == null) {
            FinderLogger.e(TAG, "layoutOneTwelfthPadding view is null");
            return;
        }

        windowView.setPadding(width / 12, windowView.getPaddingTop(), width / 12, windowView.getPaddingBottom());

        Resources resource = activity.getResources();
        if (resource != null) {
            windowView.setBackgroundColor(resource.getColor(R.color.hihonor_activity_bg));
        }
    }

    /**
     * Starts from the long side of the real display (getRealScreenHeight), so the result is the
     * same in either orientation. It removes 24 dp and returns 2 of 12 columns, dividing before
     * doubling. Example: 2560 px at density 2: 2560 - 48 = 2512, 2512 / 12 = 209, times 2 = 418
     * px.
     */
    public static int getPadOOBELandPaddingForMagic10(Context context) {
        int screenWidth = getRealScreenHeight(context) - dip2px(context, 24);
        return screenWidth / 12 * 2;
    }

    /**
     * Uses the short side of the real display less 24 dp and returns one of 8 columns. Example:
     * 1600 px at density 2 gives (1600 - 48) / 8 = 194 px.
     */
    public static int getPadOOBEPortraitPaddingForMagic10(Context context) {
        int screenWidth = getRealScreenWidth(context) - dip2px(context, 24);
        return screenWidth / 8;
    }

    /**
     * Sets the decor view's left and right padding to 0, which undoes the side padding set by the
     * other layout helpers here. Top and bottom padding are kept, and the background is set to the
     * activity background color.
     */
    public static void layoutOOBEMultiModePaddingForMAGIC10(Activity activity) {
        if (activity == null) {
            FinderLogger.e(TAG, "layoutPadMultiModePadding activity is null");
            return;
        }

        View windowView = activity.getWindow().getDecorView();
        if (windowView == null) {
            FinderLogger.e(TAG, "layoutPadMultiModePadding view is null");
            return;
        }

        windowView.setPadding(0, windowView.getPaddingTop(), 0, windowView.getPaddingBottom());

        Resources resources = activity.getResources();
        if (resources != null) {
            windowView.setBackgroundColor(resources.getColor(R.color.hihonor_activity_bg));
        }
    }


    /**
     * Applies getPadOOBELandPaddingForMagic10 to both sides of the decor view. That value comes
     * from the long side, so the padding does not depend on the current rotation.
     */
    public static void layoutOOBELandPaddingForMAGIC10(Activity activity) {
        if (activity == null) {
            FinderLogger.e(TAG, "layoutOneTwelfthPadding activity is null");
            return;
        }

        View windowView = activity.getWindow().getDecorView();
        if (windowView == null) {
            FinderLogger.e(TAG, "layoutOneTwelfthPadding view is null");
            return;
        }

        int padding = UIUtil.getPadOOBELandPaddingForMagic10(activity);
        windowView.setPadding(padding,
                windowView.getPaddingTop(), padding, windowView.getPaddingBottom());

        Resources resource = activity.getResources();
        if (resource != null) {
            windowView.setBackgroundColor(resource.getColor(R.color.hihonor_activity_bg));
        }
    }

    /**
     * Same steps as the landscape variant, but with getPadOOBEPortraitPaddingForMagic10, which is
     * derived from the short side.
     */
    public static void layoutOOBEPortraitPaddingForMAGIC10(Activity activity) {
        if (activity == null) {
            FinderLogger.e(TAG, "layoutOneEighthPadding activity is null");
            return;
        }

        View windowView = activity.getWindow().getDecorView();
        if (windowView == null) {
            FinderLogger.e(TAG, "layoutOneEighthPadding view is null");
            return;
        }

        int padding = UIUtil.getPadOOBEPortraitPaddingForMagic10(activity);
        windowView.setPadding(padding, windowView.getPaddingTop(),
                padding, windowView.getPaddingBottom());

        Resources resource = activity.getResources();
        if (resource != null) {
            windowView.setBackgroundColor(resource.getColor(R.color.hihonor_activity_bg));
        }
    }

    /**
     * Same as layoutOneTwelfthPadding but with 1/8 of the real display width per side. A 1600 px
     * display gives 200 px.
     */
    public static void layoutOneEighthPadding(Activity activity) {
        if (activity == null) {
            FinderLogger.e(TAG, "layoutOneEighthPadding activity is null");
            return;
        }

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics size = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(size);
        int width = size.widthPixels;

        View windowView = activity.getWindow().getDecorView();
        if (windowView == null) {
            FinderLogger.e(TAG, "layoutOneEighthPadding view is null");
            return;
        }

        windowView.setPadding(width / 8, windowView.getPaddingTop(), width / 8, windowView.getPaddingBottom());

        Resources resource = activity.getResources();
        if (resource != null) {
            windowView.setBackgroundColor(resource.getColor(R.color.hihonor_activity_bg));
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest. 100 px at density 3 is
     * 33.33 + 0.5, giving 33. 101 px is 33.67 + 0.5, giving 34.
     */
    public static int px2dip(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }

        final float scale = resources.getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip2px
     *
     * @return px
     */
    public static int dip2px(Context context, int dpValue) {
        // Rounds to nearest by adding 0.5. 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, giving 14.
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp2px
     *
     * @return px
     */
    public static float dp2px(Context context, int dp) {
        // Returns the unrounded float from TypedValue.applyDimension. The callers in this class
        // cast it to int, which truncates: 23 dp at density 2.75 is 63.25 and becomes 63.
        if (context == null) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 引用反射方法getFontWeightScale,返回字符粗细,默认值为100
     *
     * @return int
     */
    public static int getFontWeightScale(Configuration configuration) {
        // 100 is kept and returned whenever the reflective read below does not complete.
        int fontWeight = 100;

        if (configuration == null) {
            return fontWeight;
        }

        try {
            // getField finds only public fields. It reads extraConfig from the Configuration, then
            // fontWeightScale from that object. Any exception is caught below and leaves
            // fontWeight at 100, including a missing field, a null extraConfig value or a value
            // that is not an Integer.
            Field extraConfig = configuration.getClass().getField("extraConfig");
            extraConfig.setAccessible(true);
            Object extraConfigValue = extraConfig.get(configuration);

            Field fontWeightScaleField = extraConfigValue.getClass().getField("fontWeightScale");
            fontWeightScaleField.setAccessible(true);
            fontWeight = (Integer) fontWeightScaleField.get(extraConfigValue);
        } catch (Exception e) {
            FinderLogger.e(TAG, "getFontWeightScale exception", e);
        }

        return fontWeight;
    }

    /**
     * 判断屏幕长宽比是否不超过1.33（折叠屏展开态）
     *
     * @param context 上下文
     * @return 是否为展开态
     */
    public static boolean isFoldedScreenExpand(Context context) {
        // Divides the long side of the app display area by the short side and tests it against
        // 1.33. In landscape height / width is below 1, so it is inverted first. Example: 2200 x
        // 2480 gives 1.127, true. 1080 x 2340 gives 2.17, false. A zero width or height, or a null
        // context, yields false.
        if (context != null) {
            DisplayMetrics dm = getDisplayMetrics(context);
            float width = dm.widthPixels;
            float height = dm.heightPixels;
            if (width != 0 && height != 0) {
                float hwScreen = height / width;
                if (hwScreen < 1 && hwScreen != 0) {
                    hwScreen = 1 / hwScreen;
                }
                if (hwScreen >= 1 && hwScreen <= 1.33f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断屏幕长宽比是否不超过1.33（折叠屏展开态）
     *
     * @param context context
     * @return boolean
     */
    public static boolean isFoldableScreenExpand(Context context) {
        // Same computation and result as isFoldedScreenExpand. setButtonAutoWidthForOrderNow and
        // getVoucherMaxWidthForButton call this one.
        if (context != null) {
            DisplayMetrics dm = getDisplayMetrics(context);
            float width = dm.widthPixels;
            float height = dm.heightPixels;
            if (width != 0 && height != 0) {
                float hwScreen = height / width;
                if (hwScreen < 1 && hwScreen != 0) {
                    hwScreen = 1 / hwScreen;
                }
                if (hwScreen >= 1 && hwScreen <= 1.33f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setNoNavAndStatusBar
     */
    public static void setNoNavAndStatusBar(Context context, Window window) {
        // Version 17 and above take the path that only sets window flags. Lower versions also set
        // the status bar color. Both paths re-apply their flags whenever system UI visibility
        // changes.
        if (MAGICVersionHelper.getMagicVersion() >= 17) {
            setNoNavAndStatusBarWithoutColor(window);
        } else {
            setNoNavAndStatusBarLessMAGIC9(context, window);
        }
    }

    /**
     * 获取屏幕长边的逻辑像素值
     *
     * @param context 上下文
     * @return 屏幕长边
     */
    public static int getScreenHeight(Context context) {
        // Uses getMetrics, the app's display area, rather than getRealMetrics as
        // getRealScreenHeight does, so system decorations may be left out. The longer of the two
        // sides is returned.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return width > height ? width : height;
    }

    public static boolean isInMultiWindow(Activity activity) {
        boolean result = false;
        // Calls Activity.isInMultiWindowMode through reflection. Each listed reflection exception
        // is logged and leaves the result false.
        try {
            Class cls = Class.forName("android.app.Activity");
            Method method = cls.getMethod("isInMultiWindowMode");
            result = (Boolean) method.invoke(activity);
        } catch (ClassNotFoundException e) {
            FinderLogger.e(TAG, "isInMultiWindow ClassNotFoundException :" + e.toString());
        } catch (NoSuchMethodException e) {
            FinderLogger.e(TAG, "isInMultiWindow NoSuchMethodException :" + e.toString());
        } catch (SecurityException e) {
            FinderLogger.e(TAG, "isInMultiWindow SecurityException :" + e.toString());
        } catch (IllegalAccessException e) {
            FinderLogger.e(TAG, "isInMultiWindow IllegalAccessException :" + e.toString());
        } catch (IllegalArgumentException e) {
            FinderLogger.e(TAG, "isInMultiWindow IllegalArgumentException :" + e.toString());
        } catch (InvocationTargetException e) {
            FinderLogger.e(TAG, "isInMultiWindow InvocationTargetException :" + e.toString());
        }
        return result;
    }

    public static boolean isSplitMode(Activity activity) {
        // Delegates to SystemUtil.isSplitMode. setMarginForMagic7 uses this to choose the flat 12
        // dp margin.
        return SystemUtil.isSplitMode(activity);
    }

    /**
     * 获取屏幕宽度
     * 解决长短边转换问题，使用不随方向变化的宽度进行计算
     *
     * @param context 上下文
     * @return 屏幕短边的真实像素值
     */
    public static int getRealScreenWidth(Context context) {
        // getRealMetrics covers the full display, system bars included. Returning the smaller side
        // keeps the value the same after rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return width > height ? height : width;
    }

    /**
     * 获取屏幕高度
     * 解决长短边转换问题，使用不随方向变化的高度进行计算
     * @param context 上下文
     * @return 屏幕长边的真实像素值
     */
    public static int getRealScreenHeight(Context context) {
        // Long-side counterpart of getRealScreenWidth. getPadOOBELandPaddingForMagic10 builds on
        // it.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return width > height ? width : height;
    }

    /**
     * 将左右边距设为屏宽的1/12
     *
     * @param parentLayoutInDetail 要调整的布局
     * @param context              上下文
     */
    public static void setPadHorizontalMargin(Context context, View parentLayoutInDetail) {
        // Uses integer division, so 1600 px wide gives 133 px on each side. This sets margins, not
        // padding, and only for Relative, Linear or Frame layout params.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        final int padWidth = metrics.widthPixels / 12;
        setLayoutHorizontalMargin(parentLayoutInDetail, padWidth);
    }

    /**
     * 设置左右边距
     *
     * @param margin 要改变边距的对象
     */
    public static void setLayoutHorizontalMargin(View margin, float widthMargin) {
        // The three instanceof checks are separate ifs, but these LayoutParams classes are
        // unrelated subclasses, so at most one matches. Any other params type is left untouched.
        // The float is truncated, and only left and right change; top and bottom are kept.
        if (margin != null) {
            ViewGroup.LayoutParams lp = margin.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins((int) widthMargin, params.topMargin, (int) widthMargin, params.bottomMargin);
                margin.setLayoutParams(params);
            }
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins((int) widthMargin, params.topMargin, (int) widthMargin, params.bottomMargin);
                margin.setLayoutParams(params);
            }
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
                params.setMargins((int) widthMargin, params.topMargin, (int) widthMargin, params.bottomMargin);
                margin.setLayoutParams(params);
            }
        }
    }

    /**
     * setPadHorizontalMargin1O9  docValues==   mClipPadding = 12dp;   mMargin = 24dp
     *
     * @param cxt context
     * @param v   view
     */
    public static void setPadHorizontalMargin1O9(Context cxt, View v) {
        // getPadding with a 24 dp outer margin and 12 dp gutters. At 1600 px and density 2 that is
        // 215 px per side.
        float padWidth = getPadding(cxt, 24, 12);
        setLayoutHorizontalMargin(v, padWidth);
    }

    /**
     * setPadHorizontalMargin1O8  docValues==   mClipPadding = 24dp;   mMargin = 24dp
     *
     * @param cxt context
     * @param v   view
     */
    public static void setPadHorizontalMargin1O8(Context cxt, View v) {
        // With 24 dp gutters, 1600 px at density 2 gives (48 + 168) * 2 = 432, then (1600 - 432) /
        // 8 + 48 = 194 px per side.
        float padWidth = getPadding(cxt, 24, 24);
        setLayoutHorizontalMargin(v, padWidth);
    }

    /**
     * setPaddingForColumnsLayout
     *
     * @param cxt context
     * @param v   view
     */
    public static void setPaddingForColumnsLayout(Context cxt, View v) {
        if (cxt == null || v == null) {
            return;
        }

        Resources res = cxt.getResources();
        if (res == null) {
            return;
        }

        int paddingStart = 0;
        int paddingEnd = 0;
        // Version 35 and above use the default start and end dimens, older versions the max ones.
        // Both values are written as left and right padding, and top and bottom padding are kept.
        if (MAGICVersionHelper.getMagicVersion() >= 35) {
            paddingStart = res.getDimensionPixelSize(R.dimen.magic_dimens_default_start);
            paddingEnd = res.getDimensionPixelSize(R.dimen.magic_dimens_default_end);
        } else {
            paddingStart = res.getDimensionPixelSize(R.dimen.magic_dimens_max_start);
            paddingEnd = res.getDimensionPixelSize(R.dimen.magic_dimens_max_end);
        }
        v.setPadding(paddingStart, v.getPaddingTop(), paddingEnd, v.getPaddingBottom());
    }

    /**
     * 调节marginStart以及marginEnd
     *
     * @param v           view
     * @param widthMargin 边距
     */
    public static void setRelativeLayoutMarginStartAndEnd(View v, float widthMargin) {
        // Handles only RelativeLayout and LinearLayout params, through else-if. FrameLayout
        // params, which setLayoutHorizontalMargin covers, are left unchanged here. The same
        // truncated value goes to both sides.
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins((int) widthMargin, params.topMargin, (int) widthMargin, params.bottomMargin);
                v.setLayoutParams(lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins((int) widthMargin, params.topMargin, (int) widthMargin, params.bottomMargin);
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * 平板横屏欢迎页高度设为内容区域的0.6
     *
     * @param cxt context
     * @param v   view
     */
    public static void setPadLandWelcomeView(Context cxt, View v) {
        if (cxt == null || v == null) {
            return;
        }

        // Content height is the display height less the action bar and status bar heights.
        // Example: 1600 - 112 - 48 = 1440, times 0.6 = 864 px. Params of other layout types are
        // not changed.
        DisplayMetrics metrics = getDisplayMetrics(cxt);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int height = (int) ((metrics.heightPixels - getActionBarHeight(cxt)
                - getStatusBarHeight(cxt)) * 0.6f);

        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
            params.height = height;
            v.setLayoutParams(params);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    /**
     * 平板竖屏欢迎页高度设为内容区域的0.5
     *
     * @param cxt context
     * @param v   view
     */
    public static void setPadPortaitWelcomeView(Context cxt, View v) {
        if (cxt == null || v == null) {
            return;
        }

        // Half of the content height. Example: 2560 - 112 - 48 = 2400 gives 1200 px.
        DisplayMetrics metrics = getDisplayMetrics(cxt);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int height = (int) ((metrics.heightPixels - getActionBarHeight(cxt)
                - getStatusBarHeight(cxt)) * 0.5f);

        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
            params.height = height;
            v.setLayoutParams(params);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    /**
     * setVerticalMarginForPad
     *
     * @param v View
     */
    public static void setPadVerticalMargin(View v) {
        // Sets the left and right margins to 0 through setRelativeLayoutHorizontalMargin. Top and
        // bottom margins stay as they are.
        setRelativeLayoutHorizontalMargin(v, 0);
    }

    /**
     * 设置左右边距
     *
     * @param margin 间距
     */
    public static void setRelativeLayoutHorizontalMargin(View v, final int margin) {
        // Two independent ifs. RelativeLayout and LinearLayout params are unrelated classes, so at
        // most one branch runs.
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
                v.setLayoutParams(lp);
            }
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins(margin, params.topMargin, margin, params.bottomMargin);
                v.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置顶部边距
     *
     * @param margin 要改变边距的对象
     */
    public static void setLayoutMarginTop(View margin, final float topHeight) {
        // Truncates the float to int and keeps the other three margins. Params of any other layout
        // type are ignored.
        if (margin != null) {
            ViewGroup.LayoutParams lp = margin.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins(params.leftMargin, (int) topHeight, params.rightMargin, params.bottomMargin);
                margin.setLayoutParams(lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins(params.leftMargin, (int) topHeight, params.rightMargin, params.bottomMargin);
                margin.setLayoutParams(lp);
            }
        }
    }

    /**
     * setStatusBarHeightPadding
     *
     * @param cxt  context
     * @param view view to be adjust
     */
    public static void setStatusBarHeightPadding(Context cxt, View view) {
        // setPadding replaces all four values, so any existing left, right and bottom padding
        // becomes 0. The view must be non-null.
        view.setPadding(0, getStatusBarHeight(cxt), 0, 0);
    }

    /**
     * 获取ActionBar高度
     *
     * @param cxt Context
     * @return int
     */
    public static int getActionBarHeight(Context cxt) {
        // Resolves the theme's actionBarSize attribute and converts its dimension to pixels. A
        // theme without that attribute, or a null context, gives 0.
        int actionBarHeight = 0;

        if (cxt == null) {
            return actionBarHeight;
        }

        final TypedValue value = new TypedValue();
        if (cxt.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data,
                    cxt.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 顶部状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int statusBarHeight = 0;
        // Looks up the framework's status bar dimen by name. getIdentifier returns 0 when the name
        // is not found, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 调节4比3对象长宽
     */
    public static void set4to3(Context cxt, View main, View margin, ViewGroup top) {
        // The margin is 0.8 * 0.16 = 12.8% of the short side. 1080 gives 138.24, which
        // setLayoutMarginTop truncates to 138. top then gets the status bar height as top padding
        // and 0 on the other sides.
        if (top == null) {
            return;
        }

        int topHeight = getStatusBarHeight(cxt);
        DisplayMetrics metrics = getDisplayMetrics(cxt);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int specialWidth = width > height ? height : width;

        setLayoutMarginTop(margin, specialWidth * 0.8f * 0.16f);
        top.setPadding(0, topHeight, 0, 0);
    }

    /**
     * 调节3比4对象长宽
     */
    public static void setSettingPadPortraitTopLayout(Context cxt, View main, View margin) {
        // main gets a minimum height of half the display height, and margin a top margin of a
        // quarter of that. Example: height 2560 gives 1280 and 320.
        if (main == null) {
            return;
        }

        int height = (int) (getDisplayMetrics(cxt).heightPixels * 0.5);
        main.setMinimumHeight(height);
        setLayoutMarginTop(margin, height * 0.25f);
    }

    /**
     * 调节3比4对象长宽
     */
    public static void setSettingPadLandTopLayout(Context cxt, View main, View margin, ViewGroup top) {
        // The landscape variant uses 15% of the half height. Example: height 1600 gives a minimum
        // of 800 and a top margin of 120.
        if (main == null) {
            return;
        }

        int height = (int) (getDisplayMetrics(cxt).heightPixels * 0.5);
        main.setMinimumHeight(height);
        setLayoutMarginTop(margin, height * 0.15f);
    }

    /**
     * 调节3比4对象长宽
     */
    public static void setSettingPadLandTopLayout(Context cxt, View main, View margin) {
        // Same computation as the four-argument overload: half height as the minimum and 15% of
        // that as the top margin.
        if (main == null) {
            return;
        }

        int height = (int) (getDisplayMetrics(cxt).heightPixels * 0.5);
        main.setMinimumHeight(height);
        setLayoutMarginTop(margin, height * 0.15f);
    }

    /**
     * setStatusBarPadding
     *
     * @param cxt context
     * @param top start layout
     */
    public static void setStatusBarPadding(Context cxt, ViewGroup top) {
        // Replaces all padding, with the status bar height at the top and 0 on every other side.
        if (top == null) {
            return;
        }

        int topHeight = getStatusBarHeight(cxt);
        top.setPadding(0, topHeight, 0, 0);
    }

    /**
     * 顶部布局最小高度设为屏宽的0.8，并留出状态栏高度
     *
     * @param cxt    context
     * @param main   顶部布局
     * @param margin 需要设置顶部边距的对象
     * @param top    需要留出状态栏高度的布局
     */
    public static void setTopLayout(Context cxt, View main, View margin, ViewGroup top) {
        // Minimum height is 80% of the current display width, and the top margin is 16% of that.
        // Example: width 1080 gives 864 and 138, from 138.24 truncated.
        if (main == null || top == null) {
            return;
        }

        int height = (int) (getDisplayMetrics(cxt).widthPixels * 0.8f);
        main.setMinimumHeight(height);
        setLayoutMarginTop(margin, height * 0.16f);
        top.setPadding(0, getStatusBarHeight(cxt), 0, 0);
    }

    /**
     * 顶部布局高度设为屏幕短边的9/21
     *
     * @param context       上下文
     * @param topLayout     图标上层布局
     */
    public static void setPadTopLayout(final Context context, final View topLayout) {
        // Example: short side 1600 gives 685.71, which +0.5 rounds to 686 px. setTopLayoutHeight
        // then writes it as a fixed height.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final int specialWidth = width > height ? height : width;
        final float topHeight = specialWidth * 9f / 21f;
        setTopLayoutHeight(topLayout, (int) (topHeight + 0.5f));
    }

    /**
     * 顶部布局高度设为屏幕短边的3/4
     *
     * @param context       上下文
     * @param topLayout     图标上层布局
     */
    public static void setPhoneWelcomeLandscapeLayout(Context context, View topLayout) {
        // specialWidth * 3 is an int product before the float division. 1080 gives 3240 / 4f =
        // 810.0, and 810 px after rounding.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final int specialWidth = width > height ? height : width;
        final float topHeight = specialWidth * 3 / 4f;
        setTopLayoutHeight(topLayout, (int) (topHeight + 0.5f));
    }

    /**
     * 调节顶图的高度
     *
     * @param topLayout 上层布局
     * @param height    需要调节的高度
     */
    public static void setTopLayoutHeight(View topLayout, final float height) {
        // Expects the view to already carry layout params, which are read and written without a
        // null check. A fractional height is truncated.
        if (topLayout != null) {
            final ViewGroup.LayoutParams layoutParmas = topLayout.getLayoutParams();
            layoutParmas.height = (int) height;
            topLayout.setLayoutParams(layoutParmas);
        }
    }

    /**
     * 禁用statusBar
     *
     * @param context context
     */
    public static void disableStatusBar(Context context) {
        // Acts only above version 31; lower versions do nothing. The seven flags from
        // ViewEx.getStatusBarFlag(0) through (6) are OR'd into one mask and passed in a single
        // disable call.
        if (MAGICVersionHelper.getMagicVersion() > 31) {
            new StatusBarManagerEx().disable(context, ViewEx.getStatusBarFlag(0)
                    | ViewEx.getStatusBarFlag(1)
                    | ViewEx.getStatusBarFlag(2)
                    | ViewEx.getStatusBarFlag(3)
                    | ViewEx.getStatusBarFlag(4)
                    | ViewEx.getStatusBarFlag(5)
                    | ViewEx.getStatusBarFlag(6));
        }
    }

    /**
     * enableStatusBar
     *
     * @param context context
     */
    public static void enableStatusBar(Context context) {
        // Uses the same version gate as disableStatusBar. It makes the same disable call, passing
        // StatusBarManagerEx.getDisableNoneFlag() instead of the combined mask.
        if (MAGICVersionHelper.getMagicVersion() > 31) {
            new StatusBarManagerEx().disable(context, StatusBarManagerEx.getDisableNoneFlag());
        }
    }

    /**
     * @param context context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Each call returns a new DisplayMetrics filled from the default display's app area
        // through getMetrics. A null context gives null. Most callers here read its fields
        // directly, so they need a non-null context.
        if (context == null) {
            return null;
        }
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * magic当前布局能展示区域的高度
     *
     * @param metrics 屏幕信息
     * @param context 上下文
     * @return 当前布局能展示区域的高度
     */
    public static int getMetricsContentHeight(DisplayMetrics metrics, Context context) {
        if (metrics == null) {
            return 0;
        }

        // Subtracts the status bar, a fixed 48 dp and the action bar from the display height.
        // Example at density 3: 2340 - 96 - 144 - 168 = 1932 px. A null context makes each of the
        // three subtracted amounts 0.
        final int actionBarHeight = getActionBarHeight(context);
        final int statusBarHeight = getStatusBarHeight(context);
        final int PHONE_TURNEDMODEL_WIDTH_SUB = 48;
        return metrics.heightPixels - statusBarHeight
                - UIUtil.pxFromDp(context, PHONE_TURNEDMODEL_WIDTH_SUB) - actionBarHeight;
    }

    public static void actionBarExsetAppbarBackground(ActionBar actionBar, Drawable drawable) {
        try {
            // Looks up setAppbarBackground(ActionBar, Drawable) declared on ActionBarEx by
            // reflection and invokes it with the class object as receiver. A missing class or
            // method, or an exception thrown inside the call, is logged and otherwise ignored.
            Class<?> mClassActionBarEx = Class.forName("com.hihonor.android.app.ActionBarEx");
            Method mMethodSetAppBarBgColor = mClassActionBarEx
                    .getDeclaredMethod("setAppbarBackground", ActionBar.class, Drawable.class);
            mMethodSetAppBarBgColor.invoke(mClassActionBarEx, actionBar, drawable);
        } catch (NoSuchMethodException noSuchMethodException) {
            FinderLogger.e("UIUtil", "NoSuchMethodException" + noSuchMethodException.toString());
        } catch (IllegalAccessException illegalAccessException) {
            FinderLogger.e("UIUtil", "IllegalAccessException" + illegalAccessException.toString());
        } catch (InvocationTargetException invocationTargetException) {
            FinderLogger.e("UIUtil", "InvocationTargetException" + invocationTargetException.toString());
        } catch (ClassNotFoundException classNotFoundException) {
            FinderLogger.e("UIUtil", "ClassNotFoundException" + classNotFoundException.toString());
        }
    }

    /**
     * 横屏时取消全屏标志
     *
     * @param activity activity
     */
    public static void resetLandActionBar(Activity activity) {
        if (activity == null) {
            FinderLogger.e("UIUtil", "activity is null");
            return;
        }

        // Acts only in landscape. It clears SYSTEM_UI_FLAG_FULLSCREEN and keeps every other
        // current visibility flag.
        if (isLandscape(activity)) {
            Window mWindow = activity.getWindow();
            View decorView = BaseCommonUtil.getDecorView(mWindow);
            if (decorView == null) {
                return;
            }
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 判断设备是否处于竖屏
     *
     * @param context 上下文
     * @return 是否处于竖屏
     */
    public static boolean isPortrait(Context context) {
        // An undefined orientation makes both isPortrait and isLandscape return false.
        Resources mResource = context.getResources();
        final Configuration mConfig = mResource.getConfiguration();
        final int mCurrentOrientation = mConfig.orientation;
        return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 判断设备是否处于横屏
     *
     * @param context 上下文
     * @return 是否处于横屏
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }

        final Resources mResource = context.getResources();
        if (mResource == null) {
            return false;
        }

        final Configuration mConfig = mResource.getConfiguration();
        final int mCurrentOrientation = mConfig.orientation;
        return mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 为多个View设置宽度
     *
     * @param list  需要设置宽度的对象
     * @param width 需要设置的长度，单位dp
     */
    public static void setWidth(Context context, int width, View... list) {
        // Each view gets the same width, converted with dip2px and rounded. Null entries are
        // logged and skipped. With a null context dip2px returns 0, so every view's width becomes
        // 0 px.
        for (final View value : list) {
            if (value != null) {
                setLayoutWidth(value, UIUtil.dip2px(context, width));
            } else {
                FinderLogger.e(TAG, "View is null");
            }
        }
    }

    /**
     * 修改对象宽度
     *
     * @param layoutView 要改变宽度的对象
     * @param width      要设置的宽度值   单位:px
     */
    public static void setLayoutWidth(View layoutView, final int width) {
        // Works with any LayoutParams type. A view with no params yet is left unchanged rather
        // than given new ones.
        if (layoutView != null) {
            final ViewGroup.LayoutParams layoutParmas = layoutView.getLayoutParams();
            if (layoutParmas != null) {
                layoutParmas.width = width;
                layoutView.setLayoutParams(layoutParmas);
            }
        }
    }

    /**
     * Sets the width to MATCH_PARENT for any params type, and does nothing if the view has no
     * params.
     */
    public static void setLayoutWidthMatch(View view) {
        if (view != null) {
            final ViewGroup.LayoutParams layoutParmas = view.getLayoutParams();
            if (layoutParmas != null) {
                layoutParmas.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(layoutParmas);
            }
        }
    }

    /**
     * Sets the height to WRAP_CONTENT and keeps the width. A view without params is left alone.
     */
    public static void setLayoutHeightWrap(View view) {
        if (view != null) {
            final ViewGroup.LayoutParams layoutParmas = view.getLayoutParams();
            if (layoutParmas != null) {
                layoutParmas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParmas);
            }
        }
    }

    /**
     * 设置底部边距
     *
     * @param margin 要改变边距的对象
     */
    public static void setLayoutMarginBottom(View margin, final float bottomMargin) {
        // Truncates the bottom margin to int and keeps left, top and right. Only RelativeLayout or
        // LinearLayout params are changed.
        if (margin != null) {
            ViewGroup.LayoutParams lp = margin.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int) bottomMargin);
                margin.setLayoutParams(lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int) bottomMargin);
                margin.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置顶部边距
     *
     * @param margin 要改变边距的对象
     */
    public static void setLayoutTopMargin(View margin, final int topHeight) {
        // Integer-valued counterpart of setLayoutMarginTop. It uses separate ifs instead of
        // else-if, but at most one branch can match.
        if (margin != null) {
            ViewGroup.LayoutParams lp = margin.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins(params.leftMargin, topHeight, params.rightMargin, params.bottomMargin);
                margin.setLayoutParams(params);
            }
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins(params.leftMargin, topHeight, params.rightMargin, params.bottomMargin);
                margin.setLayoutParams(params);
            }
        }
    }

    /**
     * 将多个View的宽度设为MATCH_PARENT
     *
     * @param list 需要设置宽度的对象
     */
    public static void setViewDefaultStatus(View... list) {
        // Null entries are logged and skipped. setLayoutWidthMatch leaves a view without layout
        // params unchanged.
        for (final View value : list) {
            if (value != null) {
                setLayoutWidthMatch(value);
            } else {
                FinderLogger.e(TAG, "View is null");
            }
        }
    }

    /**
     * 修改对象高度
     *
     * @param layoutView 要改变高度的对象
     * @param height     要设置的高度值
     */
    public static void setLayoutHeight(View layoutView, final int height) {
        // Sets the height in pixels for any LayoutParams type. A view with no params is left
        // unchanged.
        if (layoutView != null) {
            final ViewGroup.LayoutParams layoutParmas = layoutView.getLayoutParams();
            if (layoutParmas != null) {
                layoutParmas.height = height;
                layoutView.setLayoutParams(layoutParmas);
            }
        }
    }

    /**
     * setOrientationForTranslucentActivity
     */
    public static void setOrientationForTranslucentActivity(Activity act, int screenOrientation) {
        if (act == null) {
            return;
        }

        // Skips the request only on API level 26. That release throws when a translucent activity
        // asks for a fixed orientation; every other level applies it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            act.setRequestedOrientation(screenOrientation);
        }
    }

    /**
     * Applies the flags now and again inside the visibility listener, so they are restored after
     * any system UI visibility change. Setting this listener replaces any listener already on the
     * decor view.
     */
    private static void setNoNavAndStatusBarWithoutColor(Window window) {
        CommonUtil.setCompatibleWindowUIFlagNoTranslucent(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                (visibility) -> CommonUtil.setCompatibleWindowUIFlagNoTranslucent(window));
    }

    /**
     * Uses the same re-apply scheme as the version 17+ path, but also sets the status bar color,
     * both now and after every visibility change.
     */
    private static void setNoNavAndStatusBarLessMAGIC9(Context context, Window window) {
        CommonUtil.setCompatibleWindowUIFlag(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                (visibility) -> {
                    CommonUtil.setCompatibleWindowUIFlag(window);
                    CommonUtil.setupWindowStatusBarColor(context, window);
                });
        CommonUtil.setupWindowStatusBarColor(context, window);
    }

    public static boolean isPad() {
        // Reads the ro.build.characteristics system property, and only an exact "tablet" counts. A
        // missing property reads as the empty default and gives false.
        final String characteristics =
                SystemUtil.SystemPropertiesInvoke.get("ro.build.characteristics", "");
        return "tablet".equals(characteristics);
    }

    /**
     * 判断是否是竖屏模式，而且是平板设备
     *
     * @param context context
     * @return 是否是竖屏模式，而且是平板设备
     */
    public static boolean isPadAndPortrait(Context context) {
        return isPad() && isPortrait(context);
    }

    /**
     * 按钮宽度设为屏幕短边减去两侧边距
     *
     * @param button  要调整宽度的按钮
     * @param context 上下文
     */
    public static void landscapeAdapting(HwButton button, Context context) {
        if (button == null) {
            return;
        }

        // The button width is the short side less 32 dp, so it is the same in either orientation.
        // Example at density 3: 1080 - 96 = 984 px.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final int specialWidth = width > height ? height : width;
        final int padding = (int) UIUtil.dp2px(context, 16 * 2);
        final ViewGroup.LayoutParams lp = button.getLayoutParams();
        if (lp != null) {
            lp.width = specialWidth - padding;
            button.setLayoutParams(lp);
        }
    }

    /**
     * 进度条宽度设为屏幕短边减去两侧边距
     *
     * @param progressBar 要调整宽度的进度条
     * @param context     上下文
     */
    public static void progressLandscapeAdapting(HwProgressBar progressBar, Context context) {
        if (progressBar == null) {
            return;
        }

        // Same scheme with 48 dp removed in total. At density 3, 1080 - 144 = 936 px.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final int specialWidth = width > height ? height : width;
        final int padding = (int) UIUtil.dp2px(context, 24 * 2);
        final ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        if (lp != null) {
            lp.width = specialWidth - padding;
            progressBar.setLayoutParams(lp);
        }
    }

    /**
     * 将视图分为异形屏适配布局（NotchTopFitRelativeLayout、NotchTopFitLinearLayout）和其他布局两组
     * @param views view
     * @return result
     */
    public static List<List<View>> splitNotchView(List<View> views) {
        // Returns exactly two lists. Index 0 holds NotchTopFitRelativeLayout and
        // NotchTopFitLinearLayout views, and index 1 holds everything else, including null
        // entries. Input order is kept within each list.
        final List<List<View>> result = new ArrayList<>();

        final List<View> notchViews = new ArrayList<>();
        final List<View> otherViews = new ArrayList<>();

        for (View view: views) {
            if (view instanceof NotchTopFitRelativeLayout || view instanceof NotchTopFitLinearLayout) {
                notchViews.add(view);
            } else {
                otherViews.add(view);
            }
        }

        result.add(notchViews);
        result.add(otherViews);

        return result;
    }

    /**
     * setMaxWidthForTextCont
     *
     * @param context
     *            Context
     * @param textView
     *            text
     */
    public static void setMaxWidthTextView(Context context, HwTextView textView) {
        if (context == null || textView == null) {
            FinderLogger.e(TAG, "context or layoutview is null");
            return;
        }

        Resources res = context.getResources();
        if (res == null) {
            FinderLogger.e(TAG, "resources is null");
            return;
        }

        // Removes 216 dp, takes 6 of 8 columns of what is left, and adds 120 dp back. Example:
        // width 1080 px, density 3: (1080 - 648) / 8 * 6 = 324, plus 360 = 684 px as the max
        // width.
        final int reservedWidth = 216;
        final int extraWidth = 120;
        final int columnCount = 8;
        final int usedColumns = 6;
        final DisplayMetrics dm = getDisplayMetrics(context);
        float maxWidth = (dm.widthPixels - reservedWidth * dm.density)
                / columnCount * usedColumns
                + extraWidth * dm.density;

        textView.setMaxWidth((int) maxWidth);
    }

    /**
     * Check whether the current night mode is true
     *
     * @param context context
     * @return Whether it is night mode
     */
    private static boolean isNightMode(Context context) {
        // UI_MODE_NIGHT_MASK isolates the night bits, so the other uiMode bits do not affect the
        // result. A null context, resources or configuration gives false.
        boolean isNightMode = false;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    final int nightFlag = Configuration.UI_MODE_NIGHT_MASK &
                            configuration.uiMode;
                    if (nightFlag == Configuration.UI_MODE_NIGHT_YES) {
                        isNightMode = true;
                    }
                }
            }
        }
        return isNightMode;
    }


    /**
     * is dark mode
     *
     * @param context context
     * @return the result
     */
    public static boolean isDarkModeCompat(Context context) {
        if (context == null) {
            return false;
        }

        // The nested ternary works in three steps. Version 21 and up use the configuration's night
        // mode. Otherwise, if msc.config.tint is false and the version is at most 17,
        // CommonUtil.isDeepDarkThemeMagic8 decides. All remaining cases use
        // CommonUtil.isDeepDarkTheme, so version 18 with the property false reaches the last one.
        return MAGICVersionHelper.getMagicVersion() >= 21 ? isNightMode(context) :
                (!SystemUtil.SystemPropertiesInvoke.getBoolean("msc.config.tint", false) &&
                        MAGICVersionHelper.getMagicVersion() <= 17)
                        ? CommonUtil.isDeepDarkThemeMagic8() :
                        CommonUtil.isDeepDarkTheme();
    }

    /**
     * 根据深色模式切换状态栏图标颜色
     *
     * @param activity activity
     */
    public static void setStatusBarIcon(Activity activity) {
        // Keeps all other visibility flags and only toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The
        // flag is cleared in dark mode so the status bar icons are drawn light, and set otherwise
        // so they are drawn dark.
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            FinderLogger.w(TAG, "setStatusBarIcon activity|view is null");
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (isDarkModeCompat(activity)) {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * init Immersive
     *
     * @param activity activity
     */
    public static void initImmersive(Activity activity) {
        // Needs both a window and an action bar. Without either, nothing is changed, not even the
        // status bar flags.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        ActionBar actionBar = activity.getActionBar();

        if (window == null || actionBar == null) {
            return;
        }

        // 改变状态栏颜色
        View decorView = window.getDecorView();

        if (decorView != null) {
            // The three branches follow the same order as isDarkModeCompat, but the branch for
            // tint off and version at most 17 never sets the light status bar flag. Each
            // setSystemUiVisibility call replaces the whole value rather than OR-ing into it, so
            // flags set earlier on the decor view are dropped.
            if (MAGICVersionHelper.getMagicVersion() >= 21) {
                boolean isNightMode = UIUtil.isNightMode(activity);
                FinderLogger.i(TAG, "isNightMode: " + isNightMode);
                if (!isNightMode) {
                    decorView
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else if (!SystemUtil.SystemPropertiesInvoke.getBoolean("msc.config.tint", false)
                    && MAGICVersionHelper.getMagicVersion() <= 17) {
                decorView
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                boolean deepDarkTheme = CommonUtil.isDeepDarkTheme();
                FinderLogger.i(TAG, "deepDarkTheme: " + deepDarkTheme);
                if (!deepDarkTheme) {
                    decorView
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            // After the flags, the status bar takes the app bar background color. The action bar
            // is then made transparent twice: once through the reflective ActionBarEx call and
            // once through setBackgroundDrawable. The second call applies even when reflection
            // fails.
            Resources resources = activity.getResources();
            if (resources != null) {
                // 设置状态栏颜色
                window.setStatusBarColor(resources.getColor(R.color.magic_appbar_bg, null));
            }
            // 设置标题栏透明
            actionBarExsetAppbarBackground(actionBar, new ColorDrawable(Color.TRANSPARENT));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * setMargin
     *
     * @param ctx      context
     * @param viewLine view
     */
    public static void setMarginTop(ViewGroup viewLine, Context ctx) {
        // Only RelativeLayout params are handled. With a notch and a version above 15, the margin
        // is the action bar height alone. Otherwise the status bar height is added, e.g. 168 + 96
        // = 264 px. Left, right and bottom margins become 0.
        final ViewGroup.LayoutParams lp = viewLine.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
            int topMargin;
            if (NotchUtils.hasNotchInHihonor(ctx) &&
                (MAGICVersionHelper.getMagicVersion() > 15)) {
                topMargin = getActionBarHeight(ctx);
            } else {
                topMargin = getActionBarHeight(ctx)
                        + getStatusBarHeight(ctx);
            }
            params.setMargins(0, topMargin, 0, 0);
        }
    }

    /**
     * 将图片裁剪为圆形
     *
     * @param bitmap 原图
     * @return 圆形图片
     */
    public static Bitmap getCirleBitmap(Bitmap bitmap) {
        // The circle is drawn first as the destination, and SRC_IN then keeps bitmap pixels only
        // where the circle is opaque. The bitmap is drawn unscaled at the origin, so a 200 x 300
        // input yields a 200 x 200 circle cut from its top 200 rows.
        int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float center = diameter / 2.0f;
        canvas.drawCircle(center, center, center, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return result;
    }


    /**
     * initTextMinWith
     *
     */
    public static void initTextMinWith(Context context) {
        if (context == null) {
            return;
        }
        // Must run before any width getter, or they return -1. Full-width values start from the
        // app display width; split values use 60% of it, truncated.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        int endPadding = (int) UIUtil.dp2px(context, HIHONOR_ITEM_END_TEXT_PADDING_26);
        int splitEndPadding = (int) UIUtil.dp2px(context, HIHONOR_ITEM_END_TEXT_PADDING);
        int endTextMaxWith = metrics.widthPixels;
        int splitEndTextMaxWith = endTextMaxWith * 6 / 10;
        int startPadding = (int) UIUtil.dp2px(context, HIHONOR_ITEM_START_TEXT_PADDING);

        // Worked at width 1080 px, density 3: end padding 69, split end padding 48, split width
        // 648, start padding 318. End text min is (1080 - 276) / 3 = 268, split (648 - 96) / 3 =
        // 184. Item text max is 1080 - 318 - 268 = 494, split 648 - 318 - 184 = 146.
        mEndTextMinWidth = (endTextMaxWith - endPadding * 4) / 3;
        mSplitEndTextMinWidth = (splitEndTextMaxWith - splitEndPadding * 2) / 3;
        mHiHonorItemTextMaxWidth = (endTextMaxWith - startPadding - mEndTextMinWidth);
        mSplitHiHonorItemTextMaxWidth = splitEndTextMaxWith - startPadding - mSplitEndTextMinWidth;
        // end layout 在 title中只占了 1/3 的长度
        mTitleEndLayoutWidth = endTextMaxWith / 3;
        mSplitTitleEndLayoutWidth = splitEndTextMaxWith / 3;
        // Title widths subtract a dp reserve and the end layout's third. Example: 1080 - 144 - 360
        // = 576, and with 64 dp 1080 - 192 - 360 = 528. The split values are 648 - 144 - 216 = 288
        // and 648 - 192 - 216 = 240.
        mTitleStartLayoutMaxWidth =
                endTextMaxWith - (int) UIUtil.dp2px(context, TITLE_ITEM_PADDING) - mTitleEndLayoutWidth;
        mTitleMaxWidthMargin64 =
                endTextMaxWith - (int) UIUtil.dp2px(context, TITLE_ITEM_PADDING_64) - mTitleEndLayoutWidth;
        mSplitTitleStartLayoutMaxWidth = splitEndTextMaxWith
                - (int) UIUtil.dp2px(context, TITLE_ITEM_PADDING)
                - mSplitTitleEndLayoutWidth;
        mSplitTitleMaxWidthMargin64 = splitEndTextMaxWith
                - (int) UIUtil.dp2px(context, TITLE_ITEM_PADDING_64)
                - mSplitTitleEndLayoutWidth;
        // No end layout width is reserved here. Example: 1080 - 228 = 852, split 648 - 228 = 420.
        mTitleNoMaxWidth =
                endTextMaxWith - (int) UIUtil.dp2px(context, TITLE_ITEM_NO_MAXWIDTH_PADDING);
        mSplitTitleNoMaxWidth = splitEndTextMaxWith
                - (int) UIUtil.dp2px(context, TITLE_ITEM_NO_MAXWIDTH_PADDING);
        // Single-row vertical titles remove 94 dp from the full width: 1080 - 282 = 798 in the
        // example.
        mSingleRowVerticalTitleMaxWidth =
                endTextMaxWith - (int) UIUtil.dp2px(context, VERTICAL_SINGLE_ROW_TITLE_ITEM_MAXWIDTH_PADDING);
        // Removes 148 dp first and then halves for two columns: (1080 - 444) / 2 = 318.
        mDoubleRowVerticalTitleMaxWidth = (endTextMaxWith - (int) UIUtil.dp2px(context,
                VERTICAL_DOUBLE_ROW_TITLE_ITEM_MAXWIDTH_PADDING)) / 2;
        // These subtract the end text minimum rather than the end layout third. App list: 1080 -
        // 504 - 268 = 308. Storage card: 1080 - 444 - 268 = 368, split 648 - 444 - 184 = 20.
        mUserCloudTitleMaxWidth =
                endTextMaxWith - (int) UIUtil.dp2px(context, USE_CLOUD_APP_LIST_PADDING) - mEndTextMinWidth;
        mSplitUserCloudTitleMaxWidth = splitEndTextMaxWith
                - (int) UIUtil.dp2px(context, USE_CLOUD_APP_LIST_PADDING)
                - mSplitEndTextMinWidth;
        mStorageManageCardviewTitleMaxWidth =
                endTextMaxWith - (int) UIUtil.dp2px(context, STORAGE_MANAGE_CARDVIEW_PADDING) - mEndTextMinWidth;
        mSplitStorageManageCardviewTitleMaxWidth = splitEndTextMaxWith
                - (int) UIUtil.dp2px(context, STORAGE_MANAGE_CARDVIEW_PADDING)
                - mSplitEndTextMinWidth;
        // Pay card uses the 64 dp reserve and the end layout third, so it equals the margin-64
        // title values: 528 and 240 in the example.
        mPayCardTitleMaxWidth =
                endTextMaxWith - (int) UIUtil.dp2px(context, TITLE_PAY_CARD_DETAIL_PADDING)
                        - mTitleEndLayoutWidth;
        mSplitPayCardTitleMaxWidth = splitEndTextMaxWith
                - (int) UIUtil.dp2px(context, TITLE_PAY_CARD_DETAIL_PADDING)
                - mSplitTitleEndLayoutWidth;
    }

    /**
     * Returns the value cached by initTextMinWith, or -1 if it has not run yet.
     */
    public static int getEndTextMinWidth() {
        return mEndTextMinWidth;
    }

    public static int getSplitEndTextMinWidth() {
        return mSplitEndTextMinWidth;
    }

    /**
     * 获取HiHonor左侧文本最大允许宽度
     *
     * @param context
     *            context
     */
    public static int getHiHonorItemTextMaxWidth(Context context) {
        // Returns the cached value as is; nothing is recomputed from the context.
        return mHiHonorItemTextMaxWidth;
    }

    public static int getSplitHiHonorItemTextMaxWidth(Context context) {
        return mSplitHiHonorItemTextMaxWidth;
    }

    /**
     * 获取TitleEndLayout最大允许宽度
     *
     */
    public static int getTitleEndLayoutWidth() {
        return mTitleEndLayoutWidth;
    }

    public static int getSplitTitleEndLayoutWidth() {
        return mSplitTitleEndLayoutWidth;
    }

    /**
     * 获取TitleStartLayout最大允许宽度
     *
     */
    public static int getTitleStartLayoutMaxWidth() {
        return mTitleStartLayoutMaxWidth;
    }

    /**
     * 获取不设置最大宽度的TitleStartLayout最大允许宽度
     *
     */
    public static int getTitleNoMaxWidth() {
        return mTitleNoMaxWidth;
    }

    public static int getSplitTitleNoMaxWidth() {
        return mSplitTitleNoMaxWidth;
    }

    public static int getSplitTitleStartLayoutMaxWidth() {
        return mSplitTitleStartLayoutMaxWidth;
    }

    public static int getSingleRowTitleMaxWidth() {
        return mSingleRowVerticalTitleMaxWidth;
    }

    public static int getDoubleRowTitleMaxWidth() {
        return mDoubleRowVerticalTitleMaxWidth;
    }

    public static int getSplitStorageManageCardviewTitleMaxWidth() {
        return mSplitStorageManageCardviewTitleMaxWidth;
    }

    /**
     * 获取支付卡名称最大容许宽度
     *
     */
    public static int getPayCardTitleMaxWidth() {
        return mPayCardTitleMaxWidth;
    }

    public static int getSplitPayCardTitleMaxWidth() {
        return mSplitPayCardTitleMaxWidth;
    }

    /**
     * showDialogSecurity
     *
     */
    public static void showDialog(Dialog dialog) {
        // Any exception from show is caught and only its message is logged. The caller keeps
        // running without a dialog.
        if (dialog == null) {
            FinderLogger.e("UIUtil", "showDialogSecurity dialog is null!");
            return;
        }

        try {
            dialog.show();
        } catch (Exception e) {
            FinderLogger.e("UIUtil", "showDialogSecurity show exception：" + e.getMessage());
        }
    }

    /**
     * @return 不含时间的日期格式标志
     */
    public static int dateFlagNoTime() {
        // Flags for DateUtils formatting that give the date with the year and an abbreviated
        // month, and no time of day.
        return DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
    }

    /**
     * @return 含时间的日期格式标志
     */
    public static int dateFlag() {
        // Adds the time of day. FORMAT_NO_NOON and FORMAT_NO_MIDNIGHT keep 12:00 as a numeric time
        // rather than a word.
        return DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_ABBREV_MONTH;
    }

    public static boolean isRtl(){
        // Decides from the default locale only, not from any view's resolved layout direction.
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * setButtonAutoWidthForOrderNow：按设备类型和横竖屏设置按钮最小宽度
     * @param context 上下文
     * @param view 需要设置最小宽度的按钮
     */
    public static void setButtonAutoWidthForOrderNow(Context context,  View view) {
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Width goes to WRAP_CONTENT first, so the minimum set below is a lower bound and longer
        // text can still widen the button.
        setViewLayoutParamsWrap(view);

        DisplayMetrics metrics = UIUtil.getDisplayMetrics(context);
        int width = metrics.widthPixels;
        // 小屏下的最小宽度为全屏宽度
        int widthMin = width;
        // Tablet: a third of the width. Expanded foldable: a third in landscape, half in portrait.
        // Other phones: half in landscape, full width in portrait. Example: a tablet 2200 px wide
        // gives 733.
        if (isPad()) {
            widthMin = width / 3;
        } else if (isFoldableScreenExpand(context)) {
            if (isLandscape(context)) {
                widthMin = width / 3;
            } else {
                widthMin = width / 2;
            }
        } else {
            if (isLandscape(context)) {
                widthMin = width / 2;
            }
        }
        view.setMinimumWidth(widthMin);
    }

    /**
     * 手机横屏时返回按钮最大宽度，其他情况返回0
     *
     * @param context context
     * @return 最大宽度
     */
    public static int getVoucherMaxWidthForButton(Context context) {
        // Only a phone in landscape that is neither a tablet nor an expanded foldable gets
        // PHONE_LAND_MAX_WIDTH. Every other case, including a null context, returns 0.
        if (context == null) {
            return 0;
        }
        if (isPad()) {
            return 0;
        }
        if (isFoldableScreenExpand(context)) {
            return 0;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return PHONE_LAND_MAX_WIDTH;
        }
        return 0;
    }

    /**
     * setMarginForMagic7 ：按屏幕宽度和分屏状态设置页面水平边距
     * @param activity activity
     * @param view view
     */
    public static void setMarginForMagic7(Activity activity, View view) {
        // 设置方案：不同横竖屏、平台下，页面水平margin会不一样
        Resources res = activity.getResources();
        // Works in dp from Configuration.screenWidthDp and converts to px only at the end.
        Configuration configuration = res.getConfiguration();
        int widthDp = configuration.screenWidthDp;
        float widthPx;
        // Below 840 dp, or in split mode, the margin is a flat 12 dp. Otherwise 48 dp and then 264
        // dp are removed, 2 of 12 columns are taken, and 60 dp is added. Example: 1280 dp: 1232 -
        // 264 = 968, / 12 = 80 in integer math, * 2 = 160, + 60 = 220 dp, then converted to px.
        if (widthDp < UIUtil.WIDTH_3) {
            widthPx = UIUtil.dp2px(activity, 12);
        } else if (UIUtil.isSplitMode(activity)) {
            widthPx = UIUtil.dp2px(activity, 12);
        } else {
            int dp12 = 12;
            int horizontalMarginNew = 24;
            int width = widthDp - dp12 * 4;
            int columnCount = 12;
            int widthReserved = 264;
            int widthScaled = (width - widthReserved) / columnCount * 2;
            widthPx = UIUtil.dp2px(activity, widthScaled + horizontalMarginNew + horizontalMarginNew + dp12);
        }
        setLayoutHorizontalMargin(view, (int)widthPx);
    }

    /**
     * setOOBEButtonWidthForMagic10
     *
     * @param context context
     * @param view    view
     */
    public static void setOOBEButtonWidthForMagic10(Context context, View view) {
        // Chooses the tablet or phone variant with isPad. Each variant also checks isPad itself
        // and returns when the device type does not match.
        if(isPad()) {
            setPadOOBEButtonWidthForMagic10(context, view);
        } else {
            setPhoneOOBEButtonWidthForMagic10(context, view);
        }
    }

    /**
     * setPadOOBEButtonWidthForMagic10
     *
     * @param context context
     * @param view    view
     */
    public static void setPadOOBEButtonWidthForMagic10(Context context, View view) {
        if (!isPad()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }

        DisplayMetrics metrics = UIUtil.getDisplayMetrics(context);
        if (metrics == null) {
            return;
        }
        int width = metrics.widthPixels;

        // Wrap width plus a minimum of a third of the display width in landscape, or half in
        // portrait, lets the button size to its text first.
        setViewLayoutParamsWrap(view);

        int widthMin = 1;
        if (isLandscape(context)) {
            widthMin = width / 3;
        } else {
            widthMin = width / 2;
        }
        view.setMinimumWidth(widthMin);
        final int finalWidth = width;
        final int finalMinWidth = widthMin;

        // Posted so that getMeasuredWidth reflects a layout pass with the wrap width and minimum.
        // If the text made the button wider than the minimum, the width is fixed to the display
        // width less two margin_xl and two OOBE side paddings. Orientation is re-read when the
        // runnable runs, but the width is the one captured before posting.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getMeasuredWidth() > finalMinWidth) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // Fresh wrap/wrap params are created if the view has none, so a width can
                    // still be set.
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    Resources resources = context.getResources();
                    if (resources != null) {
                        if (isLandscape(context)) {
                            lp.width = finalWidth - resources
                                    .getDimensionPixelSize(R.dimen.margin_xl) * 2
                                    - UIUtil.getPadOOBELandPaddingForMagic10(context) * 2;
                        } else {
                            lp.width = finalWidth - resources
                                    .getDimensionPixelSize(R.dimen.margin_xl) * 2
                                    - UIUtil.getPadOOBEPortraitPaddingForMagic10(context) * 2;
                        }
                    }
                    view.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * setPhoneOOBEButtonWidthForMagic10
     *
     * @param context context
     * @param view    view
     */
    public static void setPhoneOOBEButtonWidthForMagic10(Context context, View view) {
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }

        DisplayMetrics metrics = UIUtil.getDisplayMetrics(context);
        if (metrics == null) {
            return;
        }
        int width = metrics.widthPixels;

        // Tablets return here with their params unchanged; the tablet path is
        // setPadOOBEButtonWidthForMagic10.
        if(isPad()) {
            return;
        }

        setViewLayoutParamsWrap(view);

        // The minimum is half the display width. Once measured, a button wider than that is fixed
        // at the display width less two margin_xl. Otherwise it stays wrap with the half-width
        // minimum.
        int widthMin = width / 2;
        view.setMinimumWidth(widthMin);
        final int finalWidth = width;
        final int finalMinWidth = widthMin;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getMeasuredWidth() > finalMinWidth) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    Resources resources = context.getResources();
                    if (resources != null) {
                        lp.width = finalWidth - resources
                                .getDimensionPixelSize(R.dimen.margin_xl) * 2;
                    }
                    view.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * setViewLayoutParamsWrap
     * @param view view
     */
    private static void setViewLayoutParamsWrap(View view) {
        // Reuses the view's existing params, so height and any margins are kept. New wrap/wrap
        // params are made only when the view has none.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
    }
}
