/*
 * Adds a profile display to the BaseView callbacks that AgentProfilePresenter calls.
 */
package app.profile;

import app.api.model.AgentProfile;
import app.api.model.BaseView;

public interface ProfileView extends BaseView {
    void showProfile(AgentProfile data);
}
