package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * 表示ISignInCallbacks的Java使用接口
 */

public interface SignInCallbacks extends IInterface {
    /**
     * 登录成功回调
     */
    public void onSignInSuccess(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException;

    /**
     * 登录失败回调
     */
    public void onFailure(Status status) throws RemoteException;

    /**
     * 返回结果后的登录情况回调
     */
    public void onResult(Status status) throws RemoteException;
}
