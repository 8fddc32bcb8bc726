/*
 * Passes a loading state, an error id and the resulting place list to a place screen; the empty
 * defaults let a screen ignore any of them.
 */
package co.privoza.android.view.listener;

import co.privoza.android.model.Place;

import java.util.ArrayList;

/**
 * Screen side of PlacePresenter. Every method does nothing here; screens override the ones they
 * need.
 */
public class PlaceView {
    public void showLoading(boolean show) {
    }

    public void showError(int messageId) {
    }

    public void showPlaces(ArrayList<Place> places) {
    }
}
