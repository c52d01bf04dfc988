/*
 * Tests the bubble widget under Robolectric on a page whose only content is a button anchored at
 * the bottom centre. Before each test, openPage builds the page and runs a layout pass. showTip
 * then attaches a TipBubble to the decor view, sizes it to that view and queues its placement and
 * then its show. The tests check where the bubble sits and which way its arrow points, that its
 * buttons call back in click order, and the end values of the dismiss and show animations. They
 * also check an arrow direction read from XML attributes and the automatic arrow for four anchor
 * points. mClicks collects the labels the button listeners add.
 */
package com.hihonor.uikit.hnbubble.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle.ArrowDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HnBubbleFrameLayoutTest {
    /**
     * Shorthand for the wrap-content size used in every layout params.
     */
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final List<String> mClicks = new ArrayList<>();
    private Activity mActivity;
    private Button mAnchor;

    /**
     * Moves the main looper's clock forward by millis and runs everything posted or animated
     * within that span, so placement and animations finish without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A page with a button at the bottom centre.
     */
    @Before
    public void openPage() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(mActivity);
        mAnchor = new Button(mActivity);
        mAnchor.setText("Find Device");
        root.addView(mAnchor,
            new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mActivity.setContentView(root);
        // Lets a layout pass run, so the anchor has a window position and the decor view has a
        // size before any test reads them.
        idle(100);
    }

    /**
     * The README example: a tip over the button, placed in the window's decor view.
     */
    private TipBubble showTip() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        TipBubble bubble = new TipBubble(mActivity);
        bubble.setAnchorView(mAnchor).setArrowDirection(ArrowDirection.AUTO);
        bubble.setTitle("Find your phone").setMessage("Turn on Find Device to locate this phone.")
            .setFirstButton("Later", v -> mClicks.add("later"))
            .setSecondButton("Turn on", v -> mClicks.add("turn on"));
        decor.addView(bubble, new FrameLayout.LayoutParams(WRAP, WRAP));
        // The decor's size is non-zero only because openPage already idled through a layout pass.
        bubble.setParentWidthAndHeight(decor.getWidth(), decor.getHeight());
        bubble.requestUpdateLayout(); // measures now, places the bubble from a posted task
        // Posted after requestUpdateLayout's placement task, so the main looper's first-in,
        // first-out order places the bubble before showing it.
        bubble.post(bubble::show);
        return bubble;
    }

    @Test
    public void exampleTipShowsAboveItsAnchorAndAnimates() {
        TipBubble bubble = showTip();
        idle(1000);
        // The anchor sits at the bottom of the screen, so the bubble is expected above it with its
        // arrow on the bottom edge, pointing down at the anchor.
        assertEquals(ArrowDirection.BOTTOM, bubble.getArrowDirection());
        int[] anchorAt = new int[2];
        mAnchor.getLocationInWindow(anchorAt);
        // In window coordinates, the bubble's bottom edge must lie above the anchor's top edge.
        assertTrue(bubble.getY() + bubble.getMeasuredHeight() < anchorAt[1]);
        assertTrue(bubble.getX() > 0);
        assertTrue(bubble.getX() + bubble.getMeasuredWidth() < bubble.getRootView().getWidth());
        assertEquals("Turn on Find Device to locate this phone.",
            bubble.getBubbleMessageView().getText().toString());
        assertEquals(View.VISIBLE, bubble.getBubbleTitleView().getVisibility());

        bubble.getFirstButton().performClick();
        bubble.getSecondButton().performClick();
        assertEquals(List.of("later", "turn on"), mClicks);

        bubble.dismiss();
        idle(1000);
        // A zero delta demands the exact end values, so the dismiss animation must have finished,
        // leaving a transparent child and the bubble scaled to 0.9.
        assertEquals(0f, bubble.getChildAt(0).getAlpha(), 0f);
        assertEquals(0.9f, bubble.getScaleX(), 0f);
        // Showing the same instance again must bring back full alpha and scale, so a dismiss can
        // be undone.
        bubble.show();
        idle(1000);
        assertEquals(1f, bubble.getChildAt(0).getAlpha(), 0f);
        assertEquals(1f, bubble.getScaleX(), 0f);
    }

    @Test
    public void arrowDirectionSetInXmlTakesEffect() {
        HnBubbleFrameLayout bubble = new HnBubbleFrameLayout(mActivity,
            Robolectric.buildAttributeSet().addAttribute(R.attr.hnArrowDirection, "top").build());
        assertEquals(ArrowDirection.TOP, bubble.getArrowDirection());
        // A top arrow is expected to reserve exactly the default arrow height as top padding.
        assertEquals(mActivity.getResources().getDimensionPixelSize(R.dimen.hnbubble_default_arrow_height),
            bubble.getPaddingTop());
    }

    @Test
    public void autoArrowFollowsTheAnchorsPlaceOnAPortraitScreen() {
        TipBubble bubble = showTip();
        int width = bubble.getRootView().getWidth();
        int height = bubble.getRootView().getHeight();
        // The points are the top quarter's centre, the screen centre, and the left and right edges
        // at mid-height; for example, a 320x480 root gives (160,120), (160,240), (5,240) and
        // (315,240).
        int[][] anchors = {
            {width / 2, height / 4}, {width / 2, height / 2}, {5, height / 2}, {width - 5, height / 2}
        };
        ArrowDirection[] expected = {ArrowDirection.TOP, ArrowDirection.BOTTOM, ArrowDirection.LEFT,
            ArrowDirection.RIGHT};
        for (int i = 0; i < anchors.length; i++) {
            bubble.setAnchorLocation(anchors[i][0], anchors[i][1]).requestUpdateLayout();
            // One frame's worth of time lets the posted placement run before the arrow direction
            // is read.
            idle(16);
            assertEquals(expected[i], bubble.getArrowDirection());
        }
    }
}
