/*
 * Orders Scope objects by their scope URI strings using String.compareTo, so the order follows
 * character codes; for example "email" sorts before "profile". INSTANCE is one shared object,
 * since the comparator keeps no state.
 */
package signin.account;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public static final ScopeComparator INSTANCE = new ScopeComparator();

    @Override
    public final int compare(Object first, Object second) {
        // Arguments that are not Scope objects throw ClassCastException here.
        Scope firstScope = (Scope) first;
        Scope secondScope = (Scope) second;
        // Reads the account creator; the value is not used.
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        return firstScope.getScopeUri().compareTo(secondScope.getScopeUri());
    }
}
