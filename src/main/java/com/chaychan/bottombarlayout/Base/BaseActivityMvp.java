/*
 * Abstract activity base whose onCreate runs a fixed setup sequence. It first sets the app
 * Resources locale from the device language. It then lets the subclass supply parameters and a
 * root view, applies the window options chosen through the setters, sets the content view and
 * status-bar colour, and locks portrait unless rotation is allowed. After that it hands off to the
 * subclass's initView, setListener and doBusiness hooks. The presenter from createPresenter is
 * attached only at the very end of onCreate and detached in onDestroy, so it does not exist yet
 * while those hooks run.
 */
package com.chaychan.bottombarlayout.Base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.Eyes;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * BaseActivity
 */
public abstract class BaseActivityMvp<V,P extends BasePresenter<V>> extends FragmentActivity implements View.OnClickListener {
    private Gson gson;

    /**
     * Null until the last step of onCreate, so initView, setListener and doBusiness must not touch
     * it; released through detachView in onDestroy.
     */
    protected P presenter;
    // 判断是否需要沉浸状态栏
    private boolean isSetStatusBar = false;
    /**
     * This flag, isSetStatusBar and isAllowScreenRoate are read only inside onCreate, so a
     * subclass must call the matching setter before super.onCreate; a later call no longer affects
     * this window.
     */
    private boolean mAllowFullScreen = false;

    // 判断是否允许横竖屏切换，默认不允许
    private boolean isAllowScreenRoate = false;

    //上下文布局
    private View mContextView = null;

    // 标记是否沉浸状态栏
    private boolean isStatusBarTranslate = false;

    // 日志输出标志
    protected final String TAG = this.getClass().getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();

        //获取语言

        String localeLanguage = Locale.getDefault().getLanguage();

        //Default LANG--：Locale -- zh_CN_#Hans -- zh ---->  页面切换对应到 中文简体
        //Default LANG--：Locale -- zh_TW  -- zh ---->  页面切换对应到 中文繁体
        showLanguage(localeLanguage);

        showLanguage(localeLanguage);

        //去除虚拟按键
        HuaWeiVirtualButton();

        Log.d(TAG, "BaseActivity-->onCreate()");
        // 1.初始化参数
        initParms(getIntent().getExtras());
        // 2.绑定布局
        View rootView = bindView();
        // bindView takes precedence, and the layout resource from bindLayout is inflated only when
        // bindView returns null; inflating with a null parent means the root's layout params from
        // XML are not applied.
        if (rootView == null) {
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        } else {
            mContextView = rootView;
        }
        // 3.处理全屏
        if (mAllowFullScreen) {
            // Window features must be requested before setContentView, or the framework throws an
            // AndroidRuntimeException; that is why the fullscreen and status-bar steps sit ahead
            // of it.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // 4.设置状态栏
        if (isSetStatusBar) {
            steepStatusBar();
        }
        //设置布局及状态栏颜色
        setContentView(mContextView);
            // Runs on every activity whatever isSetStatusBar holds, and only after setContentView
            // has installed the content.
            Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.ztl));

        // 判断是否允许横竖屏切换
        if (!isAllowScreenRoate) {
            // With the default false, every subclass is locked to portrait unless it called
            // setScreenRoate(true) before super.onCreate.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 5.初始化View
        initView(mContextView, savedInstanceState);
        // 6.逻辑代码
        setListener();
        // The activity itself is passed as the Context, so the subclass can start activities or
        // read resources from it.
        doBusiness(this);

        presenter = createPresenter();
        // The cast to V is unchecked and erased at runtime, so it holds only if the concrete
        // subclass implements V; otherwise a ClassCastException appears later, where the presenter
        // uses the view.
        presenter.attachView((V)this);

    }

    /**
     * Maps a language code to a locale and pushes it into the app Resources. Any code not listed
     * falls back to English. For "zh", the default locale string "zh_CN_#Hans" or the country CN
     * gives simplified Chinese. Any other zh locale, for example "zh_TW", gives traditional.
     */
    protected void showLanguage(String language) {
        Resources resources = getResources();// 获得res资源对象
        Configuration config1 = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。

        String toString = Locale.getDefault().toString();

        if (language.equals("zh")) {
            // Only the exact string zh_CN_#Hans or country CN gives simplified; for example, a
            // Hans locale for Singapore (zh_SG_#Hans) has country SG and falls to traditional.
            if (Locale.getDefault().toString().equals("zh_CN_#Hans")
                    || Locale.getDefault().getCountry().equals("CN")) {
                config1.locale = Locale.CHINA;
            }
            else {
                config1.locale = Locale.TRADITIONAL_CHINESE;
            }
        } else if (language.equals("en")) {
            config1.locale = Locale.ENGLISH;
        } else if (language.equals("ja")) {
            config1.locale = Locale.JAPAN;
        } else if (language.equals("fr")) {
            config1.locale = Locale.FRANCE;
        }else if (language.equals("es")) {
            config1.locale = new Locale("es");
        }else if (language.equals("ko")) {
            // Locale lower-cases the language code, so "KO" and "RU" give the same locales as "ko"
            // and "ru".
            config1.locale = new Locale("KO");
        }
        else if (language.equals("de")) {
            config1.locale = Locale.GERMAN;
        }else if (language.equals("cht")) {
            config1.locale = Locale.TRADITIONAL_CHINESE;
        }else if (language.equals("ru")) {
            config1.locale = new Locale("RU");
        }
        else {
            config1.locale = Locale.ENGLISH;
        }
        // Changes the Resources used for later lookups; onCreate calls this before the layout is
        // inflated, so the inflated strings come from the chosen locale.
        resources.updateConfiguration(config1, dm);
    }

    /**
     * Called only when isSetStatusBar is true. On API 19 and above it removes the title, makes the
     * window fullscreen and keeps the screen on.
     */
    private void steepStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
            // 去除标题栏、全屏并保持屏幕常亮
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下，并使用浅色状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            isStatusBarTranslate = true;
        }
    }
    /**
     * 初始化参数
     * @param parms 参数bundle
     */
    public abstract void initParms(Bundle parms);
    /**
     * 绑定布局layout
     */
    public abstract int bindLayout();
    /**
     * 绑定view，优先级高于bindLayout()
     */
    public abstract View bindView();
    /**
     * 处理业务逻辑
     */
    public abstract void doBusiness(Context mContext);
    /**
     * 初始化控件
     * @param contextView 布局View
     * @param savedInstanceState Bundle
     */
    protected abstract void initView(View contextView, Bundle savedInstanceState);
    /**
     * 给控件添加监听器
     */
    public abstract void setListener();
    /**
     * 控件点击事件
     */
    public abstract void widgetClick(View v);

    /**
     * [简化findViewById的书写]
     *
     * @param id
     * @return View
     */
    protected <T extends View> T $(int id) {
        // The target type is inferred from the assignment, so a wrong type throws
        // ClassCastException at the call site, and an id that is not found gives null.
        return (T) super.findViewById(id);
    }

    /**
     * View点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Subclasses that pass this activity to setOnClickListener receive every such click in
        // widgetClick.
        widgetClick(v);
    }

    /**
     * 界面跳转
     */
    public void startActivity(Class<?> mClass) {
        startActivity(new Intent(this, mClass));
    }

    public void startActivity(Class<?> mClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, mClass);
        // A null bundle is allowed and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 含有Bundle通过Class打开编辑界面
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The same requestCode is handed back to onActivityResult when the started activity
        // finishes.
        startActivityForResult(intent, requestCode);
    }
    /**
     * Abstract hook run early in onCreate, before any layout is bound; each subclass must
     * implement it, even as an empty method.
     */
    protected abstract void HuaWeiVirtualButton ();


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart()");

    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String localeLanguage = Locale.getDefault().getLanguage();

        Log.i("语言————————", localeLanguage);

        if (!localeLanguage.equals("")){
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and depends on the presenter assigned at the end of onCreate.
        presenter.detachView();
        Log.d(TAG, "onDestroy()");
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否全屏（去除标题栏）
     */
    public void setAllowFullScreen(boolean allowFullScreen) {
        this.mAllowFullScreen = allowFullScreen;
    }
    /**
     * 是否沉浸状态栏
     */
    public void setSteepStatusBar(boolean isSteepStatusBar) {
        this.isSetStatusBar = isSteepStatusBar;
    }
    /**
     * 是否允许横竖屏切换
     */
    public void setScreenRoate(boolean isAllowScreenRoate) {
        this.isAllowScreenRoate = isAllowScreenRoate;
    }

    /**
     * Called once, as the last step of onCreate; the result must be non-null, because attachView
     * is invoked on it straight away.
     */
    protected abstract P createPresenter();
}
