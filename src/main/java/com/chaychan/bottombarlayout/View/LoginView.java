package com.chaychan.bottombarlayout.View;

import com.chaychan.bottombarlayout.Bean.LOGBean;
import com.chaychan.bottombarlayout.Bean.LOGBean1;

/**
 * The login screen as LoginPresenter sees it.
 */
public interface LoginView {

    /**
     * The login reply (access token).
     */
    void LoginData1(LOGBean1 logBean1);

    /**
     * The current pupil, school and class of the logged-in account.
     */
    void LoginData2(LOGBean logBean);

    /**
     * A failed request, with the message to show.
     */
    void LoginDataError(String Error);
}
