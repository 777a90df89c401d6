/*
 * Calls TsqlRewriter.rewrite on T-SQL strings the app sends and compares the result with the
 * expected text. The second argument is an empty list. The third maps a table name to its datetime
 * columns. The cases are TOP moved ahead of DISTINCT and COLLATE DATABASE_DEFAULT removed, dates
 * with a month name turned into ISO form, and an empty string in a datetime column of an INSERT
 * replaced with a fixed value. In all cases @P0 becomes ?.
 */
package server.tds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/** The T-SQL forms of the app's jobs that the SQL Server stand-in rewrites for H2. */
public class TsqlRewriterTest {

    /**
     * Every table maps to an empty set of datetime columns, so no INSERT value is replaced through
     * this helper.
     */
    private static String rewrite(String sql) {
        return TsqlRewriter.rewrite(sql, new ArrayList<Integer>(), table -> Collections.<String>emptySet());
    }

    @Test
    public void distinctTopGoesBeforeDistinctAndCollationsAreDropped() {
        // the free-tag check of Quick tag pair, and the picklist's asset page
        assertEquals("SELECT TOP (500) DISTINCT T.TAGID FROM TAG T WHERE T.TAGID = B.TAGID AND T.TAGID =?",
                rewrite("SELECT DISTINCT TOP(500) T.TAGID FROM TAG T"
                        + " WHERE T.TAGID COLLATE DATABASE_DEFAULT = B.TAGID COLLATE DATABASE_DEFAULT AND T.TAGID =@P0"));
        // TOP without parentheses keeps its form and only moves, while TOP(500) above comes out as
        // TOP (500); the quoted '%distinct top 5%' is left as written.
        assertEquals("SELECT * FROM (SELECT TOP 500 DISTINCT A.ASSETID FROM ASSET A WHERE A.ASSETNM LIKE '%distinct top 5%') sub",
                rewrite("SELECT * FROM (SELECT DISTINCT TOP 500 A.ASSETID FROM ASSET A WHERE A.ASSETNM LIKE '%distinct top 5%') sub"));
    }

    /**
     * A literal with only a day and a month, such as '16-Dec', stays as it is.
     */
    @Test
    public void datesWithAMonthNameBecomeIsoDates() {
        // the doc ref browser's creation date search; other text stays
        assertEquals("select top 50 * from DOCREFNO D where D.crdate  between '2026-12-16 00:00:00.000'"
                        + " and '2026-12-17 23:59:59.999' and D.DOCREFNAME = '16-Dec'",
                rewrite("select top 50 * from DOCREFNO D where D.crdate  between '16-Dec-2026 00:00:00.000'"
                        + " and '17-Dec-2026 23:59:59.999' and D.DOCREFNAME = '16-Dec'"));
    }

    @Test
    public void emptyTextForADatetimeColumnOfAnInsertIsTheFirstOf1900() {
        // Quick registration without default values
        Set<String> dates = new HashSet<String>(Collections.singletonList("WARRANTSTDATE"));
        // Only ASSET has a datetime column, and WARRANTSTDATE is its third column, so only the
        // third value is replaced. PHOTO's '' stays, and the comma inside the quoted 'a,' of
        // CONCAT does not shift the match between columns and values.
        Function<String, Set<String>> columns = table -> "ASSET".equals(table) ? dates : Collections.<String>emptySet();
        assertEquals("INSERT INTO ASSET (ASSETNM,PHOTO,WARRANTSTDATE,ASSETDESC) VALUES(?,'','1900-01-01 00:00:00',CONCAT('a,', ''))",
                TsqlRewriter.rewrite("INSERT INTO ASSET (ASSETNM,PHOTO,WARRANTSTDATE,ASSETDESC) VALUES(@P0,'','',CONCAT('a,', ''))",
                        new ArrayList<Integer>(), columns));
    }
}
