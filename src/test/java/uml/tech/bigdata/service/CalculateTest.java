/*
 * End-to-end tests of the two daily Calculate jobs and its directory helper, using real
 * connections from SparkApp's application context rather than mocks. Before each test, clearDay
 * removes the day's rows from vehicle_region_statistics. Each job test then loads input, runs the
 * job on a local one-thread Spark context, and reads the rows back through rows() as strings
 * ordered by VIN. The TDengine job reads a table that the test refills. The HDFS job reads a part
 * file written under getCanDir, plus relation records put into Redis.
 */
package uml.tech.bigdata.service;

import static org.junit.Assert.assertEquals;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.resource.ResourceUtil;

import java.io.File;
import java.net.URI;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.spark.api.java.JavaSparkContext;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import uml.tech.bigdata.spark.SparkApp;

/**
 * Both jobs for 2024-03-29, end to end: TDengine and geo stand-ins, MariaDB and Redis (stubs/start.sh).
 */
public class CalculateTest {

    /**
     * Read from SparkApp's static context when the test object is built, so that context must
     * already exist and hold a mysqlDataSource bean.
     */
    private final JdbcTemplate mysql = new JdbcTemplate(SparkApp.applicationContext.getBean("mysqlDataSource", DataSource.class));

    @Before
    public void clearDay() {
        // JUnit runs this before each test, so every job writes into an empty day and the row
        // lists can be compared exactly.
        mysql.update("delete from vehicle_region_statistics where stat_date = ?", Timestamp.valueOf("2024-03-29 00:00:00"));
    }

    /** vin, work time, province, province code, address of the day's rows */
    private List<String> rows() {
        List<Map<String, Object>> rows = mysql.queryForList("select vin, work_time, province_name, province_code, address, org_id_path"
                + " from vehicle_region_statistics where stat_date = ? order by vin", Timestamp.valueOf("2024-03-29 00:00:00"));
        // queryForList keeps select order in each map, so each string reads vin, work time,
        // province name, province code, address and org path, joined by spaces.
        return rows.stream().map(row -> row.values().stream().map(String::valueOf).collect(Collectors.joining(" "))).collect(Collectors.toList());
    }

    @Test
    public void dayCalculateWritesOneRowPerVehicleFromTDengine() throws Exception {
        JdbcTemplate taos = new JdbcTemplate(SparkApp.applicationContext.getBean("taosDataSource", DataSource.class));
        // Clearing first keeps earlier runs out, then the v_c.sql script inserts the fixture rows.
        taos.execute("DELETE FROM frequent.v_c");
        taos.execute(ResourceUtil.readUtf8Str("v_c.sql"));

        // The third argument is the VIN that the assertion expects to be left out of the result.
        Calculate.dayCalculate(new String[]{"20240329", "20", "VIN003"}, new JavaSparkContext("local[1]", "dayCalculate"));

        // VIN003 is blacklisted, VIN004 has rows on another day only; run time wins over engine work time
        assertEquals(Arrays.asList("VIN001 9000 河南省 41 河南省郑州市金水区 1/7", "VIN002 60 河北省 13 河北省石家庄市长安区 1/8"), rows());
    }

    @Test
    public void hdfsDayCalculateWritesTheDevicesThatHaveAVin() {
        File dir = new File(URI.create(Calculate.getCanDir("20240329")));
        // Deleting the directory first keeps files from an earlier run out of the job's input.
        FileUtil.del(dir);
        FileUtil.writeUtf8String(ResourceUtil.readUtf8Str("can/part-00000"), new File(dir, "part-00000"));
        Calculate.cluster.opsForValue().set("p:r:d:D101", "{\"relations\":[{\"vin\":\"VIN101\",\"groupPath\":\"1/7\"}]}");
        Calculate.cluster.opsForValue().set("p:r:d:D102", "{\"relations\":[{\"vin\":\"VIN102\",\"groupPath\":\"1/8\"}]}");
        // D103 gets no key and D104 an empty relations list, so both must be dropped; D101 and
        // D102 each yield one row with their VIN and group path.
        Calculate.cluster.delete("p:r:d:D103");
        Calculate.cluster.opsForValue().set("p:r:d:D104", "{\"relations\":[]}");

        JavaSparkContext jsc = new JavaSparkContext("local[1]", "hdfsDayCalculate");
        try {
            Calculate.hdfsDayCalculate(new String[]{"20240329", "2"}, jsc);
        } finally {
            // Stopping in finally frees the local context even if the job throws, since Spark
            // allows only one active context per JVM.
            jsc.stop();
        }

        // D101: 4592 over 4163, last position with GPS status "0"; D102: 4163 only; D103: no relation; D104: empty relations
        assertEquals(Arrays.asList("VIN101 9000 河南省 41 河南省郑州市金水区 1/7", "VIN102 60 河北省 13 河北省石家庄市长安区 1/8"), rows());
    }

    @Test
    public void getCanDirAppendsYearMonthDayToTheSetting() {
        // getCanDir turns yyyyMMdd into yyyy/MM/dd and appends it directly to the can.dir setting,
        // so the setting must supply its own trailing separator.
        assertEquals(SparkApp.props.getStr("can.dir") + "2024/03/29", Calculate.getCanDir("20240329"));
    }
}
