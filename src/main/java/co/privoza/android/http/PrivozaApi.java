/*
 * Declares every backend request as a Retrofit call against one server script. A routeFunc query
 * value names the operation, and the remaining arguments are added as query parameters or
 * multipart parts. All methods return the raw ResponseBody and leave JSON parsing to the service
 * classes. ApiClient's Gson converter is used only for the int parts of uploadVoice.
 */
package co.privoza.android.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface PrivozaApi {

    /**
     * The login name, password and device token all travel as query parameters of this GET, so
     * they appear in the request URL.
     */
    @GET("Default.aspx?routeFunc=user/userLogin")
    Call<ResponseBody> userLogin(
            @Query("loginInput") String loginInput,
            @Query("password") String password,
            @Query("deviceToken") String deviceToken);

    /**
     * Same route as updateProfile; the only difference is the trailing file part. That part's form
     * field name comes from the MultipartBody.Part itself rather than from an annotation.
     * UserService picks this variant only when an image file was given.
     */
    @Multipart
    @POST("Default.aspx?routeFunc=user/updateProfile")
    Call<ResponseBody> updateProfileWithImage(@Part("nameSurname") RequestBody nameSurname,
                                    @Part("username") RequestBody username,
                                    @Part("email") RequestBody email,
                                    @Part("language") RequestBody language,
                                    @Part("deviceToken") RequestBody deviceToken,
                                    @Part("password") RequestBody password,
                                    @Part("country") RequestBody countryID,
                                    @Part("imageLink") RequestBody imageLink,
                                    @Part MultipartBody.Part imageFile
    );

    /**
     * Sends the profile fields without a file; the part named country carries the value the
     * parameter calls countryID.
     */
    @Multipart
    @POST("Default.aspx?routeFunc=user/updateProfile")
    Call<ResponseBody> updateProfile(@Part("nameSurname") RequestBody nameSurname,
                                    @Part("username") RequestBody username,
                                    @Part("email") RequestBody email,
                                    @Part("language") RequestBody language,
                                    @Part("deviceToken") RequestBody deviceToken,
                                    @Part("password") RequestBody password,
                                    @Part("country") RequestBody countryID,
                                    @Part("imageLink") RequestBody imageLink
    );

    /**
     * The parameter order here differs from UserService.facebookLogin, which reorders its own
     * arguments when it calls this.
     */
    @GET("Default.aspx?routeFunc=user/facebookLogin")
    Call<ResponseBody> facebookLogin(
            @Query("username") String username,
            @Query("email") String email,
            @Query("deviceToken") String deviceToken,
            @Query("fbID") String fbID,
            @Query("nameSurname") String nameSurname,
            @Query("imageLink") String imageLink);

    /**
     * Arguments are positional: password comes second and nameSurname last. UserService.register
     * relies on this when it maps its own, differently ordered, parameters.
     */
    @GET("Default.aspx?routeFunc=user/register")
    Call<ResponseBody> register(@Query("username") String username,
                                @Query("password") String password,
                                @Query("email") String email,
                                @Query("deviceToken") String deviceToken,
                                @Query("language") String language,
                                @Query("nameSurname") String nameSurname);

    @GET("Default.aspx?routeFunc=user/forgetPassword")
    Call<ResponseBody> forgetPassword(
            @Query("email") String email);

    @GET("Default.aspx?routeFunc=user/rePass")
    Call<ResponseBody> resetPassword(
            @Query("rePassCode") String rePassCode,
            @Query("newPass") String newPass
    );

    @GET("Default.aspx?routeFunc=user/getCountry")
    Call<ResponseBody> getCountry();

    /**
     * Coordinates are passed as strings, so their formatting (decimal separator, precision) is
     * decided by the caller, not here.
     */
    @GET("Default.aspx?routeFunc=user/getCityPreview")
    Call<ResponseBody> getCityPreview(
            @Query("lat") String lat,
            @Query("lon") String lon
    );

    @GET("Default.aspx?routeFunc=user/searchCity")
    Call<ResponseBody> searchCities(
            @Query("searchString") String searchString
    );

    @GET("Default.aspx?routeFunc=user/getLanguages")
    Call<ResponseBody> getLanguages();

    /**
     * The language selection is sent as one string. Its internal format is whatever the caller
     * builds; nothing is encoded here beyond Retrofit's URL escaping.
     */
    @GET("Default.aspx?routeFunc=user/updateLanguages")
    Call<ResponseBody> updateLanguages(
            @Query("languages") String languages
    );

    @GET("Default.aspx?routeFunc=user/getTags")
    Call<ResponseBody> getTags();
    /**
     * Filters by a city's nameEN value and a category. Either can be left out, because Retrofit
     * omits a query parameter whose value is null.
     */
    @GET("Default.aspx?routeFunc=user/getPlacesInCity")
    Call<ResponseBody> getPlacesInCity(
            @Query("nameEN") String nameEN,
            @Query("cat") String category
    );

    @GET("Default.aspx?routeFunc=user/placeDetails")
    Call<ResponseBody> getPlaceDetails(
            @Query("placeID") String placeID
    );

    @GET("Default.aspx?routeFunc=user/updateViewCount")
    Call<ResponseBody> updateViewCount(
            @Query("voiceID") String voiceID
    );

    /**
     * One endpoint serves likes for different kinds of items: type tells them apart and id names
     * the item.
     */
    @GET("Default.aspx?routeFunc=user/updateLike")
    Call<ResponseBody> updateLike(
            @Query("type") String type,
            @Query("id") String id
    );

    @GET("Default.aspx?routeFunc=user/addReport")
    Call<ResponseBody> addReport(
            @Query("voiceID") String voiceID,
            @Query("reason") String reason
    );

    /**
     * Same route as getVoicesOfUser but with no userID parameter at all. Retrofit would also drop
     * userID if getVoicesOfUser were given null, which would make the two requests identical.
     */
    @GET("Default.aspx?routeFunc=user/userVoices")
    Call<ResponseBody> getUserVoices();

    @GET("Default.aspx?routeFunc=user/userVoices")
    Call<ResponseBody> getVoicesOfUser(
            @Query("userID") String userID
    );

    @GET("Default.aspx?routeFunc=user/removeVoice")
    Call<ResponseBody> removeVoice(
            @Query("id") String id
    );

    /**
     * The int parts go through ApiClient's Gson converter and are sent as JSON number text. The
     * text parts are prebuilt RequestBody values. The audio file is the final unnamed part, named
     * by its own MultipartBody.Part.
     */
    @Multipart
    @POST("Default.aspx?routeFunc=user/postVoice")
    Call<ResponseBody> uploadVoice(
            @Part("placeID") int placeId,
            @Part("placeType") int placeType,
            @Part("strDesc") RequestBody desc,
            @Part("languages") RequestBody languages,
            @Part("fileName") RequestBody fileName,
            @Part("tag1") int tag1,
            @Part("tag2") int tag2,
            @Part("tag3") int tag3,
            @Part("voiceDuration") int voiceDuration,
            @Part MultipartBody.Part body);

    @GET("Default.aspx?routeFunc=user/userLanguages")
    Call<ResponseBody> getUserLanguages(
            @Query("userID") String id
    );

    @GET("Default.aspx?routeFunc=user/getPlaces")
    Call<ResponseBody> getPlaces(
            @Query("lat") String lat,
            @Query("lon") String lon,
            @Query("zoomLevel") String zoomLevel
    );

    @GET("Default.aspx?routeFunc=user/searchPlace")
    Call<ResponseBody> searchPlaces(
            @Query("searchString") String searchString
    );

    @GET("Default.aspx?routeFunc=user/getFavorites")
    Call<ResponseBody> getFavorites();

    @GET("Default.aspx?routeFunc=user/toggleFavorite")
    Call<ResponseBody> toggleFavorite(
            @Query("placeID") String placeID
    );

}
