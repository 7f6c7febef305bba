/*
 * Rebuilds a GoogleSignInOptions from a Parcel with the same loop as the account creators, reading
 * entries up to the bound position. Each header's number from 1 to 10 picks the local that takes
 * the value: an int, a Scope list, an Account, three booleans, three strings and an extension
 * list. A number that never appears leaves its local at null, 0 or false. The locals reach the
 * constructor in number order.
 */
package signin.account;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class SignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = t9.a_2.L(parcel);
        int field1 = 0;
        ArrayList<Scope> scopes = null;
        Account account = null;
        boolean field4 = false;
        boolean field5 = false;
        boolean field6 = false;
        String field7 = null;
        String field8 = null;
        // Each element of this list is built with the extension type's CREATOR, just as scopes use
        // Scope.CREATOR at entry 2.
        ArrayList<GoogleSignInOptionsExtensionParcelable> extensions = null;
        String field10 = null;

        while(parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch(t9.a_2.u(header)) {
            case 1:
                field1 = t9.a_2.E(parcel, header);
                break;
            case 2:
                scopes = t9.a_2.s(parcel, header, Scope.CREATOR);
                break;
            case 3:
                account = t9.a_2.n(parcel, header, Account.CREATOR);
                break;
            case 4:
                // Entries 4, 5 and 6 are read with the same call into the three boolean locals, so
                // each one's meaning comes only from its position in the constructor.
                field4 = t9.a_2.v(parcel, header);
                break;
            case 5:
                field5 = t9.a_2.v(parcel, header);
                break;
            case 6:
                field6 = t9.a_2.v(parcel, header);
                break;
            case 7:
                field7 = t9.a_2.o(parcel, header);
                break;
            case 8:
                field8 = t9.a_2.o(parcel, header);
                break;
            case 9:
                extensions = t9.a_2.s(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                break;
            case 10:
                field10 = t9.a_2.o(parcel, header);
                break;
            default:
                t9.a_2.K(parcel, header);
            }
        }

        t9.a_2.t(parcel, end);
        return new GoogleSignInOptions(field1, scopes, account, field4, field5, field6, field7, field8, extensions, field10);
    }

    /**
     * Returns a typed array of the given length with every slot null.
     */
    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInOptions[size];
    }
}
