/*
 * Version string, force-update int flag, download url and change log.
 */
package com.brarolor.com.sale.entity;

public class Version {
    public String ver ;
    public int is_force ;
    public String url;
    public String log;
}
