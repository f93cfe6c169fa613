/*
 * Wraps androidx AlertDialog so callers configure one dialog through a chained Builder. Each
 * setter applies at once to the dialog the Builder created rather than collecting options, and c()
 * shows that same instance. Overloads share the letters a, b and c, so the argument types alone
 * pick which setter runs.
 */
package com.briritia.tvshqip.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog: an androidx AlertDialog whose Builder has the short names the app calls,
 * each handing on to the dialog.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Created once per Builder; every setter and c() act on this instance, so reusing a
         * Builder after c() changes a dialog that is already shown.
         */
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** Sets the icon. */
        public Builder a(int iconId) {
            // a(int), a(boolean) and a(CharSequence) differ only in parameter type: an int
            // argument sets the icon, never a message.
            dialog.setIcon(iconId);
            return this;
        }

        /** Sets the title. */
        public Builder b(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** Sets whether back closes the dialog. */
        public Builder a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Sets the message. */
        public Builder a(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Sets the content view. */
        public Builder b(View view) {
            dialog.setView(view);
            return this;
        }

        /** Sets the negative button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            // With two arguments, a sets the negative button and c sets the positive one; the same
            // letter c with no arguments shows the dialog.
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** Sets the positive button. */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** Shows the dialog and returns it. */
        public AlertDialog c() {
            // Returning the shown dialog lets callers dismiss it or read its buttons later.
            dialog.show();
            return dialog;
        }
    }
}
