/*
 * Screen callbacks for showing a config map, an error message or a toast.
 */
package app.agent.info;

import java.util.HashMap;

public interface ConfigView {
    void showConfig(HashMap<String, Object> config, boolean refresh);

    void showErrorMessage(String message);

    void showToast(String message);
}
