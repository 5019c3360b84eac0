/*
 * A serializable pair of a date string and a picture URL.
 */
package com.brarolor.com.sale.task.entity;

import java.io.Serializable;

public class PICTURE implements Serializable {

    public String date;
    public String pic_url;

}
