/*
 * Shows a toast that displays the inflated custom_toast layout, with the message placed in its
 * toast_text view.
 */
package application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.dr.nitro360.R;

public class CustomToast {
    public static void show(Context context, String message, boolean longDuration) {
        // ایجاد View سفارشی
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView text = layout.findViewById(R.id.toast_text);
        text.setText(message);

        // ساخت Toast
        Toast toast = new Toast(context);
        // True picks the long duration and false picks the short one.
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(layout);
        // Each call builds and shows a new Toast, so repeated calls create separate toasts.
        toast.show();
    }
    
}
