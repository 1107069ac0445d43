// Stand-in for the host SDK's payment registry: a payment type is served by the service
// registered under it.
package com.sydator.sdk_component;

import java.util.HashMap;
import java.util.Map;

public abstract class PayService {

    /**
     * Returned by pay when no service serves the type.
     */
    public static final int NOT_SUPPORTED = -1;

    private static final Map<String, PayService> services = new HashMap<>();

    public static void register(String type, PayService service) {
        services.put(type, service);
    }

    public static int pay(String type, Object payData) {
        PayService service = services.get(type);
        return service == null ? NOT_SUPPORTED : service.payImpl(payData);
    }

    protected abstract int verifyImpl();

    protected abstract int payImpl(Object payData);

}
