/*
 * LitePal table of service items with an id, name, memo and an isChoice flag. It adds static
 * lookups by name substring and by id. A helper turns a comma-separated id string into a
 * comma-separated name string by looking up each id.
 */
package com.valteza.patient.Bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ServiceLitapal extends DataSupport implements Serializable {
    private String serviceid;//服务项ID
    private String name;//服务项

    /**
     * isChoice is a plain field with two setters, setChoice and setIsChoice, that write the same
     * value.
     */
    private boolean isChoice;//选择状态

    private String memo;  //备注

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    /**
     * 获取所有的服务项
     */
    public static List<ServiceLitapal> getAllServiceLitapal() {
        return DataSupport.findAll(
                ServiceLitapal.class);
    }

    /**
     * 按名称模糊查询服务项
     */
    public static List<ServiceLitapal> getAllServiceLitapal(String name) {
        // The name is wrapped in % on both sides, so any row whose name contains it matches.
        return DataSupport.where("name like ?", "%" + name + "%").find(ServiceLitapal.class);
    }

    /**
     * 按服务项ID查询
     */

    public static ServiceLitapal getidServicelitapal(String serviceId) {

        // Returns the first match when several rows share the id, or null when none match.
        List<ServiceLitapal> serviceLitapal = DataSupport.where(" serviceid = ?", serviceId).find(ServiceLitapal.class);
        if (serviceLitapal.size() > 0&&serviceLitapal!=null) {
            return serviceLitapal.get(0);
        } else {
            return null;
        }

    }

    /**
     * 取Id 查Name
     *
     * @param id 以逗号分隔的服务项ID
     * @return 以逗号分隔的服务项名称
     */
    public static String getServiceIdName(String id) {
        String name = "";
        if (!"".equals(id)&&id !=null) {
            // A trailing comma is added before splitting, and split drops trailing empty pieces,
            // so "3,5" gives the ids 3 and 5. The result is then like "A,B," with a trailing
            // comma, and ids with no row are skipped.
            id = id + ",";
            String[] serviceArray = id.split(",");
            ServiceLitapal serviceLitapal = null;
            for (int i = 0; i < serviceArray.length; i++) {
                serviceLitapal = getidServicelitapal(serviceArray[i]);
                if (serviceLitapal != null) {
                    name = name + serviceLitapal.getName() + ",";
                }
            }
        }

        return name;
    }
}
