/*
 * Singleton over a private SharedPreferences file that stores the signed-in user's profile field
 * by field, plus a login flag. saveUser writes each field through its setter, and getUser rebuilds
 * a User from the matching getters. Each setter/getter pair must therefore use the same key for a
 * value to survive the round trip. Every setter puts one value on the shared editor and commits
 * synchronously, returning whether that write succeeded.
 */
package co.privoza.android.session;

import android.content.Context;
import android.content.SharedPreferences;

import co.privoza.android.model.User;

public class SessionStore {

    private static volatile SessionStore instance;

    private SharedPreferences prefs = null;
    /**
     * Shared by all setters, so each commit also writes whatever else is pending on it.
     */
    private SharedPreferences.Editor editor = null;

    private SessionStore(){}
    private SessionStore(Context context){
        prefs = context.getSharedPreferences("privoza_user_session", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Binds to the first context given; later contexts are ignored.
     */
    public static synchronized SessionStore getInstance(Context context){
        if (instance == null){
            instance = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Builds a new User on each call; fields that were never saved come back null. The login flag
     * is not part of the User.
     */
    public User getUser(){
        User user = new User();
        user.setUserId(getUserId());
        user.setUsername(getUsername());
        user.setCreatedDate(getDate());
        user.setCountry(getCountry());
        user.setEmail(getEmail());
        user.setFacebookId(getFbId());
        user.setImageLink(getImageLink());
        user.setLanguage(getLanguage());
        user.setFullName(getNameSurname());
        user.setPassword(getPassword());
        user.setDeviceToken(getDeviceToken());
        user.setCountryNameEn(getCountryEn());

        return user;
    }

    /**
     * Performs twelve separate commits, one per field. The setters' results are discarded, so a
     * failed write is not reported here, and the login flag is left unchanged.
     */
    public void saveUser(User user){
        setUserId(user.getUserId());
        setCountry(user.getCountry());
        setDate(user.getCreatedDate());
        setDeviceToken(user.getDeviceToken());
        setEmail(user.getEmail());
        setFbId(user.getFacebookId());
        setImageLink(user.getImageLink());
        setLanguage(user.getLanguage());
        setNameSurname(user.getFullName());
        setUsername(user.getUsername());
        setCountryEn(user.getCountryNameEn());
        setPassword(user.getPassword());
    }

    public boolean setUserId(String userId){
        editor.putString("userId",userId);
        return editor.commit();
    }

    /**
     * Stored apart from the profile fields, so saveUser does not change login state.
     */
    public boolean setLoggedIn(boolean isLogged){
        editor.putBoolean("is_login",isLogged);
        return editor.commit();
    }

    public boolean isLoggedIn(){
        return prefs.getBoolean("is_login",false);
    }

    public boolean setCountry(String country){
        editor.putString("country",country);
        return editor.commit();
    }

    /**
     * Null until setUserId or saveUser stores a value.
     */
    public String getUserId(){
        return prefs.getString("userId",null);
    }

    public boolean setCountryEn(String country){
        editor.putString("country_en",country);
        return editor.commit();
    }

    public String getCountry(){
        return prefs.getString("country",null);
    }

    /**
     * Stores the date exactly as the string held by User.
     */
    public boolean setDate(String date){
        editor.putString("date",date);
        return editor.commit();
    }

    public String getCountryEn(){
        return prefs.getString("country_en",null);
    }

    public boolean setDeviceToken(String token){
        editor.putString("device_token",token);
        return editor.commit();
    }

    public String getDate(){
        return prefs.getString("date",null);
    }

    public boolean setEmail(String email){
        editor.putString("email",email);
        return editor.commit();
    }

    public String getDeviceToken(){
        return prefs.getString("device_token",null);
    }

    public boolean setFbId(String fbId){
        editor.putString("fb_id",fbId);
        return editor.commit();
    }

    public String getEmail(){
        return prefs.getString("email",null);
    }

    public boolean setImageLink(String imageLink){
        editor.putString("image_link",imageLink);
        return editor.commit();
    }

    public String getFbId(){
        return prefs.getString("fb_id",null);
    }

    public boolean setLanguage(String language){
        editor.putString("language",language);
        return editor.commit();
    }

    public String getImageLink(){
        return prefs.getString("image_link",null);
    }

    public boolean setNameSurname(String nameSurname){
        editor.putString("name_surname",nameSurname);
        return editor.commit();
    }

    public String getLanguage () {
        return prefs.getString("language",null);
    }

    public boolean setUsername(String username){
        editor.putString("username",username);
        return editor.commit();
    }

    public String getNameSurname(){
        return prefs.getString("name_surname",null);
    }

    public boolean setPassword(String password){
        editor.putString("password",password);
        return editor.commit();
    }

    public String getUsername(){
        return prefs.getString("username",null);
    }

    public String getPassword(){
        return prefs.getString("password",null);
    }

    /**
     * Removes every profile field and the login flag, so isLoggedIn returns false and getUser
     * yields a User with all fields null.
     */
    public void clear(){
        editor.clear();
        editor.commit();
    }

}
