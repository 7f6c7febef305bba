/*
 * Adds a callback for delivering a page of assigned results to BaseView's error and logout
 * callbacks.
 */
package assignment;

import java.util.List;

import app.api.model.AssignedModel;
import app.api.model.BaseView;

public interface AssignedListView  extends BaseView {

    void showAssignedList(List<AssignedModel.Result> result);
}
