/*
 * Row object that MyBatis-Plus maps to the vehicle_region_statistics table, one per vehicle and
 * day. It carries device and vehicle ids, an organization path, a position, a work time and the
 * region found for that position. The date is fixed in the constructor and has no setter, so each
 * instance belongs to one day. Every other field starts null and is set one by one; the tests let
 * QueryFromTaosService.dealLonLat fill the region fields from lon and lat.
 */
package uml.tech.bigdata.bean;

import com.baomidou.mybatisplus.annotation.TableName;

import java.sql.Timestamp;

/**
 * One statistics row per vehicle and day. statDate is the start of the day.
 */
@TableName("vehicle_region_statistics")
public class VehicleRegionStatisticsInfo {

    /**
     * The tests delete and select rows with stat_date equal to midnight, so a value later in the
     * day would not match those queries.
     */
    private Timestamp statDate;

    private String did;

    private String vin;

    /**
     * Stored as given; the tests expect slash-separated paths such as "1/7", copied from a
     * relation's group path.
     */
    private String orgIdPath;

    private Double lon;

    private Double lat;

    /**
     * Integer rather than int, so a row with no work time keeps null instead of 0.
     */
    private Integer workTime;

    private String provinceName;

    private String provinceCode;

    private String cityName;

    private String cityCode;

    private String districtName;

    private String districtCode;

    private String address;

    /**
     * This is the only constructor, and statDate has no setter, so the day of a row cannot change
     * after it is built.
     */
    public VehicleRegionStatisticsInfo(Timestamp statDate) {
        this.statDate = statDate;
    }

    public Timestamp getStatDate() {
        return statDate;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOrgIdPath() {
        return orgIdPath;
    }

    public void setOrgIdPath(String orgIdPath) {
        this.orgIdPath = orgIdPath;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Integer getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Integer workTime) {
        this.workTime = workTime;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
