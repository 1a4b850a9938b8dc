/*
 * Part of the start (not the app): Robolectric's Toast shadow, also taking the null text that
 * Toast.makeText accepts on a device (BaseFragment.showToast sets its text afterwards).
 */
package qtthost;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
