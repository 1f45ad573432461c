/*
 * A bank list entry: an id and a bank name, both held as strings with plain accessors.
 */
package com.cyrira.jaganannavidyadeevena.ModalClass;

public class BankModal {
    private String Id, Bankname;

    public String getId() { return Id; }
    public void setId(String id) { Id = id; }

    public String getBankname() { return Bankname; }
    public void setBankname(String bankname) { Bankname = bankname; }
}
