/*
 * Serializable start-up record of student, course, round, exercise number and exercise class, sent
 * to the remote session. toString joins them in a fixed order, for instance student student1,
 * course C1, round 3, exercise 2, then the class name.
 */
package applications.trakla2.datalogging;

import java.io.Serializable;

/** What the applet tells the server when it starts. */
public class InitData implements Serializable {

    private String studentid, courseCode, exerciseClassName;
    private int round, exerciseNumber;

    public void setStudentid(String studentid)
	{
	    this.studentid = studentid;
	}

    public void setCourseCode(String courseCode)
	{
	    this.courseCode = courseCode;
	}

    public void setRound(int round)
	{
	    this.round = round;
	}

    public void setExerciseNumber(int exerciseNumber)
	{
	    this.exerciseNumber = exerciseNumber;
	}

    public void setExerciseClassName(String exerciseClassName)
	{
	    this.exerciseClassName = exerciseClassName;
	}

    public String toString()
	{
	    return "student " + studentid + ", course " + courseCode + ", round " + round + ", exercise " + exerciseNumber + ", " + exerciseClassName;
	}
}
