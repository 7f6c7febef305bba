/*
 * Rebuilds a HintRequest from a Parcel as a Parcelable.Creator. Headers are read until the parcel
 * position reaches the bound from t9.a_2.L. The case from t9.a_2.u(header) stores id 1 as a
 * CredentialPickerConfig built with its CREATOR, ids 2, 3 and 5 as booleans, id 4 as a String[],
 * ids 6 and 7 as Strings, and id 1000 as an int. Other ids take the default branch, and absent
 * fields stay null, false or 0.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;

public final class HintRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field7 = null;
        int end = t9.a_2.L(parcel);
        String field6 = null;
        boolean field2 = false;
        boolean field3 = false;
        boolean field5 = false;
        String[] field4 = null;
        CredentialPickerConfig credentialPickerConfig = null;
        int field1000 = 0;
        while (parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch (t9.a_2.u(header)) {
                case 1:
                    credentialPickerConfig = t9.a_2.n(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case 2:
                    field2 = t9.a_2.v(parcel, header);
                    break;
                case 3:
                    field3 = t9.a_2.v(parcel, header);
                    break;
                case 4:
                    field4 = t9.a_2.p(parcel, header);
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
                case 1000:
                    field1000 = t9.a_2.E(parcel, header);
                    break;
                default:
                    t9.a_2.K(parcel, header);
                    break;
            }
        }
        t9.a_2.t(parcel, end);
        // Id 1000 comes first, then ids 1 to 7. Ids 2, 3 and 5 are all booleans and ids 6 and 7
        // are both Strings, so only their position keeps them apart.
        return new HintRequest(field1000, credentialPickerConfig, field2, field3, field4, field5, field6, field7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new HintRequest[i];
    }
}
