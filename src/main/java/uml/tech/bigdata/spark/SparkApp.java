/*
 * Runs one day's Spark batch: main builds a Spark context, hands its arguments (a yyyyMMdd day,
 * then a batch threshold) to Calculate, choosing the HDFS routine when hdfs.flag is non-blank,
 * then stops the context and exits. Static fields, set when the class loads and so before main
 * runs, hold the properties, a Spring context and two mapper beans taken from it.
 */
package uml.tech.bigdata.spark;

import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;

import java.sql.SQLException;

import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import uml.tech.bigdata.mapper.VehicleRegionStatisticsMapper;
import uml.tech.bigdata.service.Calculate;
import uml.tech.bigdata.tdengineMapper.can.FarmCanMapper;

public class SparkApp {
    public static Props props = new Props("application.properties");
    public static ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("classpath*:spring-*.xml");
    public static FarmCanMapper farmCanMapper = applicationContext.getBean(FarmCanMapper.class);
    public static VehicleRegionStatisticsMapper statisticsMapper = applicationContext.getBean(VehicleRegionStatisticsMapper.class);


    public static void main(String[] args) throws SQLException {
        SparkConf sparkConf = new SparkConf();

// 本地调用的参数
        if(args == null || args.length==0){
            // With no arguments the job runs locally on one thread with fixed test arguments;
            // otherwise master and app name must come from spark-submit.
            args = testArgs();
            sparkConf.setMaster("local[1]").setAppName("analysis-test");
        }

        JavaSparkContext jsc = new JavaSparkContext(sparkConf);

//        分日期处理数据，参数说明：日期、分区（分批次执行）阈值
        if (StrUtil.isNotBlank(props.getStr("hdfs.flag"))) {
            Calculate.hdfsDayCalculate(args, jsc);
        } else {
            Calculate.dayCalculate(args, jsc);
        }
        jsc.stop();
        // Forces the JVM down even if non-daemon threads, such as the Spring context's, are still
        // alive.
        System.exit(0);
    }


//    测试参数配置
    private static String[] testArgs(){
        String dayTime = "20240329";
// 分区阈值
        String batch = "20";
        return new String[]{dayTime,batch};
    }
}
