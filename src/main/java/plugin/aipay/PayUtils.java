/*
 * Resource helpers bound to the plugin's Context, plus a thousands-separator formatter. The
 * resource methods use the Context set by PluginContext.init, so MyActivator.onStart must have run
 * before they are called.
 */
package plugin.aipay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.sydator.tech.utils.Tools;
import com.plugin.pay.context.PluginContext;

public class PayUtils extends Tools {
    public static String getFormattedString(int resId, Object... formatArgs) {
        Context context = PluginContext.getInstance().getContext();
        return getString(context, resId, formatArgs);
    }
    public static Drawable loadDrawable(@DrawableRes int resId) {
        Context context = PluginContext.getInstance().getContext();
        return getDrawable(context, resId);
    }

    public static int loadColor(@ColorRes int resId) {
        Context context = PluginContext.getInstance().getContext();
        return getColor(context, resId);
    }

    public static String formatAmount(String amount) {
        // When notEmpty is false, the input is returned unchanged.
        String formatedAmount = amount;

        if (PayUtils.notEmpty(amount)) {
            formatedAmount = "";

            String[] numbers = amount.split("\\.");
            if (numbers.length > 0) {
                int count = numbers[0].length();
                // Walks the integer part from its last digit, putting a comma before every third
                // digit. Example: "1234567.5" builds "7", "567", "4,567" and then "1,234,567", and
                // finally ".5" is appended.
                for (int i = 0; i < count; i++) {
                    if (i !=0 && i %3 == 0) {
                        formatedAmount = "," + formatedAmount;
                    }
                    formatedAmount = numbers[0].charAt(count - 1 - i) + formatedAmount;
                }
            }

            // Only the text between the first and second dot is kept as the fraction.
            if (numbers.length > 1) {
                formatedAmount += "." + numbers[1];
            }
        }

        return formatedAmount;
    }
}
