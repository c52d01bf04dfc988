/*
 * Draws a speech-bubble popup: a rounded body plus a Bezier arrow that points at an anchor view or
 * an explicit anchor point. It also works out where the bubble should sit so that it stays inside
 * the screen, the safe insets and a column grid. The constructor reads styled attributes, then
 * sets up the paints, the safe insets and the four show/dismiss animators, in that order. A layout
 * pass runs updateAndMeasureBubble (anchor and display metrics, per-side insets, arrow direction,
 * measuring, image compensation) and then updateBubbleShowParams (button widths, arrow offset,
 * body shift, path, animation). The per-pass fields skewArrowActive, skewArrowAtStart,
 * arrowOffsetX and arrowOffsetY are resolved within one pass and cleared at its end, while
 * mBubblePopOffsetX, mBubbleOffsetX and mBubbleOffsetY hold the results.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.hnanimscene.ParameterInvalidException;
import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.hwwidgetsafeinsets.widget.HwWidgetSafeInsets;

/**
 * 气泡视图继承框架布局，实现了HnBubbleStyle接口
 */
public class HnBubbleFrameLayout extends FrameLayout implements HnBubbleStyle {

    /**
     * Number of bits to shift an ARGB color right to get its alpha byte, or to shift a 0-255 alpha
     * left into the top byte.
     */
    private static final int ALPHA_SHIFT = 24;

    /**
     * Shadow base types accepted by setShadowBaseType run from SHADOW_BASE_BLUR to
     * SHADOW_BASE_FULL; only SHADOW_BASE_SOLID selects SOLID_CONFIG, and the other two read
     * BLUR_CONFIG.
     */
    private static final int SHADOW_BASE_SOLID = 1;

    /**
     * Marker for "not set" on sizes, anchor coordinates and the layout id; every check compares
     * against it exactly, so a caller passing -1 as a real size is treated as unset.
     */
    private static final int UNSET_VALUE = -1;

    /**
     * Added before truncating to int in dpToPx, so the cast rounds half up instead of down.
     */
    private static final float HALF_FACTOR = 0.5F;

    private static final int SHADOW_BASE_BLUR = 0;

    private static final int SHADOW_BASE_FULL = 2;

    private static final int TYPE_NORMAL = 0;

    /**
     * Layout type values sit in bits 8 to 11 of mLayoutId (LAYOUT_TYPE_MASK): TYPE_SMALL,
     * TYPE_MEDIUM and TYPE_LARGE are 0x100, 0x200 and 0x300.
     */
    private static final int TYPE_SMALL = 256;

    private static final int TYPE_MEDIUM = 512;

    private static final int TYPE_LARGE = 768;

    private static final int STYLE_NONE = 0;

    /**
     * Style values sit in bits 4 to 7 of mLayoutId (LAYOUT_STYLE_MASK): 0x10 and 0x20, with
     * STYLE_NONE as zero.
     */
    private static final int STYLE_DARK = 16;

    private static final int STYLE_TRANSLUCENT = 32;

    /**
     * Also used as column 0 of a shadow table row, which holds the vertical shadow offset in dp.
     */
    private static final int DEFAULT_PADDING_NONE = 0;

    /**
     * Also used as column 1 of a shadow table row, which holds the blur radius (elevation) in dp.
     */
    private static final int DEFAULT_PADDING_ONE = 1;

    /**
     * Width-to-height ratio of the bubble area above which an eight-column grid counts as wide in
     * getColumnSuggestWidth; 1.33 is about 4:3.
     */
    private static final float WIDE_COLUMN_RATIO = 1.33f;

    private static final int EIGHT_COLUMN_COUNT = 8;

    /**
     * Indexes into bubblePadding and safeInsetsArray, in the cyclic order left, top, right,
     * bottom; computeSafeInsets depends on this order when it rotates insets with (i + k) %
     * SIDE_COUNT.
     */
    private static final int DIRECTION_INDEX_LEFT = 0;

    private static final int DIRECTION_INDEX_TOP = 1;

    private static final int DIRECTION_INDEX_RIGHT = 2;

    private static final int DIRECTION_INDEX_BOTTOM = 3;

    /**
     * Default shadow level, and also column 2 of a shadow table row, which holds the shadow color
     * resource id.
     */
    private static final int DEFAULT_SHADOW_LEVEL = 2;

    private static final String TAG = "HnBubbleFrameLayout";

    /**
     * Bundle keys that onSaveInstanceState and onRestoreInstanceState use for the arrow offset and
     * for the FrameLayout's own saved state.
     */
    private static final String ARROW_POSITION_KEY = "arrow_position";

    private static final String INSTANCE_STATE_KEY = "instanceState";

    /**
     * mLayoutId packs three fields. For example, 0x211 gives type 0x200 (TYPE_MEDIUM), style 0x10
     * (STYLE_DARK) and index 1 into LAYOUTS.
     */
    private static final int LAYOUT_TYPE_MASK = 0xf00;

    private static final int LAYOUT_STYLE_MASK = 0xf0;

    private static final int LAYOUT_INDEX_MASK = 0xf;

    /**
     * Base fill alpha that setBubbleAlpha scales by the animated alpha; translucent-style bubbles
     * use TRANSLUCENT_ALPHA instead, which is 229/255, about 90 percent.
     */
    private static final int OPAQUE_ALPHA = 255;

    private static final int TRANSLUCENT_ALPHA = 229;

    /**
     * Length of the per-side arrays and the modulus used to rotate them.
     */
    private static final int SIDE_COUNT = 4;

    /**
     * Context as passed to the constructor (not the theme-wrapped one); used for display queries,
     * inflation, the column system, the animation scene and the body path.
     */
    private Context context;

    /**
     * 气泡显示位置的偏移
     */
    protected int mBubbleOffsetX;

    /**
     * Position results of a pass. mBubbleOffsetY is the bubble's top in area coordinates.
     * mBubbleOffsetX equals mBubblePopOffsetX in LTR, but in RTL it is the distance from the
     * area's right edge to the bubble's right edge.
     */
    protected int mBubbleOffsetY;

    /**
     * 是否显示动画
     */
    protected boolean mIsShowAnim = true;

    /**
     * 弹出位置的位移量
     */
    protected int mBubblePopOffsetX;

    /**
     * 气泡的阴影偏移
     */
    protected int mShadowOffsetX;

    /**
     * Together with mShadowOffsetX and mShadowColor, these go to shadowPaint.setShadowLayer
     * whenever one of them changes. A shadow level or base type change overwrites offsetY,
     * elevation and color but keeps offsetX.
     */
    protected int mShadowOffsetY;

    protected int mShadowElevation;

    /**
     * 气泡的宽高
     */
    protected int mWidth;

    /**
     * Measured size, captured at the start of updateBubbleShowParams; every offset and path
     * computation of that pass uses these values rather than getWidth or getHeight.
     */
    protected int mHeight;

    /**
     * 布局id
     */
    protected int mLayoutId = UNSET_VALUE;

    /**
     * Chosen on each pass in updateBubbleShowParams from the measured height, then applied to the
     * animators in show and dismiss.
     */
    protected int mAnimDuration;

    /**
     * When non-null, its layout direction decides isRtl in isLayoutRtlInternal in place of this
     * view's own direction.
     */
    protected FrameLayout mDecorView;

    /**
     * 用户设置的是否竖屏
     */
    protected boolean mIsPortraitFromUser;

    /**
     * True once setWhetherPortrait has been called; from then on refreshAnchorMetrics uses
     * mIsPortraitFromUser instead of the screen rotation.
     */
    protected boolean mWhetherUserSetPortrait;

    /**
     * 用户设置rtl布局或者不是rtl布局
     */
    protected boolean mIsRtlLayoutFromUser;

    /**
     * True once setIsRtlLayout has been called; the user value then replaces the decor or view
     * layout direction in refreshAnchorMetrics.
     */
    protected boolean mWhetherUserSetRtl;

    /**
     * Mirroring vertical arrow offsets and mapping START/END need both isRtl and this flag,
     * whereas the position methods mirror on isRtl alone.
     */
    protected boolean mIsSupportRtl;

    /**
     * 锚点view
     */
    protected View mAnchorView;

    /**
     * 主要内容的view
     */
    private HwTextView messageView;

    /**
     * Pixels added on each side of the cancel button's hit rect.
     */
    private int hotRectPlus;

    private HwTextView titleView;

    private HwImageView imageView;

    /**
     * Column grid values, refreshed on every getColumnSuggestWidth call.
     */
    private int singleColumnWidth;

    private int columnCount;

    private int columnGutter;

    private LinearLayout textButtonContainer;

    private int mShadowColor;

    /**
     * Pixels per dp; scales the shadow table values, and configureColumn replaces it with the
     * custom density.
     */
    private float displayDensity;

    /**
     * 设置阴影类型
     */
    private int shadowLevel;

    /**
     * One of SHADOW_BASE_BLUR, SHADOW_BASE_SOLID or SHADOW_BASE_FULL; it decides which table
     * setShadowParams reads.
     */
    private int shadowBaseType;

    private HwButton firstButton;

    private LinearLayout buttonContainer;

    private HwImageView cancelButtonView;

    private HwButton secondButton;

    /**
     * 按钮补偿view
     */
    private View buttonCompensateView;

    /**
     * Spacer that adjustCenterCompensateViews sizes to fill the height difference when the image
     * is taller than the text and buttons beside it.
     */
    private View centerCompensateView;

    /**
     * 用户设置的锚点横坐标
     */
    private int anchorX = UNSET_VALUE;

    /**
     * 用户设置的锚点纵坐标
     */
    private int anchorY = UNSET_VALUE;

    /**
     * True after setAnchorLocation and false after setAnchorView. When true, anchorX and anchorY
     * replace both the anchor center and every anchor edge in the positioning code.
     */
    private boolean useAnchorLocation;

    /**
     * Anchor center in window coordinates, recomputed in refreshAnchorMetrics on each pass.
     */
    private int anchorCenterX;

    private int anchorCenterY;

    /**
     * Width and height of the area the bubble must fit in. This is the parent size when one is
     * given; otherwise it is the display size, ordered by orientation and reduced by cutout
     * insets.
     */
    private int[] bubbleAreaSize;

    private AnimScene animScene;

    /**
     * 当前是否按竖屏计算
     */
    private boolean isPortrait;

    /**
     * 气泡阴影透明度
     */
    private int shadowAlpha;

    /**
     * Current window or display size in pixels, from getDisplayWidth and getDisplayHeight.
     */
    private int displayWidth;

    private int displayHeight;

    /**
     * Resolved on each pass: the user setting when one was given, otherwise the layout direction.
     */
    private boolean isRtl;

    /**
     * Helper that tracks this view's original padding and the window insets, and applies the
     * display safe insets during onLayout.
     */
    private HwWidgetSafeInsets safeInsets;

    /**
     * Insets to keep clear on each side in the current rotation, indexed by DIRECTION_INDEX_*; all
     * zero when a parent size is set or safe insets are turned off.
     */
    private int[] bubblePadding;

    /**
     * Display safe insets in the display's natural orientation, read once in initSafeInsets.
     */
    private int[] safeInsetsArray;

    /**
     * Window cutout mode of the hosting Activity, updated by getDisplayHeight on Android P and
     * later; otherwise it stays 0, the value of the DEFAULT mode constant.
     */
    private int displayCutoutMode;

    /**
     * When either is set, the bubble fits into this parent size, safe insets are ignored, and
     * applyPopPosition moves the view with setX and setY.
     */
    private int parentWidth = UNSET_VALUE;

    private int parentHeight = UNSET_VALUE;

    /**
     * When false, computeSafeInsets sets every side to zero.
     */
    private boolean applySafeInsets = true;

    private float columnRatio;

    private int screenRotation;

    /**
     * Display safe insets read once at construction; in some cutout modes computeBubbleArea also
     * subtracts their top value from the area.
     */
    private Rect displaySafeInsets;

    /**
     * Anchor view bounds in window coordinates; empty when no anchor view is set.
     */
    private RectF anchorRect;

    /**
     * Fills body and arrow in a single draw; its color is reset to bubbleColor each time a path is
     * rebuilt.
     */
    private Paint fillPaint;

    /**
     * The constructor gives it the transparent color 0, so only its shadow layer shows beneath the
     * fill.
     */
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path arrowPath;

    /**
     * Body outline with the arrow outline appended; rebuilt by rebuildArrowPath and
     * rebuildSkewArrowPath and drawn in onDraw.
     */
    private Path bubblePath;

    private HwColumnSystem columnSystem;

    /**
     * True while a valid configureColumn setting is active; decides which column update
     * updateColumnConfig runs.
     */
    private boolean hasCustomColumn;

    private int configColumnWidth;

    private int configColumnHeight;

    /**
     * When true, onMeasure clamps the width spec using the column suggestion, maxWidth and
     * columnMaxWidth.
     */
    private boolean columnEnabled;

    /**
     * Corner radius of the body. It also keeps the arrow away from the corners in
     * getArrowAvailableOffset and sets where the skew arrow starts.
     */
    private int bubbleRadius;

    /**
     * Bezier offsets in pixels for top and bottom arrows, relative to the arrow's base start and
     * the body edge. X offsets run along the edge and Y offsets run away from it; the build
     * methods add or subtract Y to point the arrow outward.
     */
    private int verticalControlOffsetX1;
    private int verticalControlOffsetY1;
    private int verticalControlOffsetX2;
    private int verticalControlOffsetY2;
    private int verticalControlOffsetX3;
    private int verticalControlOffsetY3;
    private int verticalTargetOffsetX1;
    private int verticalTargetOffsetY1;
    private int verticalTargetOffsetX2;
    private int verticalTargetOffsetY2;
    private int verticalTargetOffsetX3;
    private int verticalTargetOffsetY3;
    private int verticalTargetOffsetX4;
    private int verticalTargetOffsetY4;
    private int verticalTargetOffsetX5;
    private int verticalTargetOffsetY5;

    /**
     * Same scheme for left and right arrows with the axes swapped: X offsets point away from the
     * body edge and Y offsets run along it.
     */
    private int horizontalControlOffsetX1;
    private int horizontalControlOffsetY1;
    private int horizontalControlOffsetX2;
    private int horizontalControlOffsetY2;
    private int horizontalControlOffsetX3;
    private int horizontalControlOffsetY3;
    private int horizontalTargetOffsetX1;
    private int horizontalTargetOffsetY1;
    private int horizontalTargetOffsetX2;
    private int horizontalTargetOffsetY2;
    private int horizontalTargetOffsetX3;
    private int horizontalTargetOffsetY3;
    private int horizontalTargetOffsetX4;
    private int horizontalTargetOffsetY4;
    private int horizontalTargetOffsetX5;
    private int horizontalTargetOffsetY5;

    /**
     * Offsets for the skew arrow drawn next to a body corner; they are added at the start corner
     * and subtracted at the end corner, which mirrors the shape.
     */
    private int skewControlOffsetX1;
    private int skewControlOffsetY1;
    private int skewControlOffsetX2;
    private int skewControlOffsetY2;
    private int skewControlOffsetX3;
    private int skewControlOffsetY3;
    private int skewTargetOffsetX1;
    private int skewTargetOffsetY1;
    private int skewTargetOffsetX2;
    private int skewTargetOffsetY2;
    private int skewTargetOffsetX3;
    private int skewTargetOffsetY3;
    private int skewTargetOffsetX4;
    private int skewTargetOffsetY4;
    private int skewTargetOffsetX5;
    private int skewTargetOffsetY5;

    /**
     * Show animators run from the "from" values to the "to" values; the dismiss animators use the
     * same values in reverse.
     */
    private ValueAnimator showScaleAnimator;

    private ValueAnimator showAlphaAnimator;

    private ValueAnimator dismissScaleAnimator;

    private ValueAnimator dismissAlphaAnimator;

    /**
     * Loaded from the animation scene; they stay 0 if loading fails before reaching them.
     */
    private float showFromAlpha;

    private float showToAlpha;

    private float showFromScale;

    private float showToScale;

    /**
     * Durations chosen by comparing the bubble's measured height with thresholdHeight.
     */
    private int shortDuration;

    private int longDuration;

    private Interpolator animInterpolator;

    /**
     * Width of the arrow's base along the body edge, for top/bottom arrows and for left/right
     * arrows.
     */
    private int verticalArrowWidth;

    private int horizontalArrowWidth;

    /**
     * Depth of the arrow; reserved as padding on the arrow side and cut out of the body rectangle.
     */
    private int arrowHeight;

    /**
     * Body rectangle inside the view, excluding the arrow strip; see updateBubbleEdges.
     */
    private int bodyLeft;

    private int bodyTop;

    private int bodyRight;

    private int bodyBottom;

    private int bubbleColor;

    /**
     * Extra clearance kept between the arrow and a rounded corner when the arrow offset is
     * limited.
     */
    private int arrowOffsetLimit;

    /**
     * Distances from the area's side edges that split anchor positions into a side-arrow zone, a
     * skew zone and a normal zone; see resolveAutoArrowDirection.
     */
    private int skewArrowThreshold;

    private int horizontalArrowThreshold;

    /**
     * Base width of the current arrow, copied from the vertical or horizontal width when the
     * direction is set.
     */
    private int arrowLength;

    /**
     * Direction the caller asked for, which may be AUTO, START or END; arrowDirection holds the
     * physical direction used for drawing.
     */
    private ArrowDirection requestedArrowDirection;

    /**
     * Gap between the anchor edge and the tip of the arrow.
     */
    private int arrowPointSpace;

    /**
     * Smallest gap allowed between the bubble and the edge of the area, after the safe insets.
     */
    private int bubbleEdgeSpace;

    /**
     * Shift applied to the bubble body during the current pass, keeping it on screen while the
     * arrow stays on the anchor; cleared by resetArrowFlags.
     */
    private int arrowOffsetX;

    private int arrowOffsetY;

    /**
     * Arrow position along its edge, relative to the body's center, in pixels; positive moves
     * right for top/bottom arrows and down for left/right arrows.
     */
    private int arrowOffset;

    /**
     * Offset requested by the caller, before RTL mirroring. The attribute default
     * Integer.MAX_VALUE means automatic fitting, since it always exceeds the available offset.
     */
    private int arrowOffsetValue;

    /**
     * Fraction of the available offset; when non-zero it replaces arrowOffsetValue on every layout
     * pass.
     */
    private float arrowOffsetRatio;

    /**
     * True for TOP and BOTTOM arrows.
     */
    private boolean isVerticalArrow;

    private boolean shadowEnabled;

    private boolean arrowInCenter;

    /**
     * Type bits of mLayoutId. TYPE_MEDIUM and TYPE_SMALL change compensation and button widths,
     * and TYPE_LARGE changes the column suggestion.
     */
    private int layoutType;

    /**
     * Default minimum sizes from dimens, applied in onMeasure unless overridden; onMeasure
     * overwrites minHeight with minHeightOverride when that is set.
     */
    private int verticalMinWidth;

    private int horizontalMinWidth;

    private int minHeight;

    /**
     * Measured height below which the short animation duration is used.
     */
    private int thresholdHeight;

    /**
     * Style bits of mLayoutId; they decide the bubble color, the message color when a title is
     * shown, and the base fill alpha.
     */
    private int bubbleStyle;

    private int layoutIndex;

    /**
     * Color of the first shadow layer set in the constructor, used until a shadow setter replaces
     * it.
     */
    private int shadowStartColor;

    /**
     * Color blended over bubbleColor while pressed, using colorBlendMode.
     */
    private int clickEffectColor;

    private ArrowDirection arrowDirection = ArrowDirection.BOTTOM;

    /**
     * Caller overrides for the minimum size; UNSET_VALUE keeps the values from dimens.
     */
    private int minWidthOverride = UNSET_VALUE;

    private int minHeightOverride = UNSET_VALUE;

    /**
     * Caller limits: maxWidth caps the width when positive, and defaultWidth becomes an exact
     * width only when it lies strictly between the minimum and the available width.
     */
    private int maxWidth = UNSET_VALUE;

    private int defaultWidth = UNSET_VALUE;

    /**
     * Width left beside the anchor for LEFT or RIGHT arrows, computed in measureBubble;
     * UNSET_VALUE for vertical arrows.
     */
    private int columnMaxWidth = UNSET_VALUE;

    /**
     * Caller offsets added to the final position for straight arrows; the skew position does not
     * add them.
     */
    private int userOffsetX = 0;

    private int userOffsetY = 0;

    /**
     * When true, computeBubbleArea takes the display width and height as reported, without
     * ordering them by orientation.
     */
    private boolean configChangeRebuild = false;

    /**
     * Per-pass flags: the arrow sits beside a corner of the top or bottom edge, at its start
     * (left) or its end (right).
     */
    private boolean skewArrowActive = false;

    private boolean skewArrowAtStart = false;

    /**
     * Mode used to blend the click color; the default SRC_OVER paints the click color over the
     * bubble color.
     */
    private PorterDuff.Mode colorBlendMode = PorterDuff.Mode.SRC_OVER;

    public HnBubbleFrameLayout(Context context) {
        // Passes null attributes; the two-argument constructor then supplies the default style
        // attribute.
        this(context, null);
    }

    public static HnBubbleFrameLayout instantiate(Context context) {
        // Creates the class named by getDeviceClassName via the instantiator, which may be a
        // subclass of this one.
        Object instance = HwWidgetInstantiator.instantiate(context,
            HwWidgetInstantiator.getDeviceClassName(context, HnBubbleFrameLayout.class,
                HwWidgetInstantiator.getCurrentType(context, 1, 1)), HnBubbleFrameLayout.class);
        // Returns null when the created object is not this type, so callers must check the result.
        if (instance instanceof HnBubbleFrameLayout) {
            return (HnBubbleFrameLayout) instance;
        }
        return null;
    }

    /**
     * Depends on the animators made in the constructor.
     */
    protected boolean isShowAnimRunning() {
        return showAlphaAnimator.isRunning() || showScaleAnimator.isRunning();
    }

    /**
     * set true use RTL layout, vice versa.
     *
     * @param isRtlLayout use RTL layout if true, otherwise use LTR layout
     * @return HnBubble
     */
    public HnBubbleFrameLayout setIsRtlLayout(boolean isRtlLayout) {
        // The flag is never cleared, so the user value keeps overriding the layout direction from
        // then on.
        mWhetherUserSetRtl = true;
        this.mIsRtlLayoutFromUser = isRtlLayout;
        return this;
    }

    /**
     * whether the screen is portrait for judging when bubbleview's layout is right
     *
     * @param isPortrait the screen is portrait if true, otherwise the screen is landscape
     */
    public void setWhetherPortrait(boolean isPortrait) {
        // isPortrait picks this up on the next refreshAnchorMetrics.
        mWhetherUserSetPortrait = true;
        this.mIsPortraitFromUser = isPortrait;
    }

    public HnBubbleFrameLayout setMessage(CharSequence charSequence) {
        // A view is null when no layout was inflated or the inflated layout lacks that id; each
        // setter then returns without any effect.
        if (messageView == null) {
            return this;
        }

        // Null or empty text hides the message instead of leaving an empty line.
        if (TextUtils.isEmpty(charSequence)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(charSequence);
        }

        return this;
    }

    public HnBubbleFrameLayout setTitle(CharSequence charSequence) {
        if (titleView == null) {
            return this;
        }

        if (TextUtils.isEmpty(charSequence)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(charSequence);
            // Showing a title switches the message to the secondary text color, dark or normal
            // according to the style; hiding the title later leaves that color as it is.
            if (bubbleStyle == STYLE_DARK) {
                setMessageColor(getResources().getColor(R.color.magic_color_text_secondary_dark));
            } else {
                setMessageColor(getResources().getColor(R.color.magic_color_text_secondary));
            }
        }

        return this;
    }

    public HnBubbleFrameLayout setImage(int resId) {
        // Makes the image visible; neither overload hides it again.
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(getResources().getDrawable(resId));
        }
        return this;
    }

    public HnBubbleFrameLayout setImage(Drawable drawable) {
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(drawable);
        }
        return this;
    }

    public HnBubbleFrameLayout setFirstButton(CharSequence buttonText, OnClickListener onClickListener) {
        if (firstButton == null) {
            return this;
        }

        // A button appears only when it has both text and a listener; otherwise it is hidden and
        // its listener cleared. The container is made visible when a button appears but is never
        // hidden here.
        if (TextUtils.isEmpty(buttonText) || onClickListener == null) {
            firstButton.setVisibility(GONE);
            firstButton.setOnClickListener(null);
        } else {
            buttonContainer.setVisibility(VISIBLE);
            firstButton.setVisibility(VISIBLE);
            firstButton.setText(buttonText);
            firstButton.setOnClickListener(onClickListener);
        }

        // Also hides the other button if its text was never set.
        hideEmptyButtons();
        return this;
    }

    public HnBubbleFrameLayout setSecondButton(CharSequence buttonText, OnClickListener onClickListener) {
        if (secondButton == null) {
            return this;
        }

        if (TextUtils.isEmpty(buttonText) || onClickListener == null) {
            secondButton.setVisibility(GONE);
            secondButton.setOnClickListener(null);
        } else {
            buttonContainer.setVisibility(VISIBLE);
            secondButton.setVisibility(VISIBLE);
            secondButton.setText(buttonText);
            secondButton.setOnClickListener(onClickListener);
        }

        hideEmptyButtons();
        return this;
    }

    public HnBubbleFrameLayout setCancelButton(OnClickListener onClickListener) {
        if (cancelButtonView == null) {
            return this;
        }

        // Shown even with a null listener; its touch area grows by hotRectPlus on every side.
        cancelButtonView.setVisibility(VISIBLE);
        cancelButtonView.setOnClickListener(onClickListener);
        postExpandTouchArea(cancelButtonView, hotRectPlus, hotRectPlus, hotRectPlus, hotRectPlus);

        return this;
    }

    private void postExpandTouchArea(final View view, final int left, final int top, final int right,
        final int bottom) {
        // The TouchDelegate is set on the parent, so nothing happens unless the parent is a View.
        if (!(view.getParent() instanceof View)) {
            return;
        }

        final View parentView = (View) view.getParent();
        // Posted so the hit rect is read after layout. The parent holds a single delegate, so this
        // replaces any earlier one. For example, hit rect (100, 20, 148, 68) with 12 on each side
        // becomes (88, 8, 160, 80).
        parentView.post(new Runnable() {

            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left = rect.left - left;
                rect.top = rect.top - top;
                rect.right = rect.right + right;
                rect.bottom = rect.bottom + bottom;
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Depends on the animators made in the constructor.
     */
    protected boolean isDismissAnimRunning() {
        return dismissAlphaAnimator.isRunning() || dismissScaleAnimator.isRunning();
    }

    @Override
    public View getAnchorView() {
        return mAnchorView;
    }

    @Override
    public HnBubbleFrameLayout setAnchorView(View anchorView) {
        // Switches back to anchor-view mode; anchorX and anchorY are kept but ignored.
        this.mAnchorView = anchorView;
        this.useAnchorLocation = false;
        return this;
    }

    @Override
    public int getAnimDuration() {
        return mAnimDuration;
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @Override
    public HnBubbleFrameLayout setArrowDirection(ArrowDirection arrowDirection) {
        // A null direction is ignored. AUTO is only recorded and gets resolved during each pass in
        // updateAndMeasureBubble.
        if (arrowDirection == null) {
            return this;
        }

        this.requestedArrowDirection = arrowDirection;
        // Other directions take effect at once and set the arrow-side padding. START and END
        // become non-vertical with zero padding here, until resolveRtlArrowDirection maps them to
        // LEFT or RIGHT on the next pass.
        if (arrowDirection != ArrowDirection.AUTO) {
            setArrowDirectionInternal(arrowDirection);
        }
        return this;
    }

    @Override
    public int getArrowOffset() {
        return arrowOffset;
    }

    @Override
    public HnBubbleFrameLayout setArrowOffset(int offset) {
        // The request is stored; the next applyArrowLayout reapplies it at the new size, so the
        // call below only redraws the arrow at the current size.
        arrowOffsetValue = offset;
        // For top and bottom arrows in RTL the sign flips, so a positive request moves the arrow
        // toward the end side: 20 becomes -20, which moves it left.
        final int arrowOffsetRtl = (isRtl && mIsSupportRtl && isVerticalArrow) ? -offset : offset;
        setArrowOffsetInternal(arrowOffsetRtl);
        return this;
    }

    @Override
    public HnBubbleFrameLayout setArrowOffsetRatio(float ratio) {
        // Clears the pixel request so the ratio decides. The available offset uses the last
        // measured size: width 300, arrow width 24, radius 16 and limit 8 give 114, and a ratio of
        // 0.5 gives 57.
        arrowOffsetRatio = ratio;
        arrowOffsetValue = 0;
        final int offset = (int) (getArrowAvailableOffset() * ratio);
        final int arrowOffsetRtl = (isRtl && mIsSupportRtl && isVerticalArrow) ? -offset : offset;
        setArrowOffsetInternal(arrowOffsetRtl);
        return this;
    }

    public int getArrowPointSpace() {
        return arrowPointSpace;
    }

    public void setHorizontalArrowThreshold(int horizontalArrowThreshold) {
        this.horizontalArrowThreshold = horizontalArrowThreshold;
    }

    public void setSkewArrowThreshold(int skewArrowThreshold) {
        this.skewArrowThreshold = skewArrowThreshold;
    }

    public void setArrowInCenter(boolean isArrowInCenter) {
        // Only centering is supported; passing false leaves the current offset unchanged.
        if (isArrowInCenter) {
            setArrowOffset(0);
        }
    }

    @Override
    public int getBubbleColor() {
        return bubbleColor;
    }

    @Override
    public HnBubbleFrameLayout setBubbleColor(int color) {
        // The paint takes the color immediately; a later path rebuild sets the same value again.
        this.bubbleColor = color;
        this.fillPaint.setColor(color);
        this.invalidate();
        return this;
    }

    @Override
    public int getBubbleOffsetX() {
        // Returns the caller's offset, not the computed mBubbleOffsetX.
        return userOffsetX;
    }

    @Override
    public HnBubbleFrameLayout setBubbleOffsetX(int bubbleOffsetX) {
        this.userOffsetX = bubbleOffsetX;
        return this;
    }

    @Override
    public int getBubbleOffsetY() {
        return userOffsetY;
    }

    @Override
    public HnBubbleFrameLayout setBubbleOffsetY(int bubbleOffsetY) {
        this.userOffsetY = bubbleOffsetY;
        return this;
    }

    @Override
    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public HwImageView getBubbleImageView() {
        return imageView;
    }

    public HwTextView getBubbleMessageView() {
        return messageView;
    }

    public HwTextView getBubbleTitleView() {
        return titleView;
    }

    public HwButton getFirstButton() {
        return firstButton;
    }

    public HwButton getSecondButton() {
        return secondButton;
    }

    public HwImageView getCancelButtonView() {
        return cancelButtonView;
    }

    @Override
    public int getMinWidth() {
        // Reports the default for the current arrow orientation, not the override set by
        // setMinWidth.
        return isVerticalArrow ? verticalMinWidth : horizontalMinWidth;
    }

    public void setMinWidth(int width) {
        this.minWidthOverride = width;
    }

    @Override
    public int getMinHeight() {
        // onMeasure may already have replaced this with the override from setMinHeight.
        return minHeight;
    }

    public void setMinHeight(int height) {
        this.minHeightOverride = height;
    }

    @Override
    public int getShadowElevation() {
        return mShadowElevation;
    }

    @Override
    public HnBubbleFrameLayout setShadowElevation(int elevation) {
        // Kept at 1 or more, because Paint removes the shadow layer when its radius is 0.
        mShadowElevation = Math.max(elevation, 1);
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        invalidate();
        return this;
    }

    @Override
    public int getShadowOffsetX() {
        return mShadowOffsetX;
    }

    @Override
    public HnBubbleFrameLayout setShadowOffsetX(int shadowOffsetX) {
        // No invalidate here; the new offset appears on the next draw.
        this.mShadowOffsetX = shadowOffsetX;
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        return this;
    }

    @Override
    public int getShadowOffsetY() {
        return mShadowOffsetY;
    }

    @Override
    public HnBubbleFrameLayout setShadowOffsetY(int shadowOffsetY) {
        this.mShadowOffsetY = shadowOffsetY;
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowLevel(int level) {
        // The level must be a row index into BLUR_CONFIG; the same index is used for SOLID_CONFIG
        // when the base type is solid.
        if (level < 0 || level >= BLUR_CONFIG.length) {
            throw new IllegalArgumentException("Level not valid");
        }
        shadowLevel = level;
        // Overwrites offsetY, elevation and color, including values set earlier through their own
        // setters.
        setShadowParams(level);
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowBaseType(int shadowBaseType) {
        // Valid values are 0 to 2.
        if (shadowBaseType < SHADOW_BASE_BLUR || shadowBaseType > SHADOW_BASE_FULL) {
            throw new IllegalArgumentException("BaseType not valid");
        }
        this.shadowBaseType = shadowBaseType;
        // Reapplies the current level from the table that the new type selects.
        setShadowParams(shadowLevel);
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        // The unsigned shift keeps the alpha positive: 0x33000000 gives 51, and 0xFF000000 gives
        // 255 rather than -1.
        shadowAlpha = mShadowColor >>> ALPHA_SHIFT;
        invalidate();
        return this;
    }

    @Override
    public boolean isShowShadow() {
        return shadowEnabled;
    }

    @Override
    public HnBubbleFrameLayout setShowShadow(boolean isShow) {
        shadowEnabled = isShow;
        invalidate();
        return this;
    }

    @Override
    public HnBubbleFrameLayout setDefaultWidth(int width) {
        // Read only when measureBubble builds the width spec.
        this.defaultWidth = width;
        return this;
    }

    @Override
    public HnBubbleFrameLayout setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    @Override
    public HnBubbleFrameLayout setMessageColor(int color) {
        if (messageView != null) {
            messageView.setTextColor(color);
        }
        return this;
    }

    @Override
    public HnBubbleFrameLayout setIsShowAnim(boolean isShowAnim) {
        this.mIsShowAnim = isShowAnim;
        return this;
    }

    /**
     * 根据屏幕旋转角度判断是否竖屏
     *
     * @return 是否竖屏
     */
    public boolean isPortrait() {
        // Rotations 0 and 180 count as portrait, so the result is relative to the display's
        // natural orientation.
        return screenRotation == Surface.ROTATION_0 || screenRotation == Surface.ROTATION_180;
    }

    public void setIsPressed(boolean pressed) {
        if (pressed) {
            // The blend is computed on each press. Releasing restores bubbleColor, which also
            // replaces any alpha that setBubbleAlpha set.
            fillPaint.setColor(blendColors(bubbleColor, clickEffectColor, colorBlendMode));
        } else {
            fillPaint.setColor(bubbleColor);
        }
        invalidate();
    }

    public void configureColumn(int columnWidth, int columnHeight, float density) {
        // A valid custom grid needs a positive width, height and density; it also replaces
        // displayDensity, which the shadow scaling uses.
        if (isValidColumnConfig(columnWidth, columnHeight, density)) {
            hasCustomColumn = true;
            this.configColumnWidth = columnWidth;
            this.configColumnHeight = columnHeight;
            this.displayDensity = density;
            updateColumnConfig(getContext());
            requestLayoutRecursively(this);
        } else if (hasCustomColumn) {
            hasCustomColumn = false;
            updateColumnConfig(getContext());
            requestLayoutRecursively(this);
        }
    }

    private boolean isValidColumnConfig(int columnWidth, int columnHeight, float density) {
        return columnWidth > 0 && columnHeight > 0 && density > 0.0f;
    }

    private void requestLayoutRecursively(ViewGroup group) {
        // Leaf views are asked to lay out again, and a ViewGroup is asked itself only when it has
        // no children; requestLayout also travels up through the ancestors.
        int childCount = group.getChildCount();
        if (childCount == 0) {
            group.requestLayout();
            group.invalidate();
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                requestLayoutRecursively((ViewGroup) child);
            } else if (child != null) {
                child.requestLayout();
                child.invalidate();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records the padding at attach time as the base that safe insets are added to.
        safeInsets.updateOriginPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same column type 16 as the constructor and reuses the custom size when one is
        // set, just as updateColumnConfig does.
        if (hasCustomColumn) {
            columnSystem.setColumnType(16);
            columnSystem.updateConfigation(context, configColumnWidth, configColumnHeight, displayDensity);
        } else {
            columnSystem.setColumnType(16);
            columnSystem.updateConfigation(context);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Hands the insets to the helper before super so they are ready for the next layout.
        safeInsets.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        super.onDraw(canvas);
        // The shadow is drawn first so the fill covers it and only its outer spread stays visible.
        if (shadowEnabled) {
            canvas.drawPath(bubblePath, shadowPaint);
        }

        canvas.drawPath(bubblePath, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applied after the children are laid out by super.
        safeInsets.applyDisplaySafeInsets(true);

        ViewParent parentView = getParent();
        // Turns off clipping on the parent so the shadow and the scale animation can draw beyond
        // this view's bounds.
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).setClipChildren(false);
            ((ViewGroup) parentView).setClipToPadding(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With columns on, the size in the width spec is clamped by the column suggestion and the
        // max widths, and the spec mode is kept.
        if (columnEnabled) {
            updateColumnConfig(context);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(clampMeasuredWidth(width), mode), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // The override, when set, replaces the orientation default.
        int realMinWidth = isVerticalArrow ? verticalMinWidth : horizontalMinWidth;
        if (minWidthOverride != UNSET_VALUE) {
            realMinWidth = minWidthOverride;
        }
        int realMinHeight = minHeightOverride == UNSET_VALUE ? minHeight : minHeightOverride;
        // The height override also becomes the stored minHeight that getMinHeight reports.
        minHeight = realMinHeight;

        // Both dimensions already meet the minimums, so the measured size stands.
        if (measuredWidth >= realMinWidth && measuredHeight >= realMinHeight) {
            return;
        }

        // For example, a measured 80x30 with minimums of 96x40 becomes 96x40.
        int width = measuredWidth < realMinWidth ? realMinWidth : measuredWidth;
        int height = measuredHeight < realMinHeight ? realMinHeight : measuredHeight;
        setMeasuredDimension(width, height);
        // When the size grew along the arrow's edge, the arrow is set back to the center (offset
        // 0).
        if ((isVerticalArrow && measuredWidth < realMinWidth)
            || (!isVerticalArrow && measuredHeight < realMinHeight)) {
            setArrowOffsetInternal(0);
        }
    }

    public boolean isShowAnim() {
        return mIsShowAnim;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the arrow offset is restored besides the super state; a bad parcel is logged and
        // the rest is skipped.
        if (state instanceof Bundle) {
            Bundle bundleState = (Bundle) state;
            try {
                if (bundleState.containsKey(ARROW_POSITION_KEY)) {
                    // The key is checked first, so a bundle without it keeps the current offset.
                    arrowOffset = bundleState.getInt(ARROW_POSITION_KEY, UNSET_VALUE);
                }
                Parcelable superState = bundleState.getParcelable(INSTANCE_STATE_KEY);
                if (superState != null) {
                    super.onRestoreInstanceState(superState);
                }
            } catch (BadParcelableException e) {
                Log.e(TAG, "Parcelable, onRestoreInstanceState error");
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Always returns a Bundle, even if putting the super state fails.
        Bundle bundle = new Bundle();
        try {
            bundle.putParcelable(INSTANCE_STATE_KEY, super.onSaveInstanceState());
            bundle.putInt(ARROW_POSITION_KEY, arrowOffset);
        } catch (BadParcelableException e) {
            Log.e(TAG, "Parcelable, onSaveInstanceState error");
        }
        return bundle;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Keeps the helper's origin padding in step with every padding change, including the arrow
        // padding from setArrowPadding.
        super.setPadding(left, top, right, bottom);
        safeInsets.updateOriginPadding(left, top, right, bottom);
    }

    public void requestUpdateLayout() {
        // Measures now, but positions in a posted runnable after the new measure has been laid
        // out; the posted pass ends the show animators.
        updateAndMeasureBubble();
        post(() -> applyPopPosition());
    }

    @Override
    public HnBubbleFrameLayout setSupportRTL(boolean isSupportRTL) {
        this.mIsSupportRtl = isSupportRTL;
        return this;
    }

    /**
     * 显示气泡，按需播放渐显和缩放动画
     */
    public void show() {
        // Ends any dismiss animation first so the two never run at the same time.
        interruptExitAnim();
        // With animation on and a show already running, nothing restarts. With animation off, end
        // jumps straight to the final scale and alpha, and the shadow layer is restored with its
        // full color.
        if (mIsShowAnim && !isShowAnimRunning()) {
            showScaleAnimator.setDuration(mAnimDuration);
            showAlphaAnimator.setDuration(mAnimDuration);
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else if (!mIsShowAnim) {
            showScaleAnimator.end();
            showAlphaAnimator.end();
            shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        }
    }

    /**
     * 中断气泡显示时的渐显渐变动画
     */
    public void interruptEnterAnim() {
        if (showAlphaAnimator != null && showAlphaAnimator.isRunning()) {
            showAlphaAnimator.end();
        }
        if (showScaleAnimator != null && showScaleAnimator.isRunning()) {
            showScaleAnimator.end();
        }
    }

    /**
     * 隐藏气泡，按需播放渐隐和缩放动画
     */
    public void dismiss() {
        interruptEnterAnim();
        // Mirrors show: any enter animation is ended first, and with animation off both dismiss
        // animators jump to their final values.
        if (mIsShowAnim && !isDismissAnimRunning()) {
            dismissScaleAnimator.setDuration(mAnimDuration);
            dismissAlphaAnimator.setDuration(mAnimDuration);
            dismissScaleAnimator.start();
            dismissAlphaAnimator.start();
        } else if (!mIsShowAnim) {
            dismissScaleAnimator.end();
            dismissAlphaAnimator.end();
        }
    }

    /**
     * 中断气泡隐藏时的渐隐渐变动画
     */
    public void interruptExitAnim() {
        if (dismissAlphaAnimator != null && dismissAlphaAnimator.isRunning()) {
            dismissAlphaAnimator.end();
        }
        if (dismissScaleAnimator != null && dismissScaleAnimator.isRunning()) {
            dismissScaleAnimator.end();
        }
    }

    @Override
    public HnBubbleFrameLayout setAnchorLocation(int x, int y) {
        // The point replaces the anchor view's center and edges and uses the same coordinates as
        // anchorRect.
        this.useAnchorLocation = true;
        this.anchorX = x;
        this.anchorY = y;
        return this;
    }

    public void setParentWidthAndHeight(int parentWidth, int parentHeight) {
        // A value other than UNSET_VALUE in either one switches placement to the parent area.
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    public void setApplySafeInsets(boolean applySafeInsets) {
        this.applySafeInsets = applySafeInsets;
    }

    public void setColorBlendMode(PorterDuff.Mode mode) {
        this.colorBlendMode = mode;
    }

    public void setClickEffectColor(int color) {
        this.clickEffectColor = color;
    }

    public HnBubbleFrameLayout setBubbleEdgeSpace(int space) {
        this.bubbleEdgeSpace = space;
        return this;
    }

    public HnBubbleFrameLayout setArrowPointSpace(int pointSpace) {
        this.arrowPointSpace = pointSpace;
        return this;
    }

    public void setConfigChangeWhetherRebuild(boolean isRebuild) {
        // Read by computeBubbleArea on every pass.
        configChangeRebuild = isRebuild;
    }

    protected int getDisplayHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Also stores the Activity's cutout mode as a side effect, so this must run before
        // computeSafeInsets and computeBubbleArea; refreshAnchorMetrics keeps that order.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.P && context instanceof Activity) {
            displayCutoutMode = ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
        // From Android R on, the current window bounds are used, which can be smaller than the
        // display, for example in multi-window; earlier versions use the display metrics.
        if (version >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                return windowManager.getCurrentWindowMetrics().getBounds().height();
            }
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    protected int getDisplayWidth(Context context) {
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                return windowManager.getCurrentWindowMetrics().getBounds().width();
            }
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenRotate(Context context) {
        if (context != null) {
            // Returns 0, which equals Surface.ROTATION_0, when no window manager is available.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                return windowManager.getDefaultDisplay().getRotation();
            }
        }
        return 0;
    }

    protected RectF getViewWindowLocation(View view) {
        // Without an anchor view, an empty rect at 0,0 is returned and a warning logged.
        if (view == null) {
            Log.w(TAG, "you need set an anchor view");
            return new RectF();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The fallback style Widget_Magic_HnBubble supplies any value not set in XML or the theme.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HnBubble,
            defStyle, R.style.Widget_Magic_HnBubble);

        final Resources res = getResources();
        this.shadowStartColor = res.getColor(R.color.shadow_paint_start_color);
        this.displayDensity = res.getDisplayMetrics().density;

        requestedArrowDirection = ArrowDirection.getDirection(typedArray.getInt(
            R.styleable.HnBubble_hnArrowDirection, ArrowDirection.AUTO.value));

        // The default Integer.MAX_VALUE stands for "no offset given", which makes applyArrowLayout
        // fit the arrow automatically.
        arrowOffsetValue = typedArray.getDimensionPixelOffset(R.styleable.HnBubble_hnArrowOffset, Integer.MAX_VALUE);
        arrowOffsetRatio = typedArray.getFloat(R.styleable.HnBubble_hnArrowOffsetRatio, 0.0f);
        bubbleColor = typedArray.getColor(R.styleable.HnBubble_hnBubbleColor,
            res.getColor(R.color.magic_color_tooltips_bg));
        maxWidth = typedArray.getDimensionPixelOffset(R.styleable.HnBubble_hnBubbleMaxWidth, UNSET_VALUE);
        defaultWidth = typedArray.getDimensionPixelOffset(R.styleable.HnBubble_hnBubbleDefaultWidth, UNSET_VALUE);
        arrowInCenter = typedArray.getBoolean(R.styleable.HnBubble_hnArrowInCenter, false);
        arrowPointSpace = typedArray.getDimensionPixelSize(R.styleable.HnBubble_hnArrowPointSpace,
            res.getDimensionPixelSize(R.dimen.hnbubble_arrow_point_space));
        // setArrowOffset rebuilds the arrow path here, which needs fillPaint and arrowPath; that
        // is why the constructor creates them before reading attributes.
        if (arrowInCenter) {
            setArrowOffset(0);
        }
        columnEnabled = typedArray.getBoolean(R.styleable.HnBubble_hnColumnEnabled, true);
        mIsSupportRtl = typedArray.getBoolean(R.styleable.HnBubble_hnSupportRTL, true);
        shadowEnabled = typedArray.getBoolean(R.styleable.HnBubble_hnShadowEnabled, true);
        shadowLevel = typedArray.getInt(R.styleable.HnBubble_hnShadowLevel, DEFAULT_SHADOW_LEVEL);
        shadowBaseType = typedArray.getInt(R.styleable.HnBubble_hnShadowBaseType, SHADOW_BASE_BLUR);
        // The defaults come from that level's row of the base type's table (see setShadowParams).
        setShadowParams(shadowLevel);
        // Attribute values override the table defaults just applied; the X offset defaults to 0.
        mShadowElevation = typedArray.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowElevation,
            mShadowElevation);
        mShadowOffsetX = typedArray.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowOffsetX, 0);
        mShadowOffsetY = typedArray.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowOffsetY,
            mShadowOffsetY);
        mShadowColor = typedArray.getColor(R.styleable.HnBubble_hnShadowColor, mShadowColor);
        // Keeps the alpha base used for fading in step with the final shadow color.
        shadowAlpha = mShadowColor >>> ALPHA_SHIFT;

        // Recycled once the attributes are read; everything after comes from plain resources.
        typedArray.recycle();

        this.bubbleRadius = res.getDimensionPixelOffset(R.dimen.hnbubble_bubble_radius);
        arrowOffsetLimit = res.getDimensionPixelSize(R.dimen.hnbubble_arrow_offset_limit_value);
        skewArrowThreshold = res.getDimensionPixelSize(R.dimen.hnbubble_bubble_offset_limit_value);
        horizontalArrowThreshold = res.getDimensionPixelSize(R.dimen.hnbubble_skew_bubble_offset_limit_value);
        this.verticalArrowWidth = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_arrow_width);
        this.horizontalArrowWidth = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_arrow_width);
        this.arrowHeight = res.getDimensionPixelSize(R.dimen.hnbubble_default_arrow_height);
        bubbleEdgeSpace = res.getDimensionPixelSize(R.dimen.hnbubble_bubble_edge_space);
        this.verticalMinWidth = res.getDimensionPixelSize(R.dimen.hnbubble_vertical_min_width);
        this.horizontalMinWidth = res.getDimensionPixelSize(R.dimen.hnbubble_horizontal_min_width);
        this.minHeight = res.getDimensionPixelSize(R.dimen.hnbubble_min_height);
        thresholdHeight = res.getDimensionPixelSize(R.dimen.hnbubble_threshold_height);
        hotRectPlus = res.getDimensionPixelSize(R.dimen.hnbubble_hot_rect_plus);
        this.clickEffectColor = res.getColor(R.color.magic_clickeffic_default_color);
        // Bezier offsets come from dimens, not from attributes.
        loadBezierDimens(res);
        loadSkewBezierDimens(res);
    }

    protected void inflateBubbleLayout() {
        // Does nothing until mLayoutId has been set.
        if (mLayoutId != UNSET_VALUE) {
            layoutType = mLayoutId & LAYOUT_TYPE_MASK;
            bubbleStyle = mLayoutId & LAYOUT_STYLE_MASK;
            layoutIndex = mLayoutId & LAYOUT_INDEX_MASK;
            // For example, mLayoutId 0x310 inflates LAYOUTS[0] as a large, dark layout.
            inflate(context, LAYOUTS[layoutIndex], this);
            // The color follows the style; any other style value keeps the color from the
            // attributes.
            switch (bubbleStyle) {
                case STYLE_NONE:
                    setBubbleColor(getResources().getColor(R.color.magic_color_tooltips_bg));
                    break;
                case STYLE_DARK:
                    setBubbleColor(getResources().getColor(R.color.magic_color_tooltips_bg_dark));
                    break;
                case STYLE_TRANSLUCENT:
                    setBubbleColor(getResources().getColor(R.color.magic_color_tooltips_bg_translucent));
                    break;
            }
            // Any id missing from the inflated layout leaves its field null; the setters check for
            // that.
            messageView = findViewById(R.id.hnbubble_message);
            titleView = findViewById(R.id.hnbubble_title);
            imageView = findViewById(R.id.hnbubble_image);
            firstButton = findViewById(R.id.hnbubble_first_button);
            secondButton = findViewById(R.id.hnbubble_second_button);
            buttonContainer = findViewById(R.id.hnbubble_button_container);
            textButtonContainer = findViewById(R.id.hnbubble_text_button_container);
            cancelButtonView = findViewById(R.id.hnbubble_cancel_button);
            centerCompensateView = findViewById(R.id.hnbubble_center_compensate_view);
            buttonCompensateView = findViewById(R.id.hnbubble_button_compensate_view);
        }
    }

    /**
     * Each arrow is one closed shape: move to the base start, curve out to target 1, line to
     * target 2, curve round the tip via control 2 to target 3, line to target 4, then curve back
     * to the edge at target 5.
     */
    private void loadBezierDimens(Resources res) {
        this.verticalControlOffsetX1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x1);
        this.verticalControlOffsetY1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y1);
        this.verticalControlOffsetX2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x2);
        this.verticalControlOffsetY2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y2);
        this.verticalControlOffsetX3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x3);
        this.verticalControlOffsetY3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y3);
        this.verticalTargetOffsetX1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x1);
        this.verticalTargetOffsetY1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y1);
        this.verticalTargetOffsetX2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x2);
        this.verticalTargetOffsetY2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y2);
        this.verticalTargetOffsetX3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x3);
        this.verticalTargetOffsetY3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y3);
        this.verticalTargetOffsetX4 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x4);
        this.verticalTargetOffsetY4 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y4);
        this.verticalTargetOffsetX5 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x5);
        this.verticalTargetOffsetY5 = res
            .getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y5);
        this.horizontalControlOffsetX1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x1);
        this.horizontalControlOffsetY1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y1);
        this.horizontalControlOffsetX2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x2);
        this.horizontalControlOffsetY2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y2);
        this.horizontalControlOffsetX3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x3);
        this.horizontalControlOffsetY3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y3);
        this.horizontalTargetOffsetX1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x1);
        this.horizontalTargetOffsetY1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y1);
        this.horizontalTargetOffsetX2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x2);
        this.horizontalTargetOffsetY2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y2);
        this.horizontalTargetOffsetX3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x3);
        this.horizontalTargetOffsetY3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y3);
        this.horizontalTargetOffsetX4 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x4);
        this.horizontalTargetOffsetY4 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y4);
        this.horizontalTargetOffsetX5 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x5);
        this.horizontalTargetOffsetY5 = res
            .getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y5);
    }

    /**
     * Same point sequence as the straight arrows, for the arrow drawn next to a corner.
     */
    private void loadSkewBezierDimens(Resources res) {
        this.skewControlOffsetX1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x1);
        this.skewControlOffsetY1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y1);
        this.skewControlOffsetX2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x2);
        this.skewControlOffsetY2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y2);
        this.skewControlOffsetX3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x3);
        this.skewControlOffsetY3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y3);
        this.skewTargetOffsetX1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x1);
        this.skewTargetOffsetY1 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y1);
        this.skewTargetOffsetX2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x2);
        this.skewTargetOffsetY2 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y2);
        this.skewTargetOffsetX3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x3);
        this.skewTargetOffsetY3 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y3);
        this.skewTargetOffsetX4 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x4);
        this.skewTargetOffsetY4 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y4);
        this.skewTargetOffsetX5 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x5);
        this.skewTargetOffsetY5 = res
            .getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y5);
    }

    private void setArrowDirectionInternal(ArrowDirection direction) {
        // TOP and BOTTOM are vertical, and arrowLength follows the orientation. The padding
        // reserves the arrow depth so children stay clear of the arrow strip.
        arrowDirection = direction;
        if (direction == ArrowDirection.BOTTOM || direction == ArrowDirection.TOP) {
            isVerticalArrow = true;
            arrowLength = verticalArrowWidth;
        } else {
            isVerticalArrow = false;
            arrowLength = horizontalArrowWidth;
        }
        setArrowPadding(arrowHeight);
    }

    private void setArrowOffsetInternal(int offset) {
        // The path is rebuilt at once using the current body edges.
        arrowOffset = offset;
        rebuildArrowPath();
        invalidate();
    }

    private int blendColors(int colorA, int colorB, PorterDuff.Mode mode) {
        // Draws A and then B onto a 1x1 bitmap with the default SRC_OVER, redraws the bitmap onto
        // itself through a color filter of transparent color 0 in the given mode, then reads the
        // pixel. For example, opaque white under 0x1A000000 gives about 0xFFE5E5E5.
        Paint paintA = new Paint();
        Paint paintB = new Paint();
        paintA.setColor(colorA);
        paintA.setStyle(Paint.Style.FILL);
        paintB.setColor(colorB);
        paintB.setStyle(Paint.Style.FILL);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0.0f, 0.0f, 1.0f, 1.0f, paintA);
        canvas.drawRect(0.0f, 0.0f, 1.0f, 1.0f, paintB);
        paintA.setColorFilter(new PorterDuffColorFilter(0, mode));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paintA);
        return bitmap.getPixel(0, 0);
    }

    protected int dpToPx(int dp, float density) {
        // Rounds: 5 dp at density 2.75 gives 14 here, while dpToPxOffset truncates it to 13.
        return (int) ((dp * density) + HALF_FACTOR);
    }

    protected int dpToPxOffset(int dp, float density) {
        return (int) (dp * density);
    }

    private void setArrowPadding(int padding) {
        // Only the arrow side gets padding; START, END and AUTO clear all four sides.
        switch (arrowDirection) {
            case LEFT:
                setPadding(padding, 0, 0, 0);
                break;
            case TOP:
                setPadding(0, padding, 0, 0);
                break;
            case RIGHT:
                setPadding(0, 0, padding, 0);
                break;
            case BOTTOM:
                setPadding(0, 0, 0, padding);
                break;
            default:
                setPadding(0, 0, 0, 0);
                break;
        }
    }

    /**
     * 设置气泡透明度
     *
     * @param alpha 透明度
     */
    final void setBubbleAlpha(float alpha) {
        // The shadow becomes black with the stored alpha scaled; for example, 51 at alpha 0.5
        // gives 0x19000000. The RGB of the original shadow color is not kept.
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY,
            ((int) (shadowAlpha * alpha)) << ALPHA_SHIFT);
        // Base of 229 for the translucent style, 255 otherwise.
        fillPaint.setAlpha((int) ((bubbleStyle == STYLE_TRANSLUCENT ? TRANSLUCENT_ALPHA : OPAQUE_ALPHA) * alpha));

        // Each child is faded on its own, because this view's own alpha is not changed.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }

    private void setShadowParams(int level) {
        // Row columns: 0 is offsetY in dp, 1 is the radius in dp, 2 is the color resource. For
        // example, 4 dp at density 2.75 gives 11 after truncation.
        if (shadowBaseType != SHADOW_BASE_SOLID) {
            mShadowOffsetY = (int) (BLUR_CONFIG[level][DEFAULT_PADDING_NONE] * displayDensity);
            mShadowElevation = (int) (BLUR_CONFIG[level][DEFAULT_PADDING_ONE] * displayDensity);
            mShadowColor = getResources().getColor(BLUR_CONFIG[level][DEFAULT_SHADOW_LEVEL]);
        } else {
            mShadowOffsetY = (int) (SOLID_CONFIG[level][DEFAULT_PADDING_NONE] * displayDensity);
            mShadowElevation = (int) (SOLID_CONFIG[level][DEFAULT_PADDING_ONE] * displayDensity);
            mShadowColor = getResources().getColor(SOLID_CONFIG[level][DEFAULT_SHADOW_LEVEL]);
        }
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        shadowAlpha = mShadowColor >>> ALPHA_SHIFT;
    }

    private boolean isLayoutRtlInternal() {
        // Uses the decor direction when a decor view exists; before JELLY_BEAN_MR1 a decor view
        // gives false. Without a decor view, this view's own direction is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mDecorView != null) {
            return mDecorView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }
        return mDecorView == null && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /*
     * ---------------------------- private method ---------------------------
     */
    private void applyPopPosition() {
        // Passing false ends the show animators at their final values. The view moves only when a
        // parent area is set; otherwise it is not moved here.
        updateBubbleShowParams(false);
        if (parentWidth != UNSET_VALUE || parentHeight != UNSET_VALUE) {
            setX(mBubblePopOffsetX);
            setY(mBubbleOffsetY);
        }
    }

    protected void updateAndMeasureBubble() {
        // Order matters. Metrics set rotation, cutout mode and area; insets depend on those; the
        // direction depends on anchor and insets; measuring needs the direction for
        // columnMaxWidth; and compensation reads measured heights.
        refreshAnchorMetrics();
        computeSafeInsets();
        if (requestedArrowDirection == ArrowDirection.AUTO) {
            resolveAutoArrowDirection();
        } else if (isVerticalArrow) {
            // With a fixed vertical direction only the skew flags are resolved; other fixed
            // directions go through RTL mapping.
            resolveSkewSide();
        } else {
            resolveRtlArrowDirection();
        }
        measureBubble();
        adjustCenterCompensateViews();
    }

    protected void updateBubbleLayout(boolean useAnim) {
        // Measures and then positions in one call; useAnim starts the show animators.
        updateAndMeasureBubble();
        updateBubbleShowParams(useAnim);
    }

    private void computeSafeInsets() {
        // Rotates the natural-orientation insets into the current rotation.
        if (applySafeInsets && parentWidth == UNSET_VALUE && parentHeight == UNSET_VALUE) {
            switch (screenRotation) {
                case Surface.ROTATION_0:
                    // At rotation 0 the insets map directly. In NEVER mode the top is dropped,
                    // since the window does not extend into a cutout and computeBubbleArea already
                    // trims the area.
                    for (int i = 0; i < SIDE_COUNT; i++) {
                        bubblePadding[i] = safeInsetsArray[i];
                    }
                    if (displayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                        bubblePadding[DIRECTION_INDEX_TOP] = 0;
                    }
                    break;
                case Surface.ROTATION_90:
                    for (int i = 0; i < SIDE_COUNT; i++) {
                        // At 90, left takes the natural top, top takes right, right takes bottom
                        // and bottom takes left; the left side is dropped unless the mode is
                        // ALWAYS or SHORT_EDGES.
                        bubblePadding[i] = safeInsetsArray[(i + 1) % SIDE_COUNT];
                    }
                    if (displayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS &&
                        displayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                        bubblePadding[DIRECTION_INDEX_LEFT] = 0;
                    }
                    break;
                case Surface.ROTATION_180:
                    for (int i = 0; i < SIDE_COUNT; i++) {
                        // At 180 each side takes the opposite side's inset, and the bottom is
                        // dropped in NEVER mode.
                        bubblePadding[i] = safeInsetsArray[(i + 2) % SIDE_COUNT];
                    }
                    if (displayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                        bubblePadding[DIRECTION_INDEX_BOTTOM] = 0;
                    }
                    break;
                case Surface.ROTATION_270:
                    for (int i = 0; i < SIDE_COUNT; i++) {
                        // At 270, left takes bottom, top takes left, right takes top and bottom
                        // takes right; the right side is dropped unless the mode is ALWAYS or
                        // SHORT_EDGES.
                        bubblePadding[i] = safeInsetsArray[(i + 3) % SIDE_COUNT];
                    }
                    if (displayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS &&
                        displayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                        bubblePadding[DIRECTION_INDEX_RIGHT] = 0;
                    }
                    break;
            }
        } else {
            // With a parent area or safe insets turned off, no side keeps an inset.
            for (int i = 0; i < SIDE_COUNT; i++) {
                bubblePadding[i] = 0;
            }
        }
    }

    private void refreshAnchorMetrics() {
        // Display size and rotation come first, because the area and the insets depend on them.
        displayWidth = getDisplayWidth(context);
        displayHeight = getDisplayHeight(context);
        screenRotation = getScreenRotate(context);
        anchorRect = getViewWindowLocation(mAnchorView);
        isRtl = mWhetherUserSetRtl ? mIsRtlLayoutFromUser : isLayoutRtlInternal();
        isPortrait = mWhetherUserSetPortrait ? mIsPortraitFromUser : isPortrait();
        // Without an anchor location an anchor view is needed, since its size is read here; the
        // center is the left edge plus half the width, using integer halving.
        anchorCenterX = useAnchorLocation ? anchorX : (int) (anchorRect.left + mAnchorView.getWidth() / 2);
        anchorCenterY = useAnchorLocation ? anchorY : (int) (anchorRect.top + mAnchorView.getHeight() / 2);
        // Computed last because it needs isPortrait.
        computeBubbleArea();
    }

    private void computeBubbleArea() {
        // A parent size wins; both values are copied even if only one was set.
        if (parentWidth != UNSET_VALUE || parentHeight != UNSET_VALUE) {
            bubbleAreaSize[0] = parentWidth;
            bubbleAreaSize[1] = parentHeight;
            return;
        }

        if (configChangeRebuild) {
            bubbleAreaSize[0] = displayWidth;
            bubbleAreaSize[1] = displayHeight;
        } else if (isPortrait) {
            // For example, 2400x1080 reported while in portrait gives width 1080 and height 2400.
            bubbleAreaSize[0] = Math.min(displayWidth, displayHeight);
            bubbleAreaSize[1] = Math.max(displayWidth, displayHeight);
        } else {
            bubbleAreaSize[0] = Math.max(displayWidth, displayHeight);
            bubbleAreaSize[1] = Math.min(displayWidth, displayHeight);
        }

        // In NEVER mode the top cutout inset is taken off the long side; in DEFAULT mode only in
        // landscape, where that mode keeps the window out of the cutout.
        if (displayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
            if (isPortrait) {
                bubbleAreaSize[1] -= displaySafeInsets.top;
            } else {
                bubbleAreaSize[0] -= displaySafeInsets.top;
            }
        } else if (displayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT &&
            !isPortrait) {
            bubbleAreaSize[0] -= displaySafeInsets.top;
        }
    }

    private void resolveAutoArrowDirection() {
        // Zones across the width. With width 1080, no insets, horizontal threshold 40 and skew
        // threshold 120: below 40 gives LEFT, 40 to 120 skew start, 120 to 960 normal, 960 to 1040
        // skew end, above 1040 RIGHT. Skew bands exist only while the horizontal threshold is the
        // smaller.
        int leftSkewStart = skewArrowThreshold + bubblePadding[DIRECTION_INDEX_LEFT];
        int leftHorizontalLimit = horizontalArrowThreshold + bubblePadding[DIRECTION_INDEX_LEFT];
        int rightSkewStart = bubbleAreaSize[0] - skewArrowThreshold - bubblePadding[DIRECTION_INDEX_RIGHT];
        int rightHorizontalLimit = bubbleAreaSize[0] - horizontalArrowThreshold - bubblePadding[DIRECTION_INDEX_RIGHT];

        if (anchorCenterX >= leftHorizontalLimit && anchorCenterX <= leftSkewStart) {
            skewArrowActive = true;
            skewArrowAtStart = true;
        } else if (anchorCenterX >= rightSkewStart && anchorCenterX <= rightHorizontalLimit) {
            skewArrowActive = true;
            skewArrowAtStart = false;
        } else if (anchorCenterX < leftHorizontalLimit) {
            setArrowDirectionInternal(ArrowDirection.LEFT);
            return;
        } else if (anchorCenterX > rightHorizontalLimit) {
            setArrowDirectionInternal(ArrowDirection.RIGHT);
            return;
        }

        // In portrait, anchors in the top third get a TOP arrow, with the bubble below; landscape
        // splits at half. For example, height 2400 with anchor y 700, which is under 800, gives
        // TOP.
        if (isPortrait) {
            if (anchorCenterY < bubbleAreaSize[1] / 3) {
                setArrowDirectionInternal(ArrowDirection.TOP);
            } else {
                setArrowDirectionInternal(ArrowDirection.BOTTOM);
            }
        } else if (anchorCenterY < bubbleAreaSize[1] / 2) {
            setArrowDirectionInternal(ArrowDirection.TOP);
        } else {
            setArrowDirectionInternal(ArrowDirection.BOTTOM);
        }
    }

    private void resolveSkewSide() {
        // Same skew bands, but without switching to a side arrow; outside the bands the skew flags
        // stay false.
        int leftSkewStart = skewArrowThreshold + bubblePadding[DIRECTION_INDEX_LEFT];
        int leftSkewEnd = horizontalArrowThreshold + bubblePadding[DIRECTION_INDEX_LEFT];
        int rightSkewStart = bubbleAreaSize[0] - skewArrowThreshold - bubblePadding[DIRECTION_INDEX_RIGHT];
        int rightSkewEnd = bubbleAreaSize[0] - horizontalArrowThreshold - bubblePadding[DIRECTION_INDEX_RIGHT];
        if (anchorCenterX >= leftSkewEnd && anchorCenterX <= leftSkewStart) {
            skewArrowActive = true;
            skewArrowAtStart = true;
        } else if (anchorCenterX >= rightSkewStart && anchorCenterX <= rightSkewEnd) {
            skewArrowActive = true;
            skewArrowAtStart = false;
        }
    }

    private void resolveRtlArrowDirection() {
        // START means left in LTR and right in RTL; explicit LEFT and RIGHT requests stay as set.
        if (isRtl && mIsSupportRtl) {
            if (requestedArrowDirection == ArrowDirection.START) {
                setArrowDirectionInternal(ArrowDirection.RIGHT);
            } else if (requestedArrowDirection == ArrowDirection.END) {
                setArrowDirectionInternal(ArrowDirection.LEFT);
            }
        } else if (requestedArrowDirection == ArrowDirection.START) {
            setArrowDirectionInternal(ArrowDirection.LEFT);
        } else if (requestedArrowDirection == ArrowDirection.END) {
            setArrowDirectionInternal(ArrowDirection.RIGHT);
        }
    }

    private void measureBubble() {
        // Minimum used only for the defaultWidth test below.
        int minWidth = isVerticalArrow ? verticalMinWidth : horizontalMinWidth;
        columnMaxWidth = UNSET_VALUE;
        if (arrowDirection == ArrowDirection.LEFT) {
            // For example, with a LEFT arrow, area 1080, anchor right 300, point space 8, no inset
            // and edge space 16, the result is 756.
            int anchorEdge = useAnchorLocation ? anchorX : (int) anchorRect.right;
            columnMaxWidth = bubbleAreaSize[0] - anchorEdge - arrowPointSpace
                - bubblePadding[DIRECTION_INDEX_RIGHT] - bubbleEdgeSpace;
        } else if (arrowDirection == ArrowDirection.RIGHT) {
            int anchorEdge = useAnchorLocation ? anchorX : (int) anchorRect.left;
            columnMaxWidth = anchorEdge - arrowPointSpace - bubblePadding[DIRECTION_INDEX_LEFT] - bubbleEdgeSpace;
        }
        // Starts from the full area width.
        int resolvedWidth = clampMeasuredWidth(bubbleAreaSize[0]);
        final int widthSpec;
        // defaultWidth is used only when strictly between the minimum and the available width;
        // otherwise the width is at most the clamped value.
        if (defaultWidth > minWidth && defaultWidth < resolvedWidth) {
            widthSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(resolvedWidth, MeasureSpec.AT_MOST);
        }
        // An unspecified height lets the content decide; onMeasure then applies the minimums and,
        // with columns on, clamps the width again.
        measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int clampMeasuredWidth(int resolvedWidth) {
        int suggestWidth = getColumnSuggestWidth();
        // Order: the column suggestion applies only if it narrows, then maxWidth, then the side
        // space. For example, 1080 with suggestion 656, maxWidth 600 and side space 756 gives 600.
        if (suggestWidth >= 0 && suggestWidth <= resolvedWidth) {
            resolvedWidth = suggestWidth;
        }
        if (maxWidth > 0 && resolvedWidth > maxWidth) {
            resolvedWidth = maxWidth;
        }
        if (columnMaxWidth > 0 && resolvedWidth > columnMaxWidth) {
            resolvedWidth = columnMaxWidth;
        }
        return resolvedWidth;
    }

    private void adjustCenterCompensateViews() {
        // Applies only to the medium layout with a visible image.
        if (layoutType != TYPE_MEDIUM || imageView == null || imageView.getVisibility() != VISIBLE) {
            return;
        }
        int compensateHeight = 0;
        int textContainerHeight = 0;
        int textContainerMargin = 0;
        int singleTextHeight = 0;
        int buttonHeight = 0;
        int buttonMargin = 0;

        int imageViewHeight = imageView.getMeasuredHeight();
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            textContainerHeight = titleView.getMeasuredHeight();
            textContainerMargin = getResources().getDimensionPixelSize(
                R.dimen.hnbubble_text_vertical_margin);
            textContainerHeight += textContainerMargin;
        }
        if (messageView != null && messageView.getVisibility() == VISIBLE) {
            singleTextHeight = messageView.getMeasuredHeight();
            textContainerHeight += singleTextHeight;
        }
        if (firstButton != null && firstButton.getVisibility() == VISIBLE) {
            buttonMargin = getResources().getDimensionPixelSize(
                R.dimen.hnbubble_button_container_vertical_margin);
            // The button margin is taken off twice here and added back below, so the button counts
            // with its full measured height.
            buttonHeight = firstButton.getMeasuredHeight() - (buttonMargin * 2);
        }

        // Total height of the title with its margin, the message and the button.
        int contentHeight = textContainerHeight + buttonHeight + (buttonMargin * 2);
        if (contentHeight >= imageViewHeight || centerCompensateView == null
            || buttonCompensateView == null) {
            centerCompensateView.setVisibility(GONE);
            buttonCompensateView.setVisibility(GONE);
        } else {
            // For example, image 120, title 20 with margin 4, message 40 and button 48 with margin
            // 6 give content 112; the center spacer is (120 - 112 + 12) / 2 = 10, and the button
            // spacer, 10 - 12, is clamped to 0.
            compensateHeight = (imageViewHeight - contentHeight + (buttonMargin * 2)) / 2;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) centerCompensateView.getLayoutParams();
            params.height = compensateHeight;
            centerCompensateView.setVisibility(VISIBLE);
            centerCompensateView.setLayoutParams(params);

            LinearLayout.LayoutParams buttonCompensateParams = (LinearLayout.LayoutParams) buttonCompensateView.getLayoutParams();
            compensateHeight -= (buttonMargin * 2);
            buttonCompensateParams.height = compensateHeight > 0 ? compensateHeight : 0;
            buttonCompensateView.setVisibility(VISIBLE);
            buttonCompensateView.setLayoutParams(buttonCompensateParams);
        }
        // Measures again, since the spacers changed the content height.
        measureBubble();
    }

    protected void updateBubbleShowParams(boolean useAnim) {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Button widths read mWidth, so the size is captured before this call.
        adjustButtonWidths();
        // For example, a measured height below thresholdHeight gets shortDuration.
        mAnimDuration = this.mHeight < thresholdHeight ? shortDuration : longDuration;
        // Arrow layout reads the per-pass flags, so they are cleared only afterwards.
        applyArrowLayout();
        resetArrowFlags();
        // end jumps to the final values, so without animation the bubble appears at full scale and
        // alpha.
        if (useAnim && mIsShowAnim) {
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else {
            showScaleAnimator.end();
            showAlphaAnimator.end();
        }
    }

    private void hideEmptyButtons() {
        if (firstButton != null && TextUtils.isEmpty(firstButton.getText())) {
            firstButton.setVisibility(GONE);
        }
        if (secondButton != null && TextUtils.isEmpty(secondButton.getText())) {
            secondButton.setVisibility(GONE);
        }
    }

    private void adjustButtonWidths() {
        // Needs both buttons visible.
        if (firstButton == null || secondButton == null ||
            firstButton.getVisibility() == GONE || secondButton.getVisibility() == GONE) {
            return;
        }

        boolean firstButtonEllipsisStatus = isTextEllipsized(firstButton);
        boolean secondButtonEllipsisStatus = isTextEllipsized(secondButton);

        // Widths change only when at least one button shows an ellipsis.
        if (firstButtonEllipsisStatus || secondButtonEllipsisStatus) {
            int firstWidth = firstButton.getMeasuredWidth();
            // The first button is hidden so the second is measured alone across the whole row.
            firstButton.setVisibility(GONE);

            int buttonParentWidth = 0;
            int margin = 0;
            // Row width: the medium layout uses the text-and-button container, all others the
            // bubble width, minus the horizontal margins for that layout.
            if (layoutType == TYPE_MEDIUM) {
                buttonParentWidth = textButtonContainer.getMeasuredWidth();
                margin = getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_horizontal);
            } else if (layoutType == TYPE_SMALL) {
                buttonParentWidth = mWidth;
                margin = getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin);
            } else if (cancelButtonView != null && cancelButtonView.getVisibility() == VISIBLE) {
                buttonParentWidth = mWidth;
                margin = getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical2);
            } else {
                buttonParentWidth = mWidth;
                margin = getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical);
            }
            // Keeps the container height fixed while the width is forced.
            buttonContainer.measure(
                MeasureSpec.makeMeasureSpec((buttonParentWidth - margin), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(buttonContainer.getMeasuredHeight(), MeasureSpec.EXACTLY));

            secondButtonEllipsisStatus = isTextEllipsized(secondButton);
            int secondWidth = secondButton.getMeasuredWidth();
            firstButton.setVisibility(VISIBLE);
            int rowWidth = buttonContainer.getMeasuredWidth();
            int halfRowWidth = rowWidth / 2;
            // For example, on a 400-wide row with first at 120 and second at 320, the second is
            // capped at 280. If both are 200 or wider, or both are ellipsized, each is capped at
            // 200.
            if ((firstButtonEllipsisStatus && secondButtonEllipsisStatus) ||
                (firstWidth >= halfRowWidth && secondWidth >= halfRowWidth)) {
                secondButton.setMaxWidth(halfRowWidth);
                firstButton.setMaxWidth(halfRowWidth);
            } else if (firstWidth < secondWidth) {
                secondButton.setMaxWidth(rowWidth - firstWidth);
            } else {
                firstButton.setMaxWidth(rowWidth - secondWidth);
            }
        }
    }

    private boolean isTextEllipsized(TextView textView) {
        boolean isEllipsized = false;
        // A null layout, meaning not yet laid out, counts as not ellipsized; only the last line is
        // checked.
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                isEllipsized = true;
            }
        }
        return isEllipsized;
    }

    private void applyArrowLayout() {
        // Body edges come first, because both the offsets and the paths use them.
        updateBubbleEdges();
        if (skewArrowActive) {
            positionForSkewArrow();
            rebuildSkewArrowPath();
        } else {
            int availableOffset = getArrowAvailableOffset();
            // A non-zero ratio recomputes the pixel value against the current size on each pass.
            if (Float.compare(arrowOffsetRatio, 0.0f) != 0) {
                arrowOffsetValue = (int) (arrowOffsetRatio * availableOffset);
            }
            // A request too large for this body, including the Integer.MAX_VALUE default, switches
            // to automatic fitting.
            if (Math.abs(arrowOffsetValue) > availableOffset) {
                adjustArrowOffsetToFit();
            } else {
                // Mirrors for RTL, then works out the body shift that keeps the arrow on the
                // anchor.
                final int arrowOffsetRtl = (isRtl && mIsSupportRtl && isVerticalArrow) ? -arrowOffsetValue : arrowOffsetValue;
                setArrowOffsetInternal(arrowOffsetRtl);
                clampArrowOffset();
            }
            layoutArrowAndBubble();
        }
    }

    private void updateBubbleEdges() {
        // For example, a 300x120 bubble with a BOTTOM arrow and arrowHeight 10 has the body (0, 0,
        // 300, 110).
        bodyLeft = arrowDirection == ArrowDirection.LEFT ? arrowHeight : 0;
        bodyTop = arrowDirection == ArrowDirection.TOP ? arrowHeight : 0;
        bodyRight = mWidth - (arrowDirection == ArrowDirection.RIGHT ? arrowHeight : 0);
        bodyBottom = mHeight - (arrowDirection == ArrowDirection.BOTTOM ? arrowHeight : 0);
    }

    private void positionForSkewArrow() {
        if (skewArrowAtStart) {
            // 箭头靠近气泡起始圆角，气泡左边缘与屏幕边缘至少保留边距
            int popOffsetX = Math.max(anchorCenterX - bubblePadding[DIRECTION_INDEX_LEFT] - bubbleRadius,
                bubbleEdgeSpace);
            // For example, anchor 100, no inset, radius 16 and edge space 16 give 84.
            mBubblePopOffsetX = popOffsetX;
            // In RTL the value is measured from the area's right edge: area - x - width.
            if (isRtl) {
                mBubbleOffsetX = bubbleAreaSize[0] - popOffsetX - mWidth;
            } else {
                mBubbleOffsetX = popOffsetX;
            }
            // The pivot sits at the corner next to the arrow, so the scale grows out of the
            // arrow's position.
            setPivotX(bubbleRadius);
        } else {
            // 箭头靠近气泡末尾圆角，气泡右边缘与屏幕边缘至少保留边距
            int rightSpace = bubbleAreaSize[0] - anchorCenterX - bubblePadding[DIRECTION_INDEX_RIGHT] - bubbleRadius;
            // For example, area 1080, anchor 1000 and radius 16 give right space 64; with width
            // 300 the bubble's x is 716.
            int popOffsetX = bubbleAreaSize[0] - Math.max(rightSpace, bubbleEdgeSpace) - mWidth;
            mBubblePopOffsetX = popOffsetX;
            if (isRtl) {
                mBubbleOffsetX = Math.max(rightSpace, bubbleEdgeSpace);
            } else {
                mBubbleOffsetX = popOffsetX;
            }
            setPivotX(mWidth - bubbleRadius);
        }

        // A TOP arrow places the bubble below the anchor, any other direction places it above; no
        // user offsets are added.
        if (arrowDirection == ArrowDirection.TOP) {
            int anchorBottom = !useAnchorLocation ? (int) (anchorRect.top + mAnchorView.getHeight()) : anchorY;
            mBubbleOffsetY = anchorBottom + arrowPointSpace;
            setPivotY(0.0f);
        } else {
            int anchorTop = !useAnchorLocation ? (int) anchorRect.top : anchorY;
            mBubbleOffsetY = anchorTop - mHeight - arrowPointSpace;
            setPivotY(mHeight);
        }
    }

    private void loadAnimParameters() {
        try {
            // If a parameter fails, the error is logged and every later field keeps its earlier
            // value, which is 0 or null for fields not yet loaded.
            animScene = new AnimScene(context, "anim_bubble_show_and_dismiss");
            showFromAlpha = (float) animScene.getParameter("bubble", "bubbleAnim", "fromAlpha",
                AnimScene.TypeValue.TYPE_FLOAT);
            showToAlpha = (float) animScene.getParameter("bubble", "bubbleAnim", "toAlpha",
                AnimScene.TypeValue.TYPE_FLOAT);
            showFromScale = (float) animScene.getParameter("bubble", "bubbleAnim", "fromScale",
                AnimScene.TypeValue.TYPE_FLOAT);
            showToScale = (float) animScene.getParameter("bubble", "bubbleAnim", "toScale",
                AnimScene.TypeValue.TYPE_FLOAT);
            shortDuration = (int) animScene.getParameter("bubble", "bubbleAnim", "shortDuration",
                AnimScene.TypeValue.TYPE_INT);
            longDuration = (int) animScene.getParameter("bubble", "bubbleAnim", "longDuration",
                AnimScene.TypeValue.TYPE_INT);
            animInterpolator = (Interpolator) animScene.getParameter("bubble", "bubbleAnim",
                "interpolator", AnimScene.TypeValue.TYPE_INTERPOLATOR);

            // Starting duration until the first pass chooses by height.
            mAnimDuration = shortDuration;
        } catch (ParameterInvalidException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void adjustArrowOffsetToFit() {
        int availableOffset = getArrowAvailableOffset();
        // Gaps to the edge margins when the bubble is centered on the anchor. For example, anchor
        // 100, width 300, edge space 16 and no insets give leftGap -66; with 114 available the
        // arrow moves to -66 and the bubble shifts by 66, so its left lands at 16.
        if (isVerticalArrow) {
            int leftGap = anchorCenterX - mWidth / 2 - bubblePadding[DIRECTION_INDEX_LEFT] - bubbleEdgeSpace;
            int rightGap = bubbleAreaSize[0] - anchorCenterX - mWidth / 2
                - bubblePadding[DIRECTION_INDEX_RIGHT] - bubbleEdgeSpace;
            if (leftGap < 0) {
                // If the arrow cannot move that far, it stops at the available limit, while the
                // bubble still shifts fully onto the screen.
                if (leftGap + availableOffset >= 0) {
                    setArrowOffsetInternal(leftGap);
                } else {
                    setArrowOffsetInternal(-availableOffset);
                }
                arrowOffsetX = -leftGap;
            } else if (rightGap < 0) {
                if (rightGap + availableOffset >= 0) {
                    setArrowOffsetInternal(-rightGap);
                } else {
                    setArrowOffsetInternal(availableOffset);
                }
                arrowOffsetX = rightGap;
            } else {
                // The centered bubble fits, so both arrow and body stay centered.
                setArrowOffsetInternal(0);
                arrowOffsetX = 0;
            }

        } else {
            // The same calculation along the vertical axis, for left and right arrows.
            int topGap = anchorCenterY - mHeight / 2 - bubblePadding[DIRECTION_INDEX_TOP] - bubbleEdgeSpace;
            int bottomGap = bubbleAreaSize[1] - anchorCenterY - mHeight / 2
                - bubblePadding[DIRECTION_INDEX_BOTTOM] - bubbleEdgeSpace;
            if (topGap < 0) {
                if (topGap + availableOffset >= 0) {
                    setArrowOffsetInternal(topGap);
                } else {
                    setArrowOffsetInternal(-availableOffset);
                }
                arrowOffsetY = -topGap;
            } else if (bottomGap < 0) {
                if (bottomGap + availableOffset >= 0) {
                    setArrowOffsetInternal(-bottomGap);
                } else {
                    setArrowOffsetInternal(availableOffset);
                }
                arrowOffsetY = bottomGap;
            } else {
                setArrowOffsetInternal(0);
                arrowOffsetY = 0;
            }
        }
    }

    private void clampArrowOffset() {
        if (isVerticalArrow) {
            // With a fixed arrow offset, the bubble shifts by -arrowOffset so the arrow stays on
            // the anchor, plus a correction if that pushes past an edge. For example, anchor 540,
            // width 300 and offset 50 put the bubble's left at 340 and the arrow at 200, which is
            // 540 on screen.
            int leftGap = anchorCenterX - mWidth / 2 - arrowOffset - bubblePadding[DIRECTION_INDEX_LEFT]
                - bubbleEdgeSpace;
            int rightGap = bubbleAreaSize[0] - anchorCenterX - (mWidth - (mWidth / 2 + arrowOffset))
                - bubblePadding[DIRECTION_INDEX_RIGHT] - bubbleEdgeSpace;
            arrowOffsetX = -arrowOffset;
            if (leftGap < 0) {
                arrowOffsetX += -leftGap;
            } else if (rightGap < 0) {
                arrowOffsetX += rightGap;
            }
        } else {
            int topGap = anchorCenterY - mHeight / 2 - arrowOffset - bubblePadding[DIRECTION_INDEX_TOP]
                - bubbleEdgeSpace;
            int bottomGap = bubbleAreaSize[1] - anchorCenterY - (mHeight - (mHeight / 2 + arrowOffset))
                - bubblePadding[DIRECTION_INDEX_BOTTOM] - bubbleEdgeSpace;
            if (topGap < 0) {
                // Same result on the vertical axis, written as one expression per case.
                arrowOffsetY = -topGap - arrowOffset;
            } else if (bottomGap < 0) {
                arrowOffsetY = bottomGap - arrowOffset;
            } else {
                arrowOffsetY = -arrowOffset;
            }
        }
    }

    private int getArrowAvailableOffset() {
        if (isVerticalArrow) {
            // Half of the space beside the arrow, minus the corner and the clearance; negative
            // when the body is too small. For example, width 300 with arrow 24, radius 16 and
            // limit 8 gives 114.
            return (mWidth - verticalArrowWidth) / 2 - bubbleRadius - arrowOffsetLimit;
        } else {
            return (mHeight - horizontalArrowWidth) / 2 - bubbleRadius - arrowOffsetLimit;
        }
    }

    private void layoutArrowAndBubble() {
        // arrowDirection is physical by now; other values leave the position untouched.
        switch (arrowDirection) {
            case LEFT:
                positionForLeftArrow();
                break;
            case TOP:
                positionForTopArrow();
                break;
            case RIGHT:
                positionForRightArrow();
                break;
            case BOTTOM:
                positionForBottomArrow();
                break;
            default:
                break;
        }
    }

    private void positionForBottomArrow() {
        int halfWidth = mWidth / 2;
        // The bubble sits above the anchor, centered on it, then shifted by the fit shift and the
        // user offset.
        mBubblePopOffsetX = anchorCenterX - halfWidth + arrowOffsetX + userOffsetX;
        if (isRtl) {
            // In RTL this is the distance from the area's right edge to the bubble's right edge;
            // the user offset is added unchanged in both directions.
            mBubbleOffsetX = bubbleAreaSize[0] - anchorCenterX - halfWidth - arrowOffsetX + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = (useAnchorLocation ? anchorY : (int) anchorRect.top) - mHeight + arrowOffsetY
            - arrowPointSpace + userOffsetY;
        // The pivot at the arrow's base makes the scale animation grow out of the arrow.
        setPivotX(mWidth / 2 + arrowOffset);
        setPivotY(mHeight);
    }

    private void positionForRightArrow() {
        int anchorEdge = useAnchorLocation ? anchorX : (int) anchorRect.left;
        // The bubble ends point-space to the left of the anchor's left edge.
        mBubblePopOffsetX = anchorEdge - mWidth + arrowOffsetX - arrowPointSpace + userOffsetX;
        if (isRtl) {
            mBubbleOffsetX = bubbleAreaSize[0] - anchorEdge - arrowOffsetX + arrowPointSpace + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = anchorCenterY - mHeight / 2 + arrowOffsetY + userOffsetY;
        setPivotX(mWidth);
        setPivotY(mHeight / 2 + arrowOffset);
    }

    private void positionForTopArrow() {
        int halfWidth = mWidth / 2;
        mBubblePopOffsetX = anchorCenterX - halfWidth + arrowOffsetX + userOffsetX;
        if (isRtl) {
            mBubbleOffsetX = bubbleAreaSize[0] - anchorCenterX - halfWidth - arrowOffsetX + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        // The bubble starts point-space below the anchor's bottom edge.
        mBubbleOffsetY = (useAnchorLocation ? anchorY : (int) anchorRect.bottom) + arrowOffsetY
            + arrowPointSpace + userOffsetY;
        setPivotX(mWidth / 2 + arrowOffset);
        setPivotY(0);
    }

    private void positionForLeftArrow() {
        int anchorEdge = useAnchorLocation ? anchorX : (int) anchorRect.right;
        // The bubble starts point-space to the right of the anchor's right edge.
        mBubblePopOffsetX = anchorEdge + arrowOffsetX + arrowPointSpace + userOffsetX;
        if (isRtl) {
            mBubbleOffsetX = bubbleAreaSize[0] - anchorEdge - mWidth - arrowOffsetX - arrowPointSpace + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = anchorCenterY - mHeight / 2 + arrowOffsetY + userOffsetY;
        setPivotX(0);
        setPivotY(mHeight / 2 + arrowOffset);
    }

    private void resetArrowFlags() {
        // Cleared so the next pass works out skew afresh and no body shift carries over.
        skewArrowActive = false;
        skewArrowAtStart = false;
        arrowOffsetX = 0;
        arrowOffsetY = 0;
    }

    private void rebuildArrowPath() {
        // Setting the color also replaces any press tint and any alpha set by setBubbleAlpha.
        fillPaint.setColor(bubbleColor);
        arrowPath.reset();
        // Coordinate of the arrow's base start along its edge.
        int position = getReferencePosition();
        switch (arrowDirection) {
            case LEFT:
                buildLeftArrowPath(position);
                break;
            case TOP:
                buildTopArrowPath(position);
                break;
            case RIGHT:
                buildRightArrowPath(position);
                break;
            case BOTTOM:
                buildBottomArrowPath(position);
                break;
            default:
                break;
        }
        arrowPath.close();
        RectF bubbleSize = new RectF(bodyLeft, bodyTop, bodyRight, bodyBottom);
        // The body path comes from the rounded-corner utility using the body rect and radius; the
        // arrow is appended so one fill draws both.
        bubblePath = HnCurvatureRoundUtils.getCurvatureRoundPath(context, bubbleSize,
            bubbleRadius);
        bubblePath.addPath(arrowPath);
    }

    private int getReferencePosition() {
        int availableOffset = getArrowAvailableOffset();
        // The offset applies only when it is non-zero and within the limit; otherwise the arrow is
        // centered. For example, width 300 and arrow 24 give 138, and offset 40 gives 178.
        if (Math.abs(arrowOffset) <= availableOffset && arrowOffset != 0) {
            if (isVerticalArrow) {
                return mWidth / 2 - arrowLength / 2 + arrowOffset + bodyLeft;
            } else {
                return mHeight / 2 - arrowLength / 2 + arrowOffset + bodyTop;
            }
        } else if (isVerticalArrow) {
            return mWidth / 2 - arrowLength / 2 + bodyLeft;
        } else {
            return mHeight / 2 - arrowLength / 2 + bodyTop;
        }
    }

    private void rebuildSkewArrowPath() {
        fillPaint.setColor(bubbleColor);
        arrowPath.reset();
        // Skew arrows exist only on the top or bottom edge.
        if (arrowDirection == ArrowDirection.TOP) {
            buildTopSkewArrowPath();
        } else {
            buildBottomSkewArrowPath();
        }
        arrowPath.close();
        RectF bubbleSize = new RectF(bodyLeft, bodyTop, bodyRight, bodyBottom);
        bubblePath = HnCurvatureRoundUtils.getCurvatureRoundPath(context, bubbleSize,
            bubbleRadius);
        bubblePath.addPath(arrowPath);
    }

    private void buildBottomSkewArrowPath() {
        if (skewArrowAtStart) {
            // At the start corner the base begins one radius in from the left edge, and the
            // offsets run to the right.
            int start = bodyLeft + bubbleRadius;
            arrowPath.moveTo(start, bodyBottom);
            arrowPath.quadTo(skewControlOffsetX1 + start,
                bodyBottom, skewTargetOffsetX1 + start, bodyBottom + skewTargetOffsetY1);
            arrowPath.lineTo(skewTargetOffsetX2 + start, bodyBottom + skewTargetOffsetY2);
            arrowPath.quadTo(skewControlOffsetX2 + start,
                bodyBottom + skewControlOffsetY2,
                skewTargetOffsetX3 + start, bodyBottom + skewTargetOffsetY3);
            arrowPath.lineTo(skewTargetOffsetX4 + start, bodyBottom + skewTargetOffsetY4);
            arrowPath.quadTo(skewControlOffsetX3 + start,
                bodyBottom, start + skewTargetOffsetX5, bodyBottom);
        } else {
            // At the end corner the base begins one radius in from the right edge, and the offsets
            // are subtracted to mirror the shape.
            int start = bodyRight - bubbleRadius;
            arrowPath.moveTo(start, bodyBottom);
            arrowPath.quadTo(start - skewControlOffsetX1,
                bodyBottom, start - skewTargetOffsetX1, bodyBottom + skewTargetOffsetY1);
            arrowPath.lineTo(start - skewTargetOffsetX2, bodyBottom + skewTargetOffsetY2);
            arrowPath.quadTo(start - skewControlOffsetX2,
                bodyBottom + skewControlOffsetY2,
                start - skewTargetOffsetX3, bodyBottom + skewTargetOffsetY3);
            arrowPath.lineTo(start - skewTargetOffsetX4, bodyBottom + skewTargetOffsetY4);
            arrowPath.quadTo(start - skewControlOffsetX3,
                bodyBottom, start - skewTargetOffsetX5, bodyBottom);
        }
    }

    private void buildTopSkewArrowPath() {
        // Y offsets are subtracted from bodyTop so the arrow points up.
        if (skewArrowAtStart) {
            int start = bodyLeft + bubbleRadius;
            arrowPath.moveTo(start, bodyTop);
            arrowPath.quadTo(skewControlOffsetX1 + start,
                bodyTop, skewTargetOffsetX1 + start, bodyTop - skewTargetOffsetY1);
            arrowPath.lineTo(skewTargetOffsetX2 + start, bodyTop - skewTargetOffsetY2);
            arrowPath.quadTo(skewControlOffsetX2 + start,
                bodyTop - skewControlOffsetY2,
                skewTargetOffsetX3 + start, bodyTop - skewTargetOffsetY3);
            arrowPath.lineTo(skewTargetOffsetX4 + start, bodyTop - skewTargetOffsetY4);
            arrowPath.quadTo(skewControlOffsetX3 + start,
                bodyTop, start + skewTargetOffsetX5, bodyTop);
        } else {
            int start = bodyRight - bubbleRadius;
            arrowPath.moveTo(start, bodyTop);
            arrowPath.quadTo(start - skewControlOffsetX1,
                bodyTop, start - skewTargetOffsetX1, bodyTop - skewTargetOffsetY1);
            arrowPath.lineTo(start - skewTargetOffsetX2, bodyTop - skewTargetOffsetY2);
            arrowPath.quadTo(start - skewControlOffsetX2,
                bodyTop - skewControlOffsetY2,
                start - skewTargetOffsetX3, bodyTop - skewTargetOffsetY3);
            arrowPath.lineTo(start - skewTargetOffsetX4, bodyTop - skewTargetOffsetY4);
            arrowPath.quadTo(start - skewControlOffsetX3,
                bodyTop, start - skewTargetOffsetX5, bodyTop);
        }
    }

    private void buildTopArrowPath(final int arrowPosition) {
        // Y offsets are subtracted from bodyTop so the arrow points up into the top padding strip.
        arrowPath.moveTo(arrowPosition, bodyTop);
        arrowPath.quadTo(verticalControlOffsetX1 + arrowPosition,
            bodyTop, verticalTargetOffsetX1 + arrowPosition, bodyTop - verticalTargetOffsetY1);
        arrowPath.lineTo(
            verticalTargetOffsetX2 + arrowPosition, bodyTop - verticalTargetOffsetY2);
        arrowPath.quadTo(verticalControlOffsetX2 + arrowPosition,
            bodyTop - verticalControlOffsetY2,
            verticalTargetOffsetX3 + arrowPosition, bodyTop - verticalTargetOffsetY3);
        arrowPath.lineTo(
            verticalTargetOffsetX4 + arrowPosition, bodyTop - verticalTargetOffsetY4);
        arrowPath.quadTo(verticalControlOffsetX3 + arrowPosition,
            bodyTop, verticalTargetOffsetX5 + arrowPosition, bodyTop);
    }

    private void buildBottomArrowPath(final int arrowPosition) {
        // Y offsets are added to bodyBottom so the arrow points down into the bottom padding
        // strip.
        arrowPath.moveTo(arrowPosition, bodyBottom);
        arrowPath.quadTo(verticalControlOffsetX1 + arrowPosition,
            bodyBottom, verticalTargetOffsetX1 + arrowPosition,
            bodyBottom + verticalTargetOffsetY1);
        arrowPath.lineTo(
            verticalTargetOffsetX2 + arrowPosition, bodyBottom + verticalTargetOffsetY2);
        arrowPath.quadTo(verticalControlOffsetX2 + arrowPosition,
            bodyBottom + verticalControlOffsetY2,
            verticalTargetOffsetX3 + arrowPosition,
            bodyBottom + verticalTargetOffsetY3);
        arrowPath.lineTo(
            verticalTargetOffsetX4 + arrowPosition, bodyBottom + verticalTargetOffsetY4);
        arrowPath.quadTo(verticalControlOffsetX3 + arrowPosition,
            bodyBottom, verticalTargetOffsetX5 + arrowPosition, bodyBottom);
    }

    private void buildLeftArrowPath(final int arrowPosition) {
        // X offsets are subtracted from bodyLeft so the arrow points left into the left padding
        // strip.
        arrowPath.moveTo(bodyLeft, arrowPosition);
        arrowPath.quadTo(bodyLeft,
            arrowPosition + horizontalControlOffsetY1,
            bodyLeft - horizontalTargetOffsetX1,
            arrowPosition + horizontalTargetOffsetY1);
        arrowPath.lineTo(bodyLeft - horizontalTargetOffsetX2,
            arrowPosition + horizontalTargetOffsetY2);
        arrowPath.quadTo(bodyLeft - horizontalControlOffsetX2,
            arrowPosition + horizontalControlOffsetY2,
            bodyLeft - horizontalTargetOffsetX3,
            arrowPosition + horizontalTargetOffsetY3);
        arrowPath
            .lineTo(bodyLeft - horizontalTargetOffsetX4, arrowPosition + horizontalTargetOffsetY4);
        arrowPath.quadTo(bodyLeft - horizontalControlOffsetX3,
            arrowPosition + horizontalControlOffsetY3, bodyLeft,
            arrowPosition + horizontalTargetOffsetY5);
    }

    private void buildRightArrowPath(final int arrowPosition) {
        // X offsets are added to bodyRight so the arrow points right into the right padding strip.
        arrowPath.moveTo(bodyRight, arrowPosition);
        arrowPath.quadTo(bodyRight,
            arrowPosition + horizontalControlOffsetY1,
            bodyRight + horizontalTargetOffsetX1,
            arrowPosition + horizontalTargetOffsetY1);
        arrowPath.lineTo(bodyRight + horizontalTargetOffsetX2,
            arrowPosition + horizontalTargetOffsetY2);
        arrowPath.quadTo(bodyRight + horizontalControlOffsetX2,
            arrowPosition + horizontalControlOffsetY2,
            bodyRight + horizontalTargetOffsetX3,
            arrowPosition + horizontalTargetOffsetY3);
        arrowPath
            .lineTo(bodyRight + horizontalTargetOffsetX4, arrowPosition + horizontalTargetOffsetY4);
        arrowPath.quadTo(bodyRight + horizontalControlOffsetX3,
            arrowPosition + horizontalControlOffsetY3, bodyRight,
            arrowPosition + horizontalTargetOffsetY5);
    }

    private void updateColumnConfig(Context context) {
        // Uses the custom grid while one is active, otherwise the default grid.
        if (hasCustomColumn) {
            updateConfiguredColumns(context);
        } else {
            updateDefaultColumns(context);
        }
    }

    private void updateConfiguredColumns(Context context) {
        // Column type 16, the same as everywhere else in this class.
        columnSystem.setColumnType(16);
        columnSystem.updateConfigation(context, configColumnWidth, configColumnHeight, displayDensity);
    }

    private void updateDefaultColumns(Context context) {
        columnSystem.setColumnType(16);
        columnSystem.updateConfigation(context);
    }

    /**
     * 获取最大列和列间距的宽度值
     *
     * @return 最大列和列间距的宽度值
     */
    @Override
    public int getColumnSuggestWidth() {
        // Float division: an area height of 0, as before the first pass, gives NaN or infinity
        // instead of an exception, and NaN fails the ratio test.
        columnRatio = (float) this.bubbleAreaSize[0] / bubbleAreaSize[1];
        columnCount = columnSystem.getTotalColumnCount();
        columnGutter = columnSystem.getGutter();
        singleColumnWidth = (int) columnSystem.getSingleColumnWidth();
        // A wide eight-column grid with the large layout spans three columns and two gutters; for
        // example, 80 and 24 give 288. Otherwise the grid's own suggestion is returned.
        if (columnCount == EIGHT_COLUMN_COUNT && columnRatio > WIDE_COLUMN_RATIO && this.layoutType == TYPE_LARGE) {
            return singleColumnWidth * 3 + columnGutter * 2;
        }
        return columnSystem.getSuggestWidth();
    }

    /**
     * 构造入口：加载样式包装、初始化画笔与安全区、创建动画。
     *
     * @param context  上下文
     * @param attrs    布局属性集
     * @param defStyle 默认样式
     */
    public HnBubbleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        // super receives the theme-wrapped context, while the field keeps the caller's context.
        super(wrapWithTheme(context, defStyle), attrs, defStyle);
        this.context = context;
        // Paints and paths are created before the attributes are read, because reading them can
        // rebuild the arrow path.
        fillPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        arrowPath = new Path();
        bubblePath = new Path();
        // Sets up the default column grid before any measure.
        columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(16);
        hasCustomColumn = false;
        columnSystem.updateConfigation(context);
        // A ViewGroup skips onDraw by default, and the bubble path is drawn there.
        setWillNotDraw(false);

        // 构造顺序：先读样式 -> 初始化画笔 -> 初始化安全区 -> 创建动画
        readStyledAttributes(context, attrs, defStyle);

        // Paint settings
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bubbleColor);
        // A transparent paint color, so only the shadow layer shows.
        shadowPaint.setColor(0);
        // The first shadow uses shadowStartColor; the color from the attributes takes effect at
        // the next setShadowLayer call.
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, shadowStartColor);

        // safe insets
        initSafeInsets(context, attrs);
        // The direction read from XML sets its padding, which needs the safe insets.
        setArrowDirection(requestedArrowDirection);

        // Create animators
        createAnimators();
    }

    private void initSafeInsets(Context context, AttributeSet attrs) {
        // The display insets are taken once here and not refreshed later.
        safeInsets = new HwWidgetSafeInsets(this);
        safeInsets.parseHwDisplayCutout(context, attrs);
        displaySafeInsets = HwDisplaySizeUtil.getDisplaySafeInsets();
        safeInsetsArray = new int[SIDE_COUNT];
        bubblePadding = new int[SIDE_COUNT];
        bubbleAreaSize = new int[2];
        safeInsetsArray[DIRECTION_INDEX_LEFT] = displaySafeInsets.left;
        safeInsetsArray[DIRECTION_INDEX_TOP] = displaySafeInsets.top;
        safeInsetsArray[DIRECTION_INDEX_RIGHT] = displaySafeInsets.right;
        safeInsetsArray[DIRECTION_INDEX_BOTTOM] = displaySafeInsets.bottom;
    }

    /**
     * 创建气泡样式
     *
     * @param context 程序的上下文信息
     * @param attrs   为xml中设置的属性集合
     */
    public HnBubbleFrameLayout(Context context, AttributeSet attrs) {
        // Supplies the default style attribute.
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    private static Context wrapWithTheme(Context context, int defStyle) {
        // Wraps with the fallback theme Theme_Magic_HnBubble.
        return HwWidgetCompat.wrapContext(context, defStyle, R.style.Theme_Magic_HnBubble);
    }

    /**
     * 初始化动画
     */
    private void createAnimators() {
        // Parameters load first, because the animator ranges, durations and interpolator come from
        // them.
        loadAnimParameters();
        // Initialize show scale animator
        showScaleAnimator = ValueAnimator.ofFloat(showFromScale, showToScale);
        showScaleAnimator.setDuration(mAnimDuration);
        showScaleAnimator.setInterpolator(animInterpolator);
        showScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float scale = (float) animator.getAnimatedValue();
                setScaleY(scale);
                setScaleX(scale);
            }
        });

        // Initialize show alpha animator
        showAlphaAnimator = ValueAnimator.ofFloat(showFromAlpha, showToAlpha);
        showAlphaAnimator.setDuration(mAnimDuration);
        showAlphaAnimator.setInterpolator(animInterpolator);
        showAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();
                setBubbleAlpha(alpha);
            }
        });

        // Initialize dismiss scale animator
        dismissScaleAnimator = ValueAnimator.ofFloat(showToScale, showFromScale);
        dismissScaleAnimator.setDuration(mAnimDuration);
        dismissScaleAnimator.setInterpolator(animInterpolator);
        dismissScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float scale = (float) animator.getAnimatedValue();
                setScaleY(scale);
                setScaleX(scale);
            }
        });

        // Initialize dismiss alpha animator
        dismissAlphaAnimator = ValueAnimator.ofFloat(showToAlpha, showFromAlpha);
        dismissAlphaAnimator.setDuration(mAnimDuration);
        dismissAlphaAnimator.setInterpolator(animInterpolator);
        dismissAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();
                setBubbleAlpha(alpha);
            }
        });
    }
}
