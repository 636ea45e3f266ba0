/*
 * Checks AdUtils under Robolectric, where the placeholder ad classes load through posts on the
 * main looper. Each test sets the static slot ids in IdUtils and builds an AdUtils on a
 * LoginActivity. It then idles the looper so the posted load and its callbacks run, and inspects
 * the content view or the latest AlertDialog. restoreIds clears the statics after every test so
 * that an id set in one test does not reach the next.
 */
package com.ks.helper.byzxy.adutils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.helper.byzxy.login.LoginActivity;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @After
    public void restoreIds() {
        IdUtils.bannerId = "";
        IdUtils.popId = "";
        IdUtils.isHuawei = false;
    }

    /**
     * commit() writes synchronously, so AdUtils, built afterwards, reads this launch count from
     * the "setting" preferences.
     */
    private static Activity launchedTimes(int hwTimes) {
        Activity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("hwTimes", hwTimes).commit();
        return activity;
    }

    /**
     * Uses the one-argument constructor; returns null when no interstitial dialog was shown.
     */
    private static AlertDialog interstitialFor(Activity activity) {
        new AdUtils(activity);
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void closedBannerIsReplacedFourSecondsLater() throws InterruptedException {
        IdUtils.bannerId = "banner";
        Activity activity = Robolectric.setupActivity(LoginActivity.class);
        ViewGroup container = activity.findViewById(android.R.id.content);
        // The banner is expected to be appended as the last child of the given container.
        new AdUtils(activity, null, android.R.id.content);
        shadowOf(getMainLooper()).idle();
        UnifiedBannerView banner = (UnifiedBannerView) container.getChildAt(container.getChildCount() - 1);
        // Index 1 is the close label, because the banner adds the ad text first and the close text
        // second.
        TextView close = (TextView) banner.getChildAt(1);
        assertEquals("关闭", close.getText().toString());

        close.performClick();
        // The test waits in real time rather than advancing the looper clock: after 3 s the old
        // banner must still be attached.
        Thread.sleep(3000);
        shadowOf(getMainLooper()).idle();
        assertSame(banner, container.getChildAt(container.getChildCount() - 1));
        // Polls for up to 10 s of wall time, idling the looper each 100 ms so that posted work can
        // remove the banner.
        long deadline = System.currentTimeMillis() + 10000;
        while (banner.getParent() != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(banner.getParent());
        // No children left shows that destroy() emptied the old banner, and two children on the
        // replacement show that a new load succeeded.
        assertEquals(0, banner.getChildCount());
        UnifiedBannerView replacement = (UnifiedBannerView) container.getChildAt(container.getChildCount() - 1);
        assertNotSame(banner, replacement);
        assertEquals(2, replacement.getChildCount());
    }

    @Test
    public void interstitialShowsOnceReceived() {
        IdUtils.popId = "pop";
        AlertDialog dialog = interstitialFor(launchedTimes(0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void huaweiShowsTheInterstitialOnlyAfterTwoLaunches() {
        IdUtils.popId = "pop";
        IdUtils.isHuawei = true;
        // Worked numbers: on Huawei, a launch count of 2 shows no interstitial, while 3 shows one.
        assertNull(interstitialFor(launchedTimes(2)));
        assertTrue(interstitialFor(launchedTimes(3)).isShowing());
    }

    @Test
    public void slotIdConstructorStartsNothing() {
        IdUtils.popId = "pop";
        IdUtils.bannerId = "banner";
        Activity activity = launchedTimes(5);
        ViewGroup container = activity.findViewById(android.R.id.content);
        int children = container.getChildCount();
        // The two-argument constructor loads nothing, even with both ids set and a launch count of
        // 5: no dialog and no new child.
        new AdUtils(activity, android.R.id.content);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(children, container.getChildCount());
    }
}
