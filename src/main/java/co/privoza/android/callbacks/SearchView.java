package co.privoza.android.callbacks;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Language;

import java.util.ArrayList;

/**
 * Search screen contract. Query, page index, region and category each have a getter, so a caller
 * can read back what the view holds.
 */
public interface SearchView {
    void showFragment(Fragment fragment);

    void showVoice(Language language);

    void setPageIndex(int pageIndex);

    void setQuery(String query);

    void refresh();

    String getSubtitle();

    boolean isLoaded();

    ArrayList<Language> getItems();

    String getHint();

    String getFooter();

    String getQuery();

    int getPageIndex();

    String getRegion();

    String getCategory();

    void showFragmentList(FragmentFactory.FragmentList listId, Bundle arguments, boolean clearPrevious);
}
