/*
 * Rebuilds a ProxyResponse from a Parcel of tagged fields, read while the parcel position is below
 * the end value from SafeParcelReader.L. Ids 1 and 3 fill ints, id 2 a PendingIntent built with
 * PendingIntent.CREATOR, id 4 a Bundle, id 5 a byte array and id 1000 the version. Fields missing
 * from the parcel keep 0 or null.
 */
package proxy;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

import t9.SafeParcelReader;

public final class ProxyResponseCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        PendingIntent pendingIntent = null;
        int version = 0;
        int field3Value = 0;
        int field1Value = 0;
        Bundle bundle = null;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                if (fieldId != 1000) {
                                    // Unknown field ids are handed to SafeParcelReader.K with
                                    // their header instead of being stored.
                                    SafeParcelReader.K(parcel, header);
                                } else {
                                    version = SafeParcelReader.E(parcel, header);
                                }
                            } else {
                                bytes = SafeParcelReader.g(parcel, header);
                            }
                        } else {
                            bundle = SafeParcelReader.f(parcel, header);
                        }
                    } else {
                        field3Value = SafeParcelReader.E(parcel, header);
                    }
                } else {
                    pendingIntent = SafeParcelReader.n(parcel, header, PendingIntent.CREATOR);
                }
            } else {
                field1Value = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.t(parcel, end);
        // The version comes first, followed by fields 1 to 5 in id order.
        return new ProxyResponse(version, field1Value, pendingIntent, field3Value, bundle, bytes);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array has the concrete ProxyResponse type, with size null slots.
        return new ProxyResponse[size];
    }
}
