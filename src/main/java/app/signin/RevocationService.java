package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 表示IRevocationService的Java使用接口
 */
interface RevocationService extends IInterface {
    /**
     * 从用户清除已保存的注册用户。
     */
    void clearCredentials() throws RemoteException;

    /**
     * 撤销用户授予应用程序的任何可保存许可权。
     */
    void revokeAccess() throws RemoteException;
}
