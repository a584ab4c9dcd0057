/*
 * Groups one date with that day's trip lines, so a whole logbook can be serialized day by day.
 */
package com.neusoft.denza.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * 一天的行程。Serializable, since LogbookRes travels in an Intent.
 */
public class LogbookDay implements Serializable {
    /**
     * Pinned so serialized days stay readable if fields change.
     */
    private static final long serialVersionUID = 6028340164829170153L;

    private String date;
    /**
     * LogbookLine, the element type, is Serializable too, which serializing this list requires.
     */
    private List<LogbookLine> results;

    public String getDate() {
        return date;
    }

    public List<LogbookLine> getResults() {
        return results;
    }
}
