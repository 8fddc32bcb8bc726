/*
 * Mutable holder that groups one search's country, country list, voices, places, nearby places and
 * popular places; MainView.getCityPreview hands out this type.
 */
package co.privoza.android.model;

import java.util.ArrayList;

public class SearchResult {
    /**
     * Every field stays null until its setter is called; there are no defaults or empty lists.
     */
    private Country country;

    private ArrayList<Country> countries;

    private ArrayList<Voice> voices;

    private ArrayList<Place> places;

    private ArrayList<Place> nearbyPlaces;

    private ArrayList<Place> popularPlaces;

    public void setCountry(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Setters store the caller's list reference without copying it, so later changes to that list
     * show through the getters.
     */
    public void setVoices(ArrayList<Voice> voices) {
        this.voices = voices;
    }

    public ArrayList<Voice> getVoices() {
        return voices;
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
    }

    public ArrayList<Place> getPlaces() {
        return places;
    }

    public void setNearbyPlaces(ArrayList<Place> nearbyPlaces) {
        this.nearbyPlaces = nearbyPlaces;
    }

    public ArrayList<Place> getNearbyPlaces() {
        return nearbyPlaces;
    }

    public void setPopularPlaces(ArrayList<Place> popularPlaces) {
        this.popularPlaces = popularPlaces;
    }

    public ArrayList<Place> getPopularPlaces() {
        return popularPlaces;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
