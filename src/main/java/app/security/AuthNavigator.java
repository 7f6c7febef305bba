/*
 * Shows login prompts and sends the user to LoginActivity, treating a session as present only when
 * both "gloId" and "authToken" read from SecureStorage are non-empty. requireLogin returns true
 * for an existing session; otherwise it shows a two-button prompt whose OK button dismisses it and
 * starts LoginActivity for a result. forceLogin and forceLoginWithMessage first remove
 * "storeExisting", "gloId" and "authToken", then open LoginActivity directly or after a one-button
 * dialog. In every path the caller's requestCode is passed to startActivityForResult, so the
 * outcome comes back through that Activity's onActivityResult.
 */
package app.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Login.LoginActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthNavigator {

    /**
     * Every method is reached through this single Companion instance, e.g.
     * AuthNavigator.companion.requireLogin(activity, code).
     */
    public static final AuthNavigator.Companion companion = new AuthNavigator.Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A false return only means the prompt was shown; whether the user actually logs in
         * arrives later through onActivityResult with requestCode.
         */
        public final boolean requireLogin(Activity mActivity, int requestCode) {
            SecureStorage.Companion storage = SecureStorage.companion;
            Context context = mActivity;
            boolean hasValue;
            // "authToken" is read only when "gloId" is non-empty; SecureStorage joins the token
            // from two halves kept under separate hashed keys, so one empty half alone does not
            // make it empty.
            if (storage.getString(context, "gloId").length() > 0) {
                hasValue = true;
            } else {
                hasValue = false;
            }

            if (hasValue) {
                if (storage.getString(context, "authToken").length() > 0) {
                    hasValue = true;
                } else {
                    hasValue = false;
                }

                if (hasValue) {
                    return true;
                }
            }

            TwoButtonDialog dialog = new TwoButtonDialog(mActivity);
            dialog.setMessageRes(R.string.please_login);
            dialog.setCancelText(R.string.cancel);
            dialog.setOkText(R.string.login_btn);
            // The listener captures this dialog, activity and requestCode so the static handler
            // can dismiss the right dialog and report back to the right Activity.
            dialog.setOkListener(view -> onLoginPromptConfirmed(dialog, mActivity, requestCode, view));
            dialog.show();
            return false;
        }

        /**
         * Same two-entry rule as requireLogin but with no UI, usable from any Context; a missing
         * entry reads as "" and so counts as logged out.
         */
        public final boolean isLoggedIn(Context mContext) {
            SecureStorage.Companion storage = SecureStorage.companion;
            boolean loggedIn;
            if (storage.getString(mContext, "gloId").length() > 0) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }

            if (loggedIn && storage.getString(mContext, "authToken").length() > 0) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }

            return loggedIn;
        }

        public final boolean forceLogin(Activity mActivity, int requestCode) {
            SecureStorage.Companion storage = SecureStorage.companion;
            Context context = mActivity;
            // Entries are cleared before LoginActivity starts, so isLoggedIn returns false from
            // here on even if the user backs out of login; removing "authToken" also drops both of
            // its stored halves.
            storage.remove(context, "storeExisting");
            storage.remove(context, "gloId");
            storage.remove(context, "authToken");
            Intent intent = new Intent(context, LoginActivity.class);
            mActivity.startActivityForResult(intent, requestCode);
            // Returns false unconditionally, matching requireLogin's "not logged in" result.
            return false;
        }

        public final boolean forceLoginWithMessage(Activity mActivity, int requestCode, String message) {
            SecureStorage.Companion storage = SecureStorage.companion;
            Context context = mActivity;
            storage.remove(context, "storeExisting");
            storage.remove(context, "gloId");
            storage.remove(context, "authToken");

            // The credentials are already cleared at this point, whether or not the user taps the
            // button.
            OneButtonDialog dialog = new OneButtonDialog(mActivity);
            dialog.setMessageText(message);
            dialog.setPrimaryButtonText(R.string.login_btn);
            dialog.setPrimaryClickListener(view -> onLoginDialogConfirmed(dialog, mActivity, requestCode, view));
            dialog.show();

            return false;
        }

        /**
         * The dialog is dismissed before LoginActivity starts so it does not stay on screen over
         * the returning Activity.
         */
        public static final void onLoginPromptConfirmed(TwoButtonDialog dialog, Activity activity, int requestCode, View it) {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        }

        public static final void onLoginDialogConfirmed(OneButtonDialog dialog, Activity activity, int requestCode, View view) {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        }
    }
}
