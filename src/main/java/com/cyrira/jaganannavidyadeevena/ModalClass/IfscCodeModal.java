package com.cyrira.jaganannavidyadeevena.ModalClass;

/** The element type of the IFSC lists; the screens keep the codes themselves as strings. */
public class IfscCodeModal {
}
