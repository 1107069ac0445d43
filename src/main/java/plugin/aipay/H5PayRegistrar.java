/*
 * Registers an H5PayService instance with PayService under the key type_h5.
 */
package plugin.aipay;

import com.sydator.sdk_component.PayService;

public class H5PayRegistrar{
    public static void registerH5Pay(){
        PayService.register("type_h5",new H5PayService());
    }
}
