/*
 * Carries either a product with a quantity or a job posting, depending on which constructor is
 * used. The sku form leaves subject null and the posting form leaves sku and quantity null.
 * Neither constructor sets proxy, so getProxy returns null.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.proxy.ProxyProfile;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;

public class ProxyItem {

    private ProxyProfile proxy;
    private JobPosting subject;
    private Sku sku;
    private Integer quantity;

    public ProxyItem(Sku sku, Integer quantity) {
        this.sku = sku;
        this.quantity = quantity;
    }

    public ProxyItem(JobPosting subject) {
        this.subject = subject;
    }

    public ProxyProfile getProxy() {
        return proxy;
    }

    public JobPosting getSubject() {
        return subject;
    }

    public Sku getSku() {
        return sku;
    }

    public Integer getQuantity() {
        return quantity;
    }


}
