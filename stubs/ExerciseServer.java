// Stand-in for the exercise server: one ExerciseSession in an RMI registry on localhost.

import applications.trakla2.datalogging.GradeData;
import applications.trakla2.datalogging.InitData;
import applications.trakla2.datalogging.SubmissionData;
import applications.trakla2.server.ExerciseSession;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ExerciseServer extends UnicastRemoteObject implements ExerciseSession {

    public InitData initData;
    public long seed;
    public int modelAnswers, resets, submissions, best;
    public SubmissionData submission;
    public ArrayList grades = new ArrayList();
    private Random random = new Random();

    ExerciseServer() throws RemoteException
    {
    }

    public static ExerciseServer start(int port) throws Exception
	{
	    System.setProperty("java.rmi.server.hostname", "localhost");
	    ExerciseServer server = new ExerciseServer();
	    LocateRegistry.createRegistry(port).rebind("ExerciseSession", server);
	    System.out.println("exercise server on localhost:" + port);
	    return server;
	}

    public static void main(String[] args) throws Exception
	{
	    start(Integer.parseInt(args[0]));
	}

    public void init(InitData data)
	{
	    initData = data;
	    seed = random.nextLong();
	    System.out.println("init: " + data + ", seed " + seed);
	}

    public long getSeed()
	{
	    return seed;
	}

    public void modelAnswerOpened(Map data)
	{
	    System.out.println("model answer opened: " + ++modelAnswers);
	}

    public void reset(Map data)
	{
	    seed = random.nextLong();
	    System.out.println("reset " + ++resets + ": seed " + seed);
	}

    public Map submit(SubmissionData data)
	{
	    int grade = data.getGrade();
	    String message = initData == null ? "init was not called" : data.getFingerprint() == null ? "no fingerprint"
		: grade < 0 || grade > data.getMaxPoints() ? "grade outside 0.." + data.getMaxPoints() : null;
	    Map result = new HashMap();
	    result.put("operationOk", Boolean.valueOf(message == null));
	    if (message == null)
		{
		    submission = data;
		    best = Math.max(best, grade);
		    message = "submission " + ++submissions + " accepted, best grade " + best;
		}
	    result.put("message", message);
	    System.out.println("submit: " + data + ": " + message);
	    return result;
	}

    public void grade(GradeData data)
	{
	    grades.add(data);
	    System.out.println("grade: " + data);
	}
}
