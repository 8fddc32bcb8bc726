/*
 * Lists languages and saves the chosen language through the LANGUAGE service, reporting to a
 * LanguageListener. loadLanguages picks between the general list and a user's own list, and
 * languageListCallback answers both. saveLanguage sends the choice, and submitCallback reports it
 * as saved. Loading is turned on before each request and off in the callbacks, and every failure
 * path ends in showError with the null-response message. setView must be called first.
 */
package co.privoza.android.account;

import co.privoza.android.R;
import co.privoza.android.http.HttpServiceFactory;
import co.privoza.android.http.ServiceCallback;
import co.privoza.android.http.api.LanguageService;
import co.privoza.android.model.Language;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.Logger;
import co.privoza.android.view.listener.LanguageListener;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguagePresenter {
    private LanguageListener view;

    public void loadLanguages(String id) {
        try {
            LanguageService service = (LanguageService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.LANGUAGE);
            if (service != null) {
                // A null or blank id selects the full language list. For example, id "" calls
                // getLanguages, while a non-blank id such as "42" calls getUserLanguages with that
                // id.
                boolean hasNull = AppUtils.anyNull(id);
                boolean isEmpty = AppUtils.anyBlank(id);

                // Loading is shown before the branch, so both requests share the same indicator
                // and the same callback.
                view.showLoading(true);

                if (hasNull || isEmpty) {
                    service.getLanguages(languageListCallback);
                } else {
                    service.getUserLanguages(id, languageListCallback);
                }
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            view.showError(R.string.error_response_null);
        }
    }

    public void setView(LanguageListener view) {
        this.view = view;
    }


    public void saveLanguage(String languageId) {
        try {
            boolean hasNull = AppUtils.anyNull(new Object[]{});
            boolean hasEmpty = AppUtils.anyBlank(new String[]{});

            if (hasNull || hasEmpty) {
                view.showError(R.string.error_empty_fields);
                return;
            }


            LanguageService service = (LanguageService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.LANGUAGE);
            if (service != null) {
                view.showLoading(true);
                // Only the language id is sent, and the save is confirmed through submitCallback.
                service.updateLanguages(languageId, submitCallback);
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            view.showError(R.string.error_response_null);
        }
    }

    private ServiceCallback<JSONArray> languageListCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray jsonArray) {
            // Loading is cleared before the try, so an exception while parsing still hides it.
            view.showLoading(false);
            try {
                if (jsonArray == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }
                ArrayList<Language> languageList = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Language language = gson.fromJson(new JsonParser().parse(object.toString()), Language.class);
                    // Entries whose name is exactly empty are left out. If getName returned null,
                    // this call would throw and the whole list would be replaced by the error.
                    if (!language.getName().equalsIgnoreCase("")) {
                        languageList.add(language);
                    }
                }
                view.showLanguages(languageList);
            } catch (Exception e) {
                Logger.logMessage(e.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    private ServiceCallback<JSONObject> submitCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            view.showLoading(false);
            try {
                // Any non-null response counts as saved; no field of the body is checked.
                if (jsonObject == null) {
                    view.showError(R.string.error_response_null);
                    return;
                }
                Logger.logMessage(jsonObject.toString());
                // The body is logged but not parsed, so the view learns only that the save
                // happened.
                view.onLanguageSaved();
            } catch (Exception e) {
                Logger.logMessage(e.toString());
                view.showError(R.string.error_response_null);
            }
        }

        // A network or server failure shows the same message as a null response.
        @Override
        public void onFailure(Exception e) {
            Logger.logMessage(e.toString());
            view.showLoading(false);
            view.showError(R.string.error_response_null);
        }
    };
}
