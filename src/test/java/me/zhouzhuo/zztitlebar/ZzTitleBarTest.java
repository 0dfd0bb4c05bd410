/*
 * Tests ZzTitleBar under Robolectric by reaching into its child views by index (left layout
 * holding an image then a text, the title, then the right layout holding an image then a text) and
 * checking that XML attributes, run-time setters, the click listener and the visibility switches
 * land on the right child. Most tests use the bar made in code by the field initialiser, and two
 * replace it with one built from an attribute set. Checks that read sizes or positions after
 * layout first set the bar as the content view and idle the main looper, because layout only runs
 * then.
 */
package me.zhouzhuo.zztitlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the bar as an app does, inside an Activity; images and colours are the platform's. */
@RunWith(RobolectricTestRunner.class)
public class ZzTitleBarTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own set-up Activity
     * and a fresh bar.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Not final because two tests swap in a bar built from attributes, and every child helper
     * below reads this field, so they follow the swap.
     */
    private ZzTitleBar bar = new ZzTitleBar(activity);

    @Test
    public void xml_attributes_reach_their_views() {
        // Each show flag is set to the opposite of its default (see the defaults test), so every
        // attribute has a visible effect; images and backgrounds are platform colour resources so
        // they can be checked as ColorDrawable colours.
        bar = new ZzTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "Back")
                .addAttribute(R.attr.titleText, "Title")
                .addAttribute(R.attr.rightText, "Save")
                .addAttribute(R.attr.leftImg, "@android:color/holo_green_dark")
                .addAttribute(R.attr.rightImg, "@android:color/holo_orange_dark")
                .addAttribute(R.attr.textColorAll, "@android:color/holo_red_dark")
                .addAttribute(R.attr.textSizeAll, "12dp")
                .addAttribute(R.attr.imgSizeAll, "40dp")
                .addAttribute(R.attr.leftLayoutBg, "@android:color/holo_blue_dark")
                .addAttribute(R.attr.showLeftImg, "false")
                .addAttribute(R.attr.showLeftText, "false")
                .addAttribute(R.attr.showTitle, "false")
                .addAttribute(R.attr.showRightImg, "false")
                .addAttribute(R.attr.showRightText, "true")
                .addAttribute(R.attr.showLeftLayout, "false")
                .addAttribute(R.attr.showRightLayout, "false")
                .addAttribute(R.attr.showRightCircle, "true")
                .build());
        // Expected sizes are dp times density, rounded: at density 1.0, 12dp gives 12 px and 40dp
        // gives 40 px; at 2.0 they give 24 and 80. The zero delta on text size means the bar must
        // apply the rounded whole-pixel value.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals("Back", leftText().getText().toString());
        assertEquals("Title", title().getText().toString());
        assertEquals("Save", rightText().getText().toString());
        for (TextView text : texts()) {
            assertEquals(color(android.R.color.holo_red_dark), text.getCurrentTextColor());
            assertEquals(Math.round(12 * density), text.getTextSize(), 0f);
        }
        assertColor(android.R.color.holo_green_dark, leftImage().getDrawable());
        assertColor(android.R.color.holo_orange_dark, rightImage().getDrawable());
        for (ImageView image : images()) {
            assertEquals(Math.round(40 * density), image.getLayoutParams().width);
            assertEquals(Math.round(40 * density), image.getLayoutParams().height);
        }
        // Only leftLayoutBg is given, yet both layouts must carry its colour.
        assertColor(android.R.color.holo_blue_dark, left().getBackground());
        assertColor(android.R.color.holo_blue_dark, right().getBackground());
        for (View hidden : new View[] {leftImage(), leftText(), title(), rightImage(), left(), right()}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(View.VISIBLE, rightText().getVisibility());
        assertTrue(bar.isShowRightCircle());
    }

    @Test
    public void bar_made_in_code_has_its_defaults() {
        // Right text is the only child hidden by default, and the circle is off.
        for (View shown : new View[] {leftImage(), leftText(), title(), rightImage(), left(), right()}) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
        assertEquals(View.GONE, rightText().getVisibility());
        assertFalse(bar.isShowRightCircle());
        assertTrue(left().getBackground() instanceof StateListDrawable);
        assertTrue(right().getBackground() instanceof StateListDrawable);
        for (TextView text : texts()) {
            // Defaults are raw pixels, 30 for text and 50 for images, so they do not change with
            // screen density.
            assertEquals(30f, text.getTextSize(), 0f);
        }
        for (ImageView image : images()) {
            assertEquals(50, image.getLayoutParams().width);
            assertEquals(50, image.getLayoutParams().height);
        }
    }

    @Test
    public void a_tap_calls_the_listener_set_at_tap_time_and_none_without_one() {
        StringBuilder calls = new StringBuilder();
        // Taps with no listener set must not throw and record nothing.
        left().performClick();
        right().performClick();
        bar.setOnTitleBarClickListener(recorder(calls, "first"));
        left().performClick();
        bar.setOnTitleBarClickListener(recorder(calls, "second"));
        left().performClick();
        right().performClick();
        // The first listener sees only the tap made while it was set; after the swap, both taps go
        // to the second, so the bar must look up the listener when the tap happens.
        assertEquals("first-left second-left second-right ", calls.toString());
    }

    @Test
    public void texts_set_at_run_time_show_null_keeps_them_and_empty_clears() {
        bar.setLeftText("Back");
        bar.setTitleText("Title");
        bar.setRightText("Save");
        // Null leaves the earlier text in place, while the empty strings below do clear it, so
        // null and "" must stay distinct.
        bar.setLeftText(null);
        bar.setTitleText(null);
        bar.setRightText(null);
        assertEquals("Back", leftText().getText().toString());
        assertEquals("Title", title().getText().toString());
        assertEquals("Save", rightText().getText().toString());
        bar.setLeftText("");
        bar.setTitleText("");
        bar.setRightText("");
        for (TextView text : texts()) {
            assertEquals("", text.getText().toString());
        }
    }

    @Test
    public void images_set_at_run_time_show_zero_keeps_them_and_a_shown_bar_resizes() {
        activity.setContentView(bar);
        // Runs the pending layout; before this the images report a width of 0.
        shadowOf(Looper.getMainLooper()).idle();
        bar.setLeftImage(android.R.color.holo_green_dark);
        bar.setRightImage(android.R.color.holo_orange_dark);
        // A resource id of 0 is ignored, so the colours set just above must survive.
        bar.setLeftImage(0);
        bar.setRightImage(0);
        assertColor(android.R.color.holo_green_dark, leftImage().getDrawable());
        assertColor(android.R.color.holo_orange_dark, rightImage().getDrawable());
        assertEquals(50, leftImage().getWidth());

        bar.setImageSize(100);
        // Resizing a bar already on screen needs another layout pass before getWidth and getHeight
        // show 100.
        shadowOf(Looper.getMainLooper()).idle();
        for (ImageView image : images()) {
            assertEquals(100, image.getWidth());
            assertEquals(100, image.getHeight());
        }
    }

    @Test
    public void style_set_at_run_time_reaches_all_texts_and_zero_keeps_it() {
        // setTextColor takes a colour resource id, unlike setRightCircleColor, which takes a
        // colour value; 0 keeps the current colour.
        bar.setTextColor(android.R.color.holo_red_dark);
        bar.setTextColor(0);
        bar.setTextSizeInPixel(40);
        bar.setLeftLayoutBackground(android.R.color.holo_blue_dark);
        bar.setRightLayoutBackground(android.R.color.holo_purple);
        bar.setLeftLayoutBackground(0);
        bar.setRightLayoutBackground(0);
        for (TextView text : texts()) {
            assertEquals(color(android.R.color.holo_red_dark), text.getCurrentTextColor());
            assertEquals(40f, text.getTextSize(), 0f);
        }
        assertColor(android.R.color.holo_blue_dark, left().getBackground());
        assertColor(android.R.color.holo_purple, right().getBackground());
    }

    @Test
    public void each_part_hides_as_gone_so_its_neighbour_takes_its_place_and_shows_again() {
        activity.setContentView(bar);
        bar.setLeftImageVisible(false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the left image GONE, the left text's left edge, measured in its parent layout, must
        // be 20 px.
        assertEquals(20, leftText().getLeft());

        // Each call ends with the view VISIBLE again, including the right text, which starts GONE,
        // so the order of these lines does not matter.
        assertHidesAndShows(bar::setLeftLayoutVisible, left());
        assertHidesAndShows(bar::setLeftImageVisible, leftImage());
        assertHidesAndShows(bar::setLeftTextVisible, leftText());
        assertHidesAndShows(bar::setTitleVisible, title());
        assertHidesAndShows(bar::setRightImageVisible, rightImage());
        assertHidesAndShows(bar::setRightTextVisible, rightText());
        assertHidesAndShows(bar::setRightLayoutVisible, right());
    }

    @Test
    public void the_right_image_draws_its_circle_while_shown_in_its_colour() {
        bar = new ZzTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showRightCircle, "true")
                .addAttribute(R.attr.rightCircleColor, "#FF00FF00").build());
        assertEquals(List.of(Color.GREEN), drawnCircleColors());
        bar.setRightCircleColor(Color.BLUE);
        // As in ZzPointImageView.setPointColor, 0 means not set, so blue stays.
        bar.setRightCircleColor(0);
        assertEquals(List.of(Color.BLUE), drawnCircleColors());
        bar.setShowRightImgCircle(false);
        assertEquals(List.of(), drawnCircleColors());
        assertFalse(bar.isShowRightCircle());
    }

    /**
     * Draws the right image onto a Canvas whose drawCircle only records the paint colour, giving
     * one entry per circle drawn. The bar here is never laid out, so the image is 0 by 0, but
     * onDraw still calls drawCircle (with radius 0) whenever the circle is on.
     */
    private List<Integer> drawnCircleColors() {
        List<Integer> colors = new ArrayList<>();
        rightImage().draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    /**
     * The setters take a primitive boolean; the method references unbox the Boolean passed in
     * here.
     */
    private static void assertHidesAndShows(Consumer<Boolean> setter, View view) {
        setter.accept(false);
        assertEquals(View.GONE, view.getVisibility());
        setter.accept(true);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /**
     * Each call appends its name, the side and a trailing space, so the text builds up as
     * "first-left second-left ...".
     */
    private static ZzTitleBar.OnTitleBarClickListener recorder(StringBuilder calls, String name) {
        return new ZzTitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                calls.append(name).append("-left ");
            }

            @Override
            public void onRightClick() {
                calls.append(name).append("-right ");
            }
        };
    }

    private int color(int colorId) {
        // Resolves the resource id to the ARGB int that views report.
        return activity.getResources().getColor(colorId);
    }

    private void assertColor(int colorId, Drawable drawable) {
        // The cast throws ClassCastException for other drawables, such as the default
        // StateListDrawable backgrounds, so call this only where a colour resource was set.
        assertEquals(color(colorId), ((ColorDrawable) drawable).getColor());
    }

    // The bar's children, in the order ZzTitleBar adds them.
    private ViewGroup left() {
        return (ViewGroup) bar.getChildAt(0);
    }

    private ImageView leftImage() {
        return (ImageView) left().getChildAt(0);
    }

    private TextView leftText() {
        return (TextView) left().getChildAt(1);
    }

    private TextView title() {
        return (TextView) bar.getChildAt(1);
    }

    private ViewGroup right() {
        return (ViewGroup) bar.getChildAt(2);
    }

    private ImageView rightImage() {
        return (ImageView) right().getChildAt(0);
    }

    private TextView rightText() {
        return (TextView) right().getChildAt(1);
    }

    private TextView[] texts() {
        return new TextView[] {leftText(), title(), rightText()};
    }

    private ImageView[] images() {
        return new ImageView[] {leftImage(), rightImage()};
    }
}
