/*
 * Working replacement for the host's data library JDBC helper (istad.sql.SQL).
 */
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SQL {

    /** the first column of the query as strings; an empty array when the query fails */
    public static String[] getStringArray(Connection c, String sql) {
        List<String> out = new ArrayList<>();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return out.toArray(new String[0]);
    }
}
