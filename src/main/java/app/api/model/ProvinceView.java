/*
 * Adds setProvinceList to the BaseView callbacks, handing the implementer a list of Province
 * objects.
 */
package app.api.model;

import java.util.ArrayList;

public interface ProvinceView
extends BaseView {
    @Override
    public void forceLogout(String message);

    @Override
    public void initView();

    @Override
    public void onClickEvent();

    @Override
    public void onError(String code, String message);

    public void setProvinceList(ArrayList<Province> provinces);
}
