/*
 * Rebuilds a Credential from a Parcel and creates typed Credential arrays, as Android's
 * Parcelable.Creator contract requires. createFromParcel reads headers until the parcel position
 * reaches the bound from t9.a_2.L. For each header, the case chosen from t9.a_2.u(header) decides
 * which local receives the value, and all the locals then go to the Credential constructor. Any
 * field not present in the parcel keeps its null start value.
 */
package app.credential;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;

import java.util.ArrayList;

public final class CredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field10 = null;
        int end = t9.a_2.L(parcel);
        ArrayList idTokens = null;
        String field9 = null;
        Uri uri = null;
        String field6 = null;
        String field5 = null;
        String field2 = null;
        String field1 = null;
        // Ids 7 and 8 are not listed, so like every other unlisted id they take the default branch
        // and set nothing.
        while (parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch (t9.a_2.u(header)) {
                case 1:
                    field1 = t9.a_2.o(parcel, header);
                    break;
                case 2:
                    field2 = t9.a_2.o(parcel, header);
                    break;
                case 3:
                    uri = t9.a_2.n(parcel, header, Uri.CREATOR);
                    break;
                case 4:
                    idTokens = t9.a_2.s(parcel, header, IdToken.CREATOR);
                    break;
                case 5:
                    field5 = t9.a_2.o(parcel, header);
                    break;
                case 6:
                    field6 = t9.a_2.o(parcel, header);
                    break;
                case 9:
                    field9 = t9.a_2.o(parcel, header);
                    break;
                case 10:
                    field10 = t9.a_2.o(parcel, header);
                    break;
                default:
                    t9.a_2.K(parcel, header);
                    break;
            }
        }
        t9.a_2.t(parcel, end);
        // Arguments follow id order 1, 2, 3, 4, 5, 6, 9, 10. Swapping two String arguments would
        // still compile but would put values in the wrong fields.
        return new Credential(field1, field2, uri, idTokens, field5, field6, field9, field10);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Credential[i];
    }
}
