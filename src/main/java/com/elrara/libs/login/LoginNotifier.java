/*
 * Holds one shared Observable for login state; notifyLoginState passes the boolean to every
 * observer registered through addObserver.
 */
package com.elrara.libs.login;

import java.util.Observable;

public final class LoginNotifier extends Observable {
    private static LoginNotifier loginNotifier;

    public static LoginNotifier getInstance() {
        if (loginNotifier == null) {
            // The lock and second null check stop two threads that both saw null from each
            // building an instance.
            synchronized (LoginNotifier.class) {
                if (loginNotifier == null) {
                    loginNotifier = new LoginNotifier();
                }
            }
        }
        return loginNotifier;
    }

    private LoginNotifier() {
    }

    void notifyLoginState(boolean isLogin) {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(isLogin);
    }
}
