/*
 * Runs one submit sequence against two feedback screens, FankuiActivity and FkActivity, which
 * share the view ids et_contents, et_people and bt_submit. The screens differ only in the toasts
 * they show for missing content and for success.
 */
package com.ks.helper.byzxy.adutils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.ks.helper.byzxy.R;

import net.selrevan.FkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Submits blank content, then blank contact, then both, and checks each prompt. */
    private static void assertSubmits(Activity activity, String contentPrompt, String success) {
        EditText contents = activity.findViewById(R.id.et_contents);
        EditText people = activity.findViewById(R.id.et_people);
        // Whitespace alone counts as blank content, so "  " must give the content prompt.
        contents.setText("  ");
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(contentPrompt, ShadowToast.getTextOfLatestToast());
        contents.setText("题目答案有误");
        // A single space counts as a blank contact once the content is filled.
        people.setText(" ");
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        people.setText("qq 12345");
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        // A successful submit clears both fields.
        assertEquals("", contents.getText().toString());
        assertEquals("", people.getText().toString());
    }

    @Test
    public void feedbackNeedsContentAndContact() {
        assertSubmits(Robolectric.setupActivity(FankuiActivity.class), "请输入反馈内容", "反馈发送成功，感谢支持!");
    }

    @Test
    public void complaintNeedsContentAndContact() {
        assertSubmits(Robolectric.setupActivity(FkActivity.class), "请输入投诉或举报内容", "发送成功，感谢支持!");
    }
}
