/*
 * Serializable record of a grade and the student's structures, sent by value to the remote
 * session; toString gives "grade 10, " followed by the solution's own text.
 */
package applications.trakla2.datalogging;

import java.io.Serializable;

/** A grade with the student's solution. */
public class GradeData implements Serializable {

    private int grade;
    private StructureOperations studentSolution;

    public void setGrade(int grade)
	{
	    this.grade = grade;
	}

    public int getGrade()
	{
	    return grade;
	}

    public void setStudentSolution(StructureOperations studentSolution)
	{
	    this.studentSolution = studentSolution;
	}

    public String toString()
	{
	    return "grade " + grade + ", " + studentSolution;
	}
}
