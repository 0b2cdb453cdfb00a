/*
 * Plays the live stream of one monitoring channel, picked by the DeviceId and MonitorID extras.
 * initView reads the extras, builds the play-info URL and calls sendMsg. On a zero code, sendMsg
 * turns the returned msg into an HLS playlist URL and starts the video view. Control taps request
 * a landscape or portrait orientation, and onConfigurationChanged resizes the video and switches
 * the window's fullscreen flags. The isFullScreen field links these two paths:
 * onConfigurationChanged sets it, and the click handler reads it to decide between rotating back
 * and finishing.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.PlayBean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.DensityUtils;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.LoadingImageView;
import com.chaychan.bottombarlayout.Utils.MyVideoView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class VideoSurveillanceActivity extends BaseActivityMvp {
    private static final int UPDATE_UI = 1;
    private RelativeLayout rll, rl2;
    private TextView tv;
    private LinearLayout ll;
    /**
     * Set only in onConfigurationChanged. It is true after a change to landscape and false after a
     * change to portrait.
     */
    private boolean isFullScreen = false;
    private String playURl;
    private String url, code, DeviceId, Name, MonitorID;
    private RelativeLayout mRlVideolayout;
    private MyVideoView mVvVideoView;
    private AudioManager mAudioManager;
    private LoadingImageView iv;
    private Gson gson;
    private int screen_width, screen_height;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String id;
    private LoadingDialog loadingDialog;
    /**
     * Tracks whether the rl1 and rl2 bars are shown; each tap on the video flips it and the two
     * bars together.
     */
    private boolean IS_VISIBLE = true;
    private String MonitorURL, url1;

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_videosurveillance;
    }

    @Override
    public View bindView() {
        return null;
    }


    /**
     * Turns milliseconds into clock text; integer division drops the part below one second.
     * Example: 3725000 ms gives 3725 s, so h=1, min=(3725%3600)/60=2, seconds=5, and the text is
     * "01:02:05". 65000 ms gives "01:05" because the hours field is left out when it is 0.
     */
    public void updateTime(TextView mTimeTV, int count) {
        count = count / 1000;
        int h = count / 3600;//换算成小时
        int min = (count % 3600) / 60;//换算成分钟
        int seconds = count % 60;//换算成秒
        if (h == 0) {
            mTimeTV.setText(String.format("%02d:%02d", min, seconds));
        } else {
            mTimeTV.setText(String.format("%02d:%02d:%02d", h, min, seconds));
        }
    }


    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl:
                finish();
                break;
            // In fullscreen, back returns to portrait instead of closing the screen.
            case R.id.rl1:
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else {
                    finish();
                }
                break;
            // Only requests the orientation here. The layout and fullscreen flags change later, in
            // onConfigurationChanged.
            case R.id.rl2:
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            // A tap on the video hides or shows both control bars, based on IS_VISIBLE.
            case R.id.vv_videoView:
                if (IS_VISIBLE) {
                    IS_VISIBLE = false;
                    rll.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                } else {
                    IS_VISIBLE = true;
                    rll.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.VISIBLE);
                }
                break;

        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(VideoSurveillanceActivity.this);
        App_token = perferncesUtils.getValue("App_token", "");
        gson = new Gson();
        // Expects the three string extras that VideoPlayListActivity puts in its Bundle; getExtras
        // returns null if the activity is started without extras.
        Bundle bd = getIntent().getExtras();
        DeviceId = bd.getString("DeviceId");
        Name = bd.getString("Name");
        MonitorID = bd.getString("MonitorID");
        loadingDialog = new LoadingDialog(VideoSurveillanceActivity.this, "登陆中...", R.mipmap.ic_dialog_loading);
        rll = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        tv = (TextView) findViewById(R.id.tv);
        iv = (LoadingImageView) findViewById(R.id.iv);
        ll = (LinearLayout) findViewById(R.id.ll);
        mVvVideoView = (MyVideoView) findViewById(R.id.vv_videoView);
        mRlVideolayout = (RelativeLayout) findViewById(R.id.rl_videolayout);
        // Play-info URL for one channel of one device; the response gives the stream id used in
        // sendMsg.
        url = "http://203.0.113.1:10004/api/play/" + DeviceId + "/" + MonitorID;
        initScreenWidthAndHeight();
        initAudioManager();
        // The views must be looked up before this call, because the async callback uses
        // mVvVideoView.
        sendMsg(url);
        mVvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not go on to call the completion listener.
        mVvVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mVvVideoView.stopPlayback();
                Toast.makeText(VideoSurveillanceActivity.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Stores the screen size in pixels at startup.
     */
    private void initScreenWidthAndHeight() {
        //获取屏幕宽高
        screen_width = getResources().getDisplayMetrics().widthPixels;
        screen_height = getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public void setListener() {
        rll.setOnClickListener(this);
        rl2.setOnClickListener(this);
        mVvVideoView.setOnClickListener(this);

        // Once the stream is prepared, this hides the ll layout and calls shop on iv.
        mVvVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ll.setVisibility(View.GONE);
                iv.shop();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: the video and its container fill the parent, and the window goes into
            // fullscreen.
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            isFullScreen = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Portrait: the width fills the parent and the height is a fixed 240dp, converted to
            // pixels by DensityUtils.
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 240));
            isFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }


    }

    /**
     * 设置数值
     *
     * @param width
     * @param heigth
     */
    private void setVideoViewScale(int width, int heigth) {

        // The same LayoutParams object is changed and then set again, so the view lays itself out
        // with the new size.
        ViewGroup.LayoutParams layoutParams = mVvVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = heigth;
        mVvVideoView.setLayoutParams(layoutParams);


        // The container mRlVideolayout gets the same size as the video view.
        layoutParams = mRlVideolayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = heigth;
        mRlVideolayout.setLayoutParams(layoutParams);
    }

    private void initNetVideoPath(String url) {
        mVvVideoView.setVideoURI(Uri.parse(url));
    }


    private void initAudioManager() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取最大音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前的音量
    }


    private void initVideoPlay() {
        // Called right after setVideoURI; VideoView begins playing once the stream is prepared.
        mVvVideoView.start();//开始播放
    }


    private void sendMsg(String url) {
        OkGo.<String>get(url)// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String meetBean, Call call, Response response) {
                        try {
                            PlayBean playBean = gson.fromJson(meetBean, PlayBean.class);
                            // Code 0 means success, and msg holds the stream id that goes into the
                            // ".../rtp/<id>/hls.m3u8" playlist path.
                            if (playBean.getCode() == 0) {
                                code = playBean.getMsg();
                                playURl = "http://203.0.113.1:10005/rtp/" + code + "/hls.m3u8";
                                initNetVideoPath(playURl);
                                initVideoPlay();
                            } else {
                                Toast.makeText(VideoSurveillanceActivity.this, "获取播放地址失败!", Toast.LENGTH_SHORT).show();
                            }
                            playBean.getCode();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(VideoSurveillanceActivity.this, "获取播放地址失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport failures only show a toast; playback is never started.
                        Toast.makeText(VideoSurveillanceActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends an uncached GET to the given URL; both callbacks ignore the result, apart from the
     * base class's error handling.
     */
    private void sendMsgs(String url) {
        OkGo.<String>get(url)// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String meetBean, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }




    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mVvVideoView.setBackgroundResource(R.mipmap.banner_pic_default);
        }
    };

}
