/*
 * One student row of the beneficiary lists: id, name, class and mother's name, plus the bank,
 * branch, IFSC and account number. Every field is a plain string with a getter and setter, and
 * each stays null until set.
 */
package com.cyrira.jaganannavidyadeevena.ModalClass;

public class BeneficiarylistModal {
    private String Studentid, Studentname, Mothername, Classname, Bank, Branch, Ifsc, Accountnumber;

    public String getStudentid() { return Studentid; }
    public void setStudentid(String studentid) { Studentid = studentid; }

    public String getStudentname() { return Studentname; }
    public void setStudentname(String studentname) { Studentname = studentname; }

    public String getMothername() { return Mothername; }
    public void setMothername(String mothername) { Mothername = mothername; }

    public String getClassname() { return Classname; }
    public void setClassname(String classname) { Classname = classname; }

    public String getBank() { return Bank; }
    public void setBank(String bank) { Bank = bank; }

    public String getBranch() { return Branch; }
    public void setBranch(String branch) { Branch = branch; }

    public String getIfsc() { return Ifsc; }
    public void setIfsc(String ifsc) { Ifsc = ifsc; }

    public String getAccountnumber() { return Accountnumber; }
    public void setAccountnumber(String accountnumber) { Accountnumber = accountnumber; }
}
