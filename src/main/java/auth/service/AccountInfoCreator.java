/*
 * Parcelable creator that rebuilds a zzad from a version code and one string. createFromParcel
 * loops while the parcel's read position is below the value L returned, dispatching each header
 * read by C on the id u gives, then passes that value to t and builds the object.
 */
package auth.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.zzad;

public final class AccountInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int int32Comp = t9.a_2.L(parcel);
        String string32Comparison = null;
        int versionCode = 0;
        while (parcel.dataPosition() < int32Comp) {
            int used, int1;
            used = t9.a_2.C(parcel);
            int1 = t9.a_2.u(used);
            switch (int1) {
                case 1:
                    versionCode = t9.a_2.E(parcel, used);
                    break;
                case 2:
                    string32Comparison = t9.a_2.o(parcel, used);
                    break;
                // Ids other than 1 and 2 go to K with their header; fields never seen stay 0 or
                // null.
                default:
                    t9.a_2.K(parcel, used);
                    break;
            }
        }
        t9.a_2.t(parcel, int32Comp);
        return new zzad(versionCode, string32Comparison);
    }

    @Override
    public final Object[] newArray(int length) {
        return new zzad[length];
    }
}
