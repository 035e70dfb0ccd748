/*
 * Working replacement for the host's drill-in report model contract (ingen.oasis.reports.awi.dir.IDrillInReportModel):
 * a pivot of rows by columns, each cell holding one value per value key, with row headers and page links.
 */
package ingen.oasis.reports.awi.dir;

import istad.chs.UserContext;

public interface IDrillInReportModel {

    void refresh(UserContext context) throws Exception;

    String[] getColumnKeys();

    String[] getRowKeys();

    String[] getValueKeys();

    String getCellValueString(String rowKey, String columnKey, String valueKey);

    String getColumnHeaderValue(String columnKey);

    String getColumnHeaderURI(String columnKey);

    String[] getRowHeaderKeys();

    String getRowHeaderValue(String rowKey, String rowHeaderKey);

    String getRowHeaderURI(String rowKey, String rowHeaderKey);

    String getCellPageURI(String rowKey, String columnKey);
}
