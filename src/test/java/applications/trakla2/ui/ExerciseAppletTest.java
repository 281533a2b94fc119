/*
 * End-to-end tests of the exercise applet. Each test starts an ExerciseServer on a fresh port and
 * opens the applet through AppletViewer with course, student, exercise and server parameters. It
 * drives the applet by clicking buttons and dispatching mouse events, and reads the server's
 * public fields to check what was sent. Helpers poll the window tree because dialogs and frames
 * appear asynchronously, and sync waits for queued event-thread work.
 */
package applications.trakla2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import content.assessment.Jury;
import content.exercises.Heap_Buildheap_Study;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import matrix.animation.AnimatedStructures;
import matrix.animation.Animator;
import matrix.structures.FDT.FDT;

import org.junit.Test;

import prototype.ui.ComparisonFrame;

// The applet in the viewer stand-in against the server stand-in, a new pair on a new port each time.
public class ExerciseAppletTest {

    /**
     * Raised before each open, so no two servers in one run share a port.
     */
    static int port = 20990;
    Object server;
    Trakla2ExerciseApplet applet;

    void open(String parameter, String shown) throws Exception
	{
	    // Both classes are loaded by name, and their static start and open methods are called
	    // reflectively.
	    server = Class.forName("ExerciseServer").getMethod("start", int.class).invoke(null, ++port);
	    // The extra parameter comes last, after the default names it may repeat.
	    String[] args = {Trakla2ExerciseApplet.class.getName(), "courseid=C1", "userid=Student1", "exercise=3.2", "trakla2Host=localhost",
			     "trakla2Port=" + port, "points=10", "submissions=5", "exercise_class=content.exercises.Heap_Buildheap_Study", "font_size=16", parameter};
	    applet = (Trakla2ExerciseApplet) Class.forName("AppletViewer").getMethod("open", String[].class).invoke(null, (Object) args);
	    // Waits until a component showing the text shown appears, then until queued event-thread
	    // work has finished.
	    assertNotNull(find(applet, shown));
	    sync();
	}

    Object get(String field) throws Exception
	{
	    // Reads a public field of the server object by reflection.
	    return server.getClass().getField(field).get(server);
	}

    static void sync() throws Exception
	{
	    // The empty task returns only after every event queued before it has run.
	    SwingUtilities.invokeAndWait(new Runnable() {
		    public void run() {
		    }
		});
	}

    static String text(Component c)
	{
	    try
		{
		    // Reads text through any public getText method; a component without one gives the
		    // empty string.
		    return (String) c.getClass().getMethod("getText").invoke(c);
		}
	    catch (Exception e)
		{
		    return "";
		}
	}

    static Container find(Container container, Object key) throws Exception
	{
	    // Retries up to 100 times, 100 ms apart, so a search gives up after about ten seconds and
	    // returns null.
	    for (int t = 0; t < 100; t++, Thread.sleep(100))
		{
		    // A null container searches every window. The list grows while it is walked, which
		    // gives a breadth-first scan of the component tree.
		    ArrayList all = new ArrayList(Arrays.asList(container == null ? Window.getWindows() : new Component[] {container}));
		    for (int i = 0; i < all.size(); i++)
			{
			    Container c = (Container) all.get(i);
			    // A Class key matches by type and a String key by a substring of the component's
			    // text; hidden components never match.
			    if (c.isShowing() && (key instanceof Class ? ((Class) key).isInstance(c) : text(c).indexOf((String) key) >= 0))
				return c;
			    all.addAll(Arrays.asList(c.getComponents()));
			}
		}
	    return null;
	}

    static void click(Container container, String text) throws Exception
	{
	    final AbstractButton button = (AbstractButton) find(container, text);
	    // Clicking later on the event thread keeps the test thread free when the click opens a
	    // modal dialog.
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			button.doClick();
		    }
		});
	}

    void drag(int from, int to) throws Exception
	{
	    final Component panel = applet.getExercisePanel();
	    // With 16-point type the boxes are 48 pixels wide and start at 10, so 34 + 48 * i is the
	    // centre of key i and y 34 is the middle of the first row.
	    final int[] x = {34 + 48 * from, 34 + 48 * to};
	    SwingUtilities.invokeAndWait(new Runnable() {
		    public void run() {
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x[0], 34, 1, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, x[1], 34, 1, false));
		    }
		});
	}

    static void play(FDT keys, AnimatedStructures run, Animator animator)
	{
	    FDT target = run.getStructures()[0];
	    // Rewinding shows the run's starting keys, which must equal keys for the mirroring below
	    // to work.
	    run.getAnimator().rewind();
	    while (run.getAnimator().hasNextOperation())
		{
		    run.getAnimator().redo();
		    int i = 0, j;
		    // After each step of the run, the first two positions where keys and the run's
		    // structure differ are the two keys that step swapped. Swapping them through animator
		    // records the same step on the applet's side.
		    while (keys.getKey(i) == target.getKey(i))
			i++;
		    for (j = i + 1; keys.getKey(j) == target.getKey(j); j++);
		    animator.swap(keys, i, j);
		}
	}

    FDT keys()
	{
	    return applet.getExercise().getAnswer()[0];
	}

    String keysOfTheServersSeed() throws Exception
	{
	    // Builds a fresh exercise from the server's seed field to get the keys the applet should
	    // show.
	    Heap_Buildheap_Study exercise = new Heap_Buildheap_Study();
	    exercise.setSeed(((Long) get("seed")).longValue());
	    return exercise.getAnswer()[0].toString();
	}

    // Submit, choosing the offered option in the questionnaire; returns the grade dialog
    Container submit(String offered, String freeText) throws Exception
	{
	    click(applet, "Submit");
	    // The option is found by a substring of its label text.
	    Container questionnaire = find(null, MCQDialog.class);
	    ((AbstractButton) find(questionnaire, offered)).setSelected(true);
	    ((JTextField) find(questionnaire, JTextField.class)).setText(freeText);
	    click(questionnaire, "OK");
	    return find(null, Trakla2GradeDialog.class);
	}

    void closeAndWait(Container dialog) throws Exception
	{
	    click(dialog, "Close");
	    // Polls every 50 ms until the first showing component in the applet whose text contains
	    // Submit is disabled.
	    while (find(applet, "Submit").isEnabled())
		Thread.sleep(50);
	}

    @Test
    public void startShowsTheExerciseOfTheServersSeed() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    assertEquals(keysOfTheServersSeed(), keys().toString());
	    // Student1 appears lower-cased, and exercise=3.2 appears as round 3, exercise 2.
	    assertEquals("student student1, course C1, round 3, exercise 2, content.exercises.Heap_Buildheap_Study", get("initData").toString());
	    assertEquals(16, applet.getExercisePanel().getFontSize());
	    assertNotNull(find(applet, "User: student1   Submissions: 0 / 5   Points: 0 / 10"));
	    // A second applet pointed at port 1 is expected to show the connection error.
	    open("trakla2Port=1", "ERROR: cannot connect to server");
	}

    @Test
    public void draggingOntoAnotherKeySwapsThem() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    // The regex exchanges the first and fourth numbers, which is the result of swapping keys 0
	    // and 3.
	    String expected = keys().toString().replaceFirst("(\\d+), (\\d+), (\\d+), (\\d+)", "$4, $2, $3, $1");
	    drag(0, 3);
	    // Dropping on the pressed key and dropping past the tenth key are both ignored, so only
	    // one swap is recorded.
	    drag(5, 5);
	    drag(2, 12);
	    assertEquals(expected, keys().toString());
	    assertEquals(1, applet.getAnimator().getPosition());
	}

    @Test
    public void submitSendsTheGradeOfTheModelAnswersSwaps() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    // Mirrors every swap of the model answer onto the applet, giving a fully correct solution.
	    play(keys(), applet.getExercise().getModelAnswer(), applet.getAnimator());
	    String solution = keys().toString();
	    Container dialog = submit("fully correct", "");
	    assertNotNull(find(dialog, "Submission succeeded!  \n\nPoints: "));
	    assertNotNull(find(dialog, "Your grade is 10 / 10."));
	    closeAndWait(dialog);
	    assertNotNull(find(applet, "Submissions: 1 / 5   Points: 10 / 10"));
	    // The server's stored record must list grade, structures, maxPoints and fingerprint in the
	    // order of the GradeData and SubmissionData toString.
	    assertTrue(get("submission").toString().startsWith("grade 10, structures [" + solution + "], maxPoints 10, fingerprint f00d"));
	}

    @Test
    public void submitWithoutFingerprintIsRefused() throws Exception
	{
	    // Repeating userid as the extra parameter leaves out the fingerprint.
	    open("userid=Student1", "Submit");
	    Trakla2GradeDialog dialog = (Trakla2GradeDialog) submit("completely empty", "");
	    assertNotNull(find(dialog, "ERROR: Submission did not succeed: \nno fingerprint"));
	    // A refused submission leaves the dialog's submit button usable and the counts unchanged.
	    assertTrue(dialog.submitButton.isEnabled());
	    closeAndWait(dialog);
	    assertNotNull(find(applet, "Submissions: 0 / 5   Points: 0 / 10"));
	}

    @Test
    public void submitToAStoppedServerCanBeRetried() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    // Unexporting the server makes the applet's remote calls fail.
	    UnicastRemoteObject.unexportObject((Remote) server, true);
	    Trakla2GradeDialog dialog = (Trakla2GradeDialog) submit("completely empty", "");
	    assertNotNull(find(dialog, "ERROR: Submission did not succeed:\n "));
	    closeAndWait(dialog);
	    assertTrue(dialog.submitButton.isEnabled());
	}

    @Test
    public void questionnaireOffersTheMisconceptionFollowed() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    Heap_Buildheap_Study exercise = (Heap_Buildheap_Study) applet.getExercise();
	    // Follows misconception 0, the max-heap run.
	    play(keys(), exercise.createMisconceptionSequences()[0], applet.getAnimator());
	    closeAndWait(submit(exercise.getGuidanceStrings()[0] + " <br><font color=\"green\"><b>Very good match", "larger first"));
	    String payload = get("submission").toString();
	    // The payload must record which misconceptions were offered, which one was picked and the
	    // free text.
	    assertTrue(payload, payload.indexOf("offeredNumbers=[0]") > 0 && payload.indexOf("selectedMisconception=0") > 0 && payload.indexOf("freeText=larger first") > 0);
	}

    @Test
    public void combinedMisconceptionIsNotOfferedBesideItsBaseCase()
	{
	    Heap_Buildheap_Study exercise = new Heap_Buildheap_Study();
	    AnimatedStructures[] runs;
	    long seed = 0;
	    // Tries seeds from 0 until the combined max-heap, one-level run produces the same states
	    // as the plain max-heap run.
	    do
		{
		    exercise.setSeed(seed++);
		    runs = exercise.createMisconceptionSequences();
		}
	    while (!Jury.states(runs[0].getStructures(), runs[0].getAnimator()).equals(Jury.states(runs[3].getStructures(), runs[3].getAnimator())));
	    Animator animator = new Animator();
	    play(exercise.getAnswer()[0], runs[3], animator);
	    ArrayList numbers = new ArrayList();
	    // Only base case 0 is expected among the offered numbers, not the combined misconception
	    // 3.
	    Trakla2ExerciseApplet.judgeMisconceptions(exercise, animator, new ArrayList(), numbers, Jury.getInstance().judge(exercise.getAnswer(), animator, exercise));
	    assertEquals("[0]", numbers.toString());
	}

    @Test
    public void modelAnswerStepsToAHeapAndBack() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    String initial = keys().toString();
	    click(applet, "Model answer");
	    Trakla2ModelAnswerFrame frame = (Trakla2ModelAnswerFrame) find(null, Trakla2ModelAnswerFrame.class);
	    sync();
	    // The frame shows the model answer's own heap, so this structure changes as Step is
	    // clicked.
	    FDT heap = frame.getStructurePanel().getStructures()[0];
	    assertEquals(initial, heap.toString());
	    assertEquals(16, frame.getStructurePanel().getFontSize());
	    while (find(frame, "Step").isEnabled())
		{
		    click(frame, "Step");
		    sync();
		}
	    for (int i = 1; i < heap.size(); i++)
		assertTrue(heap.getKey((i - 1) / 2) <= heap.getKey(i));
	    click(frame, "Rewind");
	    sync();
	    assertEquals(initial, heap.toString());
	    // Opening the model answer is reported once to the server and disables Submit.
	    assertEquals(1, get("modelAnswers"));
	    assertFalse(find(applet, "Submit").isEnabled());
	    frame.dispose();
	}

    @Test
    public void compareMarksTheStepsThatDiffer() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    drag(8, 9);
	    String keys = keys().toString();
	    click(applet, "Compare");
	    Window frame = (Window) find(null, ComparisonFrame.class);
	    // One swap gives one student state, which differs from the model's first state, so step 1
	    // is starred.
	    assertNotNull(find(frame, "* 1  [" + keys + "] / [["));
	    sync();
	    // Comparing replays the student's animator but ends at the same keys.
	    assertEquals(keys, keys().toString());
	    assertEquals(1, get("modelAnswers"));
	    assertFalse(find(applet, "Submit").isEnabled());
	    frame.dispose();
	}

    @Test
    public void resetDrawsTheKeysOfANewSeed() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    drag(8, 9);
	    click(applet, "Model answer");
	    ((Window) find(null, Trakla2ModelAnswerFrame.class)).dispose();
	    click(applet, "Reset");
	    sync();
	    // Reset is reported once, and the applet shows the keys of the server's current seed with
	    // an empty animator. Submit is enabled again even though the model answer was opened.
	    assertEquals(1, get("resets"));
	    assertEquals(keysOfTheServersSeed(), applet.getExercisePanel().getStructures()[0].toString());
	    assertEquals(0, applet.getAnimator().getPosition());
	    assertTrue(find(applet, "Submit").isEnabled());
	}

    @Test
    public void pauseAfterTwoSwapsLogsTheGradeOnce() throws Exception
	{
	    open("fingerprint=f00d", "Submit");
	    drag(8, 9);
	    drag(6, 7);
	    String keys = keys().toString();
	    ArrayList grades = (ArrayList) get("grades");
	    // Waits up to ten seconds for the idle logger to send its first grade.
	    for (int t = 0; t < 100 && grades.isEmpty(); t++)
		Thread.sleep(100);
	    // The grade is expected to be 0, and judging must leave the keys as they were.
	    assertEquals("[grade 0, structures [" + keys + "]]", grades.toString());
	    assertEquals(keys, keys().toString());
	    drag(6, 7);
	    // After one more swap and longer than the idle time, no second grade may be logged.
	    Thread.sleep(5000);
	    assertEquals(1, grades.size());
	}
}
