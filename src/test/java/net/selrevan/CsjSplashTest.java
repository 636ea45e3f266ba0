/*
 * Tests CsjSplash, which follows the same consent and launch-count flow as SplashActivity but uses
 * PrivacyDialog and opens Lb. Its static helpers are shared with SplashActivityTest and
 * PrivacyTest: preference access, the privacy-dialog check, reading the next started activity, the
 * back-key check and the main-screen check. Each helper only reads state that the splash under
 * test has produced.
 */
package net.selrevan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ks.helper.byzxy.R;

import net.ks.Lb;
import net.zaldeto.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CsjSplashTest {

    /**
     * The same "setting" file the app reads; the tests expect it empty at the start of each test,
     * which holds because Robolectric gives every test a fresh application.
     */
    public static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Checks the privacy dialog that CsjSplash and PrivacyAgainUtil show: the tips name the app,
     * both keys are red in 13dp, and tapping them opens PrivacyActivity with type 1 and 2.
     */
    public static void assertPrivacyDialog(Activity activity, Dialog dialog) {
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // 80% of the display width, truncated by the int cast: 1080 px gives 864.
        assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.80),
                dialog.getWindow().getAttributes().width);
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        assertTrue(text.toString().startsWith("欢迎使用数学帮口算！"));
        String[] keys = {"《用户协议》", "《隐私政策》"};
        for (int type = 1; type <= 2; type++) {
            // type is 1-based: 1 picks 《用户协议》 and 2 picks 《隐私政策》; the span checks use the key's
            // first character.
            int start = text.toString().indexOf(keys[type - 1]);
            ForegroundColorSpan[] colours = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            assertEquals(activity.getColor(R.color.colorRed), colours[0].getForegroundColor());
            AbsoluteSizeSpan size = text.getSpans(start, start + 1, AbsoluteSizeSpan.class)[0];
            // getDip true means the size is in dp rather than px.
            assertTrue(size.getDip() && size.getSize() == 13);
            // Calls the span's onClick directly, as a tap would; getNextStartedActivity then
            // consumes that intent, so each pass reads its own.
            text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(tips);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("type", 0));
        }
    }

    public static String nextStarted(Activity activity) {
        // Pops the next started intent off the queue; null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Back, pressed and released on a splash, is consumed and leaves it open. */
    public static void assertBackConsumed(Activity splash) {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        splash.dispatchKeyEvent(back);
        // The up event reuses the down event, because back is often handled on release and both
        // halves must be sent.
        splash.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        assertFalse(splash.isFinishing());
    }

    /** The splash has finished and started the main screen, which is declared and opens with the app's label. */
    public static void assertOpensMainScreen(Activity splash, Class<? extends AppCompatActivity> screen) {
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A non-null result means the screen is declared in the manifest.
        assertNotNull(splash.getPackageManager().resolveActivity(next, 0));
        // Launching the screen with the same intent checks that it starts and titles itself with
        // the app label.
        AppCompatActivity main = Robolectric.buildActivity(screen, next).setup().get();
        assertEquals("数学帮口算", main.getSupportActionBar().getTitle());
    }

    @Test
    public void firstLaunchShowsThePrivacyDialogAndEnterOpensLb() {
        CsjSplash activity = Robolectric.buildActivity(CsjSplash.class).setup().get();
        // First launch: the count goes from 0 to 1 and the dialog appears.
        assertEquals(1, settings().getInt("hwTimes", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertPrivacyDialog(activity, dialog);

        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        // Entering stores xy as false; 2 s later the splash has finished and started Lb.
        assertFalse(settings().getBoolean("xy", true));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertOpensMainScreen(activity, Lb.class);
    }

    @Test
    public void exitFinishesWithoutConsent() {
        CsjSplash activity = Robolectric.buildActivity(CsjSplash.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Exit finishes the splash without writing consent, and even after 2 s it starts nothing.
        assertTrue(settings().getBoolean("xy", true));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(nextStarted(activity));
    }

    @Test
    public void laterLaunchConsumesBackAndGoesStraightToLb() {
        // A stored consent skips the dialog, and the count goes from 2 to 3.
        settings().edit().putBoolean("xy", false).putInt("hwTimes", 2).commit();
        CsjSplash activity = Robolectric.buildActivity(CsjSplash.class).setup().get();
        assertEquals(3, settings().getInt("hwTimes", 0));
        assertNull(ShadowDialog.getLatestDialog());
        assertBackConsumed(activity);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Only checks that Lb was started, not the full main-screen check.
        assertEquals(Lb.class.getName(), nextStarted(activity));
    }
}
