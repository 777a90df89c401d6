/*
 * Mirrors one user's permission rows from a remote JDBC database into local tables through
 * DBHelper. Before copying, it seeds the window master table if the local copy is empty. Each of
 * the two permission tables is then refreshed in turn: run the remote query, delete the user's
 * matching local rows, and insert every returned row. A caught SQLException is returned as its
 * message, otherwise null.
 */
package ats.in.dolphinrfidhierarchy.andy.permissions;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.CommonMastersSync;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UpdateUserPermissions {
    Context context;

    public UpdateUserPermissions(Context context){
        this.context=context;
    }
    /**
     * The connection must be open. Both statements are closed in the finally block in every case.
     * A failure while syncing the second table leaves the first table already refreshed.
     */
    public String updateAllPermisionTables(Connection oraConnection,String user_id) {
        String exception=null;
        PreparedStatement moduleStmt = null, userStmt = null;
        try {
            DBHelper helper = new DBHelper(context);
            // The master fetch runs only while the local window table has no rows.
            if (helper.getCount("SELECT COUNT(*) FROM MOBILE_APP_WINDOWS") <= 0){
                CommonMastersSync masterSync= new CommonMastersSync();
                masterSync.fetchPermissionTables(oraConnection,context);
            }
            // If the COMPANY_ID preference is missing this is 0, and that value is then used alike
            // for the remote filter, the local delete and the stored column.
            int companyId=PreferenceConnector.readInteger(context,"COMPANY_ID",0);
            String querySync = "SELECT ID,USERID,LITE_STATUS,LIVE_STATUS FROM MOBILE_APP_MODULE_USER_PERMISSIONS WHERE USERID=? AND COMPANYID=?";
            System.out.println("moduleQuery::" + querySync);
            moduleStmt = oraConnection.prepareStatement(querySync);
            moduleStmt.setString(1, user_id);
            moduleStmt.setInt(2, companyId);
            ResultSet r = moduleStmt.executeQuery();
            Log.v("Col count"+r.getMetaData().getColumnCount(),"row count::"+r.getRow()+"result set count"+r.getFetchSize());
            // Clearing happens after the query has executed, so a failing query leaves the old
            // rows in place; the user id is escaped because this clause is built as text.
            helper.deleteValuesFromTable("MOBILE_APP_MODULE_USER_PERMISSIONS", "USERID=" + DatabaseUtils.sqlEscapeString(user_id)+" AND COMPANYID="+companyId);
            String[] data;
            // COMPANYID is not in the remote select, so only the first four names are read from
            // the result set and the fifth value comes from the preference.
            String[] columnNames = {"ID","USERID","LITE_STATUS","LIVE_STATUS","COMPANYID"};
            while (r.next()) {
                data = new String[]{

                        r.getString(columnNames[0]),
                        r.getString(columnNames[1]),
                        r.getString(columnNames[2]),
                        r.getString(columnNames[3]),
                        companyId+""
                };
                helper.addDataInTable(data, "MOBILE_APP_MODULE_USER_PERMISSIONS", columnNames);
            }
            String querySync1 = "SELECT USERID,MAPPINGID FROM MOBILE_APP_USER_PERMISSIONS WHERE USERID=?";
            System.out.println("query::" + querySync1);
            userStmt = oraConnection.prepareStatement(querySync1);
            userStmt.setString(1, user_id);
            ResultSet r1 = userStmt.executeQuery();
            Log.v("Col count"+r1.getMetaData().getColumnCount(),"row count::"+r1.getRow()+"result set count"+r1.getFetchSize());
            // This table has no company filter, so every local row for the user is replaced.
            helper.deleteValuesFromTable("MOBILE_APP_USER_PERMISSIONS", "USERID=" + DatabaseUtils.sqlEscapeString(user_id));
            String[] columnNames1 = {"USERID","MAPPINGID"};
            while (r1.next()) {
                data = new String[]{
                        r1.getString(columnNames1[0]),
                        r1.getString(columnNames1[1])
                };
                helper.addDataInTable(data, "MOBILE_APP_USER_PERMISSIONS", columnNames1);
            }
        } catch (SQLException s) {
           exception=s.getMessage();
            s.printStackTrace();
        } finally {
            // Closing a statement also closes its current result set.
            Util.closeQuietly(moduleStmt);
            Util.closeQuietly(userStmt);
        }
        return exception;
    }
}
