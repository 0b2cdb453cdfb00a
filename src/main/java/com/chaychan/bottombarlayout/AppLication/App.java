/*
 * Starts the network client, the image loader, push and IM once for the process, so screens can
 * use them from their first onCreate. The static image helpers use the ImageLoader singleton that
 * onCreate initialises. Of the lifecycle callbacks, only the created and destroyed ones do
 * anything.
 */
package com.chaychan.bottombarlayout.AppLication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * The Application: sets up the network client, the image loader, push and IM before the first
 * screen, and keeps ExitApplication's list of open screens.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        // The superclass call runs first, before any library starts.
        super.onCreate();
        //网络请求
        OkGo.init(this);
        //图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //极光推送
        JPushInterface.init(this);
        //融云
        RongIM.init(this);
        //记录打开的界面
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Screens are added in creation order, which is what ExitApplication relies on to
                // find the newest one.
                ExitApplication.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A screen stays in the list after finish() until it is actually destroyed.
                ExitApplication.getInstance().removeActivity(activity);
            }
        });
    }

    /**
     * 加载网络图片
     */
    public static void loadImage(String url, ImageView imageView) {
        // Depends on the ImageLoader init in onCreate having run first.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 加载drawable/mipmap中的图片
     */
    public static void displayFromDrawable(int imageId, ImageView imageView) {
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(imageId)), imageView);
    }
}
