package co.privoza.android.callbacks;

import android.location.Location;
import android.os.Bundle;

public interface LocationState {
    void setListener(LocationListener listener);

    Location getLocation();

    /**
     * The Bundle returned here is the one setMapArguments last stored.
     */
    Bundle getMapArguments();

    void setMapArguments(Bundle arguments);
}
