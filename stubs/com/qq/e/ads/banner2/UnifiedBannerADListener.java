// Stand-in for the ad network's SDK, which no registry here serves: see the README.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADClosed();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
