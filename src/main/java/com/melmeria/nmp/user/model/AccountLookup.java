/*
 * Carries the result of an account lookup: a status and a text value fixed by the constructor,
 * plus an optional detail object and two string lists that stay null until their setters run. The
 * class and its nested detail type both implement Serializable.
 */
package com.melmeria.nmp.user.model;

import java.io.Serializable;
import java.util.List;

public class AccountLookup implements Serializable {


    private Integer status;
    private String dec;
    private AccountDetail detail;
    private List<String> account;
    private List<String> nick;


    /**
     * The only constructor; detail, account and nick are left null, so callers must null-check
     * them or set them afterwards.
     */
    public AccountLookup(Integer status, String dec) {
        this.status = status;
        this.dec = dec;
    }

    public List<String> getAccount() {
        return account;
    }

    public String getDec() {
        return dec;
    }

    public AccountDetail getDetail() {
        return detail;
    }

    public List<String> getNick() {
        return nick;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAccount(List<String> account) {
        this.account = account;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setDetail(AccountDetail detail) {
        this.detail = detail;
    }

    public void setNick(List<String> nick) {
        this.nick = nick;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Non-static inner class: creating one needs an enclosing AccountLookup (lookup.new
     * AccountDetail()), and each instance keeps a reference to that outer object.
     */
    public class AccountDetail implements Serializable {
        private String code;
        private String nick;

        public String getCode() {
            return code;
        }

        public String getNick() {
            return nick;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
