/*
 * Checks the rating prompt across repeated openings of the main screen from one sign-in intent.
 * The first opening shows nothing and the second shows the prompt. Rating starts the store page
 * and sets the "clicked" flag, which ends both the prompt and the menu's Rate item. Cancelling
 * shows a toast and lets the prompt return on a later opening, while "never" stops the prompt but
 * keeps the Rate item. Dialog counts come from ShadowDialog, which keeps every dialog shown during
 * the test.
 */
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
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sapientsolutions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest extends AppTestSupport {
    /**
     * Both the prompt's rate button and the Rate menu item must open this store link.
     */
    private static final String STORE = "market://details?id=com.seldanex.sapientsolutions";

    @Test
    public void ratingOpensTheStoreAndStopsThePromptAndTheMenuItem() {
        Intent main = signInToMain();
        openMain(main);
        // One opening is not enough for the prompt.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        MainActivity second = openMain(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt shows on the main screen the user is on, not on the first one opened.
        Context owner = prompt.getContext();
        while (!(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        // The dialog's context is unwrapped through base contexts until an Activity is reached,
        // then compared with the second screen.
        assertSame(second, owner);
        assertTrue(rateItem(second).isVisible());

        // The rate button is looked up by its label, not by id.
        findView(prompt.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Оценить")).performClick();
        assertEquals(STORE, shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(PrefsHelper.isFlagEnabled(second, "clicked"));
        MainActivity later = openMain(main);
        openMain(main);
        // Two more openings add no dialog, so rating ends the prompt for good.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The Rate menu item is also gone once the user has rated.
        assertFalse(rateItem(later).isVisible());
    }

    @Test
    public void dismissingShowsThePityToastAndNeverStopsThePrompt() {
        Intent main = signInToMain();
        openMain(main);
        openMain(main);
        ShadowDialog.getLatestDialog().cancel();
        // idle lets the cancel callback run and post its toast before the text is read.
        idle();
        assertEquals("Жаль, мы работаем для вас бесплатно!", toast());
        // The toast's background colour must be the app's green.
        assertEquals(app.getColor(R.color.Green),
                ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());

        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity again = null;
        // Opens the main screen up to three times and stops as soon as a new dialog appears; again
        // keeps the screen that showed it. The loop only caps the wait, and the next assertion
        // fails if no prompt came.
        for (int i = 0; i < 3 && ShadowDialog.getShownDialogs().size() == shown; i++) again = openMain(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The "never" button closes the prompt.
        prompt.findViewById(R.id.never).performClick();
        assertFalse(prompt.isShowing());
        for (int i = 0; i < 3; i++) openMain(main);
        // After "never", three more openings add no dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // Not rated: the user menu's Rate item stays and opens the store page.
        assertTrue(rateItem(again).isVisible());
        shadowOf(again).clickMenuItem(R.id.action_rate);
        assertEquals(STORE, shadowOf(again).getNextStartedActivity().getDataString());
    }

    /** The options menu as the activity and its fragments build it. */
    private static android.view.MenuItem rateItem(MainActivity main) {
        // A fresh RoboMenu filled through onCreatePanelMenu reflects the current state each time
        // it is built, not a menu cached from earlier.
        Menu menu = new RoboMenu(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The settings item being present shows the menu was actually built.
        assertTrue(menu.findItem(R.id.action_settings) != null);
        return menu.findItem(R.id.action_rate);
    }
}
