package uk.ac.draviren.DataCheck1s;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores results for the data checks applied by DataCheck1s
 * (i.e. which lines were rejected when parsing and which didn't match the difference rules).
 * Results are stored grouped by check applied to the data (so line parsing followed by two
 * difference checks). Listeners can also be attached to be notified when these results change.
 */

public class Results {
 
    /** Simple internal class to store an error (or success) message along
     *  with an option to highlight it to the user.
     */
    private class ErrorMessage {

        /** Store of the message itself */
        private String msg;
        
        /** Flag used to indicate if the message is to be highlighted in the output */
        private boolean highlighted;
        
        /**
         * Construct using an error (or success) message.
         * @param msg The error message to be displayed
         */
        public ErrorMessage(String msg) {
            this.msg = msg;
            this.highlighted = false;
        }

        /**
         * Checks the message provided against this one
         * and sets the highlighted flag if matched.
         * @param msg the error (or success) message to check
         * @return true if the highlighted flag has changed, false otherwise 
         */
        public boolean highlightOnMatch(String msg) {
            boolean old_hightlighted = this.highlighted;
            // The flag is recomputed on every call rather than only set, so a message loses its
            // highlight as soon as a different string is checked. A null msg here throws
            // NullPointerException; a null stored message simply never matches.
            this.highlighted = msg.equals(this.msg);
            // Reporting only a change lets the caller skip notifying listeners when nothing
            // visible differs.
            return this.highlighted != old_hightlighted;
        }
        
        /**
         * Formats the message in HTML, with italics and underline
         * if highlighted.
         * @return the HTML version of the error message 
         */
        public String formatMsg() {
            String html = "<tr><td><font color=red>";
            if (this.highlighted) {
                html += "<i><u>";
            }
            // The message is inserted as-is, so any HTML markup in it is rendered rather than
            // shown as text.
            html += this.msg;
            if (this.highlighted) {
                html += "</u></i>";
            }
            html += "</font></td></tr>";
            return html;
        }
        
    }

    /** Text that is displayed at the top of the HTML output */
    private String main_title;
    
    /** Error (or success) messages for the file parsing (so check 0) */
    private final List<ErrorMessage> checking_error_messages;
    
    /** Text that is displayed for the section on line-line differences */
    private String sec_min_diff_title;

    /** Error (or success) messages for the line-line differences */
    private final List<ErrorMessage> sec_min_diff_exceptions;

    /** Text that is displayed for the section on means of differences */
    private String sec_1st_diff_title;

    /** Error (or success) messages for the means of differences */
    private final List<ErrorMessage> sec_1st_diff_exceptions;

    /** List of classes that are interested in result updates */
    private final List<ResultsUpdateListener> results_update_listeners;

    /** Object (per-instance) to protect concurrent access of the error message fields */
    private Object lock_object;
    
    /**
     * Constructs the results store using the initial titles for the sections
     * of output to be displayed to the user.
     * @param main_title the main title for the output results 
     * @param sec_min_diff_title the section title for the line-line difference checking results
     * @param sec_1st_diff_title the section title for the means of differences checking results
     */
    public Results(String main_title, String sec_min_diff_title, String sec_1st_diff_title) {
        this.main_title = main_title;
        this.checking_error_messages = new ArrayList();
        this.sec_min_diff_title = sec_min_diff_title;
        this.sec_min_diff_exceptions = new ArrayList();
        this.sec_1st_diff_title = sec_1st_diff_title;
        this.sec_1st_diff_exceptions = new ArrayList();
        this.results_update_listeners = new ArrayList();
        this.lock_object = new Object();
    }
    
    /**
     * Changes the main title used for the output results
     * @param main_title new main title for output results
     */
    public void setMainTitle(String main_title) {
        // Title changes are not guarded by lock_object, but still notify listeners with
        // update_caret true like any content change.
        this.main_title = main_title;
        this.callResultsUpdateListeners(true);
    }
    
    /**
     * Changes the section title used for line-by-line difference results
     * @param sec_min_diff_title new section title for line-by-line difference results
     */
    public void setSecMinDiffTitle(String sec_min_diff_title) {
        this.sec_min_diff_title = sec_min_diff_title;
        this.callResultsUpdateListeners(true);
    }
    
    /**
     * Changes the section title used for means of differences results
     * @param sec_1st_diff_title new section title for means of differences results
     */
    public void setSec1stDiffTitle(String sec_1st_diff_title) {
        this.sec_1st_diff_title = sec_1st_diff_title;
        this.callResultsUpdateListeners(true);
    }
    
    /**
     * Wipes existing check 0 results (error or success) 
     */
    public void clearCheckingErrorMessages() {
        // Lists are mutated only under lock_object so that formatting on another thread never
        // iterates a list while it is being changed.
        synchronized (this.lock_object) {
            this.checking_error_messages.clear();
        }
        // Listeners are called outside the lock, so a listener that calls formatAsHtml() straight
        // back cannot block on a lock this thread still holds.
        this.callResultsUpdateListeners(true);
    }
    
    /**
     * Adds a check 0 result (error or success)
     * @param msg the result (usually error) message to add
     */
    public void addCheckingErrorMessage(String msg) {
        synchronized (this.lock_object) {
            this.checking_error_messages.add(new ErrorMessage(msg));
        }
        this.callResultsUpdateListeners(true);
    }

    /**
     * Wipes existing line-line difference check results (error or success) 
     */
    public void clearSecMinDiffExceptions() {
        synchronized (this.lock_object) {
            this.sec_min_diff_exceptions.clear();
        }
        this.callResultsUpdateListeners(true);
    }

    /**
     * Adds a line-line difference check result (error or success)
     * @param msg the result (usually error) message to add 
     */
    public void addSecMinDiffException(String msg) {
        synchronized (this.lock_object) {
            this.sec_min_diff_exceptions.add(new ErrorMessage(msg));
        }
        this.callResultsUpdateListeners(true);
    }

    /**
     * Wipes existing means of differences check results (error or success) 
     */
    public void clearSec1stDiffExceptions() {
        synchronized (this.lock_object) {
            this.sec_1st_diff_exceptions.clear();
        }
        this.callResultsUpdateListeners(true);
    }

    /**
     * Adds a means of differences check result (error or success)
     * @param msg the result (usually error) message to add 
     */
    public void addSec1stDiffExceptions(String msg) {
        synchronized (this.lock_object) {
            this.sec_1st_diff_exceptions.add(new ErrorMessage(msg));
        }
        this.callResultsUpdateListeners(true);
    }

    /**
     * Adds a class that wants to be notified when the results update
     * @param listener the listener to add
     */
    public void addResultsUpadateListener(ResultsUpdateListener listener) {
        // The listener list itself is not guarded by lock_object, and the same listener added
        // twice is notified twice.
        this.results_update_listeners.add(listener);
    }    
    
    /**
     * Passes the highlight request to all results that are associated with
     * line-line difference or means of differences checks.  Note check 0
     * results are not highlighted.
     * @param check_msg the message to be checked against the ones in 
     * the stored results 
     */
    public void highlightMessage(String check_msg) {
        boolean highlight_change = false;
        // The two sections are locked separately, so another thread may add or clear messages
        // between the two loops; each loop on its own still sees a consistent list.
        synchronized (this.lock_object) {
            for (ErrorMessage msg : this.sec_min_diff_exceptions)
                highlight_change |= msg.highlightOnMatch(check_msg);
        }
        synchronized (this.lock_object) {
            for (ErrorMessage msg : this.sec_1st_diff_exceptions)
                highlight_change |= msg.highlightOnMatch(check_msg);
        }
        // Listeners are only called when some highlight flag actually flipped, and with
        // update_caret false, so re-checking the same message repeatedly causes no redraw.
        if (highlight_change)
            this.callResultsUpdateListeners(false);
    }

    /**
     * Creates an HTML representation of the result messages grouped by the
     * check done against the input lines, including tags for those
     * that are highlighted.
     * @return a HTML, "<html>" and "</html>" tagged model of the output
     */
    public String formatAsHtml() {
        // Each section is formatted under its own lock acquisition, so the HTML may combine
        // sections captured at slightly different moments. Titles are read without the lock.
        return "<html><h3>" + this.main_title + "</h3>" +
                this.formatCheckingErrors() +
                "<h3>" + this.sec_min_diff_title + "</h3>" +
                this.formatSecMinDiffExceptions() +
                "<h3>" + this.sec_1st_diff_title + "</h3>" +
                this.formatSec1stDiffExceptions() +
               "</html>";
    }

    /**
     * Internal method to format the line parsing and data length messages (so check 0).
     * @return the HTML string of these error or success messages (or a placeholder
     * paragraph if there are none).
     */
    private String formatCheckingErrors() {
        String html;
        synchronized (this.lock_object) {
            // An empty list gives a placeholder paragraph instead of an empty table, so every
            // section always produces some visible output.
            if (this.checking_error_messages.size() <= 0)
                html = "<p>No checking errors</p>";
            else {
                html = "<table>";
                // Rows are emitted in the order messages were added; duplicates are kept and
                // appear once each.
                for (ErrorMessage msg : this.checking_error_messages) {
                    html += msg.formatMsg();
                }
                html += "</table>";
            }
        }
        return html;
    }
    
    /**
     * Internal method to format the line-line difference messages.
     * @return the HTML string of these error or success messages
     */
    private String formatSecMinDiffExceptions() {
        String html;
        synchronized (this.lock_object) {
            if (this.sec_min_diff_exceptions.size() <= 0)
                html = "<p>No difference values exceed the threshold</p>";
            else {
                html = "<table>";
                for (ErrorMessage msg : this.sec_min_diff_exceptions) {
                    html += msg.formatMsg();
                }
                html += "</table>";
            }
        }
        return html;
    }
    
    /**
     * Internal method to format the means of differences messages.
     * @return the HTML string of these error or success messages
     */
    private String formatSec1stDiffExceptions() {
        String html;
        synchronized (this.lock_object) {
            if (this.sec_1st_diff_exceptions.size() <= 0)
                html = "<p>No difference values exceed the threshold</p>";
            else {
                html = "<table>";
                for (ErrorMessage msg : this.sec_1st_diff_exceptions) {
                    html += msg.formatMsg();
                }
                html += "</table>";
            }
        }
        return html;
    }

    /**
     * Calls attached listeners to indicate the results have changed in some way
     * @param update_caret flag to say if the caret (cursor) should be updated
     */
    private void callResultsUpdateListeners(boolean update_caret) {
        // Listeners run synchronously on the thread that changed the results, in the order they
        // were added; an exception from one stops the remaining listeners being called and
        // propagates to the caller of the setter or add/clear method.
        for (ResultsUpdateListener listener : this.results_update_listeners) {
            listener.OnResultsUpdate(this, update_caret);
        }
    }
    
}
