package com.selrerio.ipsccoin.Utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class CountryToPhonePrefix {
    /**
     * 국가 코드("KR")의 국제 전화 번호("82"); 모르는 국가는 "".
     */
    public String prefixFor(String country) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(country);
        return code == 0 ? "" : String.valueOf(code);
    }
}
