// Stand-in for the host's public pay-info service: the instance a bundle makes serves the host's calls.
package com.dradelia.publicservice;

public abstract class PayInfoService {

    private static PayInfoService instance;

    public PayInfoService() {
        instance = this;
    }

    public static void updatePayList() {
        if (instance != null) {
            instance.updatePayListImpl();
        }
    }

    public static long getLastPayTimeMillis() {
        return instance == null ? 0 : instance.getLastPayTimeMillisImpl();
    }

    protected abstract void updatePayListImpl();

    protected abstract long getLastPayTimeMillisImpl();

}
