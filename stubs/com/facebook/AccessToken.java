// Stand-in for the Facebook SDK's com.facebook.AccessToken (facebook-core): a signed-in user's token. It
// carries the profile the stand-in Graph API answers with.
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {

    /**
     * A random UUID here, where the real token is issued by Facebook at login.
     */
    private final String token = UUID.randomUUID().toString();
    private final Set<String> permissions;
    final JSONObject profile;

    // Stand-in only: made by the stand-in LoginManager for the profile that signs in.
    public AccessToken(JSONObject profile, Collection<String> permissions) {
        this.profile = profile;
        this.permissions = new HashSet<>(permissions);
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
