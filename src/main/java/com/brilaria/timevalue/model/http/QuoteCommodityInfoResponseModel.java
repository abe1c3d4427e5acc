/*
 * Despite the quote-oriented name, holds a person's profile: name, birthday, nationality, school,
 * occupation, achievements, experience, era, country, work title, a social contribution score, one
 * small image URL and a list of large image URLs. It extends BackgroundBaseResponseModel and adds
 * only plain fields with direct getters and setters.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商品报价信息响应实体.
 */
public class QuoteCommodityInfoResponseModel extends BackgroundBaseResponseModel {

    /**
     * 成就
     */
    private String achievement;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 经历
     */
    private String experience;
    /**
     * 名字
     */
    private String name;
    /**
     * 国籍
     */
    private String nationality;
    /**
     * 职业
     */
    private String proName;
    /**
     * 学校
     */
    private String school;
    /**
     * 大图片的 url
     */
    private List<String> bigImageUrlList = new ArrayList<String>();
    /**
     * 小图片的 url
     */
    private String smallImageUrl;
    /**
     * 社会贡献指数
     */
    private double socialValue;
    /**
     * 生活年代
     */
    private String timeRange;
    /**
     * 生活国家
     */
    private String volk;
    /**
     * 工作头衔
     */
    private String work;

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    /**
     * Returns the live list, which starts as an empty ArrayList; after setBigImageUrlList it is
     * whatever list was passed, null included.
     */
    public List<String> getBigImageUrlList() {
        return bigImageUrlList;
    }

    public void setBigImageUrlList(List<String> bigImageUrlList) {
        this.bigImageUrlList = bigImageUrlList;
    }

    /**
     * Birthday is free text; no date format is enforced.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Occupation name; separate from work, which holds the job title.
     */
    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * A single URL string, unlike the list used for the large images.
     */
    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    /**
     * The only numeric field; stored as a double with no range check.
     */
    public double getSocialValue() {
        return socialValue;
    }

    public void setSocialValue(double socialValue) {
        this.socialValue = socialValue;
    }

    /**
     * The era is kept as one string rather than as start and end values.
     */
    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    /**
     * Holds the country lived in, per its field comment, separate from nationality.
     */
    public String getVolk() {
        return volk;
    }

    public void setVolk(String volk) {
        this.volk = volk;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

}
