package pinservice;

/**
 * Changes the signed-in agent's password (account/password/update); the change takes effect once
 * its OTP is confirmed.
 */
public interface PinPresenter {
    void changePassword(String oldPassword, String newPassword);
}
