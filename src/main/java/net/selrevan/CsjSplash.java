/*
 * Runs a launch screen that, on first use, asks for privacy consent and then forwards to the Lb
 * activity. onCreate bumps a launch counter in the "setting" preferences and checks the "xy" flag.
 * While "xy" is true (the default), a dialog with two tappable policy keywords is shown; accepting
 * clears the flag and calls beginMain. Once the flag is cleared, beginMain runs directly.
 * beginMain waits one second, then noAd tops the wait up to a minimum stay, and jump starts Lb and
 * finishes this screen.
 */
package net.selrevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ks.helper.byzxy.R;

import net.ks.Lb;
import net.zaldeto.PrivacyActivity;
import net.zaldeto.PrivacyDialog;

public class CsjSplash extends AppCompatActivity {

    /**
     * Launch count as stored before this launch's increment; the same "hwTimes" key is read by
     * CsjUtils.
     */
    int hwTimes;
    String appName;
    /**
     * Runs noAd for any message it receives; the no-argument Handler binds to the looper of the
     * thread that builds the activity.
     */
    Handler handlerNoAd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            noAd();
        }
    };
    SharedPreferences userSettings;
    private ViewGroup container;
    // 没有广告时闪屏页的最短停留时间,单位:毫秒
    private int minSplashTimeWhenNoAD = 1000;
    /**
     * Set only by splashAd; while it stays 0, noAd treats the whole epoch time as elapsed and
     * jumps with no extra delay.
     */
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper, so the runnables posted by beginMain and noAd run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 控制当前闪屏页是否可以跳转
     */
    public boolean canJump = false;

    /**
     * 隐私政策提示框
     */
    private void showPrivacy() {

        final PrivacyDialog dialog = new PrivacyDialog(CsjSplash.this);
        TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String tips = getString(R.string.privacy_tips);
        String tip_string = String.format(tips, appName, appName, appName);
        // 关键字高亮，变颜色
        String keyText1 = getResources().getString(R.string.privacy_tips_key1);
        String keyText2 = getResources().getString(R.string.privacy_tips_key2);
        // Each keyword is located by its first occurrence in the formatted text, and its spans
        // cover [start, start + length).
        int start1 = tip_string.indexOf(keyText1);
        int end1 = start1 + keyText1.length();
        int start2 = tip_string.indexOf(keyText2);
        int end2 = start2 + keyText2.length();

        SpannableString spannableString = new SpannableString(tip_string);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.colorRed)),
                start1,
                end1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.colorRed)),
                start2,
                end2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        // The second argument makes 13 a size in dip rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(sizeSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(sizeSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CsjSplash.this, PrivacyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            // Not calling super skips the default link colour and underline, so the red span stays
            // visible and the keyword is not underlined.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CsjSplash.this, PrivacyActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Taps reach the ClickableSpans only through LinkMovementMethod; the transparent highlight
        // hides the pressed background.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannableString);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes the dialog to 80% of the display width, e.g. 1080 px gives 864 px; the cast drops
        // any fraction.
        params.width = (int) (display.getWidth() * 0.80);
        dialog.getWindow().setAttributes(params);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining leaves "xy" unchanged, so the dialog appears again on the next launch.
                finish();
            }
        });

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // commit writes synchronously, so the flag is stored before the transition starts
                // and later launches skip the dialog.
                userSettings.edit().putBoolean("xy", false).commit();
                beginMain();
            }
        });
    }

    public void beginMain() {
        // Fixed one-second wait; noAd may add more, so the earliest jump comes about one second
        // after this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noAd();
            }
        }, 1000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appName = getAppName(CsjSplash.this);
        try {
            // Each launch increments "hwTimes"; any exception here is swallowed and the count
            // stays as read.
            userSettings = getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userSettings.edit();
            hwTimes = userSettings.getInt("hwTimes", 0);
            editor.putInt("hwTimes", hwTimes + 1).commit();
        } catch (Exception e) {
        }

        // The flag defaults to true, so the consent dialog shows until the user accepts once.
        if (userSettings.getBoolean("xy", true)) {
            showPrivacy();
        } else {
            beginMain();
        }
    }

    /**
     * Records the start time from which noAd measures its minimum stay, and looks up the splash
     * container.
     */
    public void splashAd() {
        // 记录拉取广告的时间
        fetchSplashADTime = System.currentTimeMillis();
        container = this.findViewById(R.id.splash_container);
    }

    /**
     * 屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys means the back key never closes the screen; leaving goes through
        // the dialog buttons or the timed jump.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            //不点击按钮 无法退出app
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 记录用户是否需要跳转
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before canJump is set to true below, and onPause clears it, so this branch needs
        // the flag to be set again after the last pause.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    private void next() {

        // A call while canJump is false only sets the flag; a call while it is true jumps.
        if (canJump) {
            jump();

        } else {
            canJump = true;

        }
    }

    private void noAd() {
        //延迟加载
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到现在已经消耗了多少时间
        // Tops the stay up to minSplashTimeWhenNoAD: 300 ms elapsed gives a 700 ms delay, and 1200
        // ms elapsed gives 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//补足最短停留时间后再执行jump

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jump();
            }
        }, shouldDelayMills);

    }

    public void jump() {
        // Finishing removes the splash screen from the back stack, so returning from Lb does not
        // show it again.
        Intent intent = new Intent(this, Lb.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns a fixed literal and ignores context; this value fills the consent text.
     */
    public String getAppName(Context context) {
        /**
         * 获取当前应用的名称
         */
        return "数学帮口算";
    }
}
