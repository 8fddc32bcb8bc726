/*
 * Turns UI requests about voices (listing, uploading, liking, reporting, deleting, view counting
 * and tag loading) into calls on a VoiceService obtained from HttpServiceFactory, and routes each
 * response back to an UploadCallback view. Each public method validates its input, asks the
 * factory for a client, usually switches the view's loading state on, and passes one of the
 * callback fields to the service. The callbacks run when the response arrives: they switch loading
 * off, parse the JSON (Gson for voices, Category.readFromJson for tags) and call the matching view
 * method or showError. setView must be called before the other methods, because they use view
 * without a null check. Shared state is arrayKey, written by loadTags and read by tagsCallback,
 * and the static VoiApplication.viewedVoiceIds list that updateViewCount reads and extends.
 */
package co.privoza.android.account;

import co.privoza.android.R;
import co.privoza.android.VoiApplication;
import co.privoza.android.contract.callback.UploadCallback;
import co.privoza.android.http.ServiceCallback;
import co.privoza.android.http.HttpServiceFactory;
import co.privoza.android.http.api.VoiceService;
import co.privoza.android.model.Category;
import co.privoza.android.model.Voice;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoicePresenter {


    /**
     * Written only by setView and read by every callback when it fires, so replacing the view
     * while a request is pending sends that response to the new view.
     */
    private UploadCallback view;
    /**
     * Holds the JSON key from the last loadTags call until tagsCallback reads it; a second
     * loadTags before the first response arrives means both responses are read with the newer key.
     */
    private String arrayKey;

    public void setView(UploadCallback view)
    {
        this.view = view;
    }

    /**
     * Lists voices through voicesCallback: a non-null, non-blank userId fetches that user's
     * voices, and anything else (for example null or "  ") falls back to getUserVoices, which
     * takes no id.
     */
    public void loadVoices(String userId)
    {
        try
        {
            // The factory result is cast to VoiceService; when it is null, the method does
            // nothing, leaves loading unchanged and shows no error.
            VoiceService client = (VoiceService)HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);
            if (client!=null)
            {
                boolean isFieldInvalid = AppUtils.anyNull(userId);

                boolean isFieldBlank = AppUtils.anyBlank(userId);

                // Loading is switched on before the branch because both requests report to
                // voicesCallback, which switches it off on success and on failure.
                view.setLoading(true);
              if (!isFieldInvalid && !isFieldBlank)
              {
                  client.getVoicesOfUser(userId,voicesCallback);
              }
              else
              {
                  client.getUserVoices(voicesCallback);
              }
            }
        }
        catch (Exception ex)
        {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }


    }

    /**
     * Uploads a recorded file with up to three category ids as tags. Example: categories with ids
     * "4" and "9" send tag1=4, tag2=9, tag3=-1, and the path's file name is sent next to the File
     * itself.
     */
    public void submitVoice(String placeId, int placeType, String description,String language, String filePath, ArrayList<Category> categories, int duration)
    {
        try
        {
            // placeType is an int that is boxed here, so it can never be the null value.
            boolean isFieldInvalid = AppUtils.anyNull(
                    placeId, placeType, description, language, filePath, categories
            );
            boolean isFieldBlank = AppUtils.anyBlank();

            // The empty-category check runs before the null check, so an empty list gives
            // error_select_tag even if other fields are null; a null list throws on size() and
            // ends in the catch with error_response_null.
            if (categories.size()==0)
            {
                view.showError(R.string.error_select_tag);
                return;
            }
            if (isFieldInvalid || isFieldBlank)
            {
                view.showError(R.string.error_empty_voice_title);
                return;
            }

            // -1 marks an unused tag slot. Only sizes 1 to 3 are matched below, so a list of four
            // categories keeps all three slots at -1.
            int tag1 =-1, tag2=-1, tag3=-1;

            if (categories.size()==3)
            {
                // Category ids are parsed as ints; a non-numeric id throws NumberFormatException,
                // which the catch turns into the generic error before any request is sent.
                tag1 = Integer.parseInt(categories.get(0).getCategoryId());
                tag2 = Integer.parseInt(categories.get(1).getCategoryId());
                tag3 = Integer.parseInt(categories.get(2).getCategoryId());
            }
            else if (categories.size()==2)
            {
                tag1 = Integer.parseInt(categories.get(0).getCategoryId());
                tag2 = Integer.parseInt(categories.get(1).getCategoryId());
            }
            else if (categories.size()==1)
            {
                tag1 = Integer.parseInt(categories.get(0).getCategoryId());
            }

            // Only the File object and its last path part are sent, e.g. "/rec/a.m4a" gives the
            // name "a.m4a"; the file's existence is not checked here.
            File file = new File(filePath);

            VoiceService client = (VoiceService)HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

            if (client!=null)
            {
                view.setLoading(true);
                // placeId must be numeric, because Integer.valueOf throws otherwise and the catch
                // reports the generic error after loading has already been switched on.
                client.uploadVoice(
                        Integer.valueOf(placeId),placeType,description,language,file.getName(),tag1,tag2,tag3, duration, file, uploadCallback
                );
            }


        }
        catch (Exception ex)
        {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }



    /**
     * Sends a like of the given type for a voice. Unlike the other requests, loading is not
     * switched on here, and likeCallback's failure branch leaves loading alone to match.
     */
    public void updateLike(String voiceId, String likeType)
    {
        try
        {
            boolean isFieldInvalid = AppUtils.anyNull();
            boolean isFieldBlank = AppUtils.anyBlank();
            if (isFieldInvalid || isFieldBlank)
            {
                view.showError(R.string.error_empty_fields);
                return;
            }

            VoiceService client = (VoiceService)HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

            // Note the argument order: likeType comes before voiceId in this service call.
            if (client!=null)
                client.updateLike(likeType,voiceId,likeCallback);

        }
        catch (Exception ex)
        {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }

    /**
     * Fetches the voices for a place through placeVoicesCallback, which reports parse problems as
     * an empty list instead of an error.
     */
    public void loadVoiceFeed(String placeId)
    {

        try
        {
            boolean isFieldInvalid = AppUtils.anyNull();
            boolean isFieldBlank = AppUtils.anyBlank();
            if (isFieldInvalid || isFieldBlank)
            {
                view.showError(R.string.error_empty_fields);
                return;
            }

            VoiceService client = (VoiceService)HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

            if (client!=null)
            {
                view.setLoading(true);
                client.getPlaceDetails(placeId,placeVoicesCallback);
            }

        }
        catch (Exception ex)
        {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);        }


    }


    /**
     * Files a report with the given reason; reportCallback calls onReported once a non-null body
     * arrives.
     */
    public void reportVoice(String voiceId, String reason) {

        try {

            boolean isFieldInvalid = AppUtils.anyNull();
            boolean isFieldBlank = AppUtils.anyBlank();

            if (isFieldInvalid || isFieldBlank) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            VoiceService client = (VoiceService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

            if (client != null)
            {
                view.setLoading(true);
                client.addReport(voiceId,reason, reportCallback);
            }


        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }


    /**
     * Asks the server to remove a voice; deleteCallback calls onDeleted once a non-null body
     * arrives.
     */
    public void deleteVoice(String voiceId) {

        try {

            boolean isFieldInvalid = AppUtils.anyNull();
            boolean isFieldBlank = AppUtils.anyBlank();

            if (isFieldInvalid || isFieldBlank) {
                view.showError(R.string.error_empty_fields);
                return;
            }

            VoiceService client = (VoiceService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

            if (client != null)
            {
                view.setLoading(true);
                client.removeVoice(voiceId, deleteCallback);
            }

        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }

    }


    /**
     * Counts one view of a voice; ids already counted in this session are skipped.
     */
    public void updateViewCount(String voiceId) {

        try {

            // Both branches send the same request; the split only skips the search when no id has
            // been recorded yet.
            if (VoiApplication.viewedVoiceIds.size() != 0) {

                boolean alreadyCounted = false;
                for (int i = 0; i < VoiApplication.viewedVoiceIds.size(); i++) {


                    // voiceId is parsed again on every pass, so a non-numeric id throws and ends
                    // in the catch. Example: with recorded ids [12, 40], voiceId "40" matches on
                    // the second pass and no request is sent.
                    if (VoiApplication.viewedVoiceIds.get(i) == Integer.parseInt(voiceId)) {

                        alreadyCounted = true;
                        break;
                    }

                }
                // An id that was already counted sends nothing, leaves loading unchanged and does
                // not notify the view.
                if (alreadyCounted) {

                } else {
                    boolean isFieldInvalid = AppUtils.anyNull();
                    boolean isFieldBlank = AppUtils.anyBlank();

                    if (isFieldInvalid || isFieldBlank) {
                        view.showError(R.string.error_empty_fields);
                        return;
                    }

                    VoiceService client = (VoiceService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

                    if (client != null) {
                        view.setLoading(true);
                        // The id is recorded before the request is sent, so it stays counted even
                        // if the request later fails, and it is not sent again while the list
                        // lives.
                        VoiApplication.viewedVoiceIds.add(Integer.parseInt(voiceId));

                        client.updateViewCount(voiceId, viewCountCallback);
                    }
                }

            } else {

                boolean isFieldInvalid = AppUtils.anyNull();
                boolean isFieldBlank = AppUtils.anyBlank();

                if (isFieldInvalid || isFieldBlank) {
                    view.showError(R.string.error_empty_fields);
                    return;
                }

                VoiceService client = (VoiceService) HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);

                if (client != null) {
                    view.setLoading(true);
                    VoiApplication.viewedVoiceIds.add(Integer.parseInt(voiceId));
                    client.updateViewCount(voiceId, viewCountCallback);
                }
            }

        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }



    /**
     * Stores the key that tagsCallback will use to find the tag array, then requests all tags. The
     * key has to be set before getTags is called so that it is in place when the response is
     * parsed.
     */
    public void loadTags(String key)
    {
        try
        {

            this.arrayKey = key;
            VoiceService client = (VoiceService)HttpServiceFactory.createService(HttpServiceFactory.HttpServiceList.VOICE);
            if (client!=null)
            {
                view.setLoading(true);
                client.getTags(tagsCallback);
            }
        }
        catch (Exception ex)
        {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    }



    /**
     * Builds one Category per entry of the array under arrayKey and labels each entry by its
     * position from subTitles. Example: entry 0 becomes "history" and entry 2 becomes "price".
     */
    private ServiceCallback<JSONObject> tagsCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            view.setLoading(false);

            try
            {
                if (result==null)
                {
                    view.showError(R.string.error_response_null);
                    return;
                }
                String[] subTitles = new String[]{
                        "history","atmosphere","price","food & drink","facilities","shopping"
                };
                Logger.logMessage(result.toString());

                // getJSONArray throws when the key is missing or does not map to an array, so the
                // view gets the generic error and no categories.
                JSONArray ar = result.getJSONArray(arrayKey);
                ArrayList<Category> tags = new ArrayList<Category>();
                int i = 0;
                while (i<ar.length())
                {
                    Category tag = new Category();
                    tag.readFromJson(ar.getJSONObject(i));
                    // Labels depend only on position; a seventh entry indexes past subTitles, and
                    // the catch turns that into the generic error with no categories shown.
                    tag.setLabel(subTitles[i]);
                    tags.add(tag);
                    i++;
                }
                view.showCategories(tags);
            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.setLoading(false);
            view.showError(R.string.error_response_null);
        }
    };



    /**
     * Handles the voice list for loadVoices. A null or empty array shows an empty list so the view
     * can clear, and each element is turned back into text and bound to Voice by Gson's field-name
     * matching.
     */
    private ServiceCallback<JSONArray> voicesCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray result) {
            view.setLoading(false);
            try
            {
                if (result==null)
                {
                    view.showVoices(new ArrayList<Voice>());
                    return;
                }

                Logger.logMessage("Response : " + result.toString());
                if (result.length() > 0) {
                    Voice voice;
                    ArrayList<Voice> voices = new ArrayList<Voice>();
                    // One Gson instance is reused for every element; a JsonParser is created for
                    // each element.
                    Gson gson = new Gson();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject json = result.getJSONObject(i);
                        JsonParser jsonParser = new JsonParser();
                        JsonElement element = jsonParser.parse(json.toString());
                        voice = gson.fromJson(element, Voice.class);

                        voices.add(voice);
                    }
                    view.showVoices(voices);
                } else {
                    view.showVoices(new ArrayList<Voice>());
                }
            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                // A parse failure on any element drops the whole list: the view gets only the
                // error, not the voices parsed so far.
                view.showError(R.string.error_response_null);
            }

        }

        @Override
        public void onFailure(Exception ex)
        {
            Logger.logMessage(ex.toString());
            view.setLoading(false);
            view.showError(R.string.error_response_null);
        }
    };


    /**
     * Switches loading off first so it stops on every success path; a null body is reported as the
     * generic error, and no other path shows an error.
     */
    private ServiceCallback<JSONObject> uploadCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            view.setLoading(false);
            try
            {
                if (result==null)
                {
                    view.showError(R.string.error_response_null);
                    return;
                }
                if (!result.isNull("") && result.has("")) {
                    view.onUploadSuccess();
                }
            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }


        }

        @Override
        public void onFailure(Exception ex) {
            view.setLoading(false);
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Parses a place's voices the same way as voicesCallback, but a parse failure shows an empty
     * list instead of an error.
     */
    private ServiceCallback<JSONArray> placeVoicesCallback = new ServiceCallback<JSONArray>() {
        @Override
        public void onSuccess(JSONArray result) {
            view.setLoading(false);
            try
            {

                if (result==null)
                {
                    view.showVoices(new ArrayList<Voice>());
                    return;
                }

                Logger.logMessage("Place Response : " + result.toString());

                ArrayList<Voice> voices;

                if (result.length() > 0) {
                    voices = new ArrayList<Voice>();
                    Voice voice;
                    Gson gson = new Gson();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject json = result.getJSONObject(i);
                        JsonParser jsonParser = new JsonParser();
                        JsonElement element = jsonParser.parse(json.toString());
                        voice = gson.fromJson(element, Voice.class);
                        voices.add(voice);
                    }
                } else {
                    voices = new ArrayList<Voice>();
                }
                view.showVoices(voices);

            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showVoices(new ArrayList<Voice>());
            }

        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.setLoading(false);
            // On failure the view gets showVoices(null) before the error, so its showVoices must
            // accept null as well as an empty list.
            view.showVoices(null);
            view.showError(R.string.error_response_null);
        }
    };


    /**
     * Confirms a like change through onLikeUpdated after a non-null body; a null body shows the
     * generic error instead.
     */
    private ServiceCallback<JSONObject> likeCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            view.setLoading(false);
            try
            {
                if (result==null)
                {
                    view.showError(R.string.error_response_null);
                    return;
                }
                view.onLikeUpdated();

            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }


        }

        // Does not touch loading, because updateLike never switched it on.
        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Logs the server's reply to a report, then calls onReported; only the null check is applied
     * to the body.
     */
    private ServiceCallback<JSONObject> reportCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            view.setLoading(false);
            try
            {
                if (result==null)
                {
                    view.showError(R.string.error_response_null);
                    return;
                }
                Logger.logMessage(result.toString());
                view.onReported();

            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }


        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.setLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Tells the view the count was updated after a non-null body; the id was already recorded in
     * viewedVoiceIds before this runs.
     */
    private ServiceCallback<JSONObject> viewCountCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            view.setLoading(false);
            try
            {
                if (result==null)
                {
                    view.showError(R.string.error_response_null);
                    return;
                }
                view.onViewCountUpdated();

            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }


        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.setLoading(false);
            view.showError(R.string.error_response_null);
        }
    };

    /**
     * Logs the delete reply and calls onDeleted for any non-null body, without looking at its
     * contents.
     */
    private ServiceCallback<JSONObject> deleteCallback = new ServiceCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            view.setLoading(false);
            try
            {
                if (result==null)
                {
                    view.showError(R.string.error_response_null);
                    return;
                }
                Logger.logMessage(result.toString());
                view.onDeleted();

            }
            catch (Exception ex)
            {
                Logger.logMessage(ex.toString());
                view.showError(R.string.error_response_null);
            }


        }

        @Override
        public void onFailure(Exception ex) {
            Logger.logMessage(ex.toString());
            view.setLoading(false);
            view.showError(R.string.error_response_null);
        }
    };




}
