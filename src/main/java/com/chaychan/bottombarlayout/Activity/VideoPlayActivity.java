/*
 * Plays a network HLS stream in a video view: initView finds the layout's video view, points it at
 * the stream, focuses it and starts playback, then attaches an info listener that reacts when
 * buffering begins. The other lifecycle hooks are left empty.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.CustomVideoView;

public class VideoPlayActivity extends BaseActivity {

    /**
     * Assigned in initView and null before it runs.
     */
    private CustomVideoView wv;
    @Override
    public int bindLayout() {
        return R.layout.activity_videoplay;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {

        // The cast needs the layout's wv element to be a CustomVideoView, otherwise a
        // ClassCastException is thrown here.
        wv = (CustomVideoView) findViewById(R.id.wv);
        wv.setVideoPath("http://stream.example:9001/live/device/0/0/recording/recording.m3u8");
        wv.requestFocus();//获取视频焦点
        wv.start();

        wv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // 701: buffering started
                if(what == 701) {
                    // A fresh animation is loaded on each buffering-start event and given an
                    // ease-in-out interpolator.
                    Animation operatingAnim = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.normal_dialog_enter);
                    operatingAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                // Returning true reports every info event as handled, not only buffering starts.
                return true;
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
