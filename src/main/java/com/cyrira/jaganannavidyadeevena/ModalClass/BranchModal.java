/*
 * A branch list entry: an id and a branch name, both held as strings with plain accessors.
 */
package com.cyrira.jaganannavidyadeevena.ModalClass;

public class BranchModal {
    private String Id, Branchname;

    public String getId() { return Id; }
    public void setId(String id) { Id = id; }

    public String getBranchname() { return Branchname; }
    public void setBranchname(String branchname) { Branchname = branchname; }
}
