/*
 * Screen callback receiving the prefix list, on top of BaseView's callbacks.
 */
package app.agent.info;

import java.util.ArrayList;

import app.api.model.BaseView;

public interface PrefixView extends BaseView {
    void showPrefixes(ArrayList<Object> prefixes);
}
