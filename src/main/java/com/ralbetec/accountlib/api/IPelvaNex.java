/*
 * Account API surface covering notice, login and user-center screens, logout, user info and
 * callback registration.
 */
package com.ralbetec.accountlib.api;

import org.json.JSONObject;

public interface IPelvaNex {
    /**
     * Distinct int codes 801 through 805.
     */
    int FOR_RESULT_OPEN_HOME = 801;
    int FOR_RESULT_LOGIN = 802;
    int FOR_RESULT_LOGIN_ZT = 803;
    int FOR_RESULT_LOGIN_ZT_CODE = 804;
    int FOR_RESULT_CREATE_ACCOUNT = 805;

    void showNotice();

    void openLogin();

    void openUserCenter();

    boolean logout();

    JSONObject getUserInfo();

    void setCallback(ICallback iCallback);
}
