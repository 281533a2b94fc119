/*
 * Runs a graded exercise applet against a remote exercise session. init reads page parameters,
 * loads the exercise class by reflection and starts a connection thread and a timer thread. init2
 * needs the session to be set already: it registers the student, seeds the exercise from the
 * session and builds the UI. grade judges the student's animation with Jury, may run a
 * time-limited misconception analysis with a questionnaire, turns the judgement into points and
 * opens a dialog that calls back into submit. Each user action and each validate refreshes
 * operationTime, which idleTime measures.
 */
package applications.trakla2.ui;

import applications.exerciseapplet.ExerciseApplet;
import applications.lib.VMCheck;
import applications.trakla2.datalogging.GradeData;
import applications.trakla2.datalogging.InitData;
import applications.trakla2.datalogging.StructureOperations;
import applications.trakla2.datalogging.SubmissionData;
import applications.trakla2.server.ExerciseSession;

import content.assessment.DeprecatedJury;
import content.assessment.Judgement;
import content.assessment.Jury;
import content.exercises.Heap_Buildheap_Study;
import content.interfaces.ComparableExercise;
import content.interfaces.JudgeBlocks;
import content.interfaces.KnownMisconceptions;
import content.interfaces.SimulationExerciseModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;
import matrix.structures.FDT.FDT;
import matrix.util.Note;
import matrix.util.configuration.MatrixConfiguration;

import prototype.ui.ComparisonFrame;

/**
 * Exercisepart for Trakla2. Common methods and variable definitions for
 * exercise applets.
 */
public class Trakla2ExerciseApplet extends ExerciseApplet
    {

    public static final int CONNECTION_TIMEOUT = 15;
    public static final int MINIMUM_ADVANCE = 2;
    private boolean logModelAnswer = true;
    private boolean logGrade = true;

    String courseCode;
    String studentid;
    int round;
    int exerciseNumber;
    String host;
    int port;
    /**
     * Points and submission counters come from page parameters in init and feed the status bar in
     * init2; maxPoints also scales the grade in resolveGrade.
     */
    int maxPoints = 0;
    int currentPoints = 0;
    int maxSubmissions = 0;
    int currentSubmissions = 0;
    /**
     * Stays null until setRemoteExerciseSession is called; every remote call in this class
     * dereferences it without a null check.
     */
    private ExerciseSession remoteExerciseSession = null;
    /**
     * Timestamp of the last user action or layout pass; idleTime subtracts it from the current
     * time.
     */
    Date operationTime = new java.util.Date();

    /**
     * Set only after the questionnaire dialog was shown; submit then attaches the four fields
     * below as payload.
     */
    private boolean miscStudy = false;
    /**
     * Parallel with offeredNumbers: entry k holds the explanation text, and the matching number is
     * the misconception index, or -1 for the general explanation.
     */
    private ArrayList offeredMisconceptions;
    private ArrayList offeredNumbers;
    /**
     * Index into the options shown in the dialog; a value equal to offeredMisconceptions.size()
     * means the final free-text option.
     */
    private Integer selectedMisconception;
    private String misconceptionFreeText;

    // Methods

    public void init()
	{
	    courseCode = getParameter("courseid");
	    studentid = getParameter("userid");
	    // The user id is stored in lower case before it goes into InitData and the status bar.
	    if (studentid != null)
	    	studentid = studentid.toLowerCase();
	    // The "exercise" parameter has the form round.number, so "3.7" yields round 3 and exercise
	    // 7.
	    exerciseNumber = parseExerciseNumber();
	    round = parseRound();
	    host = getParameter("trakla2Host");
	    port = getIntParameter("trakla2Port");
	    maxPoints = getIntParameter("points");
	    currentPoints = getIntParameter("currentpoints");
	    maxSubmissions = getIntParameter("submissions");
	    currentSubmissions = getIntParameter("currentsubmissions");
	    // Without Java 2 only a warning label is shown, and no connection is attempted.
	    if (!VMCheck.isJava2Enabled())
		{
		    getContentPane().add(new JLabel("Your Java version is not Java2 compatible."));
		    return;
		}
	    MatrixConfiguration.setCodebaseURL(getCodeBase().toString());
	    MatrixConfiguration.getInstance();

	    // "exercise_class" takes precedence and "ex" is the fallback; the created object must be a
	    // SimulationExerciseModel or the cast fails.
	    String className = getParameter("exercise_class");
	    if (className == null) className = getParameter("ex");
	    if (className != null)
		exercise = (SimulationExerciseModel) createInstance(className);
	    // A missing or unloadable exercise class ends the VM rather than showing an error in the
	    // page.
	    if (exercise == null)
		{
		    System.out.println("cannot load exercise: " + className);
		    System.exit(0);
		}

	    getContentPane().add(new JLabel("Connecting to server... "));
	    validate();

	    // init returns at once with only the "Connecting" label, while the connection thread and a
	    // timer thread watching it run in the background.
	    ConnectionThread connectionThread = new ConnectionThread(this);
	    connectionThread.start();
	    TimerThread timerThread = new TimerThread(this, connectionThread);
	    timerThread.start();
	}

    protected void init2()
	{
	    // InitData identifies the student, course, round, exercise and the concrete exercise class
	    // for the session.
	    InitData initData = new InitData();
	    initData.setStudentid(studentid);
	    initData.setCourseCode(courseCode);
	    initData.setRound(round);
	    initData.setExerciseNumber(exerciseNumber);
	    initData.setExerciseClassName(getExercise().getClass().getName());
	    try
		{
		    // getSeed is read only after init; handing it to setSeed makes the exercise derive its
		    // random data from the session's seed.
		    getRemoteExerciseSession().init(initData);
		    // let exercise know random seed
		    getExercise().setSeed(getRemoteExerciseSession().getSeed());
		}
	    catch (java.rmi.RemoteException e)
		{
		    // On failure the "Connecting" label stays, the error label is appended, and the
		    // exercise UI is never built.
		    Note.err(this, e.getMessage());
		    getContentPane().add(new JLabel("ERROR: " + e.getMessage()));
		    return;
		}

	    // Clears the connecting label before commonInit lays out the exercise UI.
	    getContentPane().removeAll();
	    setStatusbarParameters(studentid, currentSubmissions, maxSubmissions, currentPoints, maxPoints);
	    commonInit();
	    validate();

	    // A font_size page parameter wins; otherwise the choice shows the panel's current size as
	    // text, for example "12".
	    if (fontSizeChoice != null)
		{
		    String fontSize = getParameter("font_size");
		    if (fontSize != null)
			fontSizeChoice.setSelectedItem(fontSize);
		    else
			fontSizeChoice.setSelectedItem(exercisePanel.getFont().getSize() + "");
		}
	    // Idle logging starts only after a successful registration with the session.
	    new IdleLoggingThread(this).start();
	}

    protected ExerciseSession getRemoteExerciseSession()
	{
	    return remoteExerciseSession;
	}

    protected void setRemoteExerciseSession(ExerciseSession session)
	{
	    remoteExerciseSession = session;
	}

    protected JButton getGradeButton()
    {
	    return new JButton("Submit");
	}

    /**
     * Judges the current answer, optionally collects misconception feedback, resolves points and
     * shows the grade dialog, which submits on construction; the status bar changes only if that
     * submission succeeded.
     */
    protected void grade()
	{
	    updateOperationTime();
	    if ( exercise instanceof SimulationExerciseModel )
		{
		    Judgement judgement, oldJudgement;
        // Both the Jury singleton and DeprecatedJury judge the same answer; a mismatch only raises
        // a note, and the Jury result is used from here on.
        judgement = Jury.getInstance().judge(exercise.getAnswer(), getAnimator(), exercise);
        // check that the refactored judgement matches DeprecatedJury.judge(...)
        oldJudgement = DeprecatedJury.judge(exercise.getAnswer(), getAnimator(), exercise);
        if (!oldJudgement.equals(judgement)) {
            Note.show(this, "Refactored Judgement does not match old Judgement");
        }

            if (exercise instanceof KnownMisconceptions) {
                // The misconception questionnaire runs only for the Heap_Buildheap_Study exercise.
                if (exercise instanceof Heap_Buildheap_Study) {
                    {
                        // Locals are copied to finals for the worker thread; the one-element array
                        // is the flag the worker sets once judgeMisconceptions returns.
                        final Judgement judgement2 = judgement;
                        final ArrayList explanations = new ArrayList();
                        final ArrayList numbers = new ArrayList();
                        final boolean[] assessmentSucceeded = new boolean[1];

                        Thread judgeMisconceptionOperations = new Thread() {
                            public void run() {
                                judgeMisconceptions(exercise, getAnimator(), explanations, numbers, judgement2);
                                assessmentSucceeded[0] = true;
                                synchronized (Trakla2ExerciseApplet.this) {
                                    Trakla2ExerciseApplet.this.notify();
                                }
                            }
                        };
                        // The worker is started while this applet's monitor is held, so its notify
                        // cannot happen before wait releases the monitor. wait returns on that
                        // notify or after 10 seconds; if the time runs out, the flag stays false
                        // and the lists are ignored.
                        try {
                            synchronized (this) {
                                judgeMisconceptionOperations.start();
                                wait(10000); // wait at most 10 seconds for assessment of the misconception
                            }
                        } catch (InterruptedException e) { }

                        if (assessmentSucceeded[0]) {
                            final MCQDialog dialog = new MCQDialog("Research questionnaire", "<b>Automaattisen virheentulkinnan tutkimus</b>. <small>Alla on listattu joukko selityksiä palauttamallesi ratkaisulle. Selitykset on rakennettu automaattisesti ja haluamme nyt mitata kuinka hyvin tunnistus toimii. Valitse allaolevista vaihtoehdoista sopivin ja kirjoita tarvittaessa tarkennus tekstikenttään. Valitse sen mukaan mitä ajattelit tehtävää tehdessä, vaikka tietäisitkin nyt ettei vastauksesi ollut oikein. Vastaukset käsitellään anonyymisti ja niitä käytetään kurssin työkalujen kehittämiseen tulevia kursseja varten. </small></font><hr><font face=\"Arial, Helvetica\"> <b>Research questionnaire</b> <small>Below are listed a number of automatically generated possible explanations for your solution sequence. Choose the one that best explains how you thought about the algorithm <em>while solving</em> the exercise. The answers are used anonymously and are part of a study aiming to improve automatic feedback.</small>");
                            // The options are the explanations plus one free-text entry; with 2
                            // explanations there are 3 options, and index 2 means the student
                            // wrote their own explanation.
                            String[] options = new String[explanations.size() + 1];
                            explanations.toArray(options);
                            options[options.length - 1] = "Mikään tarjotuista vaihtoehdoista ei ole riittävän lähellä. <b>Kirjoitan tarkennuksen ruudun alalaidassa olevaan tekstikenttään.</b></p>None of the options is near enough, <b>I will write an explanation</b> in the text field below.";
                            dialog.addMCQ("Valitse jokin allaolevista vaihtoehdoista / Choose one of the options below", options);
                            dialog.setVisible(true);
                            miscStudy = true;
                            offeredMisconceptions = explanations;
                            selectedMisconception = new Integer(dialog.getSelections()[0]);
                            misconceptionFreeText = dialog.getFreeInput();
                            offeredNumbers = numbers;
                        }
                    }
                }
            }

		    // The judgement chain becomes points out of maxPoints.
		    int grade = resolveGrade(judgement);
		    Trakla2GradeDialog gradeDialog = new Trakla2GradeDialog(judgement, grade, this);
		    gradeDialog.setVisible(true);
		    if (gradeDialog.submitOk())
			super.refreshStatusbar(grade);
		    // Grading stays disabled after one attempt, whether or not the submission succeeded,
		    // until reset enables it again.
		    gradeButton.setEnabled(false);
		    // Allow activation of model answer button and reset button after grading
		    if (modelAnswerAfterGrading)
			modelAnswerButton.setEnabled(true);
		    if (resetAfterGrading)
			resetButton.setEnabled(true);
		}
	    else
		Note.show(this,
			  "Cannot judge this exercise. No method of judging given.");
	}

    protected void modelAnswer()
	{
	    updateOperationTime();
	    try
		{
		    // The session is told the model answer was opened before anything is shown; if the
		    // server cannot be reached, nothing opens and grading stays enabled.
		    getRemoteExerciseSession().modelAnswerOpened(null);
		}
	    catch (java.rmi.RemoteException e)
		{
		    Note.show(this, "ERROR: cannot connect to server");
		    return;
		}

	    if ( exercise instanceof SimulationExerciseModel )
		{
        Trakla2ModelAnswerFrame modelAnswerFrame = new Trakla2ModelAnswerFrame(this, exercise);
		    // The model answer uses the same font size as the student's panel.
		    modelAnswerFrame.getStructurePanel().setFontSize(getExercisePanel().getFontSize());

		    // disable grade button
		    gradeButton.setEnabled(false);
		}
	    else
		Note.show(this,
			  "Cannot show model answer, none given.");
	}

    protected void compare()
	{
	    updateOperationTime();
	    try
		{
		    // Opening the comparison is reported to the session the same way as a model answer,
		    // and it also blocks further grading.
		    getRemoteExerciseSession().modelAnswerOpened(null);
		}
	    catch (java.rmi.RemoteException e)
		{
		    Note.show(this, "ERROR: cannot connect to server");
		    return;
		}

	    if ( exercise instanceof ComparableExercise )
		{
        ComparisonFrame compareFrame = new ComparisonFrame(getAnimator(), (ComparableExercise) exercise);
		    compareFrame.setVisible(true);

		    // disable grade button
		    gradeButton.setEnabled(false);
		}
	    else
		Note.show(this,
			  "This exercise is not comparable.");
	}

    protected void reset()
	{
	    // The server resets first and supplies the new seed. The exercise is rebuilt with its
	    // no-argument constructor; if that fails, the old object is kept and still receives the
	    // new seed.
	    long seed = 0;
	    try
		{
		    getRemoteExerciseSession().reset(null);
		    seed = getRemoteExerciseSession().getSeed();
		}
	    catch (java.rmi.RemoteException e)
		{
		    Note.show(this, "ERROR: cannot connect to server.");
		    return;
		}

	    try
		{
		    exercise = (SimulationExerciseModel) exercise.getClass().newInstance();
		}
	    catch (Exception e)
		{
		    Note.show(this, "ERROR: " + e.getMessage());
		    Note.err(this,  e.getMessage());
		    Note.printStackTrace();
		}
	    exercise.setSeed(seed);
	    getExercisePanel().setExercise(exercise);
	    getExercisePanel().reset();
	    descriptionTextLabel.setText(exercise.getDescription());

	    // Restores the button states that held before grading.
	    if (gradingEnabled) gradeButton.setEnabled(true);
	    if (modelAnswerAfterGrading) modelAnswerButton.setEnabled(false);
	    if (resetAfterGrading) resetButton.setEnabled(false);

	    // force ui update
	    validate();
	}

    protected int getMaxPoints()
	{
	    return maxPoints;
	}

    protected Map submit(int grade) throws RemoteException
	{
	    // Packages the grade, the page's fingerprint, maxPoints and the student's structures with
	    // their animator. The returned map is read by Trakla2GradeDialog for "operationOk" and
	    // "message"; remote failures propagate to that caller.
	    SubmissionData submissionData = new SubmissionData();
	    submissionData.setGrade(grade);
	    submissionData.setFingerprint(getParameter("fingerprint"));
	    submissionData.setMaxPoints(getMaxPoints());

	    StructureOperations operations = new StructureOperations();
	    operations.setStructures(getStructures());
	    operations.setAnimator(getAnimator());
	    submissionData.setStudentSolution(operations);
	    if (miscStudy)	{
		    submissionData.addPayload("offeredMisconceptions", offeredMisconceptions);
		    submissionData.addPayload("offeredNumbers", offeredNumbers);
		    submissionData.addPayload("selectedMisconception", selectedMisconception);
		    submissionData.addPayload("freeText", misconceptionFreeText);
		}
	    return getRemoteExerciseSession().submit(submissionData);
	}

    /**
     * Sends the same solution package as submit through the session's grade call, but reports
     * connection errors in a note instead of throwing.
     */
    protected void logGrade(int grade)
	{
	    try
		{
		    GradeData gradeData = new GradeData();
		    gradeData.setGrade(grade);

		    StructureOperations operations = new StructureOperations();
		    operations.setStructures(getStructures());
		    operations.setAnimator(getAnimator());
		    gradeData.setStudentSolution(operations);

		    getRemoteExerciseSession().grade(gradeData);
		}
	    catch (java.rmi.RemoteException e)
		{
		    Note.show(this, "ERROR: cannot connect to server.");
		}
	}

    /**
     * Sums points and maxima over every link of the judgement chain, then scales by maxPoints and
     * truncates. Example: links with points {3,2} of 10 and {4} of 10 give 9/20, which is 4.5 with
     * maxPoints 10, so the result is 4. The first link is always read, so judgement must not be
     * null; a total of 0/0 evaluates to NaN and casts to 0.
     */
    protected int resolveGrade(Judgement judgement)
	{
	    float userGrade = 0;
	    float max = 0;
	    do
		{
		    userGrade += sum(judgement.getPoints());
		    max += judgement.getMax();
		    judgement = judgement.next;
		} while (judgement != null);
	    return (int)(userGrade / max * getMaxPoints());
	}

    protected FDT[] getStructures()
	{
	    return getExercisePanel().getStructures();
	}

    // Class utility methods

    // Calculates and returns the sum
    // of all elements in a int array
    private static int sum(int[] a)
	{
	    int s = 0;
	    for (int i = 0; i < a.length; i++)
		s += a[i];
	    return s;
	}

    private int parseExerciseNumber()
	{
	    // Parses the text after the first dot; without a dot, indexOf returns -1, so the whole
	    // string is parsed ("5" gives 5). A non-numeric part throws NumberFormatException, and a
	    // missing parameter gives -1.
	    String p = getParameter("exercise");
	    if (p != null)
		{
		    // get part after .
		    String num = p.substring(p.indexOf(".") + 1);
		    return (new Integer(num)).intValue();
		}
	    return -1;
	}

    private int parseRound()
	{
	    // Parses the text before the first dot; a value without a dot makes substring(0, -1)
	    // throw, and a missing parameter gives -1.
	    String p = getParameter("exercise");
	    if (p != null)
		{
		    // get part before .
		    String round = p.substring(0, p.indexOf("."));
		    return (new Integer(round)).intValue();
		}
	    return -1;
	}

    protected void updateOperationTime()
	{
	    operationTime = new java.util.Date();
	}

    /**
     * Milliseconds since the last recorded activity.
     */
    protected long idleTime()
	{
	    return new java.util.Date().getTime() - operationTime.getTime();
	}

    /**
     * Every layout pass counts as activity, so validate calls from init2, reset and grading also
     * reset the idle timer.
     */
    public void validate()
	{
	    super.validate();
	    updateOperationTime();
	}

    /**
     * True if any base-case index of a misconception is already among the listed numbers; the loop
     * checks every index without stopping early.
     */
    private static final boolean containsBasecase(ArrayList numbers, int[] basecases) {
            boolean contains = false;
            for (int i=0;i<basecases.length;i++) {
              contains |= numbers.contains(new Integer(basecases[i]));
            }
            return contains;
        }


    /**
     * Fills explanations and numbers as parallel lists: first a general comment (number -1), then
     * each misconception sequence whose judgement explains as many or more user steps than the
     * best so far, with its guidance text and a match rating. A fully correct or empty answer
     * leaves a single -1 entry.
     */
    public static void judgeMisconceptions(SimulationExerciseModel model, Animator answer, ArrayList explanations, ArrayList numbers, Judgement bestJudgement) {
           int userMoves = 0;
           String answerCorrectness = "Normal";
           // Starts one state beyond the correct algorithm's reach. With a final state of 4,
           // bestState is 5: a misconception reaching 5 is appended next to the general comment,
           // while one reaching 7 clears the lists and raises bestState to 7.
           int bestState = bestJudgement.getFinalUserState()+1;
           KnownMisconceptions mod = (KnownMisconceptions)model;
           AnimatedStructures[] misconceptions = mod.createMisconceptionSequences();
           mod.getMisconceptionNicknames();
           String[] guidance = mod.getGuidanceStrings();
           Judgement judgement;
           Jury jury = new Jury();
           boolean replacing = false;


           // 0. calculate answer moves
           answer.rewind();
           // Counts every operation from the rewound start; the animator is left at its end, and
           // each misconception check rewinds it again.
           while (answer.hasNextOperation()) {
             userMoves++;
             answer.redo();
           }

           // 1. generate explanatory comment for the whole solution
           String explanation;
           // The first point entry picks the general comment. With points, error states and
           // unexplained moves, the comment is "followed, then unrecognizable steps"; with points
           // otherwise, it is "stopped early"; with no points, it is "not recognized".
           if (bestJudgement.getPoints()[0]>0) {
             if (bestJudgement.hasErrorStates() && userMoves!=bestJudgement.getFinalUserState()) {
               explanation = "Joidenkin oikeiden askelten jälkeen ratkaisussasi oli tunnistamattomia askeleita.";
               explanation += "</font><hr><font face=\"Arial, Helvetica\"> The correct algorithm was followed to some point, but then there was a set of unrecognizable steps";
             } else { // !judgement.hasErrorStates() || userMoves==judgement.getFinalUserState()
               explanation = "Seurasit oikeaa algoritmia johonkin pisteeseen saakka, mutta lopetit kesken. ";
               explanation += "</font><hr><font face=\"Arial, Helvetica\"> The correct algorithm was followed to some point, but you did not finish the whole exercise.";
             }
           } else {
             explanation = "Automaattinen tunnistusalgoritmi ei pystynyt tunnistamaan virhettäsi. (jos tiedät mistä on kyse, niin kirjoita tekstikenttään) ";
             explanation += "</font><hr><font face=\"Arial, Helvetica\"> The steps you took in the algorithm could not be automatically matched to any previously known misconception.";
           }
           explanations.add(explanation);
           numbers.add(new Integer(-1));
           // A fully correct or empty answer replaces everything with a single -1 entry and skips
           // misconception matching.
           if (bestJudgement.getPoints()[0]==bestJudgement.getMax()) {
               explanation = "Palauttamasi ratkaisu oli täysin oikein / Your solution was fully correct.";
               explanations.clear();
               numbers.clear();
               explanations.add(explanation);
               numbers.add(new Integer(-1));
               return;
           } else if (bestJudgement.wasEmpty()) {
               explanation = "Palauttamasi ratkaisu oli täysin tyhjä / Your submitted solution sequence was completely empty";
               explanations.clear();
               numbers.clear();
               explanations.add(explanation);
               numbers.add(new Integer(-1));
               return;
           }

           // 2. generate explanatory comments for error categories
           for (int i=0;i<misconceptions.length;i++) {
             judgement = null;
             answer.rewind();
             if (model instanceof JudgeBlocks) {
               judgement = jury.getJudgementJoinedFDTs(model.getAnswer(), answer, misconceptions[i].getStructures(), misconceptions[i].getAnimator());
             } else {
               judgement = jury.getJudgementSeparateFDTs(model.getAnswer(), answer, misconceptions[i].getStructures(), misconceptions[i].getAnimator());
             }
             // A strictly better match drops all earlier entries and marks the list as being
             // replaced.
             if (judgement.getFinalUserState()>bestState) {
               bestState = judgement.getFinalUserState();
               explanation="";
               explanations.clear();
               numbers.clear();
               replacing = true;
             }
             if (judgement.getFinalUserState()>=bestState) {
               // A match that still has error states is only added right after a replacement, and
               // only if no base case of this misconception is already listed at the same state.
               if (judgement.hasErrorStates()) {
                 if (replacing) {
                   boolean result = containsBasecase(numbers,((KnownMisconceptions)model).getBaseCases()[i]);
                   if (!(result && judgement.getFinalUserState()==bestState)) {
                     if (judgement.isComplete()) {
                       explanation = guidance[i] + " <br>" + howProbable(judgement.getFinalUserState(), userMoves) +" <small>" + judgement.getFinalUserState() + "/"+userMoves+" user steps explained (not finished)</small>";
                       explanations.add(explanation);
                       numbers.add(new Integer(i));
                     } else {
                       explanation = guidance[i] + " <br>" + howProbable(judgement.getFinalUserState(), userMoves) +" <small>" + judgement.getFinalUserState() + "/"+userMoves+" user steps explained (not finished)</small>";
                       explanations.add(explanation);
                       numbers.add(new Integer(i));
                     }
                   }
                 }
               } else { // return to state where latest comment was found
                 // An error-free match discards an error-state entry added since the last
                 // replacement. It is then added under the same base-case rule, and replacing is
                 // cleared, so later error-state matches at this state are not added.
                 if (replacing && explanation.length()>0) {
                   explanation="";
                   explanations.clear();
                   numbers.clear();
                 }
                 boolean result = containsBasecase(numbers,((KnownMisconceptions)model).getBaseCases()[i]);
                 if (!(result && judgement.getFinalUserState()==bestState)) {
                   if (judgement.isComplete()) {
                     explanation = guidance[i] + " <br>" + howProbable(judgement.getFinalUserState(), userMoves) +" <small>" + judgement.getFinalUserState() + "/"+userMoves+" user steps explained (finished)</small>";
                     explanations.add(explanation);
                     numbers.add(new Integer(i));
                   } else {
                     explanation = guidance[i] + " <br>" + howProbable(judgement.getFinalUserState(), userMoves) +" <small>" + judgement.getFinalUserState() + "/"+userMoves+" user steps explained (not finished)</small>";
                     explanations.add(explanation);
                     numbers.add(new Integer(i));
                   }
                 }
                 replacing = false;
               }
             }

           }
         }

        /**
         * Rates a match by its unexplained steps (userMoves minus explainedSteps). Under 5 moves:
         * 0 is green, 1 is orange, more is red. From 5 moves: 0 is green, 1 or 2 is orange, 3 or
         * more is red; for example, 8 moves with 6 explained gives 2, which is orange.
         */
        private static String howProbable(int explainedSteps, int userMoves) {
          if (userMoves<5) {
            if (userMoves-explainedSteps==0) return "<font color=\"green\"><b>Very good match</b></font>";
            if (userMoves-explainedSteps<2) return "<font color=\"orange\"><b>Possible match, but contains unexplained steps</b>.</font>";
            return "<font color=\"red\"><b>Weak match, contains a lot of unexplained steps.</b></font>";
          } else { // userMoves>=5
            if (userMoves-explainedSteps==0) return "<font color=\"green\"><b>Very good match</b></font>";
            if (userMoves-explainedSteps<3) return "<font color=\"orange\"><b>Possible match, but contains unexplained steps.</b></font>";
            return "<font color=\"red\"><b>Weak match, contains a lot of unexplained steps.</b></font>";
          }
        }
    }
