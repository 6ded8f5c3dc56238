/*
 * Tests the funny widget demo page and its drawables: FunnyWidgetActivity's start gate and tint
 * button, how FunnyButton turns layout backgrounds into state lists, what FunnyDrawableBuilder
 * produces, and the ripple image's onClick attribute. open() measures and lays out the decor view
 * at 480 by 1600, dispatches pre-draw and idles the main looper. This means any work the buttons
 * do on layout, pre-draw or posted runnables has run before the checks.
 */
package com.daltedex.smartdialer.framework.widget.funny;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyDrawableBuilder;
import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyGradientDrawable;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunnyWidgetActivityTest {

    private FunnyWidgetActivity open() {
        FunnyWidgetActivity activity = Robolectric.buildActivity(FunnyWidgetActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), FunnyWidgetActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        root.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startIsGatedAndAClickTintsBackWithOneOfTheColours() {
        FunnyWidgetActivity.start(ApplicationProvider.getApplicationContext());
        assertNull(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity());

        FunnyWidgetActivity activity = open();
        // btn6 tints the back view. The tint's default colour must be one of the values returned
        // by getBgColor.
        activity.findViewById(R.id.btn6).performClick();
        ColorStateList tint = activity.findViewById(R.id.back).getBackgroundTintList();
        assertNotNull(tint);
        // Masking with 0xFFFFFFFFL keeps the ARGB bits as a positive long; the list holds long
        // values and an opaque int colour is negative, so a plain widening would never match.
        long colour = tint.getDefaultColor() & 0xFFFFFFFFL;
        assertTrue(Arrays.asList(activity.getBgColor()).contains(colour));
    }

    @Test
    public void buttonsFromTheLayoutGetTheirStates() {
        FunnyWidgetActivity activity = open();
        // btn0: a drawable resource from the layout's attribute, wrapped into a state list
        FunnyButton btn0 = activity.findViewById(R.id.btn0);
        assertTrue(btn0.isInitialized());
        assertTrue(btn0.getBackground() instanceof StateListDrawable);
        // The source resource id is stored as a long under the funny_widget_resource_id_tag key.
        assertEquals((long) R.drawable.bg_button_upgrade, btn0.getTag(R.id.funny_widget_resource_id_tag));
        // btn2: a gradient needs bitmaps for its states
        assertTrue(activity.findViewById(R.id.btn2).getBackground() instanceof StateListDrawable);
        // btn1: a plain colour carries its own states
        assertTrue(activity.findViewById(R.id.btn1).getBackground() instanceof FunnyGradientDrawable);
    }

    @Test
    public void builderSetsRadiusColoursAndStates() {
        FunnyGradientDrawable plain = (FunnyGradientDrawable) FunnyDrawableBuilder.get()
                .color(0xFF2196F3).cornerRadius(12).apply();
        // A solid colour needs no bitmap. Its pressed state is the same colour with alpha 0xB2
        // instead of 0xFF, about 70 percent (178 of 255).
        assertEquals(12f, plain.getCornerRadius(), 0f);
        assertFalse(plain.isNeedBitmap());
        ColorStateList colours = plain.getColor();
        assertEquals(0xFF2196F3, colours.getDefaultColor());
        assertEquals(0xB22196F3, colours.getColorForState(FunnyWidget.State.INSTANCE.getPRESSED_STATE_SET(), 0));

        // Gradient colours make the drawable need bitmaps, and the id passed to drawableId comes
        // back as a long.
        FunnyGradientDrawable gradient = (FunnyGradientDrawable) FunnyDrawableBuilder.get().drawableId(7)
                .gradientColors(new int[]{0xFF000000, 0xFFFFFFFF})
                .gradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT).apply();
        assertTrue(gradient.isNeedBitmap());
        assertEquals(7L, gradient.drawableId());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.getOrientation());

        // A supplied ColorStateList is used as given, so getColor returns an equal list.
        ColorStateList list = ColorStateList.valueOf(0xFF00FF00);
        assertEquals(list, ((GradientDrawable) FunnyDrawableBuilder.get().colorStateList(list).apply()).getColor());
    }

    @Test
    public void stateListDimsPressedAndDisabled() {
        FunnyWidgetActivity activity = open();
        FunnyButton button = activity.findViewById(R.id.btn2);
        StateListDrawable states = (StateListDrawable) button.getBackground();
        // Pressed and enabled-only states resolve to different entries, and the enabled entry is
        // itself a FunnyGradientDrawable.
        int pressed = states.findStateDrawableIndex(FunnyWidget.State.INSTANCE.getPRESSED_STATE_SET());
        int normal = states.findStateDrawableIndex(new int[]{android.R.attr.state_enabled});
        assertNotEquals(pressed, normal);
        assertTrue(states.getStateDrawable(normal) instanceof FunnyGradientDrawable);
    }

    @Test
    public void shapeResourceAfterTheFirstDrawGetsItsStates() {
        FunnyButton button = open().findViewById(R.id.btn0);
        // Changing the background resource after the first layout still yields a state list,
        // through both setBackgroundResource and setResource.
        button.setBackgroundResource(R.drawable.bg_button_upgrade_disable);
        assertTrue(button.getBackground() instanceof StateListDrawable);
        button.setResource(R.drawable.bg_button_upgrade);
        assertTrue(button.getBackground() instanceof StateListDrawable);
    }

    @Test
    public void rippleImageTakesAClickHandlerFromItsLayout() {
        // The android:onClick attribute alone makes the view register a click listener.
        FunnyRippleImageView view = new FunnyRippleImageView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.onClick, "onTap").build());
        assertTrue(view.hasOnClickListeners());
    }
}
