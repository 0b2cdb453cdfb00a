/*
 * Sends the login and current-student requests as multipart POSTs through OkGo and parses each
 * response body with the caller's Gson. Each response is then turned into exactly one listener
 * call, either a bean or a message. The two public methods just forward to private helpers.
 * Results arrive later on OkGo's callbacks, so callers must not expect data when these methods
 * return.
 */
package com.chaychan.bottombarlayout.Model;

import android.text.TextUtils;
import android.util.Log;

import com.chaychan.bottombarlayout.Bean.LOGBean;
import com.chaychan.bottombarlayout.Bean.LOGBean1;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginModelImpl implements LoginModel{

    @Override
    public void getLoginData(String username, String password, String Pid, Gson gson, onGirlListener listener) {
        // Forwards unchanged; the listener is called later from the OkGo response callback, not
        // before this returns.
        Login(username, password,Pid,gson,listener);
    }

    @Override
    public void GetstudentsData(String studnetID, String tok, String tom, Gson gson, onGirlListener1 listener) {
        // Only the first argument reaches the request; tok and tom are accepted but not sent.
        Logins(studnetID,tok,tom,gson,listener);
    }

    /**
     * 获取当前学生信息, 第一个参数作为 token 提交
     */
    private void Logins(String studnetID, String tok, String tom, final Gson gson, final onGirlListener1 listener) {
        Map<String, String> params=new HashMap<>();
        params.put("token",studnetID);
        // Tagging with this model instance lets OkGo cancel the request by tag.
        OkGo.post("https://api.school-service.example/api/currentstudnet").tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LOGBean read = gson.fromJson(body, LOGBean.class);
                        // Status "0" is success. A status that matches none of the branches also
                        // reaches onComplete, so the caller receives the bean and must check its
                        // status itself.
                        if(TextUtils.equals("0",read.getStatus())){
                            listener.onComplete(read);
                        }else if(TextUtils.equals("1001",read.getStatus())){
                            // Statuses 1001 and 2009 become user-facing messages about the
                            // identity token instead of a bean.
                            listener.onError("错误代码:1002,身份令牌为空!");
                        }else if(TextUtils.equals("2009",read.getStatus())){
                            listener.onError("错误代码:1002,身份令牌过期异常!");
                        }else{
                            listener.onComplete(read);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A transport failure reports a fixed network message; the exception
                        // itself is not passed on.
                        super.onError(call, response, e);
                        listener.onError("网络信号差,请检查后,重新操作!");
                    }
                });
    }


    /**
     * 登陆
     */
    private void Login(String username, String password, final String Pid, final Gson gson, final onGirlListener listener) {
        Map<String, String> params=new HashMap<>();
        params.put("tel",username);
        params.put("password",password);
        // The push registration id is sent with the credentials, so the server receives it at
        // login.
        params.put("push_id",Pid);
        OkGo.post("https://api.school-service.example/api/login").tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // Logs the full raw response body, including any token the server returns.
                        Log.v("GZM_datas","" + body);
                        // Any exception from parsing or from the listener's onComplete is caught
                        // below and reported as a network-quality message rather than a crash.
                        try {
                            LOGBean1 read = gson.fromJson(body, LOGBean1.class);
                            if(TextUtils.equals("0",read.getStatus())){
                                listener.onComplete(read);
                            }else if(TextUtils.equals("1001",read.getStatus()) && TextUtils.equals("",Pid)){
                                listener.onError("pid");
                            }else if(TextUtils.equals("1003",read.getStatus())){
                                listener.onError("用户名或密码错误!");
                            }else if(TextUtils.equals("1004",read.getStatus())){
                                listener.onError("手机号码不合法!");
                            }else if(TextUtils.equals("1005",read.getStatus())){
                                listener.onError("密码不能少于6位!");
                            }else if(TextUtils.equals("1015",read.getStatus())){
                                listener.onError("该手机号码未注册!");
                            }else{
                                listener.onError("账号或密码错误,请重新输入!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("错误信息",""+e );
                            listener.onError("网络信号差,请检查后,重新操作!");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport error sends a different message from a parse failure, so the
                        // user sees "no connection" rather than "poor signal".
                        listener.onError("无网络连接，请检查后，点击重试!");
                    }


                    // This override and the two below only defer to the base callback and add no
                    // behaviour.
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

}
