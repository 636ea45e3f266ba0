/*
 * Runs the launch screen: it counts launches, shows a one-time user agreement dialog, then fetches
 * a splash ad and moves on to LoginActivity. Control goes from onCreate to xhxy, then, after
 * acceptance or stored consent, to adBegin, then through the permission check to splashAd and
 * fetchSplashAD. The ad SDK then calls back into this class as its SplashADListener. The screen is
 * left either through onADDismissed and next, which is gated by canJump so the jump waits while
 * the activity is paused, or through onNoAD, which keeps the screen up for at least one second.
 * onKeyDown swallows Back and Home key events.
 */
package com.ks.helper.byzxy.adutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ks.helper.byzxy.R;
import com.ks.helper.byzxy.login.LoginActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {
    private ViewGroup container;
    /**
     * False until the first onResume; onResume sets it true and onPause sets it false, and next()
     * jumps only while it is true.
     */
    public boolean canJump = false;
    private int minSplashTimeWhenNoAD = 1000;
    /**
     * Set when a fetch starts; onNoAD subtracts it from the current time to learn how long the
     * screen has already been shown.
     */
    private long fetchSplashADTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private SplashAD splashAD;
    private static final String SKIP_TEXT = "点击跳过 %d";
    private TextView skipView;
    private ImageView splashHolder;
    SharedPreferences userSettings;
    int hwTimes;

    public void splashAd(){
        // A fetch delay of 0 is passed to the SDK; container must already be looked up, which
        // adBegin does first.
        fetchSplashAD(this, container, this, 0);
    }
    /**
     * The views are found before any fetch because fetchSplashAD uses container and skipView, and
     * onADPresent uses splashHolder.
     */
    public void adBegin(){
        container = this.findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            splashAd();
        }
    }

    /**
     * Starts true, so tapping the button without touching the radio group enters the app.
     */
    boolean isAgree=true;
    public void xhxy(){
        SharedPreferences userSettings = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // "xy" defaults to true, so the dialog appears on first launch; it is set false only on
        // acceptance, so after a refusal it appears again next time.
        if (userSettings.getBoolean("xy",true)){
            View yhxyView = LayoutInflater.from(this).inflate(R.layout.yhxy_dialog, null);
            final Dialog xyDialog = new Dialog(this, R.style.dialogNoBg);
            // Not cancelable, so Back or an outside tap cannot close it without a choice.
            xyDialog.setCancelable(false);
            xyDialog.setContentView(yhxyView);
            xyDialog.show();

            WindowManager.LayoutParams lp = xyDialog.getWindow().getAttributes();
            WindowManager manager = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;
            // Integer math on the screen size, e.g. a 1080x1920 screen gives 1080*9/10 = 972 wide
            // and 1920*2/3 = 1280 high.
            lp.width = width*9/10;
            lp.height = height*2/3;
            xyDialog.getWindow().setAttributes(lp);

            RadioGroup rgXieyi = yhxyView.findViewById(R.id.rg_xieyi);
            final TextView tvEnterApp = yhxyView.findViewById(R.id.tv_enter_app);

            rgXieyi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reads the group's checked id rather than the checkedId argument; each case
                    // updates both isAgree and the button's colour and label.
                    switch (group.getCheckedRadioButtonId()){
                        case R.id.rb_tongyi:
                            isAgree=true;
                            tvEnterApp.setBackgroundColor(getResources().getColor(R.color.yhxy_checked));
                            tvEnterApp.setText("进入应用");
                            break;
                        case R.id.rb_jujue:
                            isAgree=false;
                            tvEnterApp.setBackgroundColor(getResources().getColor(R.color.yhxy_notchecked));
                            tvEnterApp.setText("退出应用");
                            break;
                    }
                }
            });

            tvEnterApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAgree){
                        // commit writes synchronously, so consent is stored before the ad flow
                        // starts.
                        userSettings.edit().putBoolean("xy",false).commit();
                        xyDialog.dismiss();
                        adBegin();
                    }else {
                        // Refusal ends the whole process rather than only finishing this activity.
                        System.exit(0);
                    }
                }
            });

            TextView textYhxyMore = yhxyView.findViewById(R.id.text_yhxy_more);
            textYhxyMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            textYhxyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出条框
                    View yszcView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.yszc_dialog, null);
                    // Opens full screen on top of the agreement dialog, which stays open
                    // underneath; unlike that dialog, this one is left cancelable.
                    Dialog yszcDialog = new Dialog(SplashActivity.this, R.style.dialogNoBg);
                    yszcDialog.setContentView(yszcView);
                    yszcDialog.show();
                    WindowManager.LayoutParams yszcLp = yszcDialog.getWindow().getAttributes();
                    yszcLp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    yszcLp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    yszcDialog.getWindow().setAttributes(yszcLp);
                }
            });
        }else {
            adBegin();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
       // Counts launches: the first launch reads 0 and stores 1. AdUtils.popInit reads this
       // counter, and any failure here is swallowed so the agreement flow still runs.
       try{
           userSettings = getSharedPreferences("setting", Context.MODE_PRIVATE);
           SharedPreferences.Editor editor = userSettings.edit();
           hwTimes = userSettings.getInt("hwTimes",0);
           editor.putInt("hwTimes",hwTimes+1).commit();
       }catch (Exception e){

       }

        xhxy();
    }

    private void checkAndRequestPermission() {
        // Nothing is added to this list, so the size check leads straight to splashAd; a non-empty
        // list would request the permissions with code 1024 and continue in
        // onRequestPermissionsResult.
        List<String> lackedPermission = new ArrayList<>();
        if (lackedPermission.size() == 0) {
            splashAd();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty result array has no denial and returns true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denial shows a toast, opens this app's system settings
        // page and finishes the screen without fetching an ad.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            splashAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开列表中的几个权限。",
                    Toast.LENGTH_LONG).show();
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + getPackageName()));
            startActivity(i);
            this.finish();
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param adListener    广告回调
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                               SplashADListener adListener, int fetchDelay) {
        // Recorded before the fetch starts so onNoAD measures the full time spent waiting.
        fetchSplashADTime = System.currentTimeMillis();
        // The SDK runs its countdown in skipView, and onADTick rewrites that view's text.
        splashAD = new SplashAD(activity, skipView, IdUtils.splashId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * 广告加载成功
     *
     * @param expireTimestamp : 广告过期时间戳
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    /**
     * 广告展示
     */
    @Override
    public void onADPresent() {
        // Hides the placeholder image once the ad is on screen.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {

    }

    /**
     * 展示倒计时的秒数
     *
     * @param millisUntilFinished : 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to whole seconds, e.g. 4600 ms gives 4.6, which rounds to 5 and shows "点击跳过 5".
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {

    }

    /**
     * 广告消失
     */
    @Override
    public void onADDismissed() {
        // Goes through next() so the jump respects whether the activity is paused.
        next();
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError error) {
        // 无广告时至少停留 minSplashTimeWhenNoAD 毫秒再跳转
        long alreadyDelay = System.currentTimeMillis() - fetchSplashADTime;
        // The screen stays at least minSplashTimeWhenNoAD in total: a failure after 300 ms waits
        // 700 ms more, and one after 1500 ms waits 0. This path does not check canJump.
        long shouldDelay = alreadyDelay > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelay;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
        }, shouldDelay);
    }

    /**
     * 用 canJump 控制当前开屏页面是否可以跳转，页面暂停时不跳转，恢复后再跳转
     */
    private void next() {
        // While paused, the first call only arms canJump; onResume then calls next() again, which
        // performs the jump.
        if (canJump) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks the jump while the activity is in the background, such as after an ad click opens
        // another screen.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here means a dismissal arrived while paused, so the deferred jump happens now.
        if (canJump) {
            next();
        }
        // Set afterwards so that a dismissal arriving while resumed jumps at once.
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending onNoAD runnable so LoginActivity is not started after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the event, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
