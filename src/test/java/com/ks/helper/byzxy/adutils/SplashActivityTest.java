/*
 * Drives SplashActivity through three paths: the first-launch agreement dialog, a later launch
 * with a placeholder splash ad, and a denied permission. It reuses the preference and navigation
 * checks of CsjSplashTest. Time moves only through idle(), which advances Robolectric's paused
 * main-looper clock, so the 1.5 s wait and the ad's one-second ticks run without real waiting.
 * restoreIds clears the static splash slot id after each test.
 */
package com.ks.helper.byzxy.adutils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.selrevan.CsjSplashTest.assertBackConsumed;
import static net.selrevan.CsjSplashTest.assertOpensMainScreen;
import static net.selrevan.CsjSplashTest.nextStarted;
import static net.selrevan.CsjSplashTest.settings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ks.helper.byzxy.R;
import com.ks.helper.byzxy.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs every task due within the given span, advancing the looper clock by exactly that much.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void restoreIds() {
        IdUtils.splashId = "";
    }

    @Test
    public void firstLaunchAgreesThenOpensLoginAfterTheWaitWithoutAd() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Preferences start empty, so the launch count goes from 0 to 1.
        assertEquals(1, settings().getInt("hwTimes", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Integer math: a display 1000 px wide and 1500 px high gives a dialog of 900 by 1000.
        assertEquals(width * 9 / 10, dialog.getWindow().getAttributes().width);
        assertEquals(height * 2 / 3, dialog.getWindow().getAttributes().height);

        TextView enter = dialog.findViewById(R.id.tv_enter_app);
        assertEquals("进入应用", enter.getText().toString());
        enter.performClick();
        // xy defaults to true when absent, so false here proves that agreeing stored it.
        assertFalse(settings().getBoolean("xy", true));
        assertFalse(dialog.isShowing());

        // With splashId empty no ad shows, and the main screen opens once 1500 ms have passed.
        idle(1500);
        assertOpensMainScreen(activity, LoginActivity.class);
    }

    @Test
    public void declineTurnsTheButtonToExitAndAgreeTurnsItBack() {
        Dialog dialog = showAgreement();
        TextView enter = dialog.findViewById(R.id.tv_enter_app);
        dialog.findViewById(R.id.rb_jujue).performClick();
        // Declining turns the enter button into an exit button and switches its background colour;
        // agreeing reverts both.
        assertEquals("退出应用", enter.getText().toString());
        assertEquals(color(R.color.yhxy_notchecked), ((ColorDrawable) enter.getBackground()).getColor());
        dialog.findViewById(R.id.rb_tongyi).performClick();
        assertEquals("进入应用", enter.getText().toString());
        assertEquals(color(R.color.yhxy_checked), ((ColorDrawable) enter.getBackground()).getColor());
        // Toggling the radio buttons alone writes no consent, so xy is still unset.
        assertTrue(settings().getBoolean("xy", true));
    }

    @Test
    public void underlinedMoreOpensThePolicyFullScreen() {
        Dialog agreement = showAgreement();
        TextView more = agreement.findViewById(R.id.text_yhxy_more);
        // Tests the underline bit of the paint flags.
        assertTrue((more.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        more.performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotSame(agreement, policy);
        assertTrue(policy.isShowing());
        // -1 is MATCH_PARENT in both dimensions; the agreement stays open under the policy.
        assertEquals(-1, policy.getWindow().getAttributes().width);
        assertEquals(-1, policy.getWindow().getAttributes().height);
        assertTrue(agreement.isShowing());
    }

    @Test
    public void laterLaunchShowsTheAdCountsDownAndOpensLoginOnDismissal() {
        // xy false marks an earlier agreement, and the count of 4 should become 5 on this launch.
        settings().edit().putBoolean("xy", false).putInt("hwTimes", 4).commit();
        IdUtils.splashId = "splash";
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        // A zero-length idle runs the posted ad fetch without moving the clock, so the first tick
        // shows 5.
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, settings().getInt("hwTimes", 0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash_holder).getVisibility());
        TextView skip = activity.findViewById(R.id.skip_view);
        // The ad ticks 5000 ms and then 4000 ms after one second, shown here as whole seconds.
        assertEquals("点击跳过 5", skip.getText().toString());
        idle(1000);
        assertEquals("点击跳过 4", skip.getText().toString());

        assertBackConsumed(activity);

        // A dismissal while paused waits for onResume.
        controller.pause();
        // Worked numbers: the ad dismisses itself at 5 s, and idling to 6 s passes that point, but
        // nothing may start until resume.
        idle(5000);
        assertNull(nextStarted(activity));
        controller.resume();
        assertOpensMainScreen(activity, LoginActivity.class);
    }

    @Test
    public void deniedPermissionOpensTheAppSettingsAndFinishes() {
        settings().edit().putBoolean("xy", false).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Request code 1024 answered with a denial of READ_PHONE_STATE.
        activity.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开列表中的几个权限。", ShadowToast.getTextOfLatestToast());
        Intent settingsPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.getAction());
        // A "package:" URI with the app id opens that app's details page in Settings.
        assertEquals("package:com.ks.helper.byzxy", settingsPage.getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * Depends on empty preferences so that the first-launch agreement dialog appears.
     */
    private static Dialog showAgreement() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves a colour resource so it can be compared with a ColorDrawable's int colour.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }
}
