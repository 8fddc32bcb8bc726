// Stand-in for the Facebook SDK's com.facebook.GraphRequest (facebook-core): the "me" request, answered from
// the profile the access token was signed in with, on the main thread. It holds the asked-for fields the
// profile has (id and name when none are asked for); email only with the email permission, as on Graph.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the SDK gives a GraphRequestAsyncTask, and makes no network call. For
     * fields "id,email" without the email permission, the object holds only id.
     */
    public void executeAsync() {
        String fields = parameters.getString("fields", "id,name");
        final JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                // "picture.type(large)" asks for picture, sized large.
                String name = field.trim().replaceAll("[.(].*", "");
                if (accessToken.profile.has(name) && (!name.equals("email") || accessToken.getPermissions().contains("email"))) {
                    me.put(name, accessToken.profile.get(name));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
