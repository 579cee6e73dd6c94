/*
 * MyBatis-Plus mapper for statistics rows; besides the inherited CRUD methods, it declares a batch
 * insert that takes a whole list.
 */
package uml.tech.bigdata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.springframework.stereotype.Repository;

import uml.tech.bigdata.bean.VehicleRegionStatisticsInfo;

@Repository
public interface VehicleRegionStatisticsMapper extends BaseMapper<VehicleRegionStatisticsInfo> {

    int insertBatch(List<VehicleRegionStatisticsInfo> list);

}
