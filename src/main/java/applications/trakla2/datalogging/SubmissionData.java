/*
 * Grade record extended with a fingerprint, the maximum points and a key-value payload; toString
 * appends these after the GradeData text.
 */
package applications.trakla2.datalogging;

import java.util.HashMap;

/** A grade sent for the record. */
public class SubmissionData extends GradeData {

    private String fingerprint;
    private int maxPoints;
    /**
     * Keys are free strings, and putting an existing key again replaces its value.
     */
    private HashMap payload = new HashMap();

    public void setFingerprint(String fingerprint)
	{
	    this.fingerprint = fingerprint;
	}

    public String getFingerprint()
	{
	    return fingerprint;
	}

    public void setMaxPoints(int maxPoints)
	{
	    this.maxPoints = maxPoints;
	}

    public int getMaxPoints()
	{
	    return maxPoints;
	}

    public void addPayload(String key, Object value)
	{
	    payload.put(key, value);
	}

    public String toString()
	{
	    return super.toString() + ", maxPoints " + maxPoints + ", fingerprint " + fingerprint + ", payload " + payload;
	}
}
