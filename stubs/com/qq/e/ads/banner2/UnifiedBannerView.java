// Stand-in for the ad network's SDK, which no registry here serves: see the README. A plain
// placeholder banner with a close word, loaded on the main looper; an empty slot id has no ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no ad for an empty slot id"));
                return;
            }
            setBackgroundColor(Color.rgb(21, 101, 192));
            TextView ad = new TextView(getContext());
            ad.setText("广告");
            ad.setTextColor(Color.WHITE);
            ad.setPadding(24, 24, 24, 24);
            ad.setOnClickListener(v -> listener.onADClicked());
            addView(ad);
            TextView close = new TextView(getContext());
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setPadding(24, 24, 24, 24);
            close.setOnClickListener(v -> listener.onADClosed());
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.END));
            listener.onADReceive();
            // Exposure is reported right after receipt, whether or not the banner is attached or
            // visible, whereas the real SDK reports exposure only once the banner is actually
            // shown.
            listener.onADExposure();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
