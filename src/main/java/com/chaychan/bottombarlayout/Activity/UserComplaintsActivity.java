/*
 * Sends a user complaint: a title, some content and up to nine images, along with stored profile
 * values, as one multipart POST. Images come from the picture picker, which refreshAdapter
 * handles, or from the PlusImageActivity preview, whose returned list replaces the current one.
 * Both paths update mPicList (the paths the grid shows) and lists (the files that get uploaded)
 * together. After a server reply the screen shows a result toast and closes. After a network error
 * it stays open.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.GridViewAdapter;
import com.chaychan.bottombarlayout.Bean.AdviceBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.PictureSelectorConfig;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserComplaintsActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;
    private TextView tv_click;
    private EditText textView;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final int REQUEST_CAMERA_CODE = 10;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SharedPreferencesUtil perferncesUtils;
    private String userid;
    private String schoolid;
    private String studentname;
    private String studentid;
    private String classid;
    private String App_token;
    private RelativeLayout settings;
    private EditText tile;
    private EditText context;
    private RelativeLayout setting;
    /**
     * The File objects uploaded as "mypic[]". They are added and replaced together with mPicList.
     */
    ArrayList<File> lists = new ArrayList<>();
    private Gson gson;
    private String TAG = UserComplaintsActivity.class.getSimpleName();
    /**
     * The path list given to GridViewAdapter. Each change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_complaints);
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        userid=perferncesUtils.getValue("userId", "");
        schoolid=perferncesUtils.getValue("schoolid", "");
        studentname=perferncesUtils.getValue("studentname", "");
        studentid=perferncesUtils.getValue("studentid", "");
        classid=perferncesUtils.getValue("classid", "");
        // Sent as the "token" form field. It is "" when nothing is stored.
        App_token=perferncesUtils.getValue("App_token", "");
        //获取控件
        mGridView=findViewById(R.id.gridView);
        tv_click=findViewById(R.id.find_comment_submit);
        // textView and context both refer to et_context. Login reads the content through context.
        textView=findViewById(R.id.et_context);
        settings=findViewById(R.id.settings);
        tile=findViewById(R.id.tile);
        context=findViewById(R.id.et_context);
        setting=findViewById(R.id.setting);
        //监听
        setting.setOnClickListener(this);
        // The settings row acts as the submit control and triggers Login.
        settings.setOnClickListener(this);
        initGridView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initGridView() {
        mGridViewAdapter = new GridViewAdapter(this, mPicList);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's last child opens the picker with the number of free slots, unless
                // nine images are already held, in which case it previews them. For example, with
                // 4 images it calls selectPic(9 - 4 = 5).
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == 9) {
                        viewPluImg(position);
                    } else {
                        selectPic(9 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }
    /**
     * Opens the preview with the full path list and the clicked index, under REQUEST_CAMERA_CODE.
     * The edited list comes back in onActivityResult with result code 11.
     */
    private void viewPluImg(int i) {
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", i);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    private void selectPic(int maxTotal) {    //从相册选择图片
        // Passes the number of free slots to PictureSelectorConfig, so a new selection keeps the
        // total within nine.
        PictureSelectorConfig.initMultiConfig(this, maxTotal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.settings:
                // The title and content are trimmed before sending, and empty values are still
                // submitted.
                Login(tile.getText().toString().trim(),context.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results under request code 188 are read with PictureSelector.obtainMultipleResult.
            // The case has no break, but it is the last case, so control simply leaves the switch.
            case 188:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(selectList);
                }
        }
        // 预览页返回的图片列表
        if (requestCode == REQUEST_CAMERA_CODE&&resultCode== 11) {
            ArrayList<String> list = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(list);
            lists.clear();
            for (String path : list) {
                lists.add(new File(path));
            }
            mGridViewAdapter.notifyDataSetChanged();
       }
    }

    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            // The file comes from the compressed path, and String.valueOf turns a null path into
            // "null". The logged size uses integer division, so 2,500 bytes shows as 2KB. Only
            // compressed items are added, and each goes into both lists.
            File file = new File(String.valueOf(localMedia.getCompressPath()));
            Log.e("PATH", file.getName()+" 所占的内存是： "+(file.length()/1024)+"KB");
            if (localMedia.isCompressed()){
                String path1 = localMedia.getCompressPath();
                mPicList.add(path1);
                lists.add(file);
                mGridViewAdapter.notifyDataSetChanged();
            }

        }
        Log.v("img_path", "image_size===" + mPicList.size() + "-------------------" + mPicList.toString());
    }

    //投诉接口
    private void Login(String tile, String context){
        // Sends the text fields plus one file part named "mypic[]" for each File in lists, tagged
        // with this activity.
        OkGo.<String>post("https://api.school-service.example/api/advice")
                .tag(this)
                .isMultipart(true)
                .params("token",App_token)
                .params("title",tile)
                .params("school_id",schoolid)
                .params("stunoo",studentid)
                .params("class_id",classid)
                .params("content",context+"")
                .addFileParams("mypic[]",lists)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply is parsed into AdviceBean. A status of "1084" gets the success
                        // toast and any other status gets the failure toast. In both cases the
                        // activity then finishes.
                        AdviceBean adviceBean = gson.fromJson(s, AdviceBean.class);
                        if(TextUtils.equals("1084",adviceBean.getStatus())){
                            Toast.makeText(UserComplaintsActivity.this,"投诉成功!",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(UserComplaintsActivity.this,"投诉失败,请稍后重试!",Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error the activity stays open with its input, so the user
                        // can submit again.
                        Toast.makeText(UserComplaintsActivity.this,"网络异常请检查网络后重试!",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }
}
