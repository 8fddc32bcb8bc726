package backend;

// Stand-in for the app's HTTP backend: the in-memory state and the work behind each
// routeFunc=user/<name> route the app's PrivozaApi declares. Starting data (countries, cities,
// places, tags, languages) comes from data.json; users, sessions' favourites, voices, reports and
// uploaded files live here until the server stops. Replies carry the JSON keys the app reads.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BackendState {

    /** One API call: query and multipart text values, uploaded files, the session's user. */
    static final class Call {
        final Map<String, String> params;
        final Map<String, Upload> files;
        final String userId;
        /** Set by the login routes: the user the reply's session cookie is for. */
        String signedIn;

        Call(Map<String, String> params, Map<String, Upload> files, String userId) {
            this.params = params;
            this.files = files;
            this.userId = userId;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final JsonArray countries, cities, places, tags, languages;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> voices = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Set<String>> favorites = new HashMap<>(); // user id -> list ids
    private final Map<String, String> resetCodes = new HashMap<>(); // code -> user id
    final Map<String, byte[]> profileImages = new HashMap<>();
    final Map<String, byte[]> voiceFiles = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextVoiceId = 1;
    String lastResetCode;

    BackendState(JsonObject data) {
        countries = data.getAsJsonArray("countries");
        cities = data.getAsJsonArray("cities");
        places = data.getAsJsonArray("places");
        tags = data.getAsJsonArray("tags");
        languages = data.getAsJsonArray("languages");
    }

    JsonElement handle(String route, Call c) {
        switch (route) {
            case "userLogin": return userLogin(c);
            case "facebookLogin": return facebookLogin(c);
            case "register": return register(c);
            case "forgetPassword": return forgetPassword(c);
            case "rePass": return rePass(c);
            case "updateProfile": return updateProfile(c);
            case "getLanguages": return languagesOf(null);
            case "userLanguages": return languagesOf(userById(c.param("userID")));
            case "updateLanguages": return updateLanguages(c);
            case "getCountry": return getCountry();
            case "searchCity": return searchCity(c);
            case "getCityPreview": return getCityPreview(c);
            case "getPlacesInCity": return getPlacesInCity(c);
            case "getPlaces": return getPlaces(c);
            case "searchPlace": return searchPlace(c);
            case "placeDetails": return placeDetails(c);
            case "getTags": return getTags();
            case "getFavorites": return getFavorites(c);
            case "toggleFavorite": return toggleFavorite(c);
            case "postVoice": return postVoice(c);
            case "userVoices": return userVoices(c);
            case "updateLike": return updateLike(c);
            case "updateViewCount": return updateViewCount(c);
            case "addReport": return addReport(c);
            case "removeVoice": return removeVoice(c);
            default: return new JsonObject();
        }
    }

    // ---- users

    private JsonElement userLogin(Call c) {
        String input = c.param("loginInput"), password = c.param("password");
        for (JsonObject u : users) {
            boolean named = stringOf(u, "email").equalsIgnoreCase(input) || stringOf(u, "username").equalsIgnoreCase(input);
            if (named && !password.isEmpty() && password.equals(stringOf(u, "password"))) {
                if (!c.param("deviceToken").isEmpty()) u.addProperty("deviceToken", c.param("deviceToken"));
                c.signedIn = stringOf(u, "id");
                return userJson(u, true);
            }
        }
        return result("errorCode", "1");
    }

    private JsonElement register(Call c) {
        if (userBy("username", c.param("username")) != null) return result("errorCode", "5");
        if (userBy("email", c.param("email")) != null) return result("errorCode", "6");
        JsonObject u = newUser(c.param("username"), c.param("email"), c.param("nameSurname"), c.param("deviceToken"));
        u.addProperty("password", c.param("password"));
        u.addProperty("language", c.param("language"));
        c.signedIn = stringOf(u, "id");
        return userJson(u, true);
    }

    private JsonElement facebookLogin(Call c) {
        JsonObject u = c.param("fbID").isEmpty() ? null : userBy("fbID", c.param("fbID"));
        if (u == null && !c.param("email").isEmpty()) {
            u = userBy("email", c.param("email"));
            if (u != null) u.addProperty("fbID", c.param("fbID"));
        }
        if (u == null) {
            String username = c.param("username");
            if (userBy("username", username) != null) username = username + nextUserId;
            u = newUser(username, c.param("email"), c.param("nameSurname"), c.param("deviceToken"));
            u.addProperty("fbID", c.param("fbID"));
            u.addProperty("imageLink", c.param("imageLink"));
        } else if (!c.param("deviceToken").isEmpty()) {
            u.addProperty("deviceToken", c.param("deviceToken"));
        }
        c.signedIn = stringOf(u, "id");
        return userJson(u, true);
    }

    private JsonObject newUser(String username, String email, String nameSurname, String deviceToken) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(nextUserId++));
        u.addProperty("nameSurname", nameSurname);
        u.addProperty("email", email);
        u.addProperty("username", username);
        u.addProperty("language", "");
        u.addProperty("password", "");
        u.addProperty("fbID", "");
        u.addProperty("created_date", now());
        u.addProperty("deviceToken", deviceToken);
        u.addProperty("imageLink", "");
        u.addProperty("country", "");
        u.addProperty("countryEN", "");
        users.add(u);
        return u;
    }

    /** The reset code stands for a mail: it goes to the server's log. */
    private JsonElement forgetPassword(Call c) {
        JsonObject u = userBy("email", c.param("email"));
        if (u == null) return result("success", "0");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        resetCodes.put(code, stringOf(u, "id"));
        lastResetCode = code;
        System.out.println("reset code for " + stringOf(u, "email") + ": " + code);
        return result("success", "1");
    }

    private JsonElement rePass(Call c) {
        JsonObject u = userById(resetCodes.remove(c.param("rePassCode")));
        if (u == null) return result("error", "wrong code");
        u.addProperty("password", c.param("newPass"));
        return userJson(u, true);
    }

    /** Multipart; the signed-in user's profile. A blank password part keeps the password. */
    private JsonElement updateProfile(Call c) {
        JsonObject u = userById(c.userId);
        if (u == null) return result("errorCode", "1");
        JsonObject other = userBy("username", c.param("username"));
        if (other != null && other != u) return result("errorCode", "5");
        other = userBy("email", c.param("email"));
        if (other != null && other != u) return result("errorCode", "6");
        u.addProperty("nameSurname", c.param("nameSurname"));
        u.addProperty("username", c.param("username"));
        u.addProperty("email", c.param("email"));
        u.addProperty("deviceToken", c.param("deviceToken"));
        if (!c.param("password").isEmpty()) u.addProperty("password", c.param("password"));
        // The country part holds a country's English name. The language part is not stored: the
        // user's languages are set by register and updateLanguages.
        JsonObject country = find(countries, "nameEN", c.param("country"));
        u.addProperty("countryEN", c.param("country"));
        u.addProperty("country", country == null ? c.param("country") : stringOf(country, "nameTR"));
        Upload image = c.files.get("image");
        if (image != null) profileImages.put(safeName(image.fileName), image.bytes);
        if (!c.param("imageLink").isEmpty()) u.addProperty("imageLink", c.param("imageLink"));
        return userJson(u, true);
    }

    /** All languages, or the user's (codes "en,tr") in the user's order. */
    private JsonArray languagesOf(JsonObject user) {
        JsonArray out = new JsonArray();
        if (user == null) {
            for (JsonElement l : languages) out.add(l.deepCopy());
            return out;
        }
        for (String code : stringOf(user, "language").split(",")) {
            JsonObject l = find(languages, "code", code.trim());
            if (l != null) out.add(l.deepCopy());
        }
        return out;
    }

    private JsonElement updateLanguages(Call c) {
        JsonObject u = userById(c.userId);
        if (u == null) return result("success", "0");
        u.addProperty("language", c.param("languages"));
        return userJson(u, true);
    }

    // ---- countries, cities, places

    private JsonElement getCountry() {
        JsonArray out = new JsonArray();
        for (JsonElement country : countries) out.add(countryDetail(country.getAsJsonObject()));
        return out;
    }

    private JsonElement searchCity(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement city : cities) {
            if (nameMatches(city.getAsJsonObject(), c.param("searchString"))) out.add(cityJson(city.getAsJsonObject(), c.userId));
        }
        return out;
    }

    private JsonElement searchPlace(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement place : places) {
            if (nameMatches(place.getAsJsonObject(), c.param("searchString"))) out.add(placeJson(place.getAsJsonObject(), c.userId));
        }
        return out;
    }

    /** The city nearest lat/lon, its voices (blank key), places by category and 5 nearest cities. */
    private JsonElement getCityPreview(Call c) {
        final double lat, lon;
        try {
            lat = Double.parseDouble(c.param("lat"));
            lon = Double.parseDouble(c.param("lon"));
        } catch (NumberFormatException e) {
            return new JsonObject();
        }
        List<JsonObject> byDistance = new ArrayList<>();
        for (JsonElement city : cities) byDistance.add(city.getAsJsonObject());
        byDistance.sort((a, b) -> Double.compare(distanceKm(lat, lon, doubleOf(a, "lat"), doubleOf(a, "lon")), distanceKm(lat, lon, doubleOf(b, "lat"), doubleOf(b, "lon"))));
        JsonObject city = byDistance.get(0);
        String cityId = stringOf(city, "id");

        List<JsonObject> cityVoices = new ArrayList<>();
        for (JsonObject v : voices) {
            JsonObject entry = entry(stringOf(v, "placeID"));
            if (entry != null && cityId.equals(cityIdOf(entry))) cityVoices.add(v);
        }
        cityVoices.sort((a, b) -> Integer.compare(Integer.parseInt(stringOf(b, "viewCount")), Integer.parseInt(stringOf(a, "viewCount"))));
        JsonArray voiceArray = new JsonArray();
        for (JsonObject v : cityVoices) voiceArray.add(voiceJson(v, c.userId));

        JsonObject out = new JsonObject();
        out.add("cityInfo", cityJson(city, c.userId));
        out.add("", voiceArray);
        out.add("touristic", placesIn(cityId, "c47", c.userId));
        out.add("museum", placesIn(cityId, "c49", c.userId));
        out.add("nature", placesIn(cityId, "c57", c.userId));
        JsonArray near = new JsonArray();
        for (JsonObject other : byDistance.subList(1, Math.min(6, byDistance.size()))) near.add(cityJson(other, c.userId));
        out.add("nearCities", near);
        return out;
    }

    private JsonElement getPlacesInCity(Call c) {
        JsonObject city = find(cities, "nameEN", c.param("nameEN"));
        return city == null ? new JsonArray() : placesIn(stringOf(city, "id"), c.param("cat"), c.userId);
    }

    private JsonArray placesIn(String cityId, String category, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (stringOf(place, "cityId").equals(cityId) && (category.isEmpty() || stringOf(place, "category").equalsIgnoreCase(category))) {
                out.add(placeJson(place, userId));
            }
        }
        return out;
    }

    /**
     * Places around lat/lon. zoomLevel is the map's zoom (0-20) scaled to 0-5; the radius is about
     * what the map shows at that zoom, 40000 km / 2^zoom. A blank zoomLevel counts as 3 (zoom 12).
     */
    private JsonElement getPlaces(Call c) {
        JsonArray out = new JsonArray();
        double lat, lon, level;
        try {
            lat = Double.parseDouble(c.param("lat"));
            lon = Double.parseDouble(c.param("lon"));
        } catch (NumberFormatException e) {
            return out;
        }
        try {
            level = Double.parseDouble(c.param("zoomLevel"));
        } catch (NumberFormatException e) {
            level = 3;
        }
        double radiusKm = 40000 / Math.pow(2, level * 4);
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (distanceKm(lat, lon, doubleOf(place, "lat"), doubleOf(place, "lon")) <= radiusKm) out.add(placeJson(place, c.userId));
        }
        return out;
    }

    // ---- tags, favourites

    private JsonElement getTags() {
        JsonObject out = new JsonObject();
        out.add("placeTags", tags.deepCopy());
        return out;
    }

    private JsonElement getFavorites(Call c) {
        JsonArray out = new JsonArray();
        if (c.userId == null) return out;
        for (String listId : favoritesOf(c.userId)) out.add(entryJson(listId, c.userId));
        return out;
    }

    /** placeID is a list id (place or city) or a place's or city's own id. */
    private JsonElement toggleFavorite(Call c) {
        String listId = listIdOf(c.param("placeID"));
        if (c.userId == null || listId == null) return result("success", "0");
        Set<String> set = favoritesOf(c.userId);
        if (!set.remove(listId)) set.add(listId);
        return result("success", "1");
    }

    private Set<String> favoritesOf(String userId) {
        Set<String> set = favorites.get(userId);
        if (set == null) favorites.put(userId, set = new LinkedHashSet<>());
        return set;
    }

    // ---- voices

    /** Multipart: int parts placeID (a list id), placeType, tag1-3, voiceDuration; text strDesc, languages, fileName; file voice. */
    private JsonElement postVoice(Call c) {
        Upload file = c.files.get("voice");
        String listId = listIdOf(c.param("placeID"));
        if (c.userId == null || file == null || listId == null) return result("success", "0");
        String id = String.valueOf(nextVoiceId++);
        String stored = id + "_" + safeName(c.param("fileName").isEmpty() ? file.fileName : c.param("fileName"));
        voiceFiles.put(stored, file.bytes);
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("fileName", stored);
        v.addProperty("strDesc", c.param("strDesc"));
        v.addProperty("created_date", now());
        v.addProperty("tag1", c.param("tag1"));
        v.addProperty("tag2", c.param("tag2"));
        v.addProperty("tag3", c.param("tag3"));
        v.addProperty("likes", "");
        v.addProperty("viewCount", "0");
        v.addProperty("voiceDuration", c.param("voiceDuration"));
        v.addProperty("placeID", listId);
        v.addProperty("placeType", c.param("placeType"));
        v.addProperty("language", c.param("languages"));
        v.addProperty("userId", c.userId);
        voices.add(v);
        JsonObject out = new JsonObject();
        out.add("", voiceJson(v, c.userId));
        return out;
    }

    /** Voices of userID, or of the signed-in user when none is sent; newest first. */
    private JsonElement userVoices(Call c) {
        String userId = c.params.containsKey("userID") ? c.param("userID") : c.userId;
        JsonArray out = new JsonArray();
        for (int i = voices.size() - 1; i >= 0; i--) {
            if (stringOf(voices.get(i), "userId").equals(userId)) out.add(voiceJson(voices.get(i), c.userId));
        }
        return out;
    }

    /** The voices of a place or city (placeID = list id); newest first. */
    private JsonElement placeDetails(Call c) {
        String listId = listIdOf(c.param("placeID"));
        JsonArray out = new JsonArray();
        for (int i = voices.size() - 1; i >= 0; i--) {
            if (stringOf(voices.get(i), "placeID").equals(listId)) out.add(voiceJson(voices.get(i), c.userId));
        }
        return out;
    }

    /** type like/unlike: adds or drops the signed-in user's id in likes ("id1,id2,"). */
    private JsonElement updateLike(Call c) {
        JsonObject v = voiceById(c.param("id"));
        if (v == null || c.userId == null) return result("success", "0");
        List<String> likes = new ArrayList<>();
        for (String id : stringOf(v, "likes").split(",")) if (!id.isEmpty()) likes.add(id);
        likes.remove(c.userId);
        if (c.param("type").equalsIgnoreCase("like")) likes.add(c.userId);
        StringBuilder joined = new StringBuilder();
        for (String id : likes) joined.append(id).append(',');
        v.addProperty("likes", joined.toString());
        return voiceJson(v, c.userId);
    }

    private JsonElement updateViewCount(Call c) {
        JsonObject v = voiceById(c.param("voiceID"));
        if (v == null) return result("success", "0");
        v.addProperty("viewCount", String.valueOf(Integer.parseInt(stringOf(v, "viewCount")) + 1));
        return voiceJson(v, c.userId);
    }

    private JsonElement addReport(Call c) {
        if (voiceById(c.param("voiceID")) == null) return result("success", "0");
        JsonObject report = new JsonObject();
        report.addProperty("voiceID", c.param("voiceID"));
        report.addProperty("reason", c.param("reason"));
        report.addProperty("userId", c.userId == null ? "" : c.userId);
        report.addProperty("created_date", now());
        reports.add(report);
        return result("success", "1");
    }

    /** Only the signed-in owner removes a voice; its file goes with it. */
    private JsonElement removeVoice(Call c) {
        JsonObject v = voiceById(c.param("id"));
        if (v == null || !stringOf(v, "userId").equals(c.userId)) return result("success", "0");
        voices.remove(v);
        voiceFiles.remove(stringOf(v, "fileName"));
        return result("success", "1");
    }

    // ---- reply shapes

    /** The app's User; the password only goes to the user it belongs to. */
    private JsonObject userJson(JsonObject u, boolean own) {
        JsonObject out = u.deepCopy();
        if (!own) out.addProperty("password", "");
        Set<String> cityIds = new LinkedHashSet<>(), countryIds = new LinkedHashSet<>();
        int count = 0;
        for (JsonObject v : voices) {
            if (!stringOf(v, "userId").equals(stringOf(u, "id"))) continue;
            count++;
            JsonObject city = cityOf(entry(stringOf(v, "placeID")));
            if (city != null) {
                cityIds.add(stringOf(city, "id"));
                countryIds.add(stringOf(city, "countryId"));
            }
        }
        out.addProperty("voiceCount", count);
        out.addProperty("cityVoiCounter", cityIds.size());
        out.addProperty("countryVoiCounter", countryIds.size());
        return out;
    }

    private JsonObject voiceJson(JsonObject v, String viewerId) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "fileName", "strDesc", "created_date", "tag1", "tag2", "tag3", "likes", "viewCount", "voiceDuration"}) {
            out.addProperty(key, stringOf(v, key));
        }
        JsonObject city = cityOf(entry(stringOf(v, "placeID")));
        out.addProperty("voiceCity", city == null ? "" : stringOf(city, "nameEN"));
        JsonObject owner = userById(stringOf(v, "userId"));
        out.add("userData", owner == null ? new JsonObject() : userJson(owner, false));
        out.add("placeData", entryJson(stringOf(v, "placeID"), viewerId));
        out.add("countryDetail", city == null ? new JsonObject() : countryDetail(countryOf(city)));
        return out;
    }

    /** The app's Country, used for cities. */
    private JsonObject cityJson(JsonObject city, String userId) {
        JsonObject country = countryOf(city);
        JsonObject out = new JsonObject();
        out.addProperty("id", city.get("id").getAsInt());
        out.addProperty("country", stringOf(country, "nameEN"));
        out.addProperty("lat", doubleOf(city, "lat"));
        out.addProperty("lon", doubleOf(city, "lon"));
        for (String key : new String[]{"nameTR", "nameEN", "nameES", "nameZH", "image_link", "headerImage", "descriptionTR", "descriptionEN"}) {
            out.addProperty(key, stringOf(city, key));
        }
        out.addProperty("isFavorited", favorited(stringOf(city, "list_id"), userId));
        out.add("countryDetail", countryDetail(country));
        out.addProperty("list_id", city.get("list_id").getAsInt());
        return out;
    }

    /** The app's Place; a city given here is its own cityDetail, with a blank category. */
    private JsonObject placeJson(JsonObject place, String userId) {
        JsonObject city = cityOf(place);
        JsonObject out = new JsonObject();
        out.addProperty("id", stringOf(place, "id"));
        out.addProperty("list_id", stringOf(place, "list_id"));
        out.addProperty("countryNameEN", stringOf(countryOf(city), "nameEN"));
        out.addProperty("cityNameEN", stringOf(city, "nameEN"));
        for (String key : new String[]{"image_link", "category", "sub_category", "DestinationLike", "nameZH", "nameES", "nameEN", "nameTR"}) {
            out.addProperty(key, stringOf(place, key));
        }
        out.addProperty("lat", doubleOf(place, "lat"));
        out.addProperty("lon", doubleOf(place, "lon"));
        out.addProperty("isFavorited", favorited(stringOf(place, "list_id"), userId));
        out.addProperty("voiceCount", voiceCount(stringOf(place, "list_id")));
        out.add("countryDetail", countryDetail(countryOf(city)));
        out.add("cityDetail", cityJson(city, userId));
        return out;
    }

    /** A list id's place, or its city in the app's Place shape (for favourites and voices). */
    private JsonObject entryJson(String listId, String userId) {
        JsonObject entry = entry(listId);
        return entry == null ? new JsonObject() : placeJson(entry, userId);
    }

    private JsonObject countryDetail(JsonObject country) {
        JsonObject out = new JsonObject();
        out.add("id", country.get("id"));
        out.addProperty("nameTR", stringOf(country, "nameTR"));
        out.addProperty("nameEN", stringOf(country, "nameEN"));
        return out;
    }

    // ---- lookups

    /** A place or city by list id. */
    private JsonObject entry(String listId) {
        JsonObject place = find(places, "list_id", listId);
        return place != null ? place : find(cities, "list_id", listId);
    }

    private String listIdOf(String id) {
        JsonObject e = entry(id);
        if (e == null) e = find(places, "id", id);
        if (e == null) e = find(cities, "id", id);
        return e == null ? null : stringOf(e, "list_id");
    }

    /** The city of a place, or the city itself. */
    private JsonObject cityOf(JsonObject entry) {
        if (entry == null) return null;
        return entry.has("cityId") ? find(cities, "id", stringOf(entry, "cityId")) : entry;
    }

    private String cityIdOf(JsonObject entry) {
        return stringOf(cityOf(entry), "id");
    }

    private JsonObject countryOf(JsonObject city) {
        return find(countries, "id", stringOf(city, "countryId"));
    }

    private int voiceCount(String listId) {
        int n = 0;
        for (JsonObject v : voices) if (stringOf(v, "placeID").equals(listId)) n++;
        return n;
    }

    private String favorited(String listId, String userId) {
        return userId != null && favoritesOf(userId).contains(listId) ? "1" : "0";
    }

    private JsonObject userById(String id) {
        return userBy("id", id);
    }

    private JsonObject userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : users) if (stringOf(u, key).equalsIgnoreCase(value)) return u;
        return null;
    }

    private JsonObject voiceById(String id) {
        for (JsonObject v : voices) if (stringOf(v, "id").equals(id)) return v;
        return null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            if (stringOf(e.getAsJsonObject(), key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean nameMatches(JsonObject o, String search) {
        String s = search.toLowerCase(Locale.ROOT);
        return stringOf(o, "nameTR").toLowerCase(Locale.ROOT).contains(s) || stringOf(o, "nameEN").toLowerCase(Locale.ROOT).contains(s);
    }

    static String stringOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        return o.get(key).getAsString();
    }

    private static double doubleOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static JsonObject result(String key, String value) {
        JsonObject out = new JsonObject();
        out.addProperty(key, value);
        return out;
    }

    private static String safeName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Great-circle distance in km. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
