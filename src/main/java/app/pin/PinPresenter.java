package app.pin;

/**
 * Changes the PIN (account/pin/update); the change takes effect once its OTP is confirmed.
 */
public interface PinPresenter {
    void changePin(String newPin, String oldPin);
}
