/*
 * Contract for starting forgot-password and forgot-PIN requests from a card number, email and
 * mobile.
 */
package app.password2;

public interface ForgotPresenter {

    void requestForgotPassword(String cardNo, String email, String mobile);

    void requestForgotPin(String cardNo, String email, String mobile);
}
