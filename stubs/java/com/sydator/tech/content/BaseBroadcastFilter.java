// Stand-in for the host app's broadcast framework: handles one action's extras.
package com.sydator.tech.content;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface BaseBroadcastFilter {

    boolean onReceiver(@NonNull Bundle extras);

}
