// Stand-in for the ad network's SDK, which no registry here serves: see the README. It shows a
// plain placeholder ad for five seconds on the main looper, or answers onNoAD for an empty slot id.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private long millisLeft = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * fetchDelay is ignored in this stub; in the real SDK it limits how long the fetch may take
     * before onNoAD.
     */
    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no ad for an empty slot id"));
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("广告");
            ad.setTextSize(32);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(21, 101, 192));
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            skipView.setOnClickListener(v -> dismiss());
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            tick();
        });
    }

    private void tick() {
        if (millisLeft <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(millisLeft);
        millisLeft -= 1000;
        handler.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
