/*
 * Hooks for login success, logout success and user-center close events.
 */
package com.ralbetec.accountlib.api;

public interface ICallback {
    void onLoginSuccess();

    void onLogoutSuccess();

    void onUserCenterClose();
}
