/*
 * One result row: an insurance type and its contribution base, as strings filled by Gson from the
 * server JSON by field name, with getters only.
 */
package com.sr.SocialSecurity;

/**
 * 文件名：SocialSecuritySelfPayBaseBean
 * 功能描述:个人缴费基数Bean
 */

public class SocialSecuritySelfPayBaseBean {
    private String basePay;
    private String typeOfInsurance;

    public String getBasePay() {
        return basePay;
    }

    public String getTypeOfInsurance() {
        return typeOfInsurance;
    }

    @Override
    public String toString() {
        return "SocialSecuritySelfPayBaseBean{" +
                "basePay='" + basePay + '\'' +
                ", typeOfInsurance='" + typeOfInsurance + '\'' +
                '}';
    }
}
