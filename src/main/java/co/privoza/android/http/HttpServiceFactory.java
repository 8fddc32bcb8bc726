/*
 * Maps a HttpServiceList value to a new instance of the matching ApiClient subclass. The result
 * must be cast to the concrete service type to reach its request methods. Every instance shares
 * the single Retrofit held by ApiClient, so creating many of them builds no new clients.
 */
package co.privoza.android.http;

import co.privoza.android.http.api.CountryService;
import co.privoza.android.http.api.FavoriteService;
import co.privoza.android.http.api.LanguageService;
import co.privoza.android.http.api.PlaceService;
import co.privoza.android.http.api.UserService;
import co.privoza.android.http.api.VoiceService;

public class HttpServiceFactory {

    public enum HttpServiceList {
        USER,
        VOICE,
        LANGUAGE,
        COUNTRY,
        PLACE,
        FAVORITE,
    }

    /**
     * A null argument matches no branch and yields null, as would any enum constant added without
     * a branch here.
     */
    public synchronized static ApiClient createService(HttpServiceList service) {

        if (service == HttpServiceList.USER) {
            return new UserService();
        } else if (service == HttpServiceList.VOICE) {
            return new VoiceService();
        } else if (service == HttpServiceList.LANGUAGE) {
            return new LanguageService();
        } else if (service == HttpServiceList.COUNTRY) {
            return new CountryService();
        } else if (service == HttpServiceList.PLACE) {
            return new PlaceService();
        } else if (service == HttpServiceList.FAVORITE) {
            return new FavoriteService();
        }

        return null;
    }
}
