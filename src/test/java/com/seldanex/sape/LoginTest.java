package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.ui.LoginActivity;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sapientsolutions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = launch().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_sign_in_button).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progress_layout).getVisibility());
    }
}
