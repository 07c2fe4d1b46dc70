/*
 * Flat record whose snake_case field names match the JSON keys directly, with no annotations;
 * HitsBean carries one of these as its _source. It has the same fields and types as SourceBean but
 * no superclass. Only getters and setters.
 */
package com.melmeria.nmp.data.model;

public class DataPageNew{

    /**
     * Area id and name are carried flat here, whereas Bid nests a whole Area object.
     */
    private int area_id;

    private String area_name;

    /**
     * An int here, while Bid keeps convert_ratio as a String; the JSON value must be a whole
     * number within int range or parsing fails.
     */
    private int convert_ratio;

    private String dosage_form;

    private String factory;

    private String name;

    /**
     * Kept as text, so prices are not parsed or rounded.
     */
    private String price;

    /**
     * A missing key leaves this at 0.
     */
    private int related_skus_num;

    private String slug;

    private String source;

    private String specs;

    public int getArea_id(){
        return this.area_id;
    }

    public void setArea_id(int area_id){
        this.area_id = area_id;
    }

    public String getArea_name(){
        return this.area_name;
    }

    public void setArea_name(String area_name){
        this.area_name = area_name;
    }

    public int getConvert_ratio(){
        return this.convert_ratio;
    }

    public void setConvert_ratio(int convert_ratio){
        this.convert_ratio = convert_ratio;
    }

    public String getDosage_form(){
        return this.dosage_form;
    }

    public void setDosage_form(String dosage_form){
        this.dosage_form = dosage_form;
    }

    public String getFactory(){
        return this.factory;
    }

    public void setFactory(String factory){
        this.factory = factory;
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getPrice(){
        return this.price;
    }

    public void setPrice(String price){
        this.price = price;
    }

    public int getRelated_skus_num(){
        return this.related_skus_num;
    }

    public void setRelated_skus_num(int related_skus_num){
        this.related_skus_num = related_skus_num;
    }

    public String getSlug(){
        return this.slug;
    }

    public void setSlug(String slug){
        this.slug = slug;
    }

    public String getSource(){
        return this.source;
    }

    public void setSource(String source){
        this.source = source;
    }

    public String getSpecs(){
        return this.specs;
    }

    public void setSpecs(String specs){
        this.specs = specs;
    }

}
