/*
 * Response model for one page of ranked results: a count, the next and previous page values, and
 * the rows that MeetingAdapter binds one by one. Each ResultsBean nests a SkuBean, which nests a
 * UserBean. The adapter reads sku on every row, and reads user whenever auth_ok is false, so those
 * objects must be present for such rows.
 */
package com.melmeria.nmp.meeting.model;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class MeetingDetailBean extends StatusInfo {

    /**
     * Filled from the count key; it stays 0 when the key is missing.
     */
    private int count;
    private String next;
    /**
     * Declared as Object, so any JSON value, including null, can be held here without a fixed
     * type.
     */
    private Object previous;
    /**
     * The adapter ranks rows by their order here: index 0 gets the first medal, and index 3 is
     * shown as rank 4.
     */
    private List<ResultsBean> results;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public Object getPrevious() {
        return previous;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrevious(Object previous) {
        this.previous = previous;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One ranked row. Because it is a static nested class, an instance needs no enclosing
     * MeetingDetailBean.
     */
    public static class ResultsBean {

        private int adType;
        /**
         * Shown in the row after a fixed label.
         */
        private int contribution;
        private int id;
        /**
         * picture and visitId decide together whether the extra card appears: the adapter shows it
         * and loads picture only when both are non-empty.
         */
        private String picture;
        private SkuBean sku;
        private String visitId;

        public int getAdType() {
            return adType;
        }

        public int getContribution() {
            return contribution;
        }

        public int getId() {
            return id;
        }

        public String getPicture() {
            return picture;
        }

        public SkuBean getSku() {
            return sku;
        }

        public String getVisitId() {
            return visitId;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setSku(SkuBean sku) {
            this.sku = sku;
        }

        public void setVisitId(String visitId) {
            this.visitId = visitId;
        }

        /**
         * Product data for a row. No field here carries a serialized-name mapping, so under Gson's
         * default naming these snake_case names are the JSON keys.
         */
        public static class SkuBean {

            private String adva;
            /**
             * When true, the company badge is shown and the user's personal flag is not consulted.
             */
            private boolean auth_ok;
            /**
             * Image source that Glide loads into the row's product image view.
             */
            private String cover_pic;
            private String name;
            /**
             * Shown with a fixed label after the number; view_num is shown with a fixed label
             * before it.
             */
            private int proxy_num;
            private String specs;
            private UserBean user;
            private String uuid;
            private int view_num;

            public String getAdva() {
                return adva;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public String getName() {
                return name;
            }

            public int getProxy_num() {
                return proxy_num;
            }

            public String getSpecs() {
                return specs;
            }

            public UserBean getUser() {
                return user;
            }

            public String getUuid() {
                return uuid;
            }

            public int getView_num() {
                return view_num;
            }

            public boolean isAuth_ok() {
                return auth_ok;
            }

            public void setAdva(String adva) {
                this.adva = adva;
            }

            public void setAuth_ok(boolean auth_ok) {
                this.auth_ok = auth_ok;
            }

            public void setCover_pic(String cover_pic) {
                this.cover_pic = cover_pic;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProxy_num(int proxy_num) {
                this.proxy_num = proxy_num;
            }

            public void setSpecs(String specs) {
                this.specs = specs;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setView_num(int view_num) {
                this.view_num = view_num;
            }

            /**
             * Owner of the product. Of its fields, MeetingAdapter reads only personal_auth.
             */
            public static class UserBean {

                private String account;
                private boolean is_operator;
                private String nick;
                /**
                 * Read only when auth_ok is false; true then selects the personal badge.
                 */
                private boolean personal_auth;

                public String getAccount() {
                    return account;
                }

                public String getNick() {
                    return nick;
                }

                public boolean isIs_operator() {
                    return is_operator;
                }

                public boolean isPersonal_auth() {
                    return personal_auth;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public void setIs_operator(boolean is_operator) {
                    this.is_operator = is_operator;
                }

                public void setNick(String nick) {
                    this.nick = nick;
                }

                public void setPersonal_auth(boolean personal_auth) {
                    this.personal_auth = personal_auth;
                }
            }
        }
    }
}
