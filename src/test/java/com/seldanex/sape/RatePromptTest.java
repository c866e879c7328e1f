package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sapientsolutions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest extends AppTestSupport {
    private static final String STORE = "market://details?id=com.seldanex.sapientsolutions";

    @Test
    public void ratingOpensTheStoreAndStopsThePromptAndTheMenuItem() {
        Intent main = signInToMain();
        open(main);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        MainActivity second = open(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt shows on the main screen the user is on, not on the first one opened.
        Context owner = prompt.getContext();
        while (!(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        assertSame(second, owner);
        assertTrue(rateItem(second).isVisible());

        viewWithText(prompt.getWindow().getDecorView(), "Оценить").performClick();
        assertEquals(STORE, shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(PrefsHelper.isFlagEnabled(second, "clicked"));
        MainActivity later = open(main);
        open(main);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(rateItem(later).isVisible());
    }

    @Test
    public void dismissingShowsThePityToastAndNeverStopsThePrompt() {
        Intent main = signInToMain();
        open(main);
        open(main);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        Toast pity = ShadowToast.getLatestToast();
        assertEquals("Жаль, мы работаем для вас бесплатно!",
                ((TextView) pity.getView().findViewById(R.id.toast_text_1)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.Green),
                ((ColorDrawable) pity.getView().getBackground()).getColor());

        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity again = null;
        for (int i = 0; i < 3 && ShadowDialog.getShownDialogs().size() == shown; i++) again = open(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        prompt.findViewById(R.id.never).performClick();
        assertFalse(prompt.isShowing());
        for (int i = 0; i < 3; i++) open(main);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // Not rated: the user menu's Rate item stays and opens the store page.
        assertTrue(rateItem(again).isVisible());
        shadowOf(again).clickMenuItem(R.id.action_rate);
        assertEquals(STORE, shadowOf(again).getNextStartedActivity().getDataString());
    }

    private static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The options menu as the activity and its fragments build it. */
    private static android.view.MenuItem rateItem(MainActivity main) {
        Menu menu = new RoboMenu(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertTrue(menu.findItem(R.id.action_settings) != null);
        return menu.findItem(R.id.action_rate);
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
