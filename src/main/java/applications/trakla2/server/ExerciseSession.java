/*
 * Remote interface of the server-side session for one applet, looked up through RMI. Every call
 * may fail with RemoteException, and the data objects are sent as serialized copies.
 */
package applications.trakla2.server;

import applications.trakla2.datalogging.GradeData;
import applications.trakla2.datalogging.InitData;
import applications.trakla2.datalogging.SubmissionData;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** The exercise server's session with one applet. */
public interface ExerciseSession extends Remote {

    void init(InitData data) throws RemoteException;

    long getSeed() throws RemoteException;

    void modelAnswerOpened(Map data) throws RemoteException;

    void reset(Map data) throws RemoteException;

    Map submit(SubmissionData data) throws RemoteException;

    void grade(GradeData data) throws RemoteException;
}
