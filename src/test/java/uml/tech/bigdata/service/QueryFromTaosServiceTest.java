/*
 * Unit tests of two static helpers of QueryFromTaosService. dealLonLat fills a row's region fields
 * from its longitude and latitude; getValuePropertyNames lists the property names a row will
 * write. The first test expects a fallback to the type-1 reply for the province code, and all-null
 * fields for a point with no region. The second expects the set properties plus fixed extra names.
 */
package uml.tech.bigdata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import uml.tech.bigdata.bean.VehicleRegionStatisticsInfo;

public class QueryFromTaosServiceTest {

    /**
     * Uses the epoch as the row's date, since only the fields that dealLonLat sets are checked.
     */
    private static VehicleRegionStatisticsInfo located(double lon, double lat) {
        VehicleRegionStatisticsInfo dInfo = new VehicleRegionStatisticsInfo(new Timestamp(0));
        dInfo.setLon(lon);
        dInfo.setLat(lat);
        QueryFromTaosService.dealLonLat(dInfo);
        return dInfo;
    }

    @Test
    public void dealLonLatTakesTypeTwoThenAsksAgainWithTypeOne() {
        VehicleRegionStatisticsInfo henan = located(113.6, 34.8);
        assertEquals(Arrays.asList("河南省", "41", "郑州市", "01", "金水区", "05", "河南省郑州市金水区"), Arrays.asList(henan.getProvinceName(),
                henan.getProvinceCode(), henan.getCityName(), henan.getCityCode(), henan.getDistrictName(), henan.getDistrictCode(), henan.getAddress()));

        // the type-2 reply gives province code "130": the type-1 reply's "13" is taken
        assertEquals("13", located(114.5, 38.05).getProvinceCode());

        // Position 0,0 has no region, and dealLonLat must leave the fields null rather than throw.
        VehicleRegionStatisticsInfo outside = located(0, 0);
        assertNull(outside.getProvinceName());
        assertNull(outside.getProvinceCode());
        assertNull(outside.getAddress());
    }

    @Test
    public void getValuePropertyNamesListsTheSetPropertiesAndTheFixedNames() {
        VehicleRegionStatisticsInfo dInfo = new VehicleRegionStatisticsInfo(new Timestamp(0));
        dInfo.setVin("VIN001");
        List<String> names = Arrays.asList(QueryFromTaosService.getValuePropertyNames(dInfo));
        assertTrue(names.containsAll(Arrays.asList("vin", "statDate", "jobArea", "jobTime")));
        // did is never set, so unset properties must be left out. jobArea and jobTime must still
        // appear even though VehicleRegionStatisticsInfo has no such fields.
        assertFalse(names.contains("did"));
    }
}
