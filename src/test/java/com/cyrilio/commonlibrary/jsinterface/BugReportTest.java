/*
 * Tests the bug report flow from a test page. Every question carries a reportbug onclick with its
 * id, and reportBug opens a dialog of choices. Sending without a choice only shows the
 * REPORT_BUG_ALERT toast. Once a choice is checked, a chooser is started around an ACTION_SEND
 * mail.
 */
package com.cyrilio.commonlibrary.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.cyrilio.commonlibrary.R;
import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    @Test
    public void reportAsksForAChoiceThenMailsIt() throws Exception {
        MainActivity activity = AppStart.start().get();
        AppStart.home(activity).loadIndexPage("exams/jee/physics/", "Kinematics", "jee_physics_1", "exams", "false");
        AppStart.index(activity).loadTestPage("JEE Main 2024 Kinematics", "exams/jee/physics/tests/", "kinematics", "json", "learn", "");
        assertTrue(AppStart.page(activity, R.id.testsWebView).contains("onclick='reportbug(\"kin-q1\")'"));
        AppStart.test(activity).reportBug("kin-q1");
        AppStart.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.buttonSendEmail).performClick();
        assertEquals(KConstants.REPORT_BUG_ALERT, ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the missing choice stops the send.
        assertNull(shadowOf(activity).getNextStartedActivity());

        RadioButton choice = dialog.findViewById(R.id.radioButton2);
        choice.setChecked(true);
        dialog.findViewById(R.id.buttonSendEmail).performClick();
        // The started intent is the chooser, and the mail itself is its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(KConstants.BUG_REPORT_EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the app title, a dash and the label of the checked radio button; the body
        // names the test title and the bug id.
        assertEquals("JEE Papers - " + choice.getText(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Test : JEE Main 2024 Kinematics") && text.contains("Bug Id : kin-q1"));
    }
}
