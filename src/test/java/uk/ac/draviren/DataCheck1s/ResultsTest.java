/*
 * Unit tests pin down what Results visibly does: the exact HTML that formatAsHtml builds from a
 * main title, a checking-error section and two difference sections, and the listener calls each
 * change makes. setUp builds a fresh instance before each test and registers a listener that
 * checks it receives that same instance and records each call's update_caret flag in caret_flags.
 * The private helpers rebuild the expected markup piece by piece, so each assertion compares the
 * whole output string at once.
 */
package uk.ac.draviren.DataCheck1s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class ResultsTest {

    /**
     * Placeholder paragraphs expected where a section holds no messages; both difference sections
     * use the second one.
     */
    private static final String NO_CHECKING = "<p>No checking errors</p>";
    private static final String NO_DIFF = "<p>No difference values exceed the threshold</p>";

    private Results results;
    /**
     * Filled by the listener in call order; tests clear it to look only at the calls made after
     * that point.
     */
    private final List<Boolean> caret_flags = new ArrayList<>();

    @Before
    public void setUp() {
        results = new Results("Main", "MinDiff", "1stDiff");
        results.addResultsUpadateListener((updated, update_caret) -> {
            // Fails the test if a listener is handed any Results object other than the one that
            // changed.
            assertSame(results, updated);
            caret_flags.add(update_caret);
        });
    }

    /**
     * Expected table row for one plain message, shown in red.
     */
    private static String row(String msg) {
        return "<tr><td><font color=red>" + msg + "</font></td></tr>";
    }

    /**
     * Expected row for a highlighted message: the same row with the text wrapped in italic and
     * underline tags, e.g. lit("x") gives <tr><td><font
     * color=red><i><u>x</u></i></font></td></tr>.
     */
    private static String lit(String msg) {
        return row("<i><u>" + msg + "</u></i>");
    }

    /**
     * Assembles the whole expected document: the main title, then the checking section with no
     * heading of its own, then each difference title followed by its body.
     */
    private static String html(String main, String checking, String min, String min_body,
                               String first, String first_body) {
        return "<html><h3>" + main + "</h3>" + checking + "<h3>" + min + "</h3>" + min_body
                + "<h3>" + first + "</h3>" + first_body + "</html>";
    }

    @Test
    public void recordsAndReportsTheThreeChecksInOrder() {
        results.addCheckingErrorMessage("parse 1");
        results.addCheckingErrorMessage("parse 2");
        results.addSecMinDiffException("min 1");
        results.addSec1stDiffExceptions("mean 1");
        // Adding the same message twice keeps both rows, so duplicates are expected in the output.
        results.addSec1stDiffExceptions("mean 1");

        assertEquals(html("Main", "<table>" + row("parse 1") + row("parse 2") + "</table>",
                "MinDiff", "<table>" + row("min 1") + "</table>",
                "1stDiff", "<table>" + row("mean 1") + row("mean 1") + "</table>"),
                results.formatAsHtml());
    }

    @Test
    public void retitlesTheOutput() {
        results.setMainTitle("New main");
        results.setSecMinDiffTitle("New min");
        results.setSec1stDiffTitle("New mean");

        // Only the titles change; the empty sections still show their placeholders.
        assertEquals(html("New main", NO_CHECKING, "New min", NO_DIFF, "New mean", NO_DIFF),
                results.formatAsHtml());
    }

    @Test
    public void highlightsMatchingDifferenceMessages() {
        results.addSecMinDiffException("min 1");
        results.addSecMinDiffException("shared");
        results.addSec1stDiffExceptions("shared");

        // One call marks every matching message in both difference sections.
        results.highlightMessage("shared");

        assertEquals(html("Main", NO_CHECKING,
                "MinDiff", "<table>" + row("min 1") + lit("shared") + "</table>",
                "1stDiff", "<table>" + lit("shared") + "</table>"),
                results.formatAsHtml());
    }

    @Test
    public void notifiesListenersOfEveryChange() {
        results.addCheckingErrorMessage("parse");
        results.clearCheckingErrorMessages();
        results.addSecMinDiffException("min");
        results.clearSecMinDiffExceptions();
        results.addSec1stDiffExceptions("mean");
        results.clearSec1stDiffExceptions();
        results.setMainTitle("a");
        results.setSecMinDiffTitle("b");
        results.setSec1stDiffTitle("c");
        // Each add, clear and title change notifies once, with update_caret true.
        assertEquals(Arrays.asList(true, true, true, true, true, true, true, true, true), caret_flags);

        caret_flags.clear();
        results.addSec1stDiffExceptions("mean");
        results.highlightMessage("mean");
        // A highlight that changes something notifies with update_caret false.
        assertEquals(Arrays.asList(true, false), caret_flags);
    }

    @Test
    public void emptySectionsGivePlaceholdersAlsoAfterAClear() {
        assertEquals(html("Main", NO_CHECKING, "MinDiff", NO_DIFF, "1stDiff", NO_DIFF),
                results.formatAsHtml());

        results.addCheckingErrorMessage("parse");
        results.addSecMinDiffException("min");
        results.addSec1stDiffExceptions("mean");
        results.clearCheckingErrorMessages();
        results.clearSecMinDiffExceptions();
        results.clearSec1stDiffExceptions();

        assertEquals(html("Main", NO_CHECKING, "MinDiff", NO_DIFF, "1stDiff", NO_DIFF),
                results.formatAsHtml());
    }

    @Test
    public void highlightSkipsCheckZeroAndMovesBetweenMessages() {
        // The checking section also holds "same", but the expected output never marks it there.
        results.addCheckingErrorMessage("same");
        results.addSecMinDiffException("same");
        results.addSec1stDiffExceptions("other");

        results.highlightMessage("same");
        assertEquals(html("Main", "<table>" + row("same") + "</table>",
                "MinDiff", "<table>" + lit("same") + "</table>",
                "1stDiff", "<table>" + row("other") + "</table>"),
                results.formatAsHtml());

        // Highlighting another message clears the earlier highlight.
        results.highlightMessage("other");

        assertEquals(html("Main", "<table>" + row("same") + "</table>",
                "MinDiff", "<table>" + row("same") + "</table>",
                "1stDiff", "<table>" + lit("other") + "</table>"),
                results.formatAsHtml());
    }

    @Test
    public void highlightWithoutAnyChangeCallsNoListener() {
        results.addCheckingErrorMessage("parse");
        results.addSecMinDiffException("min");
        caret_flags.clear();

        // Neither call marks anything: "nothing" matches no message and checking errors are not
        // highlighted, so no listener runs.
        results.highlightMessage("nothing");
        results.highlightMessage("parse");
        assertEquals(Arrays.asList(), caret_flags);

        results.highlightMessage("min");
        caret_flags.clear();
        // Repeating the current highlight changes nothing and also notifies no one.
        results.highlightMessage("min");
        assertEquals(Arrays.asList(), caret_flags);
    }
}
