package com.melmeria.nmp.area;

import java.io.Serializable;

/**
 * A moments area: a named group of provinces ("areas" holds their ids, comma-separated) with a
 * picture. The pickers fill firstLetter for the letter sidebar.
 */
public class Area2 implements Serializable {
    private Integer id;
    private String name;
    private String pic;
    private String areas;
    private String firstLetter;

    public Area2() {
    }

    public Area2(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
