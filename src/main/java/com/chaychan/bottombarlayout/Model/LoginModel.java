/*
 * Declares the asynchronous contract for logging in and for fetching the current student. Each
 * call returns nothing and later reports either a parsed bean or an error message through its own
 * listener type.
 */
package com.chaychan.bottombarlayout.Model;

import com.chaychan.bottombarlayout.Bean.LOGBean;
import com.chaychan.bottombarlayout.Bean.LOGBean1;
import com.google.gson.Gson;

public interface LoginModel {

    interface onGirlListener {
        void onComplete(LOGBean1 logBean1);
        void onError(String message);
    }

    interface onGirlListener1 {
        void onComplete(LOGBean logBean1);
        void onError(String message);
    }

    void getLoginData(String username, String password, String Pid, Gson gson, onGirlListener listener);
    void GetstudentsData(String studnetID, String tok, String tom, Gson gson, onGirlListener1 listener);
}
