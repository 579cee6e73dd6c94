/*
 * Serializable pair of a vehicle vin and its group path, parsed from the relations JSON array that
 * Redis stores for each device.
 */
package uml.tech.bigdata.bean;

import java.io.Serializable;

public class Relation implements Serializable {

    private String vin;

    private String groupPath;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }
}
