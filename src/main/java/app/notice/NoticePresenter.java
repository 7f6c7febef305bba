/*
 * Presenter contract for switching the notice setting and loading its current value.
 */
package app.notice;

public interface NoticePresenter {
    void switchNotice(final int noticeFlag);
    void loadNotiSetting();
}
