/*
 * Stand-in for the device's PDF writer. Robolectric has no natives for
 * android.graphics.pdf.PdfDocument, so this shadow, named for every run in robolectric.properties,
 * gives each started page a canvas over a white bitmap of the page's size and writes the pages
 * as a PDF with one JPEG image per page.
 */
package stubpdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Android's PdfDocument, which keeps what is drawn on each page as PDF page content, this
 * shadow keeps only the bitmap. Text and lines drawn on a page therefore reach the file as JPEG
 * pixels at quality 80. The native document handle here is always 1, and nativeFinishPage does
 * nothing.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject
    private PdfDocument realDocument;
    private final List<Bitmap> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Bitmap bitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pages.add(bitmap);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        ReflectionHelpers.setField(realDocument, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeClose(long document) {
        pages.clear();
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        PdfOut pdf = new PdfOut();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        pdf.object("<< /Type /Catalog /Pages 2 0 R >>", null);
        pdf.object("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            int w = page.getWidth(), h = page.getHeight(), image = 4 + 3 * i;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            byte[] draw = ("q " + w + " 0 0 " + h + " 0 0 cm /Im Do Q").getBytes(StandardCharsets.US_ASCII);
            pdf.object("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im "
                    + image + " 0 R >> >> /Contents " + (image + 1) + " 0 R >>", null);
            pdf.object("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>", jpeg.toByteArray());
            pdf.object("<< /Length " + draw.length + " >>", draw);
        }
        out.write(pdf.finish());
    }

    /** A PDF file being written: numbered objects, then the cross-reference table. */
    private static class PdfOut {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final List<Integer> offsets = new ArrayList<>();

        PdfOut() {
            text("%PDF-1.4\n");
        }

        void object(String dictionary, byte[] stream) {
            offsets.add(bytes.size());
            text(offsets.size() + " 0 obj\n" + dictionary + "\n");
            if (stream != null) {
                text("stream\n");
                bytes.write(stream, 0, stream.length);
                text("\nendstream\n");
            }
            text("endobj\n");
        }

        byte[] finish() {
            int xref = bytes.size();
            text("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                text(String.format("%010d 00000 n \n", offset));
            }
            text("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            return bytes.toByteArray();
        }

        private void text(String text) {
            byte[] b = text.getBytes(StandardCharsets.US_ASCII);
            bytes.write(b, 0, b.length);
        }
    }
}
