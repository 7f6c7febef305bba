/*
 * Rebuilds a GoogleSignInAccount from a Parcel. The loop reads entries until the parcel position
 * reaches the bound taken at the start. Each entry's header yields a number from 1 to 12 that
 * picks which local receives its value, and any other number goes to the default branch. A number
 * that never appears leaves its local at null or 0, and a repeated number overwrites the earlier
 * value. The locals then go to the constructor in number order.
 */
package signin.account;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class AccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This is the bound for the read loop, which stops once dataPosition reaches it.
        int end = t9.a_2.L(parcel);
        int field1 = 0;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri uri = null;
        String field7 = null;
        String field9 = null;
        ArrayList<Scope> scopes = null;
        String field11 = null;
        String field12 = null;
        long field8 = 0L;

        while(parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch(t9.a_2.u(header)) {
            case 1:
                field1 = t9.a_2.E(parcel, header);
                break;
            case 2:
                field2 = t9.a_2.o(parcel, header);
                break;
            case 3:
                field3 = t9.a_2.o(parcel, header);
                break;
            case 4:
                field4 = t9.a_2.o(parcel, header);
                break;
            case 5:
                field5 = t9.a_2.o(parcel, header);
                break;
            case 6:
                uri = t9.a_2.n(parcel, header, Uri.CREATOR);
                break;
            case 7:
                field7 = t9.a_2.o(parcel, header);
                break;
            case 8:
                field8 = t9.a_2.H(parcel, header);
                break;
            case 9:
                field9 = t9.a_2.o(parcel, header);
                break;
            case 10:
                scopes = t9.a_2.s(parcel, header, Scope.CREATOR);
                break;
            case 11:
                field11 = t9.a_2.o(parcel, header);
                break;
            case 12:
                field12 = t9.a_2.o(parcel, header);
                break;
            default:
                // Numbers outside 1–12 change no local.
                t9.a_2.K(parcel, header);
            }
        }

        t9.a_2.t(parcel, end);
        return new GoogleSignInAccount(field1, field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
    }

    /**
     * The typed array has the requested size with every slot null, as Parcelable.Creator expects.
     */
    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
