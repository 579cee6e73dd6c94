/*
 * Produces the per-vehicle daily statistics rows from TDengine, and supplies the address lookup
 * and batched MySQL insert that Calculate also uses. getReportFromFarmCan loads three per-table
 * lookups (engine work time, run time, last position) on the driver and reads one grouped row per
 * table and vin over JDBC. On each Spark partition it fills rows from those lookups, resolves the
 * address through dealLonLat, picks a work time through dealWorkTime and inserts the rows with
 * insertIntoMysql. dealLonLat calls an HTTP geo service and copies the answer onto the row through
 * copyGeo.
 */
package uml.tech.bigdata.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.beans.PropertyDescriptor;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.sql.DataFrame;
import org.apache.spark.sql.SQLContext;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Service;

import uml.tech.bigdata.bean.GeoBean;
import uml.tech.bigdata.bean.JobTimeBean;
import uml.tech.bigdata.bean.LonLatBean;
import uml.tech.bigdata.bean.VehicleRegionStatisticsInfo;
import uml.tech.bigdata.bean.result.Result;
import uml.tech.bigdata.spark.SparkApp;

@Service
public class QueryFromTaosService {

    private static final Log log = LogFactory.get();

    /**
     * The day bounds are the first and last second of dayTime, used both by the mapper queries and
     * by the SQL window. blackList and the three lookup maps are captured in the partition closure
     * and shipped to the executors.
     */
    public static void getReportFromFarmCan(SQLContext sqlContext, String dayTime, Integer batch, List<String> blackList) throws SQLException {
        String dayStart = DateUtil.beginOfDay(DateUtil.parse(dayTime)).toString("yyyy-MM-dd HH:mm:ss");
        Timestamp timestamp = DateUtil.beginOfDay(DateUtil.parse(dayTime)).toTimestamp();
        String dayEnd = DateUtil.endOfDay(DateUtil.parse(dayTime)).toString("yyyy-MM-dd HH:mm:ss");

        // 查询发动机工作时长、运行时长及最后位置
        List<JobTimeBean> engineWorkTimeList = SparkApp.farmCanMapper.getEngineWorkTime(dayStart, dayEnd);
        List<JobTimeBean> runTimeList = SparkApp.farmCanMapper.getRunTime(dayStart, dayEnd);
        List<LonLatBean> lastLonLatList = SparkApp.farmCanMapper.getLastLonLat(dayStart, dayEnd);
        // ConcurrentHashMap rejects null keys and values, so each bean needs a tbname and a
        // non-null figure or put throws NullPointerException; a repeated tbname keeps the last
        // bean.
        ConcurrentHashMap<String, Integer> engineWorkTimeMap = new ConcurrentHashMap<>(engineWorkTimeList.size());
        ConcurrentHashMap<String, Double> runTimeMap = new ConcurrentHashMap<>(runTimeList.size());
        ConcurrentHashMap<String, LonLatBean> lastLonLatMap = new ConcurrentHashMap<>(lastLonLatList.size());
        engineWorkTimeList.forEach(bean -> {
            engineWorkTimeMap.put(bean.getTbname(), bean.getEngineWorkTime());
        });
        runTimeList.forEach(bean -> {
            runTimeMap.put(bean.getTbname(), bean.getRunTime());
        });
        lastLonLatList.forEach(bean -> {
            lastLonLatMap.put(bean.getTbName(), bean);
        });

        // StrUtil.format fills the two {} with the day bounds. The query groups by table, vin and
        // group fields, and is wrapped in parentheses so Spark's JDBC reader can treat it as a
        // derived table.
        String sql =
                StrUtil.format("(select tbname tb_name," +
                        "               vin," +
                        "               `group_id`," +
                        "               `group_path`," +
                        "               `vehicle_type_id`," +
                        "            last (`3014`) as last_gps_time," +
                        "            last (did) as did," +
                        "            spread(`4592`) as run_time," +
                        "            spread(`4163`) as job_time," +
                        "            max (`4163`) as last_engine_work_time," +
                        "            max (`4592`) as last_run_time," +
                        "            last (`2602`) as lon," +
                        "            last (`2603`) as lat" +
                        "        from frequent.v_c" +
                        "        where `3014` between '{}'" +
                        "          and '{}'" +
                        "          and (params3 = 1" +
                        "           or params3 = 2)" +
                        "          and vin is not null" +
                        "        group by tbname, vin," +
                        "            group_id," +
                        "            group_path, vehicle_type_id )  ", dayStart, dayEnd);
        java.util.Properties properties = new java.util.Properties();
        // The RESTful TDengine driver is named explicitly, and the URL comes from
        // spring.restful.datasource.url. repartition(10) puts the rows into ten partitions, each
        // doing its own geo calls and insert.
        properties.put("driver", "com.taosdata.jdbc.rs.RestfulDriver");
        DataFrame jdbcDF = sqlContext.read().jdbc(SparkApp.props.getStr("spring.restful.datasource.url"), sql, properties).repartition(10);
        jdbcDF.javaRDD().foreachPartition(partition -> {
            ArrayList<VehicleRegionStatisticsInfo> list = new ArrayList<>();
            partition.forEachRemaining(row -> {
                String vin = row.getAs("vin");
                // A row whose vin is on the blacklist produces nothing.
                if (!blackList.contains(vin)) {
                    VehicleRegionStatisticsInfo dInfo = new VehicleRegionStatisticsInfo(timestamp);
                    String did = row.getAs("did");
                    String orgIdPath = row.getAs("group_path");
                    String tbname = row.getAs("tb_name");
                    dInfo.setDid(did);
                    dInfo.setVin(vin);
                    dInfo.setOrgIdPath(orgIdPath);

                    // 查询最后车的lon,lat
                    if (lastLonLatMap.containsKey(tbname)) {
                        LonLatBean lonLatBean = lastLonLatMap.get(tbname);
                        dInfo.setLat(lonLatBean.getLastLat());
                        dInfo.setLon(lonLatBean.getLastLon());
                    }

                    // dealLonLat is called for every row, whether or not a position was found
                    // above.
                    dealLonLat(dInfo);
                    dealWorkTime(tbname, dInfo, engineWorkTimeMap, runTimeMap);
                    list.add(dInfo);
                }
            });
            // Each partition inserts its rows once, after all of them are built.
            insertIntoMysql(list);
        });
    }

    /**
     * 处理工作时间
     */
    private static void dealWorkTime(String tbname, VehicleRegionStatisticsInfo dInfo, ConcurrentHashMap<String, Integer> engineWorkTimeMap, ConcurrentHashMap<String, Double> runTimeMap) {
        // A positive run time wins and is converted from hours to seconds, so 2.5 becomes 9000;
        // otherwise the engine work time is used as is, or 0 when the table has none.
        if (runTimeMap.containsKey(tbname) && runTimeMap.get(tbname) > 0) {
            dInfo.setWorkTime(Convert.toInt(runTimeMap.getOrDefault(tbname, 0.0) * 3600));
        } else {
            dInfo.setWorkTime(engineWorkTimeMap.getOrDefault(tbname, 0));
        }
    }

    /**
     * 调用地图服务,根据经纬度获取中文地址
     */
    public static void dealLonLat(VehicleRegionStatisticsInfo dInfo) {
        // The first request asks with type 2; its answer is used only when status is 0 and data is
        // present.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("lon", dInfo.getLon());
        reqMap.put("lat", dInfo.getLat());
        reqMap.put("type", 2);
        String post = HttpUtil.post(SparkApp.props.getStr("geo.address"), JSONUtil.toJsonStr(reqMap));
        Result result = JSONUtil.toBean(post, Result.class);
        // retry is set when the request fails, or when the answer has a province but any name
        // exceeds 20 characters or any code is not exactly 2 characters. The type-2 answer is
        // still copied first, so it stays in place when the type-1 answer is unusable. An answer
        // with a blank province name is neither copied nor retried.
        boolean retry = false;
        if (result != null && result.getStatus() == 0 && result.getData() != null) {
            GeoBean geoBean = JSONUtil.toBean(JSONUtil.toJsonStr(result.getData()), GeoBean.class);
            if (geoBean != null && StrUtil.isNotBlank(geoBean.getProvinceName())) {
                if (StrUtil.length(geoBean.getProvinceName()) > 20
                        || StrUtil.length(geoBean.getCityName()) > 20
                        || StrUtil.length(geoBean.getAreaName()) > 20
                        || StrUtil.length(geoBean.getProvinceCode()) != 2
                        || StrUtil.length(geoBean.getCityCode()) != 2
                        || StrUtil.length(geoBean.getAreaCode()) != 2
                ) {
                    retry = true;
                }
                copyGeo(dInfo, geoBean);
            }
        } else {
            retry = true;
        }
        // The retry asks with type 1 and copies any non-null parsed answer, without the length
        // checks.
        if (retry) {
            reqMap.put("type", 1);
            post = HttpUtil.post(SparkApp.props.getStr("geo.address"), JSONUtil.toJsonStr(reqMap));
            result = JSONUtil.toBean(post, Result.class);
            if (result != null && result.getStatus() == 0 && result.getData() != null) {
                GeoBean geoBean = JSONUtil.toBean(JSONUtil.toJsonStr(result.getData()), GeoBean.class);
                if (geoBean != null) {
                    copyGeo(dInfo, geoBean);
                }
            }
        }
    }

    private static void copyGeo(VehicleRegionStatisticsInfo dInfo, GeoBean geoBean) {
        // Names and the address are copied unconditionally, possibly as null. Each code is copied
        // only when it is exactly two characters long, so a bad code leaves any earlier value in
        // place.
        dInfo.setProvinceName(geoBean.getProvinceName());
        dInfo.setCityName(geoBean.getCityName());
        dInfo.setDistrictName(geoBean.getAreaName());
        if (StrUtil.length(geoBean.getProvinceCode()) == 2) {
            dInfo.setProvinceCode(geoBean.getProvinceCode());
        }
        if (StrUtil.length(geoBean.getCityCode()) == 2) {
            dInfo.setCityCode(geoBean.getCityCode());
        }
        if (StrUtil.length(geoBean.getAreaCode()) == 2) {
            dInfo.setDistrictCode(geoBean.getAreaCode());
        }
        dInfo.setAddress(geoBean.getAddress());
    }

    /**
     * 获取bean中有值的属性
     *
     * @param source 源对象
     * @return 非空属性名称集合
     */
    public static String[] getValuePropertyNames(Object source) {
        // Spring's BeanWrapper lists every readable property, including class from getClass, which
        // is never null and so is always included. Names are collected in a HashSet, so their
        // order is unspecified, and jobArea and jobTime are added whether or not they hold values.
        BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> valueNames = new HashSet<>();
        for (PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (null != srcValue) {
                valueNames.add(pd.getName());
            }
        }
        valueNames.add("jobArea");
        valueNames.add("jobTime");

        String[] result = new String[valueNames.size()];
        return valueNames.toArray(result);
    }

    public static void insertIntoMysql(ArrayList<VehicleRegionStatisticsInfo> list) {
        // Splits the rows into chunks of at most 2000 and issues one insertBatch per chunk, so
        // 4500 rows give calls of 2000, 2000 and 500; an empty list makes no call.
        CollUtil.split(list, 2000).forEach(subList -> SparkApp.statisticsMapper.insertBatch(subList));
    }
}
