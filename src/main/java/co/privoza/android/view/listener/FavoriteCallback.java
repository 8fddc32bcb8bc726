/*
 * Reports loading, the list of favourite places, and a bare signal after a toggle that carries no
 * result.
 */
package co.privoza.android.view.listener;

import co.privoza.android.model.Place;

import java.util.ArrayList;

/**
 * Screen side of FavoritePresenter. Every method does nothing here; screens override the ones
 * they need.
 */
public class FavoriteCallback {
    public void showLoading(boolean show) {
    }

    public void showFavorites(ArrayList<Place> places) {
    }

    public void onFavoriteToggled() {
    }
}
