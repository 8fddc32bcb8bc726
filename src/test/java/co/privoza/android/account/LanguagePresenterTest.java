/*
 * Loads languages through LanguagePresenter with and without a user id, saves a choice for the
 * signed-in user and reads it back. The view records the language codes in the order given, plus
 * flags for saved and loading. The test sets codes to null before each load so the wait only sees
 * the new answer.
 */
package co.privoza.android.account;

import static org.junit.Assert.assertEquals;

import co.privoza.android.AppTestBase;
import co.privoza.android.model.Language;
import co.privoza.android.model.User;
import co.privoza.android.view.listener.LanguageListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The language calls through LanguagePresenter against the backend stand-in. */
public class LanguagePresenterTest extends AppTestBase {

    private List<String> codes;
    private boolean saved;
    private boolean loading;

    private LanguagePresenter presenter() {
        LanguagePresenter presenter = new LanguagePresenter();
        presenter.setView(new LanguageListener() {
            @Override
            public void showLoading(boolean show) {
                loading = show;
            }

            @Override
            public void showLanguages(ArrayList<Language> languages) {
                List<String> list = new ArrayList<>();
                for (Language language : languages) list.add(language.getCode());
                codes = list;
            }

            @Override
            public void onLanguageSaved() {
                saved = true;
            }
        });
        return presenter;
    }

    @Test
    public void loadsAllLanguagesOrTheUsersAndSavesTheUsers() throws Exception {
        // The user's id selects that user's own languages below, which start as just "en".
        User user = AccountPresenterTest.signedInUser("lea");

        // No user id, empty or not stored (null), gives all languages.
        for (String none : new String[]{"", null}) {
            codes = null;
            presenter().loadLanguages(none);
            waitFor(() -> codes != null);
            assertEquals(List.of("tr", "en", "de", "fr", "it", "es"), codes);
        }

        codes = null;
        presenter().loadLanguages(user.getUserId());
        waitFor(() -> codes != null);
        assertEquals(List.of("en"), codes);

        // No user id is passed, so the save applies to the session's user. The codes are given as
        // one comma-separated string.
        presenter().saveLanguage("de,fr");
        waitFor(() -> saved);
        codes = null;
        presenter().loadLanguages(user.getUserId());
        waitFor(() -> codes != null);
        // The saved codes come back in the order they were saved, replacing "en".
        assertEquals(List.of("de", "fr"), codes);
    }

    @Test
    public void languagesWithNoNetworkEndTheLoadingState() throws Exception {
        // Even with the call failing, the loading flag must return to false.
        withoutBackend(() -> {
            presenter().loadLanguages("");
            waitFor(() -> !loading);
        });
    }
}
