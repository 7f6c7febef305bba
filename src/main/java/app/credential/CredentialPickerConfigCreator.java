/*
 * Rebuilds a CredentialPickerConfig from a Parcel as a Parcelable.Creator, reading headers until
 * the parcel position reaches the bound from t9.a_2.L. Ids 1 to 3 fill booleans through t9.a_2.v,
 * ids 4 and 1000 fill ints through t9.a_2.E, and any other id takes the default branch. A field
 * that is never seen stays false or 0.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

public final class CredentialPickerConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = t9.a_2.L(parcel);
        boolean field3 = false;
        boolean field2 = false;
        boolean field1 = false;
        int field4 = 0;
        int field1000 = 0;
        while (parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch (t9.a_2.u(header)) {
                case 1:
                    field1 = t9.a_2.v(parcel, header);
                    break;
                case 2:
                    field2 = t9.a_2.v(parcel, header);
                    break;
                case 3:
                    field3 = t9.a_2.v(parcel, header);
                    break;
                case 4:
                    field4 = t9.a_2.E(parcel, header);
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
        // The id-1000 value is the first constructor argument, ahead of ids 1 to 4, even though it
        // is the last case in the switch.
        return new CredentialPickerConfig(field1000, field1, field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CredentialPickerConfig[i];
    }
}
