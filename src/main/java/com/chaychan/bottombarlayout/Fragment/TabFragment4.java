/*
 * Shows the current student's school, name and avatar, sends taps on its rows to other screens,
 * and lets the user switch student or replace the avatar. initView and onResume copy the token,
 * ids and names from SharedPreferencesUtil into fields, and the click handlers and network calls
 * read those fields. A student switch runs in three steps: Login fetches the list into parallel
 * lists, showStudent opens a picker and writes the chosen entry back to preferences, and Logins
 * posts the choice. An avatar change runs from showTypeDialog through the gallery or camera,
 * cropPhoto and onActivityResult to SendImage, which uploads the cropped file and drives the wave
 * progress view.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.chaychan.bottombarlayout.Activity.AboutActivity;
import com.chaychan.bottombarlayout.Activity.CustomerServiceActivity;
import com.chaychan.bottombarlayout.Activity.LogingActivity;
import com.chaychan.bottombarlayout.Activity.SettingActivity;
import com.chaychan.bottombarlayout.Activity.MyNewsActivity;
import com.chaychan.bottombarlayout.Activity.MyStudentsActivity;
import com.chaychan.bottombarlayout.Activity.NewPasswordActivity;
import com.chaychan.bottombarlayout.Activity.PhoneNumberActivity;
import com.chaychan.bottombarlayout.Activity.StudentPhoneActivity;
import com.chaychan.bottombarlayout.Activity.UserComplaintsActivity;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Bean.SwitchStudentsBean;
import com.chaychan.bottombarlayout.Bean.UpImageShowBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.MyUtils;
import com.chaychan.bottombarlayout.Utils.NetUtil;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.Utils.WaveProgressView;
import com.chaychan.bottombarlayout.Utils.getFileByUri;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TabFragment4 extends BaseFragment implements View.OnClickListener {
    private LoadingDialog loadingDialog;
    private ImageView heard_image;
    private SharedPreferencesUtil perferncesUtils;
    private String studentid, userId, sid, schoolname, stuname, tx;
    private String App_token;
    private Gson gson;
    /**
     * Both permissions are requested together when write-storage is missing, before the avatar
     * sheet or the gallery can open.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //调用照相机返回图片文件
    private final int CAMERA_REQUEST_CODE = 1;
    /**
     * OpenPhone sets this before the camera starts, and onActivityResult reads it back for request
     * code 3.
     */
    private File outputImage;
    private Uri imgUri;
    private Uri ImageUri;

    //存储权限请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Login fills cateList, footlist, schoolnamelist, schoolids, classnames, classid, imagelist
     * and terminalnumber in one loop, so index i in every list describes the same student.
     * showStudent relies on this when it reads all of them with the picked index.
     */
    private List<String> schoolnamelist;
    private List<String> cateList;
    private ArrayList<String> schoolids;
    private String classname;
    private ArrayList<String> classid;
    private ArrayList<String> classnames;
    private ArrayList<String> imagelist;
    /**
     * Unlike the other lists, this one is created once here; Login only clears it, so its instance
     * stays the same across switches.
     */
    private List<String> terminalnumber = new ArrayList<>();
    /**
     * onResume sets this from NetUtil.getNetWorkStart. Most onClick branches do nothing while it
     * equals 1, and it holds 0 until the first onResume.
     */
    private int code;
    private WaveProgressView wave_progress;

    //定义头像路径
    private static String path = "/sdcard/myHead/";
    /**
     * OpenPhone builds this URI for outputImage. Case 3 of onActivityResult displays and crops
     * from this URI rather than from outputImage.
     */
    private Uri photoUri;
    private Bitmap head;
    private View inflate;
    private File files;
    private RelativeLayout rl;
    /**
     * showTypeDialog and showTypeDialog1 both assign this and replace the previous value, and the
     * choosePhoto, takePhoto and btn_cancel branches dismiss whichever sheet was built last.
     */
    private Dialog dialog;
    private TextView choosePhoto, takePhoto, btn_cancel;
    private String stuimager;
    /**
     * A number from 0 to 99 drawn on every onResume and appended to image URLs as "?=" plus the
     * number, e.g. "a.jpg?=37", so the loaders can see a different URL after a resume.
     */
    private int randomSuffix;
    private List<String> footlist;
    private String stuid;
    private TextView schoolName;
    private TextView studentName;
    private RelativeLayout setting;
    private LinearLayout sj5,sj;//我的消息
    private RelativeLayout sj11;//切换学生
    private LinearLayout sj0;
    private LinearLayout sj1;
    private LinearLayout sj4;//投诉记录
    private LinearLayout sj10;//客服中心
    private LinearLayout sj2;
    private LinearLayout sj19;//关于我们
    private LinearLayout sj9;//修改密码
    private TextView text_progress;
    private String username;
    /**
     * Screen size in pixels, read in initView; showStudent uses the width as the item width and a
     * third of the height as the picker height.
     */
    private int width;
    private int height;

    @Override
    protected void initDatas(Bundle arguments) {

    }

    /**
     * Reads the stored session values, binds views, fills the header and sets up the wave progress
     * callbacks. setListener dereferences these view fields, so they have to be bound here first.
     */
    @Override
    protected void initView(View view) {
        gson = new Gson();
        perferncesUtils=new SharedPreferencesUtil(mActivity);
        // Each read passes "" as the default for a missing key.
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        stuimager = perferncesUtils.getValue("stuimager", "");
        tx = perferncesUtils.getValue("tx", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        userId = perferncesUtils.getValue("userId", "");
        schoolname = perferncesUtils.getValue("schoolname", "");
        stuname = perferncesUtils.getValue("studentname", "");
        wave_progress=(WaveProgressView)view.findViewById(R.id.wave_progress);
        rl =(RelativeLayout)view.findViewById(R.id.rl);
        setting= (RelativeLayout) view.findViewById(R.id.setting);
        sj = (LinearLayout)findViewById(R.id.sj);//学生
        sj0 = (LinearLayout)findViewById(R.id.sj0);
        sj1 = (LinearLayout)findViewById(R.id.sj1);
        sj2 = (LinearLayout)findViewById(R.id.sj2);
        sj11 = (RelativeLayout) findViewById(R.id.rl1);
        sj4 = (LinearLayout)findViewById(R.id.sj4);
        sj5 = (LinearLayout)findViewById(R.id.sj5);
        sj9 = (LinearLayout)findViewById(R.id.sj9);
        sj10 = (LinearLayout)findViewById(R.id.sj10);
        sj19 = (LinearLayout)findViewById(R.id.sj19);
        heard_image=(ImageView)findViewById(R.id.heard_image);
        studentName=(TextView)findViewById(R.id.name);
        text_progress=(TextView)findViewById(R.id.text_progress);
        schoolName=(TextView)findViewById(R.id.address);
        // The "" + concatenation turns a null value into the text "null" instead of throwing.
        schoolName .setText(""+schoolname);
        studentName.setText(""+stuname);
        //绘制第二层波浪
        wave_progress.setDrawSecondWave(true);
        // Logins shows this while the switch request runs, and both of its callbacks dismiss it.
        loadingDialog=new LoadingDialog(mActivity, "学生切换中...", R.mipmap.ic_dialog_loading);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width  = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // When an avatar URL is stored, Picasso loads it scaled to 40x40; otherwise the bundled
        // tx9 image becomes the view's background.
        if(!TextUtils.isEmpty(stuimager)){
            Picasso.with(mActivity).load(stuimager).resize(40,40).into(heard_image);
        }else {
            heard_image.setBackgroundResource(R.mipmap.tx9);
        }
        //监听动画改变时的临界状态
        wave_progress.setOnAnimationListener(new WaveProgressView.OnAnimationListener() {
            /**
             * @param percent 当前进度比例,为1时隐藏进度布局
             * @param waveHeight 波浪高度
             * @return 按进度缩小后的波浪高度
             */
            @Override
            public float howToChangeWaveHeight(float percent, float waveHeight) {
                // rl is hidden only when percent equals 1 exactly.
                if (percent == 1){
                    rl.setVisibility(View.GONE);
                }
                // For example, percent 0.25 gives 25 and the label reads "25.00%".
                String pro = new DecimalFormat( "0.00" ).format(100*percent)+"%";
                text_progress.setText(pro);
                // The wave height shrinks linearly: at percent 0.25 a height of 40 becomes 30, and
                // at 1 it drops to 0.
                return waveHeight*(1-percent);
            }

            //只记录进度,不替换显示的文字
            @Override
            public String howToChangeText(float textToDraw, float waterLevel, float toDrawWidth) {
                // Logs the value as a percentage; for example, textToDraw 50, waterLevel 0.5 and
                // toDrawWidth 100 log 25.0.
                Log.v("wave_progress",""+(textToDraw*waterLevel/toDrawWidth*100));
                return null;
            }

        });

    }

    /**
     * Every row, the header row rl1 and the avatar go to the single onClick switch; showTypeDialog
     * wires the sheet's buttons later.
     */
    @Override
    protected void setListener() {
        setting.setOnClickListener(this);
        sj.setOnClickListener(this);
        sj0.setOnClickListener(this);
        sj1.setOnClickListener(this);
        sj2.setOnClickListener(this);
        sj4.setOnClickListener(this);
        sj5.setOnClickListener(this);
        sj11.setOnClickListener(this);//切换学生
        sj9.setOnClickListener(this);
        sj10.setOnClickListener(this);
        sj19.setOnClickListener(this);
        heard_image.setOnClickListener(this);


    }



    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity4;
    }



    @Override
    protected void initData() {
    }

    @Override
    protected void getLoadData() {
    }

    @Override
    protected void lazyLoad() {
    }
    /**
     * Dispatches by view id. choosePhoto, takePhoto and btn_cancel exist only inside the sheet
     * built by showTypeDialog, so dialog is set whenever they fire; choosePhoto and takePhoto run
     * without the code check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.sj:
                if(code==1){

                }else {
                    Intent intents = new Intent(mActivity,MyStudentsActivity.class);
                    startActivity(intents);
                }
                break;
            case R.id.sj0:
                if(code==1){

                }else {
                    Intent intent = new Intent(mActivity,StudentPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.sj1:
                if(code==1){

                }else {
                    // Logout wipes every stored value, restores only the Privacy flag, opens the
                    // login screen and finishes the host activity.
                    perferncesUtils.clearData();
                    perferncesUtils.setValue("Privacy","true");
                    Intent intent2 = new Intent(mActivity,LogingActivity.class);
                    startActivity(intent2);
                    mActivity.finish();
                }
                break;
            case R.id.sj2:
                if(code==1){

                }else {
                    Intent intent2 = new Intent(mActivity,PhoneNumberActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.sj4:
                if(code==1){

                }else {
                    Intent intent2 = new Intent(mActivity,UserComplaintsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.sj5:
                if(code==1){

                }else {
                    Intent intent2 = new Intent(mActivity,MyNewsActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.sj9:
                if(code==1){
                }else {
                    Intent intent2 = new Intent(mActivity,NewPasswordActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.sj10:
                if(code==1){

                }else {
                    Intent intent2 = new Intent(mActivity,CustomerServiceActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.sj19:
                if(code==1){

                }else {
                    Intent intent2 = new Intent(mActivity,AboutActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.heard_image:
                if(code==1){

                }else {
                    // Without write-storage permission this tap only starts the request;
                    // showTypeDialog is reached only by a tap made while the permission is held.
                    if (ActivityCompat.checkSelfPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(mActivity,PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }else {
                        showTypeDialog();
                    }
                }
                break;
            case R.id.choosePhoto:
                // Below API 24 the gallery opens with no permission check. From 24 on it needs
                // write-storage first, and on refusal the avatar background becomes a placeholder
                // and the sheet stays open.
                if (Build.VERSION.SDK_INT < 24) {
                    Intent ie2 = new Intent(Intent.ACTION_PICK, null);
                    ie2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1 is handled as a gallery result in onActivityResult.
                    startActivityForResult(ie2, 1);
                    dialog.dismiss();
                } else {
                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        heard_image.setBackgroundResource(R.mipmap.img_persona_photo_teacher);
                    } else {
                        Intent ie2 = new Intent(Intent.ACTION_PICK, null);
                        ie2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(ie2, 1);
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.takePhoto:
                // Camera permission is checked before either capture path. When the system says a
                // rationale should be shown, a dialog asks first and requests the permission from
                // its confirm button.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                        new AlertDialog.Builder(mActivity)
                                .setMessage("申请相机权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                                    }
                                }).show();
                    } else {
                        //申请权限
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    }
                } else {
                    //有权限，调用照相机
                    if (Build.VERSION.SDK_INT < 24) {
                        // Below API 24 a plain file URI for head.jpg on external storage goes to
                        // the camera; case 2 of onActivityResult rebuilds the same URI to read the
                        // shot.
                        Intent ie3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ie3.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(ie3, 2);
                        dialog.dismiss();
                    } else {
                        // From API 24, OpenPhone wraps the file in a FileProvider URI and the
                        // result returns under request code 3.
                        OpenPhone();
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.btn_cancel:
                if(code==1){

                }else {
                    dialog.dismiss();
                }
                break;
            case R.id.rl1:
                if(code==1){

                }else {
                    // The rl1 header row starts the student-switch flow.
                    Login();
                }

                break;
        }

    }

    /**
     * Builds the bottom sheet with gallery, camera and cancel actions and routes all three to
     * onClick. The window is the display width minus 200 px wide (e.g. 880 on a 1080 px screen),
     * set to the bottom with a 20 px offset.
     */
    private void showTypeDialog() {
        dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_phone, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        btn_cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        //点击事件
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = width - 200;
        dialog.getWindow().setAttributes(lp);
        //显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.y = 20;    //设置Dialog距离底部的距离
        if (dialogWindow != null) {
            dialogWindow.setAttributes(params);
        }
        dialog.show();
    }
    /**
     * Builds the same sheet shape as showTypeDialog from dialog_phone2 and rebinds wave_progress
     * to the view inside it. After that, setProgressNum calls in SendImage drive this copy, not
     * the view set up in initView.
     */
    private void showTypeDialog1(float animationEndValue) {
        dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_phone2, null);
        wave_progress=(WaveProgressView)inflate.findViewById(R.id.wave_progress);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = width - 200;
        dialog.getWindow().setAttributes(lp);
        //显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.y = 20;    //设置Dialog距离底部的距离
        if (dialogWindow != null) {
            dialogWindow.setAttributes(params);
        }
        dialog.show();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On every resume this refreshes the network state, draws a new randomSuffix and rereads the
     * session values into the fields and header. stuimager is reread, but the avatar image is not
     * reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        perferncesUtils=new SharedPreferencesUtil(mActivity);
        code = NetUtil.getNetWorkStart(mActivity);
        // Math.random()*100 lies in [0, 100), so the cast gives 0 to 99.
        randomSuffix=(int)(Math.random()*100);
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        userId = perferncesUtils.getValue("userId", "");
        schoolname = perferncesUtils.getValue("schoolname", "");
        stuname = perferncesUtils.getValue("studentname", "");
        schoolName .setText(""+schoolname);
        studentName.setText(""+stuname);
        stuimager = perferncesUtils.getValue("stuimager", "");

    }

    /**
     * Fetches the student list for the stored token. Status "0" fills the parallel lists and opens
     * the picker, status "2009" clears stored data and opens the login screen, and any other
     * status shows a toast. The lists are created fresh on each call, and the callback clears them
     * again before filling them.
     */
    private void Login() {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        schoolnamelist = new ArrayList<>();
        schoolids = new ArrayList<>();
        classnames = new ArrayList<>();
        classid = new ArrayList<>();
        imagelist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        OkGo.<String>post("https://api.campus.example/api/studnetlist").tag(this).params(map).isMultipart(true).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                SwitchStudentsBean bean = gson.fromJson(s, SwitchStudentsBean.class);
                if (TextUtils.equals("0", bean.getStatus())) {
                    cateList.clear();
                    footlist.clear();
                    schoolnamelist.clear();
                    schoolids.clear();
                    classnames.clear();
                    classid.clear();
                    imagelist.clear();
                    terminalnumber.clear();
                    if (bean.getInfo().size() > 0) {
                        for (int i = 0; i < bean.getInfo().size(); i++) {
                            //获取对应字段
                            footlist.add(bean.getInfo().get(i).getStuname());
                            cateList.add(bean.getInfo().get(i).getStunoo());
                            schoolnamelist.add(bean.getInfo().get(i).getSchool_name());
                            schoolids.add(bean.getInfo().get(i).getSchool_id());
                            classnames.add(bean.getInfo().get(i).getClass_name());
                            // The class id is turned into text by concatenation before it is
                            // stored.
                            classid.add(bean.getInfo().get(i).getClass_id() + "");
                            // Each image URL gets "?=" plus the current randomSuffix, e.g.
                            // "a.jpg?=42".
                            imagelist.add(bean.getInfo().get(i).getImg()+"?="+randomSuffix);
                            terminalnumber.add(bean.getInfo().get(i).getTerminal_number());
                        }
                    }
                    // footlist holds the student names, and the picker shows them; an empty result
                    // shows a toast instead.
                    if (footlist.size() > 0) {
                        showStudent(mActivity, footlist);
                    } else {
                        Toast.makeText(mActivity, "您当前无学生可选择！", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals("2009", bean.getStatus())) {
                    Toast.makeText(mActivity, "登陆失效,请重新登陆!", Toast.LENGTH_SHORT).show();
                    Log.v("getimtoken", "token登陆失效");
                    // Unlike the logout in onClick, this path does not restore the Privacy flag.
                    perferncesUtils.clearData();
                    Intent intent = new Intent(mActivity, LogingActivity.class);
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    Toast.makeText(mActivity, "请您先查看是否已绑定学生!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // An error runs only the library's default handling, and no message reaches the
                // user.
                super.onError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Posts the chosen school id, class id and student number with the token, and the loading
     * dialog stays up until either callback dismisses it. The classid and userId parameters shadow
     * the fields of the same name inside this method. The response body is not parsed, and
     * showStudent has already written the switch locally before this call.
     */
    private void Logins(String mid, String classid, String userId) {
        loadingDialog.show();
        // Replaces cateList, footlist and schoolnamelist with new empty lists; the other lists
        // keep the last Login result.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        schoolnamelist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        map.put("school_id",mid);
        map.put("class_id",classid);
        map.put("stunoo",userId);
        OkGo.<String>post("https://api.campus.example/api/switchstudnet").tag(this).params(map).isMultipart(true).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
               loadingDialog.dismiss();
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Shows a looping one-column wheel of the names in data, but only when the first entry is
     * non-null and not the text "null". An empty list shows a toast, and a null first entry does
     * nothing. A pick writes the entry at that index from each parallel list to preferences,
     * blanks three cached keys, updates the header and posts the switch through Logins.
     */
    public void showStudent(Activity context, List<String> data) {
        Log.v("GZM", data.toString());
        if(data.size()>0) {
            if(data.get(0)!=null&&!TextUtils.equals("null",data.get(0))){
                SinglePicker<String> picker = new SinglePicker<>(context, data);
                picker.setCanLoop(true);//不禁用循环
                picker.setLineVisible(true);//显示分割线
                picker.setTextSize(12);//字体大小
                picker.setSelectedIndex(0);//默认选中项
                picker.setWheelModeEnable(false);
                picker.setWeightEnable(true);//设置选项真实宽度是可变的
                // Items get the full screen width and the picker a third of the screen height,
                // e.g. 640 px on a 1920 px screen.
                picker.setItemWidth(width);//设置选项默认宽度
                picker.setWeightWidth(1);
                picker.setHeight(height/3);
                picker.setSelectedTextColor(Color.BLACK);//选中项字体颜色
                //未选中项字体颜色
                picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
                picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                    @Override
                    public
                    void onWheeled(int index, String item) {
                    }
                });
                picker.setOnItemPickListener(new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        // The guard checks only that the lists are non-empty, not that index lies
                        // inside them; it depends on Login having filled every list to the same
                        // length as data.
                        if (cateList.size() > 0 && schoolnamelist.size() > 0 && classnames.size() > 0 && classid.size() > 0 && data.size() > 0 && schoolids.size() > 0) {
                            perferncesUtils.setValue("studentid", cateList.get(index));
                            perferncesUtils.setValue("schoolname", schoolnamelist.get(index));
                            perferncesUtils.setValue("studentname", data.get(index));
                            perferncesUtils.setValue("schoolid", schoolids.get(index));
                            perferncesUtils.setValue("classname", classnames.get(index));
                            perferncesUtils.setValue("classid", classid.get(index));
                            perferncesUtils.setValue("stuimager", imagelist.get(index)+"?="+randomSuffix);
                            // Blanks IMData, parlistData and Frament1Data as part of the switch.
                            perferncesUtils.setValue("IMData","");
                            perferncesUtils.setValue("parlistData","");
                            perferncesUtils.setValue("Frament1Data","");
                            // The student's terminal number is stored under card_num.
                            perferncesUtils.setValue("card_num",terminalnumber.get(index));
                            schoolName.setText(""+schoolnamelist.get(index));
                            studentName.setText(data.get(index));
                            if (data.get(index) != null) {
                                Logins(schoolids.get(index), classid.get(index), cateList.get(index));
                            }
                        }
                        // The avatar reloads at 50x50 whenever the stored stuimager is non-empty;
                        // otherwise tx9 is used as both background and image.
                        stuimager = perferncesUtils.getValue("stuimager", "");
                        if(!TextUtils.isEmpty(stuimager)){
                            Picasso.with(context).load(imagelist.get(index)+"?="+randomSuffix).resize(50,50).into(heard_image);
                        }else {
                            heard_image.setBackgroundResource(R.mipmap.tx9);
                            Picasso.with(context).load(R.mipmap.tx9).into(heard_image);
                        }
                    }

                });
                picker.show();
                // This dismiss listener is attached after show() and has an empty body.
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog){
                    }
                });
            }
        }else {
            Toast.makeText(context, "该家长绑定信息异常！", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 保存图片到手机
     *
     * @param bmp
     */
    private File setPicToView(Bitmap bmp) {
        //检查是否有SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        //文件夹路径
        File dirFile = new File(path);
        // Creates the directory if needed; the result of mkdirs is not checked.
        dirFile.mkdirs();
        // The file name is fixed, so each save overwrites the previous head.jpg.
        String imgName = path + "head.jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(imgName);
            // Writes JPEG at quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                b.flush();
                b.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the directory, not the written image file.
        return dirFile;

    }
        /**
         * Asks a crop activity for a square 150x150 crop of the image at url, with the bitmap
         * returned inline under the "data" extra and the result coming back under request code 4.
         * Read permission is granted on the URI so the crop app can open a FileProvider URI from
         * OpenPhone.
         */
        private void cropPhoto(Uri url) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(url, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //发送返回数据的具体大小
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            //返回为比特图片
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 4);

    }
    /**
     * Codes 1 (gallery), 2 (camera with a file URI) and 3 (camera through OpenPhone) each show the
     * image, start cropPhoto and store the URI under tx. Code 4 saves the cropped bitmap into
     * files and uploads it. The crop step has to come before code 4 can arrive.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        switch (requestcode) {
            //相册数据
            case 1:
                if (resultcode == Activity.RESULT_OK) {
                    // data is dereferenced only after RESULT_OK.
                    Uri uri = data.getData();
                     files = getFileByUri.getFileByUris(uri, mActivity);
                    Glide.with(mActivity).load(uri).into(heard_image);
                    cropPhoto(uri);
                    // The Uri object itself is passed to setValue.
                    perferncesUtils.setValue("tx",uri);
                }
                break;
            //相机数据
            case 2:
                if (resultcode == Activity.RESULT_OK) {
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
                    files = getFileByUri.getFileByUris(uri, mActivity);
                    Glide.with(mActivity).load(uri).into(heard_image);
                    cropPhoto(uri);
                    perferncesUtils.setValue("tx",uri);
                }
                break;
            //拍照截取照片
            case 3:
                if (resultcode == Activity.RESULT_OK) {
                    // files comes from the file URI of outputImage, while display and crop use
                    // photoUri, which on API 24 and up is the FileProvider form of the same file.
                    Uri uri = Uri.fromFile(outputImage);
                    files = getFileByUri.getFileByUris(uri, mActivity);
                    Glide.with(mActivity).load(photoUri).into(heard_image);
                    cropPhoto(photoUri);
                    perferncesUtils.setValue("tx",uri);
                }
                break;
            case 4:
                //裁剪取消时没有返回数据
                if (data != null && data.getExtras() != null) {
                    // MyUtils.saveBitmapFile writes the cropped bitmap from the "data" extra to a
                    // file, and SendImage uploads that file. This case does not check resultcode.
                    files = MyUtils.saveBitmapFile((Bitmap) data.getExtras().get("data"));
                    SendImage();
                    Log.v("img", "requestCode==" + requestcode + "----data==" + files + "-----resultCode====" + resultcode + "");
                }

                break;
        }

        // super runs after the switch has handled the result.
        super.onActivityResult(requestcode, resultcode, data);
    }
    //上传到服务器
    private void SendImage() {
        // rl is made visible before the upload; it is hidden again on error, or by the initView
        // wave listener when percent reaches 1.
        rl.setVisibility(View.VISIBLE);
        // Multipart post carrying the token and the file under the field name mypic[].
        OkGo.<String>post("https://api.campus.example/api/uploadimg").tag(this).isMultipart(true).
                params("token",App_token,new boolean[0]).
                params("mypic[]",files).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("GZM_image",s+"");
                UpImageShowBean bean = gson.fromJson(s, UpImageShowBean.class);
                // On status 0 the returned URL is shown at 50x50 with the cache suffix but stored
                // without it; onResume and showStudent read the stored value.
                if(bean.getStatus()==0) {
                    Picasso.with(mActivity).load(bean.getInfo()+"?="+randomSuffix).resize(50,50).into(heard_image);
                    perferncesUtils.setValue("stuimager",bean.getInfo());
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.v("GZM_e",e+"");
                rl.setVisibility(View.GONE);
            }
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress is a 0–1 fraction and is scaled to 0–100 for the view, e.g. 0.5 becomes
                // 50, with 2000 as the animation argument.
                wave_progress.setProgressNum(progress*100,2000);

            }

        });
    }

    /**
     * Picks a file in the external cache directory, makes a URI the camera app can write to, and
     * starts the capture under request code 3.
     */
    public void OpenPhone() {
        //有权限 开启
        int i = (int) (Math.random()*100);
        // The file name gets a number from 0 to 99, e.g. "goout42.jpg". outputImage is read back
        // in onActivityResult for request code 3.
        outputImage = new File(mActivity.getExternalCacheDir(), "goout"+i+".jpg");

        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a raw file URI cannot be handed to another app, so the file goes through
            // FileProvider under this authority, which has to match a provider the app declares.
            photoUri = FileProvider.getUriForFile(mActivity, "com.chaychan.bottombarlayout.provider", outputImage);
        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        //打开照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 3);
    }
    private void takePhotos() {
        File file = new File(path);
        // path ends in "/", and File drops the trailing slash, so the parent checked here is
        // /sdcard.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        imgUri = null;
        // Below API 24 the camera gets a file URI for path. Otherwise a MediaStore entry is
        // inserted with its DATA column set to that path, and the returned content URI is used.
        if (Build.VERSION.SDK_INT < 24) {
            imgUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            imgUri = mActivity.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // The camera starts under request code 7, and the sheet is dismissed right after.
        startActivityForResult(intent, 7);
        dialog.dismiss();
    }
}
