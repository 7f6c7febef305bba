/*
 * Rebuilds a SignInAccount from a Parcel, reading entries up to the bound position and keeping
 * only those numbered 4, 7 and 8. These are two strings and a nested GoogleSignInAccount read
 * through its own CREATOR; any other number changes nothing.
 */
package signin.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = t9.a_2.L(parcel);
        // Strings start as "" rather than null, so an absent entry reaches the constructor empty,
        // while the nested account stays null if entry 7 is absent.
        String field4 = "";
        GoogleSignInAccount signInAccount = null;
        String field8 = "";

        while(parcel.dataPosition() < end) {
            int header = t9.a_2.C(parcel);
            switch(t9.a_2.u(header)) {
            case 4:
                field4 = t9.a_2.o(parcel, header);
                break;
            case 7:
                signInAccount = t9.a_2.n(parcel, header, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                field8 = t9.a_2.o(parcel, header);
                break;
            default:
                t9.a_2.K(parcel, header);
            }
        }

        t9.a_2.t(parcel, end);
        return new SignInAccount(field4, signInAccount, field8);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInAccount[size];
    }
}
