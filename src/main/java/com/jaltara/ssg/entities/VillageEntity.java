/*
 * Serializable holder for one village row, filled column by column in
 * SelectQueries.getLocCodeList_FrGarima; toString prints every field on one line for logging.
 */
package com.jaltara.ssg.entities;

import java.io.Serializable;

public class VillageEntity implements Serializable {

    public int villageId;
    public String village;
    public int stateId;
    public String district;
    public String cluster;
    public String sub_district;
    public String status;
    public int loc_code;

    public String toString() {

        return "villageId =" + villageId + " village =" + village + " stateId =" + stateId +
                " district =" + district + " cluster = " + cluster + " status=" + status
                + " sub_district=" + sub_district + " loc_code=" + loc_code;
    }

}
