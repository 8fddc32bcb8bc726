/*
 * Maps each FragmentList value to a new fragment instance. Six types are built through their
 * newInstance methods with args; the rest use no-argument constructors and ignore args. Every enum
 * value has a branch, so null comes back only for a null type.
 */
package co.privoza.android.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.privoza.android.ui.Catalog;
import co.privoza.android.ui.CountryList;
import co.privoza.android.ui.LanguageList;
import co.privoza.android.ui.Map;
import co.privoza.android.ui.Navigation;
import co.privoza.android.ui.SeeAllContent;
import co.privoza.android.ui.Setting;
import co.privoza.android.ui.SplashFragment;
import co.privoza.android.ui.auth.ForgetPassword;
import co.privoza.android.ui.auth.Login;
import co.privoza.android.ui.auth.LoginWithEmail;
import co.privoza.android.ui.auth.Register;
import co.privoza.android.ui.tools.Browser;
import co.privoza.android.ui.user.EditUserProfile;
import co.privoza.android.ui.user.UserProfile;
import co.privoza.android.ui.user.VerifyCode;
import co.privoza.android.ui.voice.PublishVoice;
import co.privoza.android.ui.voice.RecordVoice;

/**
 * This Factory Class Create and Return new Fragment instance of Specific Class
 */

public class FragmentFactory {

    /**
     * Synchronized on the class, so concurrent calls run one at a time; each call still returns a
     * fresh fragment, never a cached one. Comparisons use ==, so a null type falls through every
     * branch instead of throwing.
     */
    public static synchronized Fragment create(FragmentList type, Bundle args) {
        if(type == FragmentList.SPLASH) {
            return new SplashFragment();
        } else if(type == FragmentList.LOGIN) {
            return new Login();
        } else if(type == FragmentList.LOGIN_WITH_EMAIL) {
            return new LoginWithEmail();
        } else if(type == FragmentList.REGISTER) {
            return new Register();
        } else if(type == FragmentList.FORGET_PASSWORD) {
            return new ForgetPassword();
        } else if(type == FragmentList.LANGUAGE_LIST) {
            // LANGUAGE_LIST, COUNTRY_LIST, BROWSER, VERIFY_CODE, SEE_ALL_CONTENT and USER_PROFILE
            // are the only types that receive args.
            return LanguageList.newInstance(args);
        } else if(type == FragmentList.COUNTRY_LIST) {
            return CountryList.newInstance(args);
        } else if(type == FragmentList.BROWSER) {
            return Browser.newInstance(args);
        }  else if(type == FragmentList.SETTINGS) {
            return new Setting();
        } else if(type == FragmentList.VERIFY_CODE) {
            return VerifyCode.newInstance(args);
        } else if(type == FragmentList.RECORD_VOICE) {
            return new RecordVoice();
        }  else if(type == FragmentList.PUBLISH_VOICE) {
            return new PublishVoice();
        } else if(type == FragmentList.NAVIGATION) {
            return new Navigation();
        } else if(type == FragmentList.CATALOG) {
            return new Catalog();
        } else if(type == FragmentList.SEE_ALL_CONTENT) {
            return SeeAllContent.newInstance(args);
        } else if(type == FragmentList.MAP) {
            return new Map();
        } else if(type == FragmentList.USER_PROFILE) {
            return UserProfile.newInstance(args);
        } else if(type == FragmentList.EDIT_USER_PROFILE) {
            return new EditUserProfile();
        }

        // Reached only when type is null, since every FragmentList value has a branch above; a
        // value added to the enum without a branch would also land here.
        return null;
    }


    /**
     * Declaration order differs from the branch order in create and carries no meaning there,
     * since create tests by identity, not ordinal.
     */
    public enum FragmentList {
        SPLASH,
        LOGIN,
        LOGIN_WITH_EMAIL,
        REGISTER,
        LANGUAGE_LIST,
        FORGET_PASSWORD,
        NAVIGATION,
        MAP,
        CATALOG,
        SEE_ALL_CONTENT,
        USER_PROFILE,
        COUNTRY_LIST,
        EDIT_USER_PROFILE,
        SETTINGS,
        VERIFY_CODE,
        BROWSER,
        RECORD_VOICE,
        PUBLISH_VOICE
    }
}
