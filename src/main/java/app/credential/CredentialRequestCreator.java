/*
 * Rebuilds a CredentialRequest from a Parcel as a Parcelable.Creator. The loop reads headers until
 * the parcel position reaches the bound from t9.a_2.L. The case from t9.a_2.u(header) stores a
 * boolean (ids 1, 5, 8), a String[] (id 2), a nested CredentialPickerConfig built through its
 * CREATOR (ids 3 and 4), a String (ids 6, 7) or an int (id 1000). Any other id takes the default
 * branch, and fields never seen keep null, false or 0.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;

public final class CredentialRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field7 = null;
        int end = t9.a_2.L(parcel);
        boolean field1 = false;
        String field6 = null;
        CredentialPickerConfig field3 = null;
        CredentialPickerConfig field4 = null;
        boolean field5 = false;
        boolean field8 = false;
        String[] field2 = null;
        int field1000 = 0;
        while (parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch (t9.a_2.u(header)) {
                case 1:
                    field1 = t9.a_2.v(parcel, header);
                    break;
                case 2:
                    field2 = t9.a_2.p(parcel, header);
                    break;
                case 3:
                    field3 = t9.a_2.n(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 4:
                    field4 = t9.a_2.n(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 5:
                    field5 = t9.a_2.v(parcel, header);
                    break;
                case 6:
                    field6 = t9.a_2.o(parcel, header);
                    break;
                case 7:
                    field7 = t9.a_2.o(parcel, header);
                    break;
                case 8:
                    field8 = t9.a_2.v(parcel, header);
                    break;
                case 1000:
                    field1000 = t9.a_2.E(parcel, header);
                    break;
                default:
                    t9.a_2.K(parcel, header);
                    break;
            }
        }
        t9.a_2.t(parcel, end);
        // Id 1000 leads the arguments, followed by ids 1 to 8 in order. Ids 3 and 4 share a type,
        // and so do ids 6 and 7, so swapping either pair would still compile.
        return new CredentialRequest(field1000, field1, field2, field3, field4, field5, field6, field7, field8);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CredentialRequest[i];
    }
}
