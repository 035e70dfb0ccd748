/*
 * Plain stand-in for the host's page launcher (ingen.oasis.interapp.Launcher): opens the inventory's
 * AWI pages as Swing windows. "InventoryActivity[:Timeframe:<timeframe>]" shows the activity summary
 * as a grid whose cells open their "InventoryActivityDetail:..." page (the detail transactions), with
 * an export to XLSX.
 */
package ingen.oasis.interapp;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.inventory.awi.reports.activity.InventoryActivityDetailSource;
import ingen.oasis.inventory.awi.reports.activity.InventoryActivitySource;
import ingen.oasis.inventory.awi.reports.activity.OutputDialog_process;
import ingen.oasis.reports.awi.dir.IDrillInReportModel;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import norian.util.WaitForMeMonitor;

public class Launcher {

    private static final Launcher INSTANCE = new Launcher();

    public static Launcher getInstance() {
        return INSTANCE;
    }

    /** opens the page the name (a page URI) names */
    public void openPage(String pageName) {
        String page = pageName.split(":", 2)[0];
        try {
            switch (page) {
                case "InventoryActivity":
                    openActivity(pageName);
                    break;
                case "InventoryActivityDetail":
                    openDetail(pageName);
                    break;
                default:
                    throw new IllegalArgumentException("No page " + pageName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, String.valueOf(ex), page, JOptionPane.ERROR_MESSAGE);
        }
    }

    private void openActivity(String uri) throws Exception {
        UserContext context = UserLogin.getContext();
        InventoryActivitySource source = new InventoryActivitySource();
        source.setContext(context);
        source.setURI(uri);
        JFrame frame = new JFrame("Inventory Activity");
        JTable table = new JTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JTextField timeframe = new JTextField(String.valueOf(source.getValue("SelectedTimeframe", 0)), 14);
        JButton refresh = new JButton("Refresh");
        JButton export = new JButton("Export XLSX");
        WaitForMeMonitor monitor = new WaitForMeMonitor();
        monitor.setVisible(false);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Timeframe"));
        top.add(timeframe);
        top.add(refresh);
        top.add(export);
        top.add(monitor);
        frame.add(top, BorderLayout.NORTH);
        frame.add(new JScrollPane(table), BorderLayout.CENTER);

        Grid grid = new Grid(source.getInventoryModel());
        table.setModel(grid);
        refresh.addActionListener(e -> {
            try {
                source.setURI("InventoryActivity:Timeframe:" + timeframe.getText().trim());
                grid.set(source.getInventoryModel());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(frame, String.valueOf(ex), "Refresh", JOptionPane.ERROR_MESSAGE);
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());
                String link = row < 0 || col < 0 ? null : grid.getLink(row, table.convertColumnIndexToModel(col));
                if (link != null) {
                    openPage(link);
                }
            }
        });
        export.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File("InventoryActivity.xlsx"));
            if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
                export(frame, chooser.getSelectedFile(), timeframe.getText().trim(), monitor, export);
            }
        });
        frame.setSize(1000, 600);
        frame.setVisible(true);
    }

    /** writes the summary to the file on a worker through the page's output process */
    private void export(JFrame frame, File file, String timeframe, WaitForMeMonitor monitor, JButton button) {
        IControlRegistry cr = new IControlRegistry() {
            public UserContext getUserContext() {
                return UserLogin.getContext();
            }

            public Object getControl(String name) {
                return null;
            }

            public String getControlValueString(String name) {
                return name.equals("Timeframe") ? timeframe : null;
            }

            public void setControlValue(String name, String value) {
            }

            public String getControlValue(String name, String defaultValue) {
                String v = getControlValueString(name);
                return v == null || v.isEmpty() ? defaultValue : v;
            }

            public ListPanel.PageFrame getFrame() {
                return null;
            }
        };
        file.delete();
        button.setEnabled(false);
        monitor.setVisible(true);
        UserContext context = UserLogin.getContext();
        new Thread(() -> {
            try {
                new OutputDialog_process().getProcess(cr, monitor, "XLSX", null, file).run(context);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            SwingUtilities.invokeLater(() -> {
                button.setEnabled(true);
                monitor.setVisible(false);
                JOptionPane.showMessageDialog(frame, file.exists() ? "Saved " + file.getAbsolutePath()
                        : "The export failed (see the log).");
            });
        }, "InventoryActivity export").start();
    }

    private void openDetail(String uri) {
        InventoryActivityDetailSource source = new InventoryActivityDetailSource();
        source.setContext(UserLogin.getContext());
        try {
            source.setURI(uri);
        } catch (Exception ex) {
            throw new IllegalArgumentException(uri, ex);
        }
        Object model = source.getValue("TransactionsModel", 0);
        if (!(model instanceof TableModel)) {
            throw new IllegalStateException("No transactions for " + uri + " (see the log)");
        }
        JFrame frame = new JFrame("Inventory Activity Detail " + uri.substring(uri.indexOf(':') + 1));
        frame.add(new JScrollPane(new JTable((TableModel) model)));
        frame.setSize(900, 400);
        frame.setVisible(true);
    }

    /** a drill-in report as a grid: the row headers, then each column key's values */
    private static class Grid extends AbstractTableModel {
        private IDrillInReportModel model;
        private String[] rows;
        private String[] heads;
        private String[] cols;
        private String[] vals;

        Grid(IDrillInReportModel model) {
            set(model);
        }

        void set(IDrillInReportModel model) {
            this.model = model;
            rows = model.getRowKeys();
            heads = model.getRowHeaderKeys();
            cols = model.getColumnKeys();
            vals = model.getValueKeys();
            fireTableStructureChanged();
        }

        @Override
        public int getRowCount() {
            return rows.length;
        }

        @Override
        public int getColumnCount() {
            return heads.length + cols.length * vals.length;
        }

        @Override
        public String getColumnName(int col) {
            if (col < heads.length) {
                return heads[col];
            }
            int k = col - heads.length;
            return model.getColumnHeaderValue(cols[k / vals.length]) + " " + vals[k % vals.length];
        }

        @Override
        public Object getValueAt(int row, int col) {
            if (col < heads.length) {
                return model.getRowHeaderValue(rows[row], heads[col]);
            }
            int k = col - heads.length;
            return model.getCellValueString(rows[row], cols[k / vals.length], vals[k % vals.length]);
        }

        /** the page a cell opens, or null */
        String getLink(int row, int col) {
            return col < heads.length ? null
                    : model.getCellPageURI(rows[row], cols[(col - heads.length) / vals.length]);
        }
    }
}
