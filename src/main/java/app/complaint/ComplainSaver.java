/*
 * Single-method contract for submitting one complaint body for saving.
 */
package app.complaint;

import app.complain2.SaveComplainBody;

public interface ComplainSaver {

    public void saveComplain (SaveComplainBody saveComplainBody);

}
