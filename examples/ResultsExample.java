import uk.ac.draviren.DataCheck1s.Results;
import uk.ac.draviren.DataCheck1s.ResultsUpdateListener;

/**
 * Does a caller's part: hands in a listener that prints each update,
 * records the results of the three checks and highlights one difference message.
 */
public class ResultsExample {

    /**
     * Each add call below notifies the listener with update_caret true, so the whole report is
     * printed after every call.
     */
    public static void main(String[] args) {
        Results results = new Results("Data check results",
                "Line-line differences", "Means of differences");
        results.addResultsUpadateListener(new ResultsUpdateListener() {
            @Override
            public void OnResultsUpdate(Results updated, boolean update_caret) {
                System.out.println("update_caret=" + update_caret);
                System.out.println(updated.formatAsHtml());
            }
        });
        results.addCheckingErrorMessage("Line 3: could not parse \"abc\"");
        results.addSecMinDiffException("Line 7: difference 12.5 exceeds 10.0");
        results.addSecMinDiffException("Line 9: difference 11.0 exceeds 10.0");
        results.addSec1stDiffExceptions("Lines 1-20: mean difference 4.2 exceeds 3.0");
        results.highlightMessage("Line 9: difference 11.0 exceeds 10.0");
    }
}
