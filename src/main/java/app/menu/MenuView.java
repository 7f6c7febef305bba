/*
 * Callbacks a screen implements so MenuPresenter can report logout, errors and loaded menus.
 */
package app.menu;

import java.util.ArrayList;

public interface MenuView {
    void onLogoutSuccess();

    void showConnectionError();

    void showError(String message);

    void showMenus(ArrayList<MenuObject> menus);
}
