/*
 * Rebuilds an IdToken from a Parcel using the Play services SafeParcelReader, as a
 * Parcelable.Creator. validateObjectHeader gives the end offset, and each field header's id
 * selects field 1 or field 2, both read as Strings. skipUnknownField steps over any other field so
 * that the fields after it stay aligned.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field2 = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field1 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd throws if reading did not stop exactly at end, so a size mismatch is
        // reported instead of passing silently.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IdToken(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IdToken[i];
    }
}
