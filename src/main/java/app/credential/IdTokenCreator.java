package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

/**
 * Rebuilds an IdToken from two string fields, ids 1 and 2.
 */
public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field2 = null;
        int end = t9.a_2.L(parcel);
        String field1 = null;
        while (parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch (t9.a_2.u(header)) {
                case 1:
                    field1 = t9.a_2.o(parcel, header);
                    break;
                case 2:
                    field2 = t9.a_2.o(parcel, header);
                    break;
                default:
                    // Any other id falls to this branch.
                    t9.a_2.K(parcel, header);
                    break;
            }
        }
        t9.a_2.t(parcel, end);
        // Either string is null when its id is absent from the parcel.
        return new IdToken(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IdToken[i];
    }
}
