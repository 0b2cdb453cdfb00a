/*
 * Connects LoginView to LoginModel by starting model calls and relaying their results to the view.
 * A request is sent only if a view is attached when it starts. Each result is delivered only if a
 * view is still attached when the callback fires. Login success goes to LoginData1 and student
 * success goes to LoginData2. Failures from both paths go to the same LoginDataError, so the view
 * cannot tell from the callback alone which request failed.
 */
package com.chaychan.bottombarlayout.Presenter;

import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.LOGBean;
import com.chaychan.bottombarlayout.Bean.LOGBean1;
import com.chaychan.bottombarlayout.Model.LoginModel;
import com.chaychan.bottombarlayout.Model.LoginModelImpl;
import com.chaychan.bottombarlayout.View.LoginView;
import com.google.gson.Gson;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * A new model is created per presenter, so requests from different presenters are tagged
     * separately.
     */
    LoginModel iGirlModel = new LoginModelImpl();

    public void getHttpLogin(String username, String password, String Pid, Gson gson) {
        if (iGirlModel != null) {
            // With no view at this point the request is never sent, and nothing is reported.
            if (getView() !=  null) {
                iGirlModel.getLoginData(username, password,Pid,gson,new LoginModel.onGirlListener() {
                    @Override
                    public void onComplete(LOGBean1 logBean1) {
                        // Re-checked on callback so a view that has become null during the request
                        // is skipped rather than dereferenced.
                        if (getView() != null) {
                            getView().LoginData1(logBean1);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() != null) {
                            getView().LoginDataError(message);
                        }
                    }
                });
            }
        }
    }

    public void getStudentData(String studnetID, String tok, String tom, Gson gson) {
        if (iGirlModel != null) {
            if (getView() !=  null) {
                // The callbacks are anonymous inner classes and keep this presenter reachable
                // until the response arrives.
                iGirlModel.GetstudentsData(studnetID, tok,tom,gson,new LoginModel.onGirlListener1() {
                    @Override
                    public void onComplete(LOGBean logBean) {
                        if (getView() != null) {
                            getView().LoginData2(logBean);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() != null) {
                            getView().LoginDataError(message);
                        }
                    }
                });
            }
        }
    }
}
