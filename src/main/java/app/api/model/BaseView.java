/*
 * Callbacks a view implements: setup, click handling, errors, forced logout.
 */
package app.api.model;

public interface BaseView {
    public void forceLogout(String message);

    public void initView();

    public void onClickEvent();

    public void onError(String code, String message);
}
