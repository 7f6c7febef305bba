package app.lottery.save;

import android.os.Bundle;

/**
 * Saves the tickets the add wizard collected.
 */
public interface ConfirmPresenter {
    /** bundle holds the wizard's extras: "lotteryData" (JSON) and the place and agent fields. */
    void saveFromBundle(Bundle bundle);
}
