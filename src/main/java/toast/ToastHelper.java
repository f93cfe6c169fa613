/*
 * Both methods create a plain Toast but do not show it, so callers must call show; info and error
 * differ only in name.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/** Makes the app's info and error toasts. */
public class ToastHelper {

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
