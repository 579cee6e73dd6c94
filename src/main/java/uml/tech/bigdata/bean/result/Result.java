package uml.tech.bigdata.bean.result;

/**
 * Reply of the geo address service. Status 0 means data holds a GeoBean.
 */
public class Result {

    private Integer status;

    private Object data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
