// Stand-in for the Facebook SDK's com.facebook.CallbackManager (facebook-core). The real one takes the
// result of Facebook's login screen from onActivityResult; the stand-in login opens no screen and answers
// its callback directly, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
