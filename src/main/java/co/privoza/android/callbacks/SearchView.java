package co.privoza.android.callbacks;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Language;

import java.util.ArrayList;

/**
 * Contract of the record-then-publish host. The recording's file path and duration each have a
 * getter, so the publish step can read back what the record step handed over.
 */
public interface SearchView {
    void setCurrentFragment(Fragment fragment);

    void toggleLanguage(Language language);

    void setDuration(int duration);

    void setFilePath(String filePath);

    void checkPermissions();

    String getImageLink();

    boolean hasPermissions();

    ArrayList<Language> getLanguages();

    String getFilePath();

    String getLanguageName();

    String getPlaceId();

    int getDuration();

    String getLanguageCode();

    String selectNextLanguage();

    void showFragmentList(FragmentFactory.FragmentList listId, Bundle arguments, boolean clearPrevious);
}
