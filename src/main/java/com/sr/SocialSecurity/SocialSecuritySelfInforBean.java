/*
 * Holds seven String fields about an insured person and their company. Six of them have getters,
 * while socialSecurityNumber is read only by toString.
 */
package com.sr.SocialSecurity;

public class SocialSecuritySelfInforBean {
    private String name;
    private String companySocialSecurityNumber;
    private String birthday;
    private String companyName;
    private String idNumber;
    private String insuredStatus;
    private String socialSecurityNumber;

    public String getName() {
        return name;
    }

    public String getCompanySocialSecurityNumber() {
        return companySocialSecurityNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getInsuredStatus() {
        return insuredStatus;
    }

    /**
     * Prints all seven fields, including socialSecurityNumber, and shows null values as the word
     * null.
     */
    @Override
    public String toString() {
        return "SocialSecuritySelfInforBean{" +
                "name='" + name + '\'' +
                ", companySocialSecurityNumber='" + companySocialSecurityNumber + '\'' +
                ", birthday='" + birthday + '\'' +
                ", companyName='" + companyName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", insuredStatus='" + insuredStatus + '\'' +
                ", socialSecurityNumber='" + socialSecurityNumber + '\'' +
                '}';
    }
}
