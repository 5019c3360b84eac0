/*
 * Pairs an area's id with its display name, both as strings.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;

public class AreaInfo implements Serializable {

    public String area_id;
    public String area_name;
}
