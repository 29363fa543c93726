/*
 * Holds the pension insurance figures that Json2Bean parses and freshPensionInsurance shows. They
 * fall into three groups (beginning of period, this period and end of period), with one String
 * field and one getter for each figure. There are no setters or constructors, so values get in
 * only through Gson, which fills fields whose names match the JSON keys.
 */
package com.sr.SocialSecurity;

public class SocialSecurityPensionInsuranceBean {
    /**
     * Each field name is the JSON key Gson matches. If a field is renamed without the server key
     * changing, that value stays null.
     */
    private String beginningPeriodPayMonths;
    private String beginningPeriodAccumulatedStorage;
    private String beginningPeriodIndividualsPay;
    private String thisPeriodBasePay;
    private String thisPeriodAddBase;
    private String thisPeriodPayMonths;
    private String thisPeriodAddMonths;
    /**
     * Kept as text because each value goes straight to TextView.setText with no number conversion.
     * A numeric type here would need a String conversion before display.
     */
    private String thisPeriodPrincipal;
    private String thisPeriodPrincipalIndividualsPay;
    private String thisPeriodInterest;
    private String thisPeriodInterestIndividualsPay;
    private String endPeriodPayMonths;
    private String endPeriodAccumulatedStorage;
    private String endPeriodIndividualsPay;

    public String getBeginningPeriodPayMonths() {
        return beginningPeriodPayMonths;
    }

    public String getBeginningPeriodAccumulatedStorage() {
        return beginningPeriodAccumulatedStorage;
    }

    public String getBeginningPeriodIndividualsPay() {
        return beginningPeriodIndividualsPay;
    }

    public String getThisPeriodBasePay() {
        return thisPeriodBasePay;
    }

    public String getThisPeriodAddBase() {
        return thisPeriodAddBase;
    }

    public String getThisPeriodPayMonths() {
        return thisPeriodPayMonths;
    }

    public String getThisPeriodAddMonths() {
        return thisPeriodAddMonths;
    }

    public String getThisPeriodPrincipal() {
        return thisPeriodPrincipal;
    }

    public String getThisPeriodPrincipalIndividualsPay() {
        return thisPeriodPrincipalIndividualsPay;
    }

    public String getThisPeriodInterest() {
        return thisPeriodInterest;
    }

    public String getThisPeriodInterestIndividualsPay() {
        return thisPeriodInterestIndividualsPay;
    }

    public String getEndPeriodPayMonths() {
        return endPeriodPayMonths;
    }

    public String getEndPeriodAccumulatedStorage() {
        return endPeriodAccumulatedStorage;
    }

    public String getEndPeriodIndividualsPay() {
        return endPeriodIndividualsPay;
    }

    /**
     * Lists every field with its value for logging. Fields that are null print as the word null
     * through string concatenation.
     */
    @Override
    public String toString() {
        return "SocialSecurityPensionInsuranceBean{" +
                "beginningPeriodPayMonths='" + beginningPeriodPayMonths + '\'' +
                ", beginningPeriodAccumulatedStorage='" + beginningPeriodAccumulatedStorage + '\'' +
                ", beginningPeriodIndividualsPay='" + beginningPeriodIndividualsPay + '\'' +
                ", thisPeriodBasePay='" + thisPeriodBasePay + '\'' +
                ", thisPeriodAddBase='" + thisPeriodAddBase + '\'' +
                ", thisPeriodPayMonths='" + thisPeriodPayMonths + '\'' +
                ", thisPeriodAddMonths='" + thisPeriodAddMonths + '\'' +
                ", thisPeriodPrincipal='" + thisPeriodPrincipal + '\'' +
                ", thisPeriodPrincipalIndividualsPay='" + thisPeriodPrincipalIndividualsPay + '\'' +
                ", thisPeriodInterest='" + thisPeriodInterest + '\'' +
                ", thisPeriodInterestIndividualsPay='" + thisPeriodInterestIndividualsPay + '\'' +
                ", endPeriodPayMonths='" + endPeriodPayMonths + '\'' +
                ", endPeriodAccumulatedStorage='" + endPeriodAccumulatedStorage + '\'' +
                ", endPeriodIndividualsPay='" + endPeriodIndividualsPay + '\'' +
                '}';
    }
}
