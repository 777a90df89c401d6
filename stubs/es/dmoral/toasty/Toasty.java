// Stand-in for Toasty (es.dmoral.toasty), which no reachable package registry serves.
// Shows a plain Toast whose background is the error or success colour of Config, with Config's
// text colour and size. The icon flag is accepted and no icon is drawn.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static int errorColor = Color.parseColor("#D50000");
    private static int successColor = Color.parseColor("#388E3C");
    private static int textColor = Color.WHITE;
    private static int textSize = 16;

    public static Toast error(Context context, CharSequence message, int duration) {
        // No icon is drawn here, although Toasty's three-argument error and success show one by
        // default.
        return custom(context, message, duration, errorColor);
    }

    /**
     * withIcon is ignored, so no icon is drawn even when it is true, unlike Toasty, which then
     * shows its error or success icon.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, errorColor);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, successColor);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, successColor);
    }

    private static Toast custom(Context context, CharSequence message, int duration, int backgroundColor) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setBackgroundColor(backgroundColor);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(message);
        toast.setView(view);
        return toast;
    }

    public static class Config {

        private int errorColor = Toasty.errorColor;
        private int successColor = Toasty.successColor;
        private int textColor = Toasty.textColor;
        private int textSize = Toasty.textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Config setSuccessColor(int successColor) {
            this.successColor = successColor;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public void apply() {
            Toasty.errorColor = errorColor;
            Toasty.successColor = successColor;
            Toasty.textColor = textColor;
            Toasty.textSize = textSize;
        }
    }
}
