/*
 * Builds one daily statistics row per device (position, region, work time, vin, group path) and
 * writes the rows to MySQL by either of two Spark paths. dayCalculate merges the configured and
 * command-line vin blacklists and hands the day to QueryFromTaosService, which reads TDengine over
 * JDBC. hdfsDayCalculate instead parses raw protocol lines from the day's directory under can.dir,
 * groups them by device id and derives the figures itself. Both paths resolve addresses with
 * QueryFromTaosService.dealLonLat and insert through QueryFromTaosService.insertIntoMysql. The
 * static Redis client, built once when the class loads, supplies the device-to-vehicle relation on
 * the second path.
 */
package uml.tech.bigdata.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.common.collect.Maps;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.jdbc.JdbcDialects;
import org.springframework.stereotype.Component;

import scala.Tuple2;

import uml.tech.bigdata.bean.Relation;
import uml.tech.bigdata.bean.VehicleRegionStatisticsInfo;
import uml.tech.bigdata.sdkconfig.ProtocolSdk;
import uml.tech.bigdata.sdkredis.RedisSDK;
import uml.tech.bigdata.sdkredis.ext.StringRedisTemplateExt;
import uml.tech.bigdata.spark.SparkApp;
import uml.tech.bigdata.spark.TDengineDialect;
import uml.tech.bigdata.util.Constants;
import uml.tech.bigdata.util.StandaloneRedis;

@Component
public class Calculate {

    private static final String QUERY_SQL_FORMAT = " (select  `3014` as c_3014, `4101` as c_4101, `4177` as c_4177, `4247` as c_4247, `4106` as c_4106, `3020` as c_3020, `4163` as c_4163, `4592` as c_4592, `4617` as c_4617, `4905` as c_4905, `4906` as c_4906, `4907` as c_4907, `5362` as c_5362, `4623` as c_4623, `4955` as c_4955, `4619` as c_4619, `4618` as c_4618, `2206` as c_2206, `4609` as c_4609, `4655` as c_4655, `4624` as c_4624, `4625` as c_4625, `4620` as c_4620, `4621` as c_4621, `4173` as c_4173, `4141` as c_4141, `4023` as c_4023, `4862` as c_4862,`5298` as c_5298, vin, tbname tb_name from frequent.v_c where {} and (params3 = 1 or params3 = 2) and vin is not null )";

    /**
     * Created when the class loads, from config.url; because the field is static, each executor
     * JVM that loads the class inside the Spark closure builds its own instance.
     */
    private static ProtocolSdk protocolSdk = new ProtocolSdk(SparkApp.props.getStr("config.url"));
    static StringRedisTemplateExt cluster;

    static {
        cluster = new RedisSDK().cluster(SparkApp.props.getStr("spring.redis.cluster.nodes"));
        if (StrUtil.isNotBlank(SparkApp.props.getStr("redis.flag"))) {
            cluster = new StandaloneRedis().standalone(SparkApp.props.getStr("redis.standalone.nodes"),
                    SparkApp.props.getInt("redis.standalone.port"),
                    SparkApp.props.getInt("redis.database.index"),
                    SparkApp.props.getStr("redis.standalone.password"));
        }
    }

    /**
     * args[0] is the day as yyyyMMdd, args[1] the batch count passed through, and an optional
     * args[2] a comma-separated list of extra vins to exclude. The dialect is registered before
     * any JDBC read so Spark maps TDengine types through it, and the context is stopped at the
     * end, so jsc cannot be reused afterwards.
     */
    public static void dayCalculate(String[] args, JavaSparkContext jsc) throws SQLException {
        JdbcDialects.registerDialect(new TDengineDialect());
        String dayTime = args[0];
        // black.list is read as one comma-separated string, and its split entries are kept as
        // given, including any surrounding spaces.
        List<String> blackList = Arrays.asList(SparkApp.props.getStr("black.list").split(","));
        Integer batch = Integer.valueOf(args[1]);

        ArrayList<String> list = new ArrayList<>();
        // Extra vins are added only when exactly three arguments are given; with four or more,
        // args[2] is ignored as well.
        if (args.length == 3) {
            // CollUtil.addAll returns the same list, so the chained addAll appends the
            // command-line vins after the configured ones; duplicates are kept.
            CollUtil.addAll(list, blackList).addAll(Arrays.asList(args[2].split(",")));
        } else {
            CollUtil.addAll(list, blackList);
        }

        System.out.println("blackList: +" + list);

        SQLContext sqlContext = new SQLContext(jsc);
        jsc.intAccumulator(0);
        jsc.intAccumulator(0);
        String startTime = DateUtil.parse(dayTime, "yyyyMMdd").toString("yyyy-MM-dd");
        String endTime = startTime + " 23:59:59";
        QueryFromTaosService.getReportFromFarmCan(sqlContext, dayTime, batch, list);
        jsc.stop();
    }


    /**
     * args[0] is the day and args[1] the partition count for coalesce. Each line becomes a pair of
     * did and a one-element array holding compact JSON of six fields. reduceByKey concatenates
     * these arrays, so every device ends up with all of its records for the day, and each device
     * is then reduced to one row, with rows inserted partition by partition.
     */
    public static void hdfsDayCalculate(String[] args, JavaSparkContext jsc) {
        String dayTime = args[0];
        // Start of the day, passed to the constructor of every row built below.
        Timestamp timestamp = DateUtil.beginOfDay(DateUtil.parse(dayTime)).toTimestamp();
        Integer numPartition = Integer.valueOf(args[1]);
        String canDir = getCanDir(dayTime);
        // coalesce merges partitions without a shuffle, so a numPartition above the current
        // partition count leaves the count unchanged.
        jsc.textFile(canDir)
                .coalesce(numPartition)
                .mapToPair(line -> {
                    Map<String, String> map = protocolSdk.parseProtocolString(line);
                    if (MapUtil.isNotEmpty(map)) {
                        String did = map.get("did");
                        String gpsTime = map.get(Constants.GPS_TIME);
                        // Lines that fail to parse, or that lack a did or GPS time, return null
                        // and are removed by the filter below; GPS time is required because it is
                        // the sort key later.
                        if (StrUtil.isNotBlank(did) && StrUtil.isNotBlank(gpsTime)) {
                            HashMap<String, String> newMap = Maps.newHashMap();
                            newMap.put(Constants.GPS_TIME, gpsTime);
                            newMap.put(Constants.GPS_LON, map.get(Constants.GPS_LON));
                            newMap.put(Constants.GPS_LAT, map.get(Constants.GPS_LAT));
                            newMap.put(Constants.GPS_STATUS, map.get(Constants.GPS_STATUS));
                            newMap.put(Constants.ENGINE_WORK_TIME, map.get(Constants.ENGINE_WORK_TIME));
                            newMap.put(Constants.RUN_TIME_NUM, map.get(Constants.RUN_TIME_NUM));
                            return new Tuple2<>(did, new String[]{JSONUtil.toJsonStr(newMap)});
                        }
                    }
                    return null;
                }).filter(Objects::nonNull)
                .reduceByKey((arr1, arr2) -> ArrayUtil.addAll(arr1, arr2))
                .foreachPartition(part -> {
                    ArrayList<VehicleRegionStatisticsInfo> list = new ArrayList<>();
                    part.forEachRemaining(tup -> {
                        String did = tup._1;
                        String firstWorkTime = null;
                        String lastWorkTime = null;
                        String firstRunTime = null;
                        String lastRunTime = null;
                        String lastLon = null;
                        String lastLat = null;
                        // Records are sorted by the GPS time string, so the order is lexicographic
                        // and matches time order only when all values share one fixed-width
                        // format.
                        List<String> sortList = CollUtil.newArrayList(tup._2).stream().sorted(Comparator.comparing(o -> new JSONObject(o).getStr(Constants.GPS_TIME))).collect(Collectors.toList());
                        for (String line : sortList) {
                            JSONObject jsonObject = new JSONObject(line);
                            String runTime = jsonObject.getStr(Constants.RUN_TIME_NUM);
                            // Only positive numeric run-time readings count; the first and last in
                            // sorted order bracket the day's run-time counter.
                            if (StrUtil.isNotBlank(runTime) && NumberUtil.isNumber(runTime) && Double.parseDouble(runTime) > 0) {
                                lastRunTime = runTime;
                                if (firstRunTime == null) {
                                    firstRunTime = runTime;
                                }
                            }

                            String workTime = jsonObject.getStr(Constants.ENGINE_WORK_TIME);
                            // Only positive engine work-time readings count, bracketed the same
                            // way as run time.
                            if (StrUtil.isNotBlank(workTime) && Integer.parseInt(workTime) > 0) {
                                lastWorkTime = workTime;
                                if (firstWorkTime == null) {
                                    firstWorkTime = lastWorkTime;
                                }
                            }

                            String lon = jsonObject.getStr(Constants.GPS_LON);
                            String lat = jsonObject.getStr(Constants.GPS_LAT);
                            String gpsStatus = jsonObject.getStr(Constants.GPS_STATUS);

                            // A point counts only when GPS status is exactly "0" and both
                            // coordinates are numeric; the latest such point wins.
                            if (StrUtil.equals("0", gpsStatus) && NumberUtil.isNumber(lon) && NumberUtil.isNumber(lat)) {
                                lastLon = lon;
                                lastLat = lat;
                            }
                        }
                        VehicleRegionStatisticsInfo dInfo = new VehicleRegionStatisticsInfo(timestamp);
                        dInfo.setDid(did);

                        // The address lookup runs only when a valid point was found, so a device
                        // without one gets no geo call.
                        if (NumberUtil.isNumber(lastLon) && NumberUtil.isNumber(lastLat)) {
                            dInfo.setLon(Double.valueOf(lastLon));
                            dInfo.setLat(Double.valueOf(lastLat));
                            QueryFromTaosService.dealLonLat(dInfo);
                        }

                        // firstWorkTime is set whenever lastWorkTime is, so the difference is
                        // defined; readings 100, 150, 180 give 180 - 100 = 80.
                        if (NumberUtil.isNumber(lastWorkTime)) {
                            dInfo.setWorkTime(Convert.toInt(Long.parseLong(lastWorkTime) - Long.parseLong(firstWorkTime)));
                        }

                        // Run time is in hours and becomes seconds: readings 10.5 then 12.0 give
                        // 1.5 × 3600 = 5400. When both counters exist, this value replaces the
                        // engine-based one set just above.
                        if (NumberUtil.isNumber(lastRunTime)) {
                            dInfo.setWorkTime(Convert.toInt((Double.parseDouble(lastRunTime) - Double.parseDouble(firstRunTime)) * 3600));
                        }

                        // 从Redis读取设备关联的车辆信息
                        String json = cluster.opsForValue().get("p:r:d:" + did);
                        // The value stored under "p:r:d:" plus the did is a JSON object whose
                        // relations field holds an array of vin/groupPath objects.
                        String relation = new JSONObject(json).getStr("relations");
                        if (StrUtil.isNotBlank(relation) && JSONUtil.isTypeJSONArray(relation)) {
                            List<Relation> relationList = JSONUtil.parseArray(relation).toList(Relation.class);
                            // Only the first relation is used; an empty array gives no vin.
                            if (CollUtil.isNotEmpty(relationList)) {
                                Relation currRelation = relationList.get(0);
                                dInfo.setVin(currRelation.getVin());
                                dInfo.setOrgIdPath(currRelation.getGroupPath());
                            }
                        }

                        // Rows without a vin are dropped, so only devices linked to a vehicle are
                        // inserted.
                        if (StrUtil.isNotBlank(dInfo.getVin())) {
                            list.add(dInfo);
                        }
                    });
                    // One insert call per partition, made after all of its devices are processed;
                    // insertIntoMysql splits the list into chunks.
                    QueryFromTaosService.insertIntoMysql(list);
                });
    }

    /**
     * Expects dayTime in yyyyMMdd form with at least eight characters, or substring throws.
     * can.dir is prefixed as is, so it must end with its own slash to give can.dir + yyyy/MM/dd.
     */
    public static String getCanDir(String dayTime) {
        String year = dayTime.substring(0, 4);
        String month = dayTime.substring(4, 6);
        String day = dayTime.substring(6, 8);
        return SparkApp.props.getStr("can.dir") + year + "/" + month + "/" + day;
    }

    /**
     * Produces 24 hourly predicates on column 3014 for the given yyyy-MM-dd day, each running from
     * HH:00:00 to HH:59:59; for example, hour 7 gives between '<day> 07:00:00' and '<day>
     * 07:59:59'. Each predicate is also printed.
     */
    private static String[] getPredicate24(String startTime) {
        String[] predicate = new String[0];
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String period = String.format("`3014` between '%s %02d:00:00' and '%s %02d:59:59'",
                    startTime, i, startTime, i);
            list.add(period);
            System.out.println(period);
        }
        return list.toArray(predicate);
    }
}
