// Stand-in for the host app's router table: hosts mapped to the activities they open.
package com.sydator.tech.utils;

import java.util.HashMap;
import java.util.Map;

public class RouterManager {

    private final Map<String, Class> hostsNeedLogin = new HashMap<>();
    private final Map<String, Class> hosts = new HashMap<>();

    public void addHostNeedLogin(String host, Class cls) {
        hostsNeedLogin.put(host, cls);
    }

    public Class getClassByHostNeedLogin(String host) {
        return hostsNeedLogin.get(host);
    }

    public Class getClassByHost(String host) {
        return hosts.get(host);
    }

}
