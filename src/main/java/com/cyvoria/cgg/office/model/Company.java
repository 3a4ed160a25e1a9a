package com.cyvoria.cgg.office.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * The logged-in company, a LitePal entity that is also Serializable so it can travel in a Bundle.
 * companyId is the server's id; id is the local row id that OfficeDB updates by.
 */
public class Company extends DataSupport implements Serializable {

    private long   id;
    private long   companyId;
    private String code;
    private String name;
    /**
     * The logo image as Base64 text.
     */
    private String encodedLogo;

    public Company() {
    }

    public String getCode() {
        return code;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getEncodedLogo() {
        return encodedLogo;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setEncodedLogo(String encodedLogo) {
        this.encodedLogo = encodedLogo;
    }

    public void setName(String name) {
        this.name = name;
    }

}
