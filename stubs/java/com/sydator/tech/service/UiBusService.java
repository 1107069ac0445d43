// Stand-in for the host app's URI bus: registered services are asked in turn to open a URI.
package com.sydator.tech.service;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class UiBusService {

    private static final List<UiBusService> services = new ArrayList<>();

    /**
     * True when this service opened the URI.
     */
    public abstract boolean openUri(@NonNull Uri uri, Bundle extra);

    public void register() {
        services.add(this);
    }

    public void unregister() {
        services.remove(this);
    }

    public static boolean dispatch(Uri uri, Bundle extra) {
        for (UiBusService service : new ArrayList<>(services)) {
            if (service.openUri(uri, extra)) {
                return true;
            }
        }
        return false;
    }

}
