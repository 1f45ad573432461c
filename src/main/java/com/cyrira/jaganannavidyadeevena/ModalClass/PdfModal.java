package com.cyrira.jaganannavidyadeevena.ModalClass;

import android.graphics.Bitmap;

/** One captured page of a document that is later written into a PDF. */
public class PdfModal {
    private Bitmap bitmap;

    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
