package com.mibetec.chitcaresas;

import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ScreenTestBase {

    @Test
    public void emptyFieldsAskForCredentialsAndStartNothing() {
        LoginActivity login = open(LoginActivity.class);
        shadowOf(login).clearNextStartedActivities();
        ((Button) login.findViewById(R.id.login_btn)).performClick();
        assertEquals("Please enter Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
