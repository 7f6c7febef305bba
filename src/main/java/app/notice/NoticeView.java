/*
 * Callbacks beyond BaseView's that confirm a notice switch and display a loaded notice setting.
 */
package app.notice;

import app.api.model.BaseView;
import app.api.model.NotiSettingResponse;

public interface NoticeView extends BaseView {
    void onSuccess();
    void showNotiSetting(NotiSettingResponse.NotiSettingResult result);
}
