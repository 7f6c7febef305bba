/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a Parcel. It reads one header at a time
 * until the position reaches the end value from a_2.L, then calls a_2.t with that end before
 * constructing the object.
 */
package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

import t9.a_2;

final public class ExtensionCreator implements Parcelable.Creator {
    @Override
    final public Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int type = 0;
        int end = a_2.L(parcel);
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = a_2.C(parcel);
            // Field number 1 sets the version code, 2 sets the type and 3 sets the bundle; fields
            // that never appear keep 0, 0 and null.
            switch (a_2.u(header)) {
                case 1:
                    versionCode = a_2.E(parcel, header);
                    break;
                case 2:
                    type = a_2.E(parcel, header);
                    break;
                case 3:
                    bundle = a_2.f(parcel, header);
                    break;
                default:
                    // Headers with any other field number go to a_2.K and leave all three values
                    // unchanged.
                    a_2.K(parcel, header);
                    break;
            }
        }
        a_2.t(parcel, end);
        return new GoogleSignInOptionsExtensionParcelable(versionCode, type, bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleSignInOptionsExtensionParcelable[i];
    }
}
