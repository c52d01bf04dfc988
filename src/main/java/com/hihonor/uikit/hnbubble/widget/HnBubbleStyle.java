package com.hihonor.uikit.hnbubble.widget;

import android.view.View;

import com.hihonor.uikit.hnbubble.R;

/**
 * The settings of a tooltip bubble: anchor, arrow, colour, size, shadow and animation.
 */
public interface HnBubbleStyle {
    /**
     * Bubble content layouts, indexed by the low four bits of the layout id: 0 holds title,
     * message, cancel button and a button row; 1 puts an image beside the text and buttons.
     */
    int[] LAYOUTS = {R.layout.hnbubble_layout_text, R.layout.hnbubble_layout_image};

    /**
     * Shadow levels for the blurred base; each row is {y offset dp, blur dp, colour}.
     */
    int[][] BLUR_CONFIG = {
        {1, 4, R.color.hnbubble_shadow_color_level1},
        {2, 8, R.color.hnbubble_shadow_color_level2},
        {4, 16, R.color.hnbubble_shadow_color_level3}
    };

    /**
     * Shadow levels for the solid base; same columns as BLUR_CONFIG, with tighter blur.
     */
    int[][] SOLID_CONFIG = {
        {1, 2, R.color.hnbubble_shadow_color_level1},
        {2, 4, R.color.hnbubble_shadow_color_level2},
        {3, 6, R.color.hnbubble_shadow_color_level3}
    };

    /**
     * Where the arrow points from the bubble; value matches the hnArrowDirection attribute.
     */
    enum ArrowDirection {
        AUTO(0), LEFT(1), TOP(2), RIGHT(3), BOTTOM(4), START(5), END(6);

        public final int value;

        ArrowDirection(int value) {
            this.value = value;
        }

        /**
         * The direction with this attribute value; AUTO for any other value.
         */
        public static ArrowDirection getDirection(int value) {
            for (ArrowDirection direction : values()) {
                if (direction.value == value) {
                    return direction;
                }
            }
            return AUTO;
        }
    }

    View getAnchorView();

    HnBubbleStyle setAnchorView(View anchorView);

    HnBubbleStyle setAnchorLocation(int x, int y);

    int getAnimDuration();

    HnBubbleStyle setIsShowAnim(boolean isShowAnim);

    ArrowDirection getArrowDirection();

    HnBubbleStyle setArrowDirection(ArrowDirection arrowDirection);

    int getArrowOffset();

    HnBubbleStyle setArrowOffset(int offset);

    HnBubbleStyle setArrowOffsetRatio(float ratio);

    int getBubbleColor();

    HnBubbleStyle setBubbleColor(int color);

    int getBubbleOffsetX();

    HnBubbleStyle setBubbleOffsetX(int bubbleOffsetX);

    int getBubbleOffsetY();

    HnBubbleStyle setBubbleOffsetY(int bubbleOffsetY);

    int getBubbleRadius();

    int getColumnSuggestWidth();

    int getMinWidth();

    int getMinHeight();

    HnBubbleStyle setDefaultWidth(int width);

    HnBubbleStyle setMaxWidth(int maxWidth);

    HnBubbleStyle setMessageColor(int color);

    boolean isShowShadow();

    HnBubbleStyle setShowShadow(boolean isShow);

    int getShadowElevation();

    HnBubbleStyle setShadowElevation(int elevation);

    int getShadowOffsetX();

    HnBubbleStyle setShadowOffsetX(int shadowOffsetX);

    int getShadowOffsetY();

    HnBubbleStyle setShadowOffsetY(int shadowOffsetY);

    HnBubbleStyle setShadowLevel(int level);

    HnBubbleStyle setShadowBaseType(int shadowBaseType);

    HnBubbleStyle setShadowColor(int shadowColor);

    HnBubbleStyle setSupportRTL(boolean isSupportRTL);
}
