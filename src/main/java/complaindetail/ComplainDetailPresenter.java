package complaindetail;

/**
 * Loads one complaint for its detail screen.
 */
public interface ComplainDetailPresenter {
    void loadDetail(String complainId);
}
