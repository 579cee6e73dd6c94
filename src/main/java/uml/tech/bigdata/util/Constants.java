/*
 * Holds the job's shared string keys: period labels, table-name prefixes, field names passed
 * between calculation stages, numeric protocol parameter ids with their English names, and date
 * patterns.
 */
package uml.tech.bigdata.util;

import java.util.Arrays;
import java.util.List;

/**
 * String fields set from literals are constant variables that Java copies into the classes using
 * them, so changing a value needs those classes rebuilt; BATCH and ALARM_PROTOCOL_KEY_LIST are not
 * copied this way.
 */
public class Constants {

    public static final String ALL = "All";
    public static final String DAY = "Day";
    public static final String WEEK = "Week";
    public static final String MONTH = "Month";
    public static final String YEAR = "Year";
    public static final String STAT = "Stat";

    /**
     * ACC states are the strings 1 and 0, so compare with equals against these, not against
     * numbers.
     */
    public static final String ACC_ON = "1";
    public static final String ACC_OFF = "0";

    /**
     * Boxed Integer: compare with equals or unbox, since == compares references and 1000 lies
     * outside the -128..127 cache, so two separately boxed 1000s are different objects.
     */
    public static final Integer BATCH = 1000;

    /**
     * Redis key glob; the trailing * matches every key under farm:realtime:.
     */
    public static final String REDIS_FARM_REALTIME_PREFIX = "farm:realtime:*";

    /**
     * Each prefix ends in an underscore and needs a suffix before it names a table.
     */
    public static final String ERROR_TABLE_PRE = "farm_errorStatus_";
    public static final String DAY_TABLE_PRE = "farm_day_";

    public static final String MONTH_TABLE_PRE = "farm_month_";

    public static final String WEEK_TABLE_PRE = "farm_week_";

    public static final String YEAR_TABLE_PRE = "farm_year_";

//  统计表相关-----------------------------------------------------------------------------------
//  统计表
    public static final String STATISTICS_TABLE = "farm_statistics";

    /**
     * If used as a SQL LIKE pattern, each _ matches any one character, so farm_year followed by
     * any character, a 2 and three more characters matches; as a Java regex the underscores are
     * literal.
     */
    public static final String MYSQL_STAT_TABLE_REGEX = "farm_year_2___";

//    日志
    public static final String LOG = "log";


//  从计算中间表传递过来的字段
//  日志记录
    public static final String CODE = "code";
//    定位记录
    public static final String STARTTIME = "startTime";

    public static final String ENDTIME = "endTime";

    public static final String STARTLON = "startLon";

    public static final String STARTLAT = "startLat";

    public static final String ENDLON = "endLon";

    public static final String ENDLAT = "endLat";
//    质量记录
    public static final String TOTAL_REPEAT = "totalRepeat";

    public static final String TOTAL_DATA = "totalData";

    public static final String TOTAL_NORMAL = "totalNormal";
//    故障码统计


    public static final String TOTAL_A = "totalA";

    public static final String TOTAL_B = "totalB";

    public static final String TOTAL_C = "totalC";

    public static final String TOTAL_D = "totalD";

    public static final String TOTAL_E = "totalE";

    public static final String TOTAL_F = "totalF";

    public static final String TOTAL_G = "totalG";

//   发动机故障
    public static final String ES1 = "es1";

    public static final String ES2 = "es2";

    public static final String ES3 = "es3";

    public static final String ES4 = "es4";

    public static final String ES5 = "es5";

    public static final String ES6 = "es6";

    public static final String ES7 = "es7";

    public static final String ES8 = "es8";

    public static final String ES9 = "es9";

    public static final String ES10 = "es10";

    public static final String ES11 = "es11";

    public static final String CWT1 = "cwt1";

    public static final String CWT2 = "cwt2";

    public static final String CWT3 = "cwt3";

    public static final String CWT4 = "cwt4";

    public static final String CWT5 = "cwt5";

    public static final String CWT6 = "cwt6";
//    驱动电机故障
    public static final String EL1 = "el1";

    public static final String EL2 = "el2";

    public static final String EL3 = "el3";

    public static final String EL4 = "el4";

    public static final String EL5 = "el5";

    public static final String EL6 = "el6";

    public static final String EL7 = "el7";

    public static final String EL8 = "el8";

    public static final String EL9 = "el9";

//  工作时长计算缓存 位置
    public static final String LAST_LON = "lastLon";

    public static final String LAST_LAT = "lastLat";

    /**
     * The _CN constants hold the name keys and the _CODE ones the code keys; the key text itself
     * has no _CN, e.g. PROVINCE_CN is just province.
     */
    public static final String PROVINCE_CN ="province";

    public static final String CITY_CN ="city";

    public static final String DISTRICT_CN = "district";

    public static final String PROVINCE_CODE ="provinceCode";

    public static final String CITY_CODE ="cityCode";

    public static final String DISTRICT_CODE = "districtCode";

    public static final String LAST_GPS_TIME = "lastGpsTime";

//    tdengine
    public static final String TYPE = "type";

    public static final String HEX = "hex";

    public static final String TRANSFORM = "transform";

    public static final String DID = "did";

    public static final String SERIAL_NUMBER = "serialNumber";

    public static final String PARAMS1 = "params1";

    /**
     * Numeric parameter ids are kept as strings next to English names: 2603 pairs with GPSLat,
     * 2602 with GPSLon, 3014 with GPSDateTime, while the status id 2601 has no name constant.
     */
    public static final String GPS_LAT = "2603";
    //位置参数id

    public static final String GPS_LAT_EN = "GPSLat";

    public static final String GPS_LON = "2602";

    public static final String GPS_STATUS = "2601";

    public static final String GPS_LON_EN = "GPSLon";

    public static final String GPS_TIME = "3014";

    public static final String GPS_TIME_EN = "GPSDateTime";

    /**
     * Uppercase, unlike most keys here, and string keys match case-sensitively.
     */
    public static final String TIME = "TIME";

    public static final String MILEAGE = "mileage";

    public static final String JOB_AREA = "jobArea";

    public static final String JOB_TIME = "jobTime";

    public static final String FILE_NAME = "fileName";
//    报警协议集合
    public static final List<String> ALARM_PROTOCOL_KEY_LIST = Arrays.asList(
            "generalAlarmSignal",
            "REESDeviceFaultCodeList",
            "driveMotorFaultCodeList",
            "engineFaultList",
            "alarms"
    );


//     总里程 u3
    public static final String TOTAL_MILEAGE = "totalMileage";

    /**
     * From here the _EN suffix marks the numeric id instead: 2205 mileage, 4181 working area, 4118
     * work time; the fuel id 4023 uses _NUM.
     */
    public static final String TOTAL_MILEAGE_EN = "2205";

//    作业面积 u3
    public static final String WORKING_AREA = "workingArea";

    public static final String WORKING_AREA_EN = "4181";

//  作业时长 u3
    public static final String WORK_TIME = "workTime";

    public static final String WORK_TIME_EN = "4118";

//  总燃油消耗 u4
    public static final String TOTAL_FUEL_CONSUMPTION = "totalFuelConsumption";

    public static final String TOTAL_FUEL_CONSUMPTION_NUM = "4023";
//  发动机工作时长
    public static final String ENGINE_WORK_TIME = "4163";

    /**
     * The pattern flips again: unsuffixed ENGINE_WORK_TIME is the id 4163 and _EN is the name,
     * whose value equals C below.
     */
    public static final String ENGINE_WORK_TIME_EN = "engineWorkTime";

    /**
     * First and last keys come in pairs for mileage, job area, job time, run time and power
     * consumption.
     */
    public static final String FIRST_MILEAGE = "firstMileage";

    public static final String LAST_MILEAGE = "lastMileage";

    public static final String FIRST_JOB_AREA = "firstJobArea";

    public static final String LAST_JOB_AREA = "lastJobArea";

    public static final String FIRST_JOB_TIME = "firstJobTime";

    public static final String LAST_JOB_TIME = "lastJobTime";

    // 运行状态
    public static final String RUN_STATE = "runState";

    // 运行时间
    public static final String RUN_TIME_NUM = "4592";
    // 运行时间
    public static final String RUN_TIME = "runTime";

    public static final String FIRST_RUN_TIME = "firstRunTime";

    public static final String LAST_RUN_TIME = "lastRunTime";

//  总累积耗电量
    public static final String POWER_CONSUMPTION_NUM = "4617";
    /**
     * 4617 pairs with totalPowerConsumption, as 4592 pairs with runTime above.
     */
    public static final String TOTAL_POWER_CONSUMPTION = "totalPowerConsumption";

    /**
     * The first/last power keys read firstTotalPowerConsumption and lastTotalPowerConsumption, so
     * the constant names drop the word Total that the key text keeps.
     */
    public static final String FIRST_POWER_CONSUMPTION = "firstTotalPowerConsumption";

    public static final String LAST_POWER_CONSUMPTION = "lastTotalPowerConsumption";


    public static final String TOTAL_DEPTH = "totalDepth";

    public static final String TOTAL_PERCENT_OF_PASS = "totalPercentOfPass";
    public static final String TOTAL_POSITIONS_SUM = "totalPositionsSum";

    public static final String SOFTWARE_VERSION = "softwareVersion";

    public static final String HARDWARE_VERSION = "hardwareVersion";

    /**
     * Date patterns use yyyy year, MM month, dd day, HH 24-hour, mm minute, ss second; TIME_FORMAT
     * gives 14 digits, whose first 8, 6 and 4 are the DAY, MONTH and YEAR forms.
     */
    public static final String TIME_FORMAT = "yyyyMMddHHmmss";

    public static final String DAY_FORMAT = "yyyyMMdd";

    public static final String MONTH_FORMAT = "yyyyMM";

    public static final String YEAR_FORMAT = "yyyy";

    /**
     * Separated form of 19 characters; mm here is minutes and MM months, and mixing them up still
     * parses, only to wrong values.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //  总累积排肥量
    public static final String TOTAL_DRYING_WEIGHT = "totalDryingWeight";
    //  总累积包覆量
    public static final String TOTAL_BUNDLE_WEIGHT = "totalBundleWeight";
    //  总累积秧盘数
    public static final String TOTAL_BUNDLES = "totalBundles";
    //  总累积播量
    public static final String TOTAL_DOSE = "totalDose";
    //  总累积施肥量
    public static final String TOTAL_FERTILIZATION = "totalFertilization";
    //  大区累积收购产量
    public static final String TOTAL_PLOT_YIELD = "totalPlotYield";

    public static final String TOTAL_JOB_MILEAGE = "totalJobMileage";

    public static final String TOTAL_DID_JOB_MILEAGE = "totalDidJobMileage";

    //    传输日志类型
    public static final String DATE_TYPE = "DATE_TYPE";

    public static final String PARAMS3 = "params3";

    /**
     * REAL_TIME's text is REALTIME with no underscore.
     */
    public static final String REAL_TIME = "REALTIME";

    public static final String HISTORY = "HISTORY";

    public static final String TOTAL_REAL_TIME = "totalRealTime";

    public static final String TOTAL_HISTORY = "totalHistory";

    public static final String NA = "NA";

    //发动机工作状态
    public static final String A = "engineSpeed";
    //发动机故障状态
    public static final String B = "engineOilPressure";
    //发动机工作时长   h
    public static final String C = "engineWorkTime";
    //车辆能耗   L
    public static final String D = "FuelConsumptionAmount";
    //实时能耗   L/h
    public static final String E = "instanFuel";
    /**
     * F alone holds a numeric id, 4319, while its neighbours hold field names; C equals
     * ENGINE_WORK_TIME_EN and G equals TOTAL_MILEAGE, so both names produce the same key.
     */
    public static final String F = "4319";
    //总里程  km
    public static final String G = "totalMileage";
}
