/*
 * Wraps one DataPageNew record found under the JSON key "_source"; DataPage holds a list of these
 * as hits.
 */
package com.melmeria.nmp.data.model;

import com.dalvolia.core.bean.StatusInfo;

public class HitsBean extends StatusInfo {

    private DataPageNew _source;

    public DataPageNew get_source() {
        return _source;
    }

    public void set_source(DataPageNew _source) {
        this._source = _source;
    }
}
