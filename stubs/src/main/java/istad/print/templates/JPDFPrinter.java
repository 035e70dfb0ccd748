/*
 * Working replacement for the print library's PDF printer (istad.print.templates.JPDFPrinter): renders
 * printed Documents into one PDF file through PDFBox, with the Standard 14 Helvetica fonts on US
 * letter pages. Tables get column widths from their contents (a smaller font when wide, cut cells when
 * still too wide) and run over as many pages as they need, repeating the column labels.
 */
package istad.print.templates;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class JPDFPrinter {

    private static final float MARGIN = 36;
    private static final float PAD = 3;
    private static final float TABLE_SIZE = 8;
    private static final float MIN_TABLE_SIZE = 5;

    private final File out;
    private final PDDocument pdf = new PDDocument();
    private final PDType1Font regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private boolean frontAndBack;

    // the page being written
    private PDRectangle size;
    private PDPageContentStream cs;
    private float y;
    private int pageNumber;

    public JPDFPrinter(File out) {
        this.out = out;
    }

    /** printed on both sides: each document then starts on a front (odd) page */
    public void setFrontAndBack(boolean b) {
        frontAndBack = b;
    }

    public void save() throws IOException {
        try {
            if (pdf.getNumberOfPages() == 0) {
                pdf.addPage(new PDPage(PDRectangle.LETTER));
            }
            pdf.save(out);
        } finally {
            pdf.close();
        }
    }

    void print(Layout layout) throws IOException {
        size = layout.landscape ? new PDRectangle(PDRectangle.LETTER.getHeight(), PDRectangle.LETTER.getWidth())
                : PDRectangle.LETTER;
        if (frontAndBack && pdf.getNumberOfPages() % 2 == 1) {
            pdf.addPage(new PDPage(size));
        }
        pageNumber = 0;
        try {
            newPage();
            for (Object block : layout.blocks) {
                if (block instanceof Layout.Text) {
                    printText((Layout.Text) block);
                } else if (block instanceof Layout.Grid) {
                    printGrid((Layout.Grid) block);
                } else if (y < top()) {
                    y -= 8;
                }
            }
        } finally {
            cs.close();
        }
    }

    private float top() {
        return size.getHeight() - MARGIN;
    }

    private float width() {
        return size.getWidth() - 2 * MARGIN;
    }

    private void newPage() throws IOException {
        if (cs != null) {
            cs.close();
        }
        PDPage page = new PDPage(size);
        pdf.addPage(page);
        cs = new PDPageContentStream(pdf, page);
        pageNumber++;
        String number = "Page " + pageNumber;
        show(number, regular, 7, size.getWidth() - MARGIN - textWidth(number, regular, 7), MARGIN / 2);
        y = top();
    }

    /** moves down a line, starting a new page when it would not fit; true on a new page */
    private boolean nextLine(float height) throws IOException {
        boolean fresh = false;
        if (y - height < MARGIN) {
            newPage();
            fresh = true;
        }
        y -= height;
        return fresh;
    }

    private void printText(Layout.Text t) throws IOException {
        PDType1Font font = t.style == Layout.NORMAL ? regular : bold;
        float fontSize = t.style == Layout.TITLE ? 14 : t.style == Layout.BOLD ? 10 : 9;
        for (String line : wrap(clean(t.text, font), font, fontSize, width())) {
            nextLine(fontSize * 1.3f);
            show(line, font, fontSize, MARGIN, y);
        }
        if (t.style == Layout.TITLE) {
            y -= 4;
        }
    }

    private void printGrid(Layout.Grid g) throws IOException {
        int n = g.labels.length;
        String[] labels = new String[n];
        List<String[]> rows = new ArrayList<>();
        for (int c = 0; c < n; c++) {
            labels[c] = clean(g.labels[c], bold);
        }
        for (Object[] row : g.rows) {
            String[] cells = new String[n];
            for (int c = 0; c < n; c++) {
                cells[c] = clean(Layout.text(row[c]), bold);
            }
            rows.add(cells);
        }
        // natural widths at the table size, then a smaller font or narrower columns to fit the page
        float[] w = new float[n];
        float total = 0;
        for (int c = 0; c < n; c++) {
            w[c] = textWidth(labels[c], bold, TABLE_SIZE);
            for (int r = 0; r < rows.size(); r++) {
                w[c] = Math.max(w[c], textWidth(rows.get(r)[c], g.bold.get(r) ? bold : regular, TABLE_SIZE));
            }
            total += w[c] + 2 * PAD;
        }
        float fontSize = TABLE_SIZE;
        float scale = 1;
        if (total > width()) {
            fontSize = Math.max(MIN_TABLE_SIZE, TABLE_SIZE * width() / total);
            scale = Math.min(fontSize / TABLE_SIZE, width() / total);
        }
        float[] x = new float[n + 1];
        x[0] = MARGIN;
        for (int c = 0; c < n; c++) {
            x[c + 1] = x[c] + (w[c] + 2 * PAD) * scale;
        }
        float lineHeight = fontSize * 1.35f;
        nextLine(lineHeight * 2);
        y += lineHeight;
        printRow(labels, g.right, bold, fontSize, x, true);
        for (int r = 0; r < rows.size(); r++) {
            if (nextLine(lineHeight)) {
                printRow(labels, g.right, bold, fontSize, x, true);
                y -= lineHeight;
            }
            printRow(rows.get(r), g.right, g.bold.get(r) ? bold : regular, fontSize, x, false);
        }
        y -= 4;
    }

    /** one table line at y, the column labels underlined */
    private void printRow(String[] cells, boolean[] right, PDType1Font font, float fontSize, float[] x,
            boolean underline) throws IOException {
        for (int c = 0; c < cells.length; c++) {
            float room = x[c + 1] - x[c] - 2 * PAD;
            String s = fit(cells[c], font, fontSize, room);
            float at = right[c] ? x[c + 1] - PAD - textWidth(s, font, fontSize) : x[c] + PAD;
            show(s, font, fontSize, at, y);
        }
        if (underline) {
            cs.setLineWidth(0.5f);
            cs.moveTo(x[0], y - 2);
            cs.lineTo(x[cells.length], y - 2);
            cs.stroke();
        }
    }

    private void show(String s, PDType1Font font, float fontSize, float atX, float atY) throws IOException {
        if (s.isEmpty()) {
            return;
        }
        cs.beginText();
        cs.setFont(font, fontSize);
        cs.newLineAtOffset(atX, atY);
        cs.showText(s);
        cs.endText();
    }

    private static float textWidth(String s, PDType1Font font, float fontSize) throws IOException {
        return font.getStringWidth(s) / 1000 * fontSize;
    }

    /** the text cut to the room, ending in "..." when cut */
    private static String fit(String s, PDType1Font font, float fontSize, float room) throws IOException {
        // a little slack: the room is a difference of summed positions
        if (textWidth(s, font, fontSize) <= room + 0.01f) {
            return s;
        }
        int end = s.length();
        while (end > 0 && textWidth(s.substring(0, end) + "...", font, fontSize) > room) {
            end--;
        }
        return end == 0 ? "" : s.substring(0, end) + "...";
    }

    private static List<String> wrap(String s, PDType1Font font, float fontSize, float room) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && textWidth(next, font, fontSize) > room) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        lines.add(line.toString());
        return lines;
    }

    /** the text with control characters as spaces and characters the font lacks as '?' */
    private static String clean(String s, PDType1Font font) throws IOException {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isISOControl(ch)) {
                b.append(' ');
                continue;
            }
            try {
                font.encode(String.valueOf(ch));
                b.append(ch);
            } catch (IllegalArgumentException ex) {
                b.append('?');
            }
        }
        return b.toString();
    }
}
