/*
 * Contract for an auth-plugin hook that receives the login and register callbacks it should
 * invoke.
 */
package com.github.dalvovia.betterjoinspawn.events;

public interface AuthEventListener {
    void setLoginEvent(LoginEvent on);

    void setRegisterEvent(RegisterEvent on);
}
