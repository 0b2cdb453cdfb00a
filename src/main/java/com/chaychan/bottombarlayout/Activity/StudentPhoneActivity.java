/*
 * Lets a student choose a gallery image or take a camera photo, then uploads it as a multipart
 * POST while a wave-style progress overlay is shown. Taps are routed through widgetClick. The
 * avatar and tv5 check storage permission and open a bottom dialog, and that dialog's options
 * start the gallery (request 1) or the camera (request 2 below Android N, 3 through a FileProvider
 * otherwise). onActivityResult turns the returned image into a File and hands it to SendImage.
 * SendImage posts it with the stored token, student id, school id and class id, and on status 0
 * saves and shows the new image URL. initView must run before any upload, since it loads those
 * stored values and parses the school id into sids.
 */
package com.chaychan.bottombarlayout.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.UpImageShowBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.Utils.WaveProgressView;
import com.chaychan.bottombarlayout.Utils.getFileByUri;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class StudentPhoneActivity extends BaseActivity {
    private Parcelable head;
    private ImageView iv1;
    private TextView tv1,tv2,tv3,tv4,tv5;
    private RelativeLayout setting;
    private LinearLayout rl;
    private WaveProgressView wave_progress;
    private TextView text_progress;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Filled from SharedPreferences in initView, each defaulting to an empty string when the key
     * is absent.
     */
    private String App_token,studentid,userId,schoolname,stuname,sid;
    private String classname,classid;
    private View inflate;
    private Gson gson;
    /**
     * Integer form of sid, sent as school_id with each upload.
     */
    private int sids;
    /**
     * Rebuilt on every showTypeDialog call; the choose, take and cancel branches dismiss it, so
     * they expect the dialog to have been shown first.
     */
    private Dialog dialog;
    private TextView choosePhoto;
    private TextView takePhoto;
    private TextView btn_cancel;
    private Uri imgUri;
    /**
     * Camera target for request 3; onActivityResult reads this same path back, so it has to keep
     * its value between OpenPhone and the result.
     */
    private File outputImage;
    private Uri photoUri;
    private File file,files;
    /**
     * Request code used when asking for the camera permission.
     */
    private final int CAMERA_REQUEST_CODE =1;
    private String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + String.valueOf(System.currentTimeMillis()) + ".jpg";
    //写入权限判断：
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together whenever write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_studentphone;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.iv1:
                // Without write permission this tap only asks for both storage permissions; the
                // picker dialog is opened only when access is already granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE); //判断写入权限是否同意
                }else{
                    showTypeDialog();
                }
                break;
            case R.id.choosePhoto:
                // Below Android N the gallery opens without a permission check; from N on, write
                // permission is checked first, as in the avatar branch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_PICK,null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1 routes the picked image to the gallery case in
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                    dialog.dismiss();
                } else {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE); //判断写入权限是否同意
                    }else{
                        Intent intent = new Intent(Intent.ACTION_PICK,null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.takePhoto:
                //进行权限请求
                if (ContextCompat.checkSelfPermission(StudentPhoneActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the system reports that a rationale should be shown, the permission is
                    // requested only after the user confirms the explanation dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(StudentPhoneActivity.this,
                            Manifest.permission.CAMERA)) {
                        new AlertDialog.Builder(StudentPhoneActivity.this)
                                .setMessage("申请相机权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //进行权限请求
                                        ActivityCompat.requestPermissions(StudentPhoneActivity.this,
                                                new String[]{Manifest.permission.CAMERA},
                                                CAMERA_REQUEST_CODE);
                                    }
                                })
                                .show();
                    } else {
                        //进行权限请求
                        ActivityCompat.requestPermissions(StudentPhoneActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                CAMERA_REQUEST_CODE);
                    }
                }else {
                    //适配android7.0
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Older devices get a plain file Uri to head.jpg at the external storage
                        // root; request 2 in onActivityResult rebuilds that same path to read the
                        // photo.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(intent, 2);
                        dialog.dismiss();
                    }else{
                        // From Android N on, OpenPhone supplies a FileProvider Uri instead of a
                        // raw file Uri.
                        OpenPhone();
                    }
                }
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv4:
                // tv4 uploads whatever is held in file, and does nothing while it is null.
                if(file!=null){
                    SendImage(file);
                }
                break;
            case R.id.tv5:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE); //判断写入权限是否同意
                }else{
                    showTypeDialog();
                }
                break;
        }
    }
    //适配7.0
    public void OpenPhone() {
        //创建File对象，用于存储照片
        int committerror=(int)(Math.random()*100);
        outputImage = new File(getExternalCacheDir(), "goout"+committerror + ".jpg");
        //判断是否是android7.0以上的系统,针对7.0做特殊处理
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority string has to match a FileProvider declared for the app, or
            // getUriForFile throws.
            photoUri = FileProvider.getUriForFile(this, "com.chaychan.bottombarlayout.provider", outputImage);
        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 3 makes onActivityResult read the photo from outputImage.
        startActivityForResult(intent, 3);
        dialog.dismiss();
    }
    private void showTypeDialog() {
        // A new dialog and layout are built on each call and replace the fields used by the click
        // branches.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        choosePhoto = (TextView)inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView)inflate.findViewById(R.id.takePhoto);
        btn_cancel = (TextView)inflate.findViewById(R.id.btn_cancel);
        //前去调用打开系统相册的方法；

        choosePhoto.setOnClickListener(this);
        //前去调用打开系统相机的方法
        takePhoto.setOnClickListener(this);
        //cancel
        btn_cancel.setOnClickListener(this);

        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        int width = m.getDefaultDisplay().getWidth();// 获取屏幕宽度
        int height = m.getDefaultDisplay().getHeight();// 获取屏幕高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Leaves 100 px of margin on each side, e.g. a 1080 px wide screen gives an 880 px dialog.
        p.width = width-200; // 宽度为屏幕宽度减200
        dialog.getWindow().setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y moves the dialog 20 px up from the screen's bottom edge.
        lp.y = 20; // 新位置Y坐标
        if (dialogWindow != null) {
            dialogWindow.setAttributes(lp);
        }

        dialog.show();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        gson=new Gson();
        perferncesUtils=new SharedPreferencesUtil(StudentPhoneActivity.this);
        App_token = perferncesUtils.getValue("App_token","");
        studentid = perferncesUtils.getValue("studentid","");
        userId = perferncesUtils.getValue("userId","");
        sid=perferncesUtils.getValue("schoolid","");
        classid=perferncesUtils.getValue("classid","");
        classname = perferncesUtils.getValue("classname","");
        schoolname = perferncesUtils.getValue("schoolname","");
        stuname = perferncesUtils.getValue("studentname","");
        setting= (RelativeLayout) findViewById(R.id.setting);
        wave_progress = (WaveProgressView) findViewById(R.id.wave_progress);
        rl= (LinearLayout) findViewById(R.id.rl);
        // Setting even a null listener makes the overlay clickable, so it takes taps instead of
        // letting them reach the views beneath it during an upload.
        rl.setOnClickListener(null);
        iv1= (ImageView) findViewById(R.id.iv1);
        tv1= (TextView) findViewById(R.id.tv1);
        tv2= (TextView) findViewById(R.id.tv2);
        tv3= (TextView) findViewById(R.id.tv3);
        tv4= (TextView) findViewById(R.id.tv4);
        tv5= (TextView) findViewById(R.id.tv5);
        text_progress= (TextView) findViewById(R.id.text_progress);

        tv1.setText("学生:"+stuname);
        tv2.setText("学校:"+schoolname);
        tv3.setText("班级:"+classname);
        // An empty or non-numeric stored schoolid makes this throw NumberFormatException, so the
        // screen depends on that key having been saved.
        sids=Integer.parseInt(sid);
        wave_progress.setDrawSecondWave(true);
        wave_progress.setOnAnimationListener(new WaveProgressView.OnAnimationListener() {
            @Override
            public String howToChangeText(float percent, float waveHeightPercent, float progress) {
                // Only logs the values; returning null leaves the text decision to
                // WaveProgressView.
                Log.v("GZM_wave",(float)percent*(float)waveHeightPercent/(float)progress*100+"");
                return null;
            }

            @Override
            public float howToChangeWaveHeight(float percent, float progress) {
                // Once the wave reports full progress, the upload overlay is hidden.
                if(percent==1){
                    rl.setVisibility(View.GONE);
                }
                // Two-decimal percentage, e.g. percent 0.4567 shows "45.67%".
                DecimalFormat df=new DecimalFormat("0.00");
                String value1=df.format(percent*100)+"%";
                text_progress.setText(value1);
                // Wave height shrinks as progress rises, e.g. progress 100 at percent 0.25 returns
                // 75.
                float newProgress = progress * (1 - percent);
                return newProgress;
            }
        });
    }
    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        iv1.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        iv1.setOnClickListener(this);
    }


    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request codes: 1 is the gallery, 2 is the older camera path, 3 is the FileProvider
            // camera path; results other than RESULT_OK are ignored.
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        // The picked content Uri is turned into a File, which is uploaded at once.
                        files = getFileByUri.getFileByUris(data.getData(), this);
                        SendImage(files);
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        files = getFileByUri.getFileByUris(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")), this);
                        SendImage(files);
                    }
                    break;
                case 3:
                    if (resultCode == RESULT_OK) {
                        // Reads the file through a plain file Uri of outputImage rather than the
                        // content Uri given to the camera.
                        files = getFileByUri.getFileByUris(Uri.fromFile(outputImage), this);
                        SendImage(files);
                    }
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //图片上传
    private void SendImage(File file) {
        // The overlay is shown before the request and hidden on status 0, on network error, or
        // when the wave reaches 100%.
        rl.setVisibility(View.VISIBLE);
        // Tagging with this activity ties the request to it for OkGo's tag-based cancellation.
        PostRequest post = (PostRequest) ((PostRequest) OkGo.post("https://api.school.example/api/uploadstuimg").tag(this)).isMultipart(true);
        post.params("token",App_token);
        post.params("stunoo",studentid);
        post.params("school_id",sids);
        post.params("class_id",classid);
        // The image goes under the array-style field name "mypic[]".
        post.params("mypic[]",file);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("GZM_image",s);
            UpImageShowBean bean=     gson.fromJson(s,UpImageShowBean.class);
            // Status 0 counts as success; any other status except 2009 does nothing here, and the
            // overlay stays visible.
            if(bean.getStatus()==0){
                rl.setVisibility(View.GONE);
                Toast.makeText(StudentPhoneActivity.this,"上传成功!",Toast.LENGTH_SHORT).show();
                // A random 0–99 value is appended as "?=n", e.g. url?=17, so the URL differs from
                // the last one and Picasso fetches the new image instead of reusing its cache; the
                // same string is saved under stuimager.
                int committerror=(int)(Math.random()*100);
                perferncesUtils.setValue("stuimager",bean.getInfo()+"?="+committerror);
                // Loads the image into the avatar scaled to 90×120 px.
                Picasso.with(StudentPhoneActivity.this).load(bean.getInfo().toString()+"?="+committerror).resize(90,120).into(iv1);
            }else if(TextUtils.equals("2009",bean.getStatus()+"")){
                Toast.makeText(StudentPhoneActivity.this,"登陆过期!",Toast.LENGTH_SHORT).show();
                perferncesUtils.clearData();
                Intent intent=new Intent(StudentPhoneActivity.this,LogingActivity.class);
                startActivity(intent);
                finish();
            }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.v("GZM_e",e+"");
                rl.setVisibility(View.GONE);
                // Errors hide the overlay, so the user can retry.
                Toast.makeText(StudentPhoneActivity.this,"网络链接失败！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
              // OkGo reports progress as a fraction from 0 to 1; it is scaled to 0–100 for the
              // wave view.
              wave_progress.setProgressNum(progress*100,2000);
            }
        });
    }
}
