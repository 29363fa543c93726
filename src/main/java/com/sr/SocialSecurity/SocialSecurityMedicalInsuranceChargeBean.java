/*
 * Holds one medical-expense record as returned by the server, with every value kept as a string.
 * Gson fills the package-private fields by reflection, matching JSON keys to field names. The
 * activity reads the record only through the getters, for its list rows and its detail panel.
 */
package com.sr.SocialSecurity;

public class SocialSecurityMedicalInsuranceChargeBean {
    /**
     * Field names double as JSON keys, so renaming one stops Gson from filling it; a key missing
     * from a record leaves its field null.
     */
    String hosptial;
    String totalCost;
    String transactionTime;
    String pocketCosts;
    String selfCareCost;
    String healthCareCost;
    String accountSpending;
    String coExpenditure;
    String seriousIllness;
    String publicExpenditure;
    String deductible;
    String capConceited;
    String cashPayment;

    /**
     * Supplies the list row title and the first line of the detail panel.
     */
    public String getHosptial() {
        return hosptial;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getPocketCosts() {
        return pocketCosts;
    }

    public String getSelfCareCost() {
        return selfCareCost;
    }

    public String getHealthCareCost() {
        return healthCareCost;
    }

    public String getAccountSpending() {
        return accountSpending;
    }

    public String getCoExpenditure() {
        return coExpenditure;
    }

    public String getSeriousIllness() {
        return seriousIllness;
    }

    public String getPublicExpenditure() {
        return publicExpenditure;
    }

    public String getDeductible() {
        return deductible;
    }

    public String getCapConceited() {
        return capConceited;
    }

    public String getCashPayment() {
        return cashPayment;
    }

    /**
     * Lists all thirteen fields in declaration order, with each value quoted.
     */
    @Override
    public String toString() {
        return "SocialSecurityMedicalInsuranceChargeBean{" +
                "hosptial='" + hosptial + '\'' +
                ", totalCost='" + totalCost + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", pocketCosts='" + pocketCosts + '\'' +
                ", selfCareCost='" + selfCareCost + '\'' +
                ", healthCareCost='" + healthCareCost + '\'' +
                ", accountSpending='" + accountSpending + '\'' +
                ", coExpenditure='" + coExpenditure + '\'' +
                ", seriousIllness='" + seriousIllness + '\'' +
                ", publicExpenditure='" + publicExpenditure + '\'' +
                ", deductible='" + deductible + '\'' +
                ", capConceited='" + capConceited + '\'' +
                ", cashPayment='" + cashPayment + '\'' +
                '}';
    }
}
