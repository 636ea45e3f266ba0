/*
 * Loads and shows ads for a host Activity: a banner placed into a container view found by id, and
 * an interstitial shown as soon as it arrives. The constructor chosen decides what starts. The
 * (Activity, id) form only stores the id, so bannerInit must be called later; the Activity-only
 * form runs popInit; the three-argument form starts the banner at once. Closing a banner waits
 * four seconds on a background thread, then messages bannerAgainHandler, which rebuilds the banner
 * on the handler's thread. The interstitial gate reads the "hwTimes" launch counter in the
 * "setting" preferences, which SplashActivity increments.
 */
package com.ks.helper.byzxy.adutils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class AdUtils {
    Activity activity;
    UnifiedBannerView bv;
    ViewGroup bannerContainer;
    View view;
    int bannerContainerId;
    UnifiedInterstitialAD iad;
    public  AdUtils(Activity activity,int  id){
        this.activity = activity;
        this.bannerContainerId= id;
    }
    public  AdUtils(Activity activity){
        this.activity = activity;
        popInit();
    }
    public AdUtils(Activity activity, View view,int  id) {
        this.activity = activity;
        bannerContainerId=id;
        this.view = view;
        bannerInit();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates AdUtils, which must have one, such as the main thread. Field initializers run before
     * constructor bodies, so it exists before any constructor calls bannerInit. The message
     * content is ignored; every message rebuilds the banner.
     */
    Handler bannerAgainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            bannerInit();
        }
    };
    public void  bannerInit() {
        // The container is looked up on every call, so the id must belong to the activity's
        // current layout.
        bannerContainer = activity.findViewById(bannerContainerId);
        //广告移除
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, IdUtils.bannerId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                System.out.println("----"+adError.getErrorMsg()+adError.getErrorCode());
            }

            @Override
            public void onADReceive() {

            }

            //关闭后，开启一个新的线程，四秒后重新开始广告的创建
            @Override
            public void onADClosed() {
                // The sleep runs off the main thread so the UI is not blocked, and the handler
                // brings the rebuild back to its own thread, where views may be touched. An
                // interrupted sleep skips the rebuild because the catch swallows it.
                new Thread(){
                    @Override
                    public void run() {
                        try{
                            Thread.sleep(4000);
                            bannerAgainHandler.sendEmptyMessage(0);
                        }catch (Exception e){

                        }
                    }
                 }.start();
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        bannerContainer.addView(bv);
        bv.loadAD();
    }
    /**
     * The count defaults to 0 if never written. When IdUtils.isHuawei is set, the interstitial
     * starts only once the count reaches 3 or more; otherwise it starts on every call.
     */
    public void popInit(){
        int hwTimes = activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getInt("hwTimes",0);
        if (IdUtils.isHuawei){
            if (hwTimes>2){
                popStart();
            }
        }else {
            popStart();
        }
    }
    //弹窗广告
    public void popStart(){
        try{
            // The listener calls iad.show() on arrival, so iad must already hold this object; the
            // assignment completes before loadAD is called below. Any exception during creation or
            // loading is swallowed, leaving no interstitial.
            iad = new UnifiedInterstitialAD(activity,IdUtils.popId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    iad.show();
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }
            });
            // Options are applied before loadAD so they govern the ad being loaded.
            setVideoOption();
            iad.loadAD();
        }catch (Exception e){

        }

    }
    /**
     * Requires iad to be non-null, which is why it is only called from popStart after
     * construction; it turns muting off for autoplay and the detail page and passes the same
     * policy value to the builder and the ad.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption =
        builder.setAutoPlayMuted(false) // 设置在非WiFi网络下视频自动播放时，是否静音
        .setAutoPlayPolicy(1) //设置自动播放视频的网络条件
        .setDetailPageMuted(false)
        .build(); // 创建VideoOption实例
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(1);
    }
}
