/*
 * Gates app launch behind device and package integrity checks, then routes to the first screen.
 * onCreate inflates the layout, requests a messaging token, and runs the root, classes.dex CRC,
 * signing-certificate and ANDROID_ID checks in that order. The first check that reports a problem
 * shows a dialog whose button closes the task. When all pass, it shows the installed version name
 * and, one second later, navigateNext picks the tutorial or main screen and forwards notification
 * extras selected by typeCode. Checked exceptions from the checks are rethrown unchecked through
 * rethrowUnchecked, so a failing check ends onCreate with an exception instead of the dialog.
 */
package com.selvefen.lottery.glolottery.Main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.OneButtonDialog;
import app.security.SecureStorage;
import app.ui.ids.ViewIds;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Tutorial.TutorialActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.Intrinsics;

import com.scottyab.rootbeer.RootBeer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import ly.count.android.sdk.Countly;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SplashscreenActivity extends AppCompatActivity {
    /**
     * Views found by findCachedViewById, keyed by id; filled lazily and not cleared anywhere in
     * this class.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Dismisses the dialog first, then finishAffinity finishes this activity and those below it in
     * the same task, so the app cannot be resumed past the check.
     */
    public static final void exitAppOnClick(OneButtonDialog oneButtonDialog, SplashscreenActivity splashscreenActivity, View view) {
        oneButtonDialog.dismiss();
        splashscreenActivity.finishAffinity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_splashscreen);
            // The returned Task is ignored; the call only starts token retrieval.
            FirebaseMessaging.getInstance().getToken();
            // The checks short-circuit left to right, so isSecureIdChanged, which saves ANDROID_ID
            // on first run, only runs once the root, CRC and signature checks have passed; any
            // true result shows the dialog and skips navigation.
            if (new RootBeer(this).isRooted() || checkDexCrc() || checkSignature() || isSecureIdChanged()) {
                showRootDialog();
                return;
            }
            // If package info is not found, the version text keeps its layout value.
            try {
                ((TextView) findCachedViewById(ViewIds.txvVersion)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            // Handler() binds to the main thread's looper here; the 1000 ms delay keeps the splash
            // visible for one second before navigateNext runs.
            new Handler().postDelayed(() -> navigateNext(this), 1000);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void navigateNext(SplashscreenActivity splashscreenActivity) {
        String str;
        String str2;
        Intent intent;
        // Without a typeCode extra, the stored showTutorial value decides: false opens the
        // tutorial, true opens the main screen directly.
        if (!splashscreenActivity.getIntent().hasExtra("typeCode")) {
            SecureStorage.Companion companion = SecureStorage.companion;
            if (!companion.getBoolean(splashscreenActivity, "showTutorial")) {
                intent = new Intent(splashscreenActivity, TutorialActivity.class);
            } else {
                intent = new Intent(splashscreenActivity, MainActivity.class);
            }
        } else if (StringsKt.equals(splashscreenActivity.getIntent().getStringExtra("typeCode"), "1000", false)) {
            intent = new Intent(splashscreenActivity, MainActivity.class);
            intent.putExtra("typeCode", "1000");
            intent.putExtra("date", splashscreenActivity.getIntent().getStringExtra("date"));
            intent.putExtra("month", splashscreenActivity.getIntent().getStringExtra("month"));
            str2 = "year";
            str = splashscreenActivity.getIntent().getStringExtra(str2);
            intent.putExtra(str2, str);
        } else if (StringsKt.equals(splashscreenActivity.getIntent().getStringExtra("typeCode"), "2000", false)) {
            intent = new Intent(splashscreenActivity, MainActivity.class);
            intent.putExtra("typeCode", "2000");
            str2 = "newsId";
            str = splashscreenActivity.getIntent().getStringExtra(str2);
            intent.putExtra(str2, str);
        } else {
            intent = new Intent(splashscreenActivity, MainActivity.class);
        }
        splashscreenActivity.startActivity(intent);
        // Finishing the splash keeps Back from returning to it.
        splashscreenActivity.finish();
    }

    // Stores the ANDROID_ID on first run; afterwards reports whether it has changed.
    public final boolean isSecureIdChanged() {
        SecureStorage.Companion companion = SecureStorage.companion;
        Context applicationContext = getApplicationContext();
        CharSequence charSequence = companion.getString(applicationContext, "secureID");
        String string = Settings.Secure.getString(getContentResolver(), "android_id");
        int i = 0;
        // i works as an "empty" flag: with nothing stored the current ANDROID_ID is saved and
        // false is returned; otherwise any difference from the stored value returns true.
        if (charSequence == null || charSequence.length() == 0) {
            i = 1;
        }
        if (i != 0) {
            Context applicationContext2 = getApplicationContext();
            companion.putString(applicationContext2, "secureID", string);
        } else if (!Intrinsics.areEqual(charSequence, string)) {
            return true;
        }
        return false;
    }

    public final boolean checkSignature() {
        // SigningInfo exists from API 28; older devices fall back to the signatures array.
        if (Build.VERSION.SDK_INT >= 28) {
            return checkSigningInfoSignature(this);
        }
        return checkLegacySignature(this);
    }

    // Returns true when no signer matches either release signature.
    @SuppressLint({"PackageManagerGetSignatures"})
    public final boolean checkLegacySignature(Context context) {
        try {
            // Two expected values are accepted, so a package signed with either release key
            // passes.
            String string = context.getString(R.string.signature_release);
            String string2 = context.getString(R.string.signature_release2);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            for (Signature signature : packageInfo.signatures) {
                // A fresh digest per signer; Base64 flag 0 (DEFAULT) appends a line break, which
                // is why both sides are trimmed before comparing.
                MessageDigest instance = MessageDigest.getInstance("SHA");
                instance.update(signature.toByteArray());
                String encodeToString = Base64.encodeToString(instance.digest(), 0);
                // The first signer matching either value returns false; an empty signer array
                // falls through to true.
                if (TextUtils.equals(StringsKt.trim((CharSequence) string).toString(), StringsKt.trim((CharSequence) encodeToString).toString()) || TextUtils.equals(StringsKt.trim((CharSequence) string2).toString(), StringsKt.trim((CharSequence) encodeToString).toString())) {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Returns true when no signer matches either release signature.
    public final boolean checkSigningInfoSignature(Context context) {
        try {
            String string = context.getString(R.string.signature_release);
            String string2 = context.getString(R.string.signature_release2);
            SigningInfo signingInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo;
            Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
            // One digest is reused across signers; digest() resets it, so each iteration hashes
            // only its own signer.
            MessageDigest instance = MessageDigest.getInstance("SHA");
            int length = apkContentsSigners.length;
            int i = 0;
            while (i < length) {
                Signature signature = apkContentsSigners[i];
                i++;
                instance.update(signature.toByteArray());
                Charset charset = Charsets.UTF_8;
                // Same DEFAULT encoding as the legacy path, turned into a UTF-8 string so the
                // trimmed comparison behaves the same.
                byte[] encode = Base64.encode(instance.digest(), 0);
                String str = new String(encode, charset);
                if (TextUtils.equals(StringsKt.trim((CharSequence) string).toString(), StringsKt.trim((CharSequence) str).toString()) || TextUtils.equals(StringsKt.trim((CharSequence) string2).toString(), StringsKt.trim((CharSequence) str).toString())) {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Returns true when the CRC of classes.dex differs from the expected value.
    public final boolean checkDexCrc() throws IOException {
        // The expected CRC is a decimal string resource; Long.parseLong throws
        // NumberFormatException if it is not numeric.
        String string = getString(R.string.dex_crc);
        // getPackageCodePath is the installed package file; only the classes.dex entry's stored
        // CRC is compared, and try-with-resources closes the zip even if the comparison throws.
        try (ZipFile zipFile = new ZipFile(getPackageCodePath())) {
            return zipFile.getEntry("classes.dex").getCrc() != Long.parseLong(string);
        }
    }

    public final void showRootDialog() {
        // The same message is shown for every failed check, not only a rooted device.
        OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setMessageResId(R.string.text_root_device);
        oneButtonDialog.setPrimaryButtonText(R.string.close);
        oneButtonDialog.setPrimaryClickListener(view -> exitAppOnClick(oneButtonDialog, this, view));
        oneButtonDialog.show();
    }

    /**
     * On a miss it calls findViewById and caches only non-null results, so an absent id is looked
     * up again on each call and null is returned.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the Countly analytics session for this activity.
        Countly.sharedInstance().onStart(this);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw, and the method never returns
        // normally.
        throw (T) thrown;
    }
}
