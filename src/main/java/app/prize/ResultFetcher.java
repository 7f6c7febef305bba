package app.prize;

/**
 * The three date parts are passed unchanged to the lottery result request.
 */
public interface ResultFetcher {
    /**
     * Requests the lottery result for the given date.
     * @param date day part of the date
     * @param month month part of the date
     * @param year year part of the date
     */
    void fetchResults(String date, String month, String year);

}
