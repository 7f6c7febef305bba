/*
 * Two pin operations; PinServiceImpl reports their outcomes asynchronously through BindCardView
 * instead of returning them.
 */
package pinservice;

public interface PinService {

    void setPin(String pin,String username,String password);

    void bindCard(String pin, String cardNo);
}
