package uk.ac.draviren.DataCheck1s;

/**
 * Used to get notification from the Results class when new information is available.
 */
public interface ResultsUpdateListener {
    
    /**
     * Notification of the new results.  These can be formatted using the
     * Results.formatAsHtml() method.
     * @param results the updated results to be used
     * @param update_caret true if the "caret" (or cursor) should be updated.
     */
    public void OnResultsUpdate(Results results, boolean update_caret);
    
}
