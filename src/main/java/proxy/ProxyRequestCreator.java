/*
 * Rebuilds a ProxyRequest from a Parcel of tagged fields. createFromParcel reads entries while the
 * parcel position is below the end value from SafeParcelReader.L, dispatching on each entry's
 * field id: ids 1 to 5 fill a String, an int, a long, a byte array and a Bundle, and id 1000 fills
 * the version. Fields missing from the parcel keep 0 or null.
 */
package proxy;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyRequest;

import t9.SafeParcelReader;

public final class ProxyRequestCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.L(parcel);
        int intValue = 0;
        int version = 0;
        long longValue = 0;
        String str = null;
        byte[] bytes = null;
        Bundle bundle = null;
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
                                    // their header instead of being stored, and the loop goes on.
                                    SafeParcelReader.K(parcel, header);
                                } else {
                                    version = SafeParcelReader.E(parcel, header);
                                }
                            } else {
                                bundle = SafeParcelReader.f(parcel, header);
                            }
                        } else {
                            bytes = SafeParcelReader.g(parcel, header);
                        }
                    } else {
                        longValue = SafeParcelReader.H(parcel, header);
                    }
                } else {
                    intValue = SafeParcelReader.E(parcel, header);
                }
            } else {
                str = SafeParcelReader.o(parcel, header);
            }
        }
        SafeParcelReader.t(parcel, end);
        // The version comes first, followed by fields 1 to 5 in id order.
        return new ProxyRequest(version, str, intValue, longValue, bytes, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array has the concrete ProxyRequest type, with size null slots.
        return new ProxyRequest[size];
    }
}
