/*
 * Reports loading, an error id, the language list, a bare signal once a choice is saved, and an
 * int total through onTotalLoaded.
 */
package co.privoza.android.view.listener;

import co.privoza.android.model.Language;

import java.util.ArrayList;

/**
 * Screen side of LanguagePresenter. Every method does nothing here; screens override the ones
 * they need.
 */
public class LanguageListener {
    public void showLoading(boolean show) {
    }

    public void showError(int messageId) {
    }

    public void showLanguages(ArrayList<Language> languages) {
    }

    public void onLanguageSaved() {
    }

    public void onTotalLoaded(int total) {
    }
}
