package co.privoza.android.callbacks;

import android.location.Location;
import android.os.Bundle;

public interface LocationState {
    void setListener(LocationListener listener);

    Location getLocation();

    /**
     * The Bundle returned here is what restoreState takes back.
     */
    Bundle saveState();

    void restoreState(Bundle state);
}
