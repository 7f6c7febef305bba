/*
 * Parcelable creator that rebuilds a zzaf from a version code, a string and a byte array, reading
 * headers until the parcel's read position reaches the value L returned.
 */
package auth.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.zzaf;

public final class TokenDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int int32Comparison = t9.a_2.L(parcel);
        String string32Comparison = null;
        byte[] bytearray32 = null;
        int versionCode = 0;
        while (parcel.dataPosition() < int32Comparison) {
            int compositeParcel, xparcel;
            compositeParcel = t9.a_2.C(parcel);
            xparcel = t9.a_2.u(compositeParcel);
            switch (xparcel) {
                case 1:
                    versionCode = t9.a_2.E(parcel, compositeParcel);
                    break;
                case 2:
                    string32Comparison = t9.a_2.o(parcel, compositeParcel);
                    break;
                case 3:
                    // Id 3 is read through g; if it never appears, the array stays null and zzaf
                    // receives null.
                    bytearray32 = t9.a_2.g(parcel, compositeParcel);
                    break;
                default:
                    t9.a_2.K(parcel, compositeParcel);
                    break;
            }
        }
        t9.a_2.t(parcel, int32Comparison);
        return new zzaf(versionCode, string32Comparison, bytearray32);
    }

    @Override
    public final Object[] newArray(int length) {
        // Returns a zzaf array of the requested length with every slot null.
        return new zzaf[length];
    }
}
