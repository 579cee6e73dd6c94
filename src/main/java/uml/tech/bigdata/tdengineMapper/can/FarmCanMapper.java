/*
 * MyBatis mapper for daily queries on farm machine CAN data; most methods take a dayStart/dayEnd
 * window, and the per-table ones also take a table name.
 */
package uml.tech.bigdata.tdengineMapper.can;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

import uml.tech.bigdata.bean.JobTimeBean;
import uml.tech.bigdata.bean.LonLatBean;

/**
 * 农机can mapper
 */
@Component
public interface FarmCanMapper {

    List<JobTimeBean> getEngineWorkTime(@Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd);
    List<JobTimeBean> getRunTime(@Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd);


    Integer getRunStateByDid(@Param("dayStart") String dayStart,@Param("dayEnd") String dayEnd,String did);

    /**
     * The table-name key is tbname here and in getAlarmStatus but tbName elsewhere; each statement
     * must use the matching spelling.
     */
    Double getSumEngineWorkTimeById( @Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd,
                                     @Param("tbname")String tbname);

    Integer getCtByDay(@Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd,
                       @Param("tbName")String tbName);


    String getFirstByDay(@Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd,
                         @Param("tbName")String tbName);

    /**
     * Unlike the methods above, only a start bound is passed.
     */
    Integer getLtCt(@Param("dayStart") String dayStart,
                       @Param("tbName")String tbName);


    String getFirst(@Param("dayStart") String dayStart,
                    @Param("tbName")String tbName);

    Integer getAlarmStatus(@Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd,
                           @Param("tbname") String tbname);

    // 查询表名
    List<String> selectTbName();

    // 获取位置
    List<LonLatBean> getLastLonLat(@Param("dayStart") String dayStart, @Param("dayEnd") String dayEnd);
}
