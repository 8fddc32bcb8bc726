package co.privoza.android.http;

import b.b.f;
import b.b.l;
import b.b.o;
import b.b.q;
import b.b.t;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface PrivozaApi {

    @f(a = "Default.aspx?routeFunc=user/userLogin")
    b.b_2<ResponseBody> userLogin(
            @t(a = "loginInput") String loginInput,
            @t(a = "password") String password,
            @t(a = "deviceToken") String deviceToken);

    @l
    @o(a = "Default.aspx?routeFunc=user/updateProfile")
    b.b_2<ResponseBody> updateProfileWithImage(@q(a = "nameSurname") RequestBody nameSurname,
                                    @q(a = "username") RequestBody username,
                                    @q(a = "email") RequestBody email,
                                    @q(a = "language") RequestBody language,
                                    @q(a = "deviceToken") RequestBody deviceToken,
                                    @q(a = "password") RequestBody password,
                                    @q(a = "country") RequestBody countryID,
                                    @q(a = "imageLink") RequestBody imageLink,
                                    @q MultipartBody.Part imageFile
    );

    @l
    @o(a = "Default.aspx?routeFunc=user/updateProfile")
    b.b_2<ResponseBody> updateProfile(@q(a = "nameSurname") RequestBody nameSurname,
                                    @q(a = "username") RequestBody username,
                                    @q(a = "email") RequestBody email,
                                    @q(a = "language") RequestBody language,
                                    @q(a = "deviceToken") RequestBody deviceToken,
                                    @q(a = "password") RequestBody password,
                                    @q(a = "country") RequestBody countryID,
                                    @q(a = "imageLink") RequestBody imageLink
    );

    @f(a = "Default.aspx?routeFunc=user/facebookLogin")
    b.b_2<ResponseBody> facebookLogin(
            @t(a = "username") String username,
            @t(a = "email") String email,
            @t(a = "deviceToken") String deviceToken,
            @t(a = "fbID") String fbID,
            @t(a = "nameSurname") String nameSurname,
            @t(a = "imageLink") String imageLink);

    @f(a = "Default.aspx?routeFunc=user/register")
    b.b_2<ResponseBody> register(@t(a = "username") String username,
                                @t(a = "password") String password,
                                @t(a = "email") String email,
                                @t(a = "deviceToken") String deviceToken,
                                @t(a = "language") String language,
                                @t(a = "nameSurname") String nameSurname);

    @f(a = "Default.aspx?routeFunc=user/forgetPassword")
    b.b_2<ResponseBody> forgetPassword(
            @t(a = "email") String email);

    @f(a = "Default.aspx?routeFunc=user/rePass")
    b.b_2<ResponseBody> resetPassword(
            @t(a = "rePassCode") String rePassCode,
            @t(a = "newPass") String newPass
    );

    @f(a = "Default.aspx?routeFunc=user/getCountry")
    b.b_2<ResponseBody> getCountry();

    @f(a = "Default.aspx?routeFunc=user/getCityPreview")
    b.b_2<ResponseBody> getCityPreview(
            @t(a = "lat") String lat,
            @t(a = "lon") String lon
    );

    @f(a = "Default.aspx?routeFunc=user/searchCity")
    b.b_2<ResponseBody> searchCities(
            @t(a = "searchString") String searchString
    );

    @f(a = "Default.aspx?routeFunc=user/getLanguages")
    b.b_2<ResponseBody> getLanguages();

    @f(a = "Default.aspx?routeFunc=user/updateLanguages")
    b.b_2<ResponseBody> updateLanguages(
            @t(a = "languages") String languages
    );

    @f(a = "Default.aspx?routeFunc=user/getTags")
    b.b_2<ResponseBody> getTags();
    @f(a = "Default.aspx?routeFunc=user/getPlacesInCity")
    b.b_2<ResponseBody> getPlacesInCity(
            @t(a = "nameEN") String nameEN,
            @t(a = "cat") String category
    );

    @f(a = "Default.aspx?routeFunc=user/placeDetails")
    b.b_2<ResponseBody> getPlaceDetails(
            @t(a = "placeID") String placeID
    );

    @f(a = "Default.aspx?routeFunc=user/updateViewCount")
    b.b_2<ResponseBody> updateViewCount(
            @t(a = "voiceID") String voiceID
    );

    @f(a = "Default.aspx?routeFunc=user/updateLike")
    b.b_2<ResponseBody> updateLike(
            @t(a = "type") String type,
            @t(a = "id") String id
    );

    @f(a = "Default.aspx?routeFunc=user/addReport")
    b.b_2<ResponseBody> addReport(
            @t(a = "voiceID") String voiceID,
            @t(a = "reason") String reason
    );

    @f(a = "Default.aspx?routeFunc=user/userVoices")
    b.b_2<ResponseBody> getUserVoices();

    @f(a = "Default.aspx?routeFunc=user/userVoices")
    b.b_2<ResponseBody> getVoicesOfUser(
            @t(a = "userID") String userID
    );

    @f(a = "Default.aspx?routeFunc=user/removeVoice")
    b.b_2<ResponseBody> removeVoice(
            @t(a = "id") String id
    );

    @l
    @o(a = "Default.aspx?routeFunc=user/postVoice")
    b.b_2<ResponseBody> uploadVoice(
            @q(a = "placeID") int placeId,
            @q(a = "placeType") int placeType,
            @q(a = "strDesc") RequestBody desc,
            @q(a = "languages") RequestBody languages,
            @q(a = "fileName") RequestBody fileName,
            @q(a = "tag1") int tag1,
            @q(a = "tag2") int tag2,
            @q(a = "tag3") int tag3,
            @q(a = "voiceDuration") int voiceDuration,
            @q MultipartBody.Part body);

    @f(a = "Default.aspx?routeFunc=user/userLanguages")
    b.b_2<ResponseBody> getUserLanguages(
            @t(a = "userID") String id
    );

    @f(a = "Default.aspx?routeFunc=user/getPlaces")
    b.b_2<ResponseBody> getPlaces(
            @t(a = "lat") String lat,
            @t(a = "lon") String lon,
            @t(a = "zoomLevel") String zoomLevel
    );

    @f(a = "Default.aspx?routeFunc=user/searchPlace")
    b.b_2<ResponseBody> searchPlaces(
            @t(a = "searchString") String searchString
    );

    @f(a = "Default.aspx?routeFunc=user/getFavorites")
    b.b_2<ResponseBody> getFavorites();

    @f(a = "Default.aspx?routeFunc=user/toggleFavorite")
    b.b_2<ResponseBody> toggleFavorite(
            @t(a = "placeID") String placeID
    );

}
