/*
 * Parcelable creator that rebuilds a zzah from a version code, a string and a PendingIntent,
 * reading headers until the parcel's read position reaches the value L returned.
 */
package auth.service;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.zzah;

public final class ResolutionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int int32Comparison = t9.a_2.L(parcel);
        String string32Comparison = null;
        PendingIntent pendingIntent = null;
        int versionCode = 0;
        while (parcel.dataPosition() < int32Comparison) {
            int xparcel, used;
            xparcel = t9.a_2.C(parcel);
            used = t9.a_2.u(xparcel);
            switch (used) {
                case 1:
                    versionCode = t9.a_2.E(parcel, xparcel);
                    break;
                case 2:
                    string32Comparison = t9.a_2.o(parcel, xparcel);
                    break;
                case 3:
                    // Id 3 is read through n with PendingIntent.CREATOR; when it is absent the
                    // PendingIntent stays null.
                    pendingIntent = t9.a_2.n(parcel, xparcel, PendingIntent.CREATOR);
                    break;
                default:
                    t9.a_2.K(parcel, xparcel);
                    break;
            }
        }
        // Called with the same bound after the loop, before the object is built.
        t9.a_2.t(parcel, int32Comparison);
        return new zzah(versionCode, string32Comparison, pendingIntent);
    }

    @Override
    public final Object[] newArray(int length) {
        return new zzah[length];
    }
}
