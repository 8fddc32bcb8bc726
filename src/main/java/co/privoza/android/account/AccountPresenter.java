/*
 * Turns account form input into user-service requests and turns the JSON replies into calls on an
 * attached view. Each public method checks its fields locally and, if a check fails, shows an
 * error and stops. Otherwise it obtains a user service from the factory, turns loading on and
 * hands the request a callback held in a field. Each callback turns loading off, then either
 * reports an error resource or converts the reply into a User and passes it to a view method for
 * that operation. Both halves read the shared view field, so setView must be called before any
 * request or reply.
 */
package co.privoza.android.account;

import co.privoza.android.R;
import co.privoza.android.http.HttpServiceFactory;
import co.privoza.android.http.ServiceCallback;
import co.privoza.android.http.api.UserService;
import co.privoza.android.model.User;
import co.privoza.android.ui.view.ApiCallback;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.EmailValidator;
import co.privoza.android.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;

import org.json.JSONObject;

/**
 * Holds no request state beyond the view and five callbacks, so one instance can issue several
 * requests; each reply is routed only by which callback object the service was given.
 */
public class AccountPresenter {
    /**
     * Read when a callback fires, not when the request starts, so replacing the view with setView
     * while a request is pending sends that reply to the new view.
     */
    private ApiCallback view;

    public void setView(ApiCallback view) {
        this.view = view;
    }

    /**
     * Handles the resetPassword reply; any non-null object without an "error" key counts as
     * success, whatever else it contains.
     */
    private ServiceCallback<JSONObject> verifyCodeCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject response) {
            // Loading is hidden before any branch, so every outcome below, including the catch,
            // leaves loading off.
            view.showLoading(false);
            try {
                if (response == null) {
                    view.showError(R.string.error_verify_code);
                    return;
                }

                Logger.logMessage(response.toString());

                // Only the presence of the key matters and its value is never read, so
                // {"error":""} still counts as a failed verification.
                if (response.has("error")) {
                    view.showError(R.string.error_verify_code);
                    return;
                }

                // The org.json object is printed to text and reparsed into a Gson tree so that
                // Gson can bind it to User; fields missing from the reply are left unset.
                Gson gson = new Gson();
                JsonElement userStr = new JsonParser().parse(response.toString());
                User user = gson.fromJson(userStr, User.class);

                view.onCodeVerified(user);
            } catch (Exception ex) {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_verify_code);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.showLoading(false);
            view.showError(R.string.error_verify_code);
        }
    };

    /**
     * Handles the reply that checkEmail requests through forgetPassword.
     */
    private ServiceCallback<JSONObject> checkEmailCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject response) {
            view.showLoading(false);
            try {
                // Success needs a "success" entry whose text equals "1" ignoring case; a null
                // response or a missing key throws here and lands in the catch, so both show the
                // same generic error as a reply of "0".
                if (response.getString("success").equalsIgnoreCase("1")) {
                    view.onEmailChecked();
                } else {
                    view.showError(R.string.error_response_null);
                }
            } catch (Exception ex) {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Shared by signIn and signInWithFacebook, so both flows map errors the same way and both end
     * in onSignedIn.
     */
    private ServiceCallback<JSONObject> signInCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            view.showLoading(false);
            try {
                if (jsonObject == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }

                Logger.logMessage(jsonObject.toString());

                // Codes map to resources: "1" to error_wrong_email_or_password, "5" to
                // error_username_exits, "6" to error_email_exits, any other value to
                // error_response_null; for {"errorCode":"6"} the view gets error_email_exits and
                // no User is built.
                if (jsonObject.has("errorCode")) {
                    if (jsonObject.getString("errorCode").equalsIgnoreCase("1")) {
                        view.showError(R.string.error_wrong_email_or_password);
                    } else if (jsonObject.getString("errorCode").equalsIgnoreCase("5")) {
                        view.showError(R.string.error_username_exits);
                    } else if (jsonObject.getString("errorCode").equalsIgnoreCase("6")) {
                        view.showError(R.string.error_email_exits);
                    } else {
                        view.showError(R.string.error_response_null);
                    }
                    // Returning here keeps an error reply from also being bound to a User.
                    return;
                }

                Gson gson = new Gson();
                JsonElement userStr = new JsonParser().parse(jsonObject.toString());
                User user = gson.fromJson(userStr, User.class);

                view.onSignedIn(user);
            } catch (Exception ex) {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Every non-null reply to updateProfile is treated as success: no error key is checked, so an
     * error body is still bound to a User and passed to onProfileUpdated.
     */
    private ServiceCallback<JSONObject> profileCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject profileResponse) {
            view.showLoading(false);
            try {
                if (profileResponse == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }

                Logger.logMessage(profileResponse.toString());

                Gson gson = new Gson();
                JsonElement userStr = new JsonParser().parse(profileResponse.toString());
                User user = gson.fromJson(userStr, User.class);

                view.onProfileUpdated(user);
            } catch (Exception ex) {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Same mapping as signInCallback, except that code "1" has no case of its own and falls to the
     * generic message.
     */
    private ServiceCallback<JSONObject> registerCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            view.showLoading(false);
            try {
                if (jsonObject == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }

                if (jsonObject.has("errorCode")) {
                    if (jsonObject.getString("errorCode").equalsIgnoreCase("5")) {
                        view.showError(R.string.error_username_exits);
                    } else if (jsonObject.getString("errorCode").equalsIgnoreCase("6")) {
                        view.showError(R.string.error_email_exits);
                    } else {
                        view.showError(R.string.error_response_null);
                    }
                    return;
                }

                // Logging comes after the error check, so, unlike sign-in, replies carrying an
                // errorCode are not logged.
                Logger.logMessage(jsonObject.toString());

                Gson gson = new Gson();
                JsonElement userStr = new JsonParser().parse(jsonObject.toString());
                User user = gson.fromJson(userStr, User.class);

                view.onAccountCreated(user);
            } catch (Exception ex) {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Starts the forgot-password step; the email must be non-null, non-blank and pass
     * EmailValidator before any request is made.
     */
    public void checkEmail(String email) {
        try {
            // The null test runs first and || stops there, so anyBlank is never reached with a
            // null email.
            if (AppUtils.anyNull(email) || AppUtils.anyBlank(email)) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            if (!EmailValidator.isValid(email)) {
                view.showError(R.string.error_email_validator);
                return;
            }

            // The factory result is cast to UserService; a failed cast throws and the catch below
            // reports it as the generic error.
            UserService userService = (UserService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.USER);

            // When the factory returns null, the method ends with no request, no loading and no
            // error shown.
            if (userService != null) {
                view.showLoading(true);
                userService.forgetPassword(email, checkEmailCallback);
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Sends the code and new password to resetPassword; both must be non-null and non-blank, and
     * neither gets a format check.
     */
    public void verifyCode(String code, String newPassword) {
        try {
            if (AppUtils.anyNull(code, newPassword) || AppUtils.anyBlank(code, newPassword)) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            UserService userService = (UserService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.USER);

            if (userService != null) {
                view.showLoading(true);
                userService.resetPassword(code, newPassword, verifyCodeCallback);
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Checks only that username and password are not blank; the device token is passed on
     * unchecked and no email format is required, so a plain username is accepted.
     */
    public void signIn(String username, String password, String deviceToken) {
        try {
            if (AppUtils.anyBlank(username, password)) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            // Here loading is turned on before the service lookup, while the other request methods
            // turn it on only after a service is obtained.
            view.showLoading(true);
            UserService userService = (UserService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.USER);

            if (userService != null) {
                userService.login(username, password, deviceToken, signInCallback);
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Requires username, nameSurname, email and facebookId and validates the email; deviceToken
     * and imageLink are forwarded unchecked, and the reply goes to signInCallback.
     */
    public void signInWithFacebook(String username, String nameSurname, String email, String facebookId, String deviceToken, String imageLink) {
        try {
            if (AppUtils.anyBlank(username, nameSurname, email, facebookId)
                    || AppUtils.anyNull(username, nameSurname, email, facebookId)) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            if (!EmailValidator.isValid(email)) {
                view.showError(R.string.error_email_validator);
                return;
            }

            UserService userService = (UserService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.USER);

            if (userService != null) {
                view.showLoading(true);
                userService.facebookLogin(username, nameSurname, email, facebookId, deviceToken, imageLink, signInCallback);
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Only fullName, username and email are checked; languageId, password, country, imageName,
     * profileImg and isNewImageSet go to updateProfile as given, and the reply reaches
     * profileCallback.
     */
    public void uploadProfile(String fullName, String username, String languageId, String email, String deviceToken, String password, String country, String imageName, File profileImg, boolean isNewImageSet) {
        try {
            if (AppUtils.anyNull(fullName, username, email)
                    || AppUtils.anyBlank(fullName, username, email)) {
                view.showError(R.string.error_empty_fields);
                return;
            }
            if (!EmailValidator.isValid(email)) {
                view.showError(R.string.error_email_validator);
                return;
            }
            UserService userService = (UserService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.USER);
            if (userService != null) {
                view.showLoading(true);

                userService.updateProfile(fullName, username, languageId, email, deviceToken, password, country, imageName, profileImg, isNewImageSet, profileCallback);
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Requires username, nameSurname, email and password and validates the email; deviceToken and
     * language are left unchecked, and the reply reaches registerCallback, which ends in
     * onAccountCreated.
     */
    public void register(String username, String nameSurname, String email, String password, String deviceToken, String language) {
        try {
            if (AppUtils.anyBlank(username, nameSurname, email, password)
                    || AppUtils.anyNull(username, nameSurname, email, password)) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            if (!EmailValidator.isValid(email)) {
                view.showError(R.string.error_email_validator);
                return;
            }

            UserService userService = (UserService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.USER);

            if (userService != null) {
                view.showLoading(true);
                userService.register(username, nameSurname, email, password, deviceToken, language, registerCallback);
            }
        } catch (Exception ex) {
            // As in every request method, an exception here reports the generic error but does not
            // call showLoading(false).
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }
}
