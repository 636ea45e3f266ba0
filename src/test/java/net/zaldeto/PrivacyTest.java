/*
 * Covers two uses of net.zaldeto outside the splash. PrivacyActivity picks its text from the
 * intent's "type" extra. PrivacyAgainUtil reshows the shared privacy dialog over an already open
 * Lb, and the test checks that it leaves consent alone.
 */
package net.zaldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ks.helper.byzxy.R;

import net.ks.Lb;
import net.selrevan.CsjSplashTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /**
     * Builds the activity with the given intent and returns the text of text_value.
     */
    private static String shown(Intent intent) {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.text_value)).getText().toString();
    }

    @Test
    public void typeOneShowsTheAgreementAndAnyOtherThePolicy() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PrivacyActivity.class);
        // With no extra the policy is shown; type 2 gives the same text and type 1 the agreement.
        String policy = shown(intent);
        assertEquals("隐私政策", policy.substring(0, 4));
        // The shown text must carry no raw <p> tag.
        assertFalse(policy.contains("<p>"));
        assertEquals(policy, shown(new Intent(intent).putExtra("type", 2)));
        assertEquals("用户协议", shown(new Intent(intent).putExtra("type", 1)).substring(0, 4));
    }

    @Test
    public void showPrivacyAgainNamesTheAppAndEnterOnlyCloses() {
        Lb activity = Robolectric.buildActivity(Lb.class).setup().get();
        PrivacyAgainUtil.showPrivacy(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CsjSplashTest.assertPrivacyDialog(activity, dialog);
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // contains() fails on any stored xy, so the check is that enter here writes no consent at
        // all, not just no false.
        assertFalse(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).contains("xy"));
    }
}
