/*
 * Parcelable creator that rebuilds a zzab from a version code, a string and a status code, using
 * the same read loop as the other creators in this package.
 */
package auth.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.zzab;

public final class ProxyResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int int32Comp = t9.a_2.L(parcel);
        int statusCode = 0;
        String string32Comparison = null;
        int versionCode = 0;
        while (parcel.dataPosition() < int32Comp) {
            int c, int1;
            c = t9.a_2.C(parcel);
            int1 = t9.a_2.u(c);
            switch (int1) {
                case 1:
                    versionCode = t9.a_2.E(parcel, c);
                    break;
                case 2:
                    string32Comparison = t9.a_2.o(parcel, c);
                    break;
                // Id 3 is read with E, as id 1 is; a parcel holding only ids 1 and 3 yields a zzab
                // whose string is null.
                case 3:
                    statusCode = t9.a_2.E(parcel, c);
                    break;
                default:
                    t9.a_2.K(parcel, c);
                    break;
            }
        }
        t9.a_2.t(parcel, int32Comp);
        return new zzab(versionCode, string32Comparison, statusCode);
    }

    @Override
    public final Object[] newArray(int length) {
        return new zzab[length];
    }
}
