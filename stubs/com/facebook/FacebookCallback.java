// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (facebook-core): the outcome of a Facebook
// request such as a login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
