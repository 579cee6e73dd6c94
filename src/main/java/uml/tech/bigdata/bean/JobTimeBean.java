/*
 * Holds one per-table time figure from the farm CAN mapper queries: tbname is the lookup key, with
 * an engine work time or a run time that dealWorkTime turns into seconds by multiplying by 3600.
 */
package uml.tech.bigdata.bean;

public class JobTimeBean {

    private String tbname;

    private Integer engineWorkTime;

    private Double runTime;

    public String getTbname() {
        return tbname;
    }

    public void setTbname(String tbname) {
        this.tbname = tbname;
    }

    public Integer getEngineWorkTime() {
        return engineWorkTime;
    }

    public void setEngineWorkTime(Integer engineWorkTime) {
        this.engineWorkTime = engineWorkTime;
    }

    public Double getRunTime() {
        return runTime;
    }

    public void setRunTime(Double runTime) {
        this.runTime = runTime;
    }
}
